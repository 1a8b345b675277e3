/*
 * Shows short-lived notification cards stacked at the top centre of the HUD for party invites,
 * join requests, party chat lines and party system messages. The entry methods check config flags
 * and panel state, then build a Kart stamped with the current time. Each card goes through ekle
 * into the shared KARTLAR list, which keeps only the newest three. ciz, called per frame, drops
 * cards older than seven seconds and lays out the rest top-down, each with either an icon or a
 * player head.
 */
package com.selvovex.client.screen.parti;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.mod.TusTakibi;
import com.selvovex.client.screen.Cizim;
import com.selvovex.client.screen.YumusakKutu;
import com.selvovex.client.screen.arkadas.TasarimIkon;
import com.selvovex.client.ses.ArayuzSesleri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Ekranın üst ortasında beliren parti bildirim kartları. Davet geldiğinde, katılma isteği
 * düştüğünde, parti sohbetine mesaj düştüğünde ve parti sistem mesajlarında birkaç
 * saniyeliğine gösterilir. Parti paneli açıkken kart eklenmez ve çizilmez.
 */
public final class PartiBildirimi {

    /** Bir kartın görünür kaldığı süre (ms). */
    private static final long SURE_MS = 7_000L;
    /** Aynı anda en çok bu kadar kart yığınlanır. */
    private static final int EN_COK = 3;

    private PartiBildirimi() {}

    /** Bildirim kartı: simge (PartiIkon ya da TasarimIkon) veya oyuncu başı. */
    private record Kart(
        Object ikon, int ikonRengi,
        String baslik, String alt,
        UUID kafa, String kafaAd,
        long zaman
    ) {}

    /**
     * Newest cards sit at the end of the list. In a card, ikon is a PartiIkon, a TasarimIkon or
     * null, and a non-null kafa makes ciz draw that player's head instead of any icon.
     */
    private static final List<Kart> KARTLAR = new ArrayList<>();

    /** Parti daveti geldi. */
    public static void davet(String liderAd, String partiAdi) {
        // davet does not check whether the panel is open, so invite cards are still queued then;
        // ciz just hides them until the panel closes or they expire.
        if (!ClientConfig.get().parti.bildirim) return;
        String tus = TusTakibi.ad(ClientConfig.get().parti.tus).getString();
        // A null or blank party name adds nothing; e.g. "Ekip" adds " (Ekip)" to the title.
        String parti = partiAdi == null || partiAdi.isBlank() ? "" : " (" + partiAdi + ")";
        ekle(new Kart(TasarimIkon.KISI_EKLE, 0xFF4ADE80,
            liderAd + " seni partisine davet etti" + parti,
            tus + " ile a\u00e7 \u00b7 Kat\u0131l ya da reddet", null, "", System.currentTimeMillis()));
        ArayuzSesleri.davet();
    }

    /** Partiye katılma isteği düştü. */
    static void istek(String ad) {
        if (!ClientConfig.get().parti.bildirim || PartiPaneli.acik()) return;
        String tus = TusTakibi.ad(ClientConfig.get().parti.tus).getString();
        ArayuzSesleri.davet();
        // kafa is null here, so the GRUP_ARTI icon is drawn even though kafaAd carries the
        // requester's name.
        ekle(new Kart(PartiIkon.GRUP_ARTI, 0xFF4ADE80,
            ad + " partine kat\u0131lmak istiyor",
            tus + " ile a\u00e7 \u00b7 \u00dcyeler", null, ad, System.currentTimeMillis()));
    }

    /** Partiye yeni sohbet satırı geldi. Sohbet görünmüyorsa okunmamış sayacı artar. */
    public static void satir(PartiVerisi.Satir s) {
        // System lines are dropped while the panel is open, but chat lines continue so the unread
        // counter can still be updated.
        if (PartiPaneli.acik() && s.sistem()) return; // paneli gören kullanıcı zaten konuşmada
        Minecraft mc = Minecraft.getInstance();
        if (s.sistem()) {
            if (!ClientConfig.get().parti.bildirim) return;
            ekle(new Kart(PartiIkon.UYELER, 0xFFB4B8C0, "Parti", s.metin(), null, "",
                System.currentTimeMillis()));
            return;
        }
        // Own messages neither count as unread nor produce a card; with no local player yet, the
        // check is skipped.
        if (mc.player != null && mc.player.getUUID().equals(s.uuid())) return; // kendi mesajın
        // The counter rises even when chat notifications are off, or when the panel is open but
        // not showing chat.
        if (!PartiPaneli.sohbetGorunuyor()) PartiVerisi.okunmamisArttir();
        if (PartiPaneli.acik() || !ClientConfig.get().parti.sohbetBildirim) return;
        // A chat card has no icon; kafa carries the sender's UUID, so ciz draws their head.
        ekle(new Kart(null, 0, s.ad(), s.metin(), s.uuid(), s.ad(), System.currentTimeMillis()));
    }

