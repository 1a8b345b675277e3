// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final Identifier DOKU = Identifier.fromNamespaceAndPath("minecraft", "entity/player/default");
    private static final PlayerSkin VARSAYILAN = new PlayerSkin(new ClientAsset.ResourceTexture(DOKU, DOKU), null, null, PlayerModelType.WIDE, true);

    private DefaultPlayerSkin() {}

    public static PlayerSkin getDefaultSkin() { return VARSAYILAN; }
    /**
     * The UUID is ignored here, whereas the game chooses among several default skins by it.
     */
    public static PlayerSkin get(UUID uuid) { return VARSAYILAN; }
}
