// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public record DisconnectionDetails(Component reason) {}
