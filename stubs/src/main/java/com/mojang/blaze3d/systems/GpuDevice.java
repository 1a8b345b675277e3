// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.blaze3d.systems;

public final class GpuDevice {
    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
}
