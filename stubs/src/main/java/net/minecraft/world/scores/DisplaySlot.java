// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.scores;

/**
 * The game also has team-colored sidebar slots.
 */
public enum DisplaySlot { LIST, SIDEBAR, BELOW_NAME }
