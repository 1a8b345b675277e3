// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
