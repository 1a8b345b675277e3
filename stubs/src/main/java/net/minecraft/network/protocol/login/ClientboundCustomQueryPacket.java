// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.protocol.login;

import net.minecraft.network.protocol.login.custom.CustomQueryPayload;

public record ClientboundCustomQueryPacket(int transactionId, CustomQueryPayload payload) {}
