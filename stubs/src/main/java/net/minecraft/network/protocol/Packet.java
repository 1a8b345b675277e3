// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol;

/** İstemcinin gönderdiği paketlerin ortak türü. */
public interface Packet {}
