package com.selvovex.client.kozmetik;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.net.HamYuk;
import com.selvovex.client.net.OyunKanali;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

/**
 * Kozmetiklerin ağ tarafı: istemci kuşandığı kanadı sunucuya bildirir, sunucudan gelen diğer oyuncuların kuşanılanlarını tutar.
 */
public final class KozmetikAgi {

	/**
	 * Written as the first byte of the payload so the message type can be told apart on the shared
	 * channel.
	 */
	public static final int KOZMETIK = 45; // istemci → sunucu: kuşanılanlar
	public static final int KOZMETIKLER = 46; // sunucu → istemci: oyuncu UUID → yuvalar
	public static final String YUVA_KANAT = "kanat";

	/**
	 * No entry for a player means nothing equipped.
	 */
	private static final Map<UUID, Map<String, String>> UZAK = new ConcurrentHashMap<>();

	private KozmetikAgi() {
	}

	/** Oyuncunun kuşandığı kanadın kimliği (yoksa null). */
	public static String kanat(UUID oyuncu) {
		Map<String, String> m = UZAK.get(oyuncu);
		return m == null ? null : m.get(YUVA_KANAT);
	}

	/** Bağlantı değişince başkalarının eski bilgisini at; seçimimizi yeni sunucuya yaz. */
	public static void sunucuDegisti() {
		// Cleared before sending so state from the previous server never shows on the new one.
		UZAK.clear();
		bildir();
	}

	/** Kuşanılanları sunucuya bildir (hiçbir şey kuşanılmamışsa boş liste gider). */
	public static void bildir() {
		try {
			ClientPacketListener baglanti = Minecraft.getInstance().getConnection();
			if (baglanti == null) {
				return;
			}
			Map<String, String> benim = new LinkedHashMap<>();
			String kanat = ClientConfig.get().kozmetik.kanat;
			// Only ids known to the local catalog are sent; an unknown or empty selection goes out
			// as an empty list.
			if (kanat != null && !kanat.isEmpty() && Katalog.kanat(kanat) != null) {
				benim.put(YUVA_KANAT, kanat);
			}
			FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
			buf.writeByte(KOZMETIK);
			buf.writeVarInt(benim.size());
			for (Map.Entry<String, String> e : benim.entrySet()) {
				// The 16 and 64 length limits match those in oku; change both sides together.
				buf.writeUtf(e.getKey(), 16);
				buf.writeUtf(e.getValue(), 64);
			}
			byte[] veri = new byte[buf.readableBytes()];
			buf.readBytes(veri);
			baglanti.send(new ServerboundCustomPayloadPacket(new HamYuk(OyunKanali.KANAL, veri)));
		} catch (Throwable t) {
			SelvoVexClient.LOG.warn("Kozmetik bildirilemedi: {}", t.toString());
		}
	}

	/** Sunucudan gelen oyuncuların kuşanılanları paketini oku; boş yuva listesi kaydı siler. */
	public static void oku(FriendlyByteBuf buf) {
		int n = buf.readVarInt();
		// Counts are bounded before reading. An exception here leaves the players already read in
		// this packet applied.
		if (n < 0 || n > 1024) {
			throw new IllegalArgumentException("kozmetik oyuncu sayısı: " + n);
		}
		for (int i = 0; i < n; i++) {
			UUID uuid = new UUID(buf.readLong(), buf.readLong());
			int m = buf.readVarInt();
			if (m < 0 || m > 16) {
				throw new IllegalArgumentException("kozmetik yuva sayısı: " + m);
			}
			Map<String, String> yuvalar = new LinkedHashMap<>();
			for (int k = 0; k < m; k++) {
				yuvalar.put(buf.readUtf(16), buf.readUtf(64));
			}
			// An empty slot list is how the server reports that a player has nothing equipped.
			if (yuvalar.isEmpty()) {
				UZAK.remove(uuid);
			} else {
				UZAK.put(uuid, yuvalar);
			}
		}
	}
}
