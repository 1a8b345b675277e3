// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
