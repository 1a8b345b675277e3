// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, QUICK_MOVE }