    /**
     * Appends and then trims from the front, so a fourth card pushes out the oldest and the three
     * newest stay in arrival order.
     */
    private static void ekle(Kart k) {
        KARTLAR.add(k);
        while (KARTLAR.size() > EN_COK) KARTLAR.remove(0);
    }

    /** Kartları üst ortada çizer. */
    public static void ciz(GuiGraphicsExtractor g, Minecraft mc) {
        if (KARTLAR.isEmpty()) return;
        long simdi = System.currentTimeMillis();
        // Süresi dolanları at.
        KARTLAR.removeIf(k -> simdi - k.zaman() > SURE_MS);
        // Expiry runs before the panel and HUD check, so cards keep ageing while hidden and do not
        // reappear stale.
        if (KARTLAR.isEmpty()) return;
        if (PartiPaneli.acik() || mc.gui.hud.isHidden()) return;

        Font baslikF = MarkaFont.panelDugme();
        Font altF = MarkaFont.panelGovde();
        int ekranG = g.guiWidth();
        // o scales every layout constant; e.g. height 30*0.64 rounds to 19, top offset 6 to 4 and
        // minimum width 150 to 96.
        float o = 0.64f;
        int h = Math.round(30 * o), y = Math.round(6 * o), enAz = Math.round(150 * o);
        for (Kart k : KARTLAR) {
            long gecen = simdi - k.zaman();
            int alfa = 255;
            int icerik = Math.max(baslikF.width(k.baslik()), altF.width(k.alt())) + Math.round(44 * o);
            // The width is the text plus padding, at least enAz and at most half the screen unless
            // that half is below enAz; e.g. on a 400-wide GUI, content of 250 clamps to 200.
            int w = Math.min(Math.max(enAz, icerik), Math.max(enAz, ekranG / 2));
            int x = (ekranG - w) / 2;
            // Hafif aşağı süzülerek belirme.
            int yy = y - Math.round((1f - Math.min(1f, gecen / 180f)) * 8f * o);
            YumusakKutu.ciz(g, x, yy, x + w, yy + h, Math.round(6 * o),
                0xF0141518, Cizim.alfa(0xFF2E3238, alfa), 1f);
            float cy = yy + h / 2f;
            float ix = x + 15f * o;
            // A head takes precedence over any icon, and a card with neither leaves the slot
            // empty.
            if (k.kafa() != null) kafa(g, k.kafa(), k.kafaAd(), ix, cy, 16f * o);
            else if (k.ikon() instanceof PartiIkon p) p.ciz(g, ix, cy, 12f * o, Cizim.alfa(k.ikonRengi(), alfa));
            else if (k.ikon() instanceof TasarimIkon t) t.ciz(g, ix, cy, 14f * o, Cizim.alfa(k.ikonRengi(), alfa));
            // Text starts right of the icon slot, and yg caps its width to the card width minus
            // the left and right margins.
            float yx = x + 29f * o, yg = w - 36f * o;
            PartiPaneli.yazi(g, baslikF, k.baslik(), yx, cy - 6f * o, yg, Cizim.alfa(0xFFF5F6F8, alfa), false);
            PartiPaneli.yazi(g, altF, k.alt(), yx, cy + 6f * o, yg, Cizim.alfa(0xFF9CA3B2, alfa), false);
            // Each following card sits one card height plus a gap of round(4*0.64) = 3 units below
            // the previous one.
            y += h + Math.round(4 * o);
        }
    }

    /** Oyuncu başını çizer; bağlantı listesinde yoksa varsayılan deri kullanılır. */
    private static void kafa(GuiGraphicsExtractor g, UUID uuid, String ad, float cx, float cy, float boy) {
        // The skin is looked up by UUID first and then by name. It falls back to the default skin
        // derived from the UUID when there is no connection or no match.
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        PlayerSkin deri = null;
        if (c != null) {
            PlayerInfo bilgi = c.getPlayerInfo(uuid);
            if (bilgi == null && !ad.isEmpty()) bilgi = c.getPlayerInfo(ad);
            if (bilgi != null) deri = bilgi.getSkin();
        }
        if (deri == null) deri = DefaultPlayerSkin.get(uuid);
        // The head is drawn in physical pixels: the pose is scaled by 1/olcek and position and
        // size are multiplied back. The size is rounded down to a multiple of 8 (at least 8), so
        // each face texel covers whole pixels; e.g. boy 10.24 at scale 3 gives round(30.72) = 31,
        // then 24.
        int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        int fiz = Math.max(8, Math.round(boy * olcek) / 8 * 8);
        g.pose().pushMatrix();
        g.pose().scale(1f / olcek, 1f / olcek);
        PlayerFaceExtractor.extractRenderState(g, deri, Math.round(cx * olcek - fiz / 2f), Math.round(cy * olcek - fiz / 2f), fiz);
        g.pose().popMatrix();
    }
}
