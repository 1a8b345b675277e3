// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientPacketListener {
    private final Connection connection;
    /** Sekme listesindeki oyuncular, kimliğe göre. */
    public final Map<UUID, PlayerInfo> oyuncular = new LinkedHashMap<>();

    public ClientPacketListener(Connection connection) { this.connection = connection; }

    public Connection getConnection() { return connection; }
    public void send(Packet paket) { connection.send(paket); }
    public void sendCommand(String komut) { send(new ServerboundChatCommandPacket(komut)); }
    public void sendChat(String mesaj) { send(new ServerboundChatPacket(mesaj)); }
    public PlayerInfo getPlayerInfo(UUID id) { return oyuncular.get(id); }

    public PlayerInfo getPlayerInfo(String ad) {
        for (PlayerInfo p : oyuncular.values()) if (p.getProfile().name().equals(ad)) return p;
        return null;
    }

    public Collection<PlayerInfo> getListedOnlinePlayers() { return oyuncular.values(); }
    /**
     * Items are hashed with plain Object.hashCode here, unlike Minecraft's component-based hash.
     */
    public ToIntFunction<ItemStack> decoratedHashOpsGenenerator() { return Object::hashCode; }

    /** Oyuna giriş: dünya ve yerel oyuncu kurulur, oyuncu sekme listesine girer, dünya yükleme ekranı açılır. */
    public void handleLogin(ClientboundLoginPacket paket) {
        Minecraft mc = Minecraft.getInstance();
        // The dimension key and type are fixed here instead of coming from the login packet, as
        // they do in Minecraft.
        ClientLevel level = new ClientLevel(new RegistryAccess(), ResourceKey.create(
                ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld")),
                new DimensionType(false, -64, 384));
        String ad = mc.getUser().getName();
        // The offline-mode name-based UUID of the local user name is used here, whereas Minecraft
        // takes the profile from the login handshake.
        UUID kimlik = UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8));
        GameProfile profil = new GameProfile(kimlik, ad);
        PlayerSkin skin = DefaultPlayerSkin.get(kimlik);
        LocalPlayer oyuncu = new LocalPlayer(level, profil, skin);
        level.addEntity(oyuncu);
        mc.level = level;
        mc.player = oyuncu;
        mc.cameraEntity = oyuncu;
        mc.gameMode = new MultiPlayerGameMode(paket.gameType());
        oyuncular.put(kimlik, new PlayerInfo(profil, skin, true, paket.gameType(), 0));
        mc.gui.setScreen(new LevelLoadingScreen());
    }

    /** Tanınmayan özel yük: yalnızca günlüğe düşer. */
    public void handleCustomPayload(CustomPacketPayload yuk) {
        System.out.println("bilinmeyen-yuk " + yuk.type().id());
    }
}
