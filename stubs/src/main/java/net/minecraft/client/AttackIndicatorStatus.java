// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

public enum AttackIndicatorStatus { OFF, CROSSHAIR }
