// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity.player;

public enum PlayerModelType { SLIM, WIDE }
