// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.sounds;

public enum SoundSource { MASTER, VOICE }
