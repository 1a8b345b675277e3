/*
 * Keeps a per-player voice flag byte from server packets in a concurrent map and turns it into an
 * icon index from SesIkonlari. oku applies a list of UUID and flag entries, and temizle empties
 * the map. The two durum methods rank deafened above muted above talking. They use local settings
 * and Mikrofon.yayin for the local player, and for everyone else the flags plus whether Hoparlor
 * is receiving their audio.
 */
package com.selvovex.client.ses;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/**
 * Sunucudan gelen oyuncu ses bayrakları.
 * Bit 1: ses açık · bit 2: sağır · bit 4: mikrofon kapalı.
 */
public final class SesDurumlari {

    private static final Map<UUID, Integer> BAYRAKLAR = new ConcurrentHashMap<>();

    private SesDurumlari() {}

    public static void oku(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // A count outside 0..1000 throws before any entry is read.
        if (n < 0 || n > 1000) throw new IllegalArgumentException("durum sayısı: " + n);
        for (int i = 0; i < n; ++i) {
            UUID u = new UUID(buf.readLong(), buf.readLong());
            int b = buf.readUnsignedByte();
            // Zero removes the player and any other value replaces theirs; players not listed keep
            // their previous flags.
            if (b == 0) BAYRAKLAR.remove(u);
            else BAYRAKLAR.put(u, b);
        }
    }

    public static void temizle() { BAYRAKLAR.clear(); }

    /** Yerel oyuncu için yerel ayar, diğerleri için ağ bayrağı ve ses akışı. */
    public static int durum(UUID u) {
        Minecraft mc = Minecraft.getInstance();
        // The local player is resolved from local settings, never from network flags.
        if (mc.player != null && mc.player.getUUID().equals(u)) return durum(mc.player);
        Integer b = BAYRAKLAR.get(u);
        // Unlike durum(Player), a player whose voice bit is unset still gets the talking icon
        // while their audio is arriving.
        if (b == null || (b & 1) == 0) {
            return Hoparlor.konusuyor(u) ? SesIkonlari.KONUSUYOR : -1;
        }
        // Order sets the priority: a value of 7 gives SAGIR even though the muted bit is also set.
        if ((b & 2) != 0) return SesIkonlari.SAGIR;
        if ((b & 4) != 0) return SesIkonlari.KAPALI;
        return Hoparlor.konusuyor(u) ? SesIkonlari.KONUSUYOR : SesIkonlari.NORMAL;
    }

    /** Bayrağı olmayan ya da sesi açık olmayan oyuncu için -1 döner. */
    public static int durum(Player p) {
        Minecraft mc = Minecraft.getInstance();
        if (p == mc.player) {
            Ayarlar.SesliSohbet a = ClientConfig.get().sesliSohbet;
            if (a.sagir) return SesIkonlari.SAGIR;
            if (a.mikrofonKapali) return SesIkonlari.KAPALI;
            // Shows talking whenever the capture loop is sending on any channel.
            return Mikrofon.yayin != 0 ? SesIkonlari.KONUSUYOR : SesIkonlari.NORMAL;
        }
        Integer b = BAYRAKLAR.get(p.getUUID());
        if (b == null || (b & 1) == 0) return -1;
        if ((b & 2) != 0) return SesIkonlari.SAGIR;
        if ((b & 4) != 0) return SesIkonlari.KAPALI;
        return Hoparlor.konusuyor(p.getUUID()) ? SesIkonlari.KONUSUYOR : SesIkonlari.NORMAL;
    }
}
