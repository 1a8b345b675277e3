/*
 * Draws a custom TAB player-list panel in place of the vanilla overlay. ciz checks for a
 * connection and a local player, then gets the ordered player list from the overlay's private
 * method through reflection, or builds a sorted list itself. cizListe lays the players out column
 * by column in a fixed design space, and the Olcek helper scales that space to real pixels. The
 * same pass draws the panel, logo, one row per player through satirCiz, an overflow line and a
 * footer strip. If anything throws, ciz returns false so the caller falls back to the vanilla
 * list.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.kozmetik.skin.UzakSkinler;
import com.selvovex.client.screen.arkadas.ArkadasVerisi;
import com.selvovex.client.screen.arkadas.TasarimIkon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.GameType;

/**
 * Özel TAB listesi — vanilla liste yerine kendi sütun düzenimizle,
 * logo, oyuncu satırları ve alt şeritten oluşan bir panel çizer.
 * Oyuncu listesi vanilla overlay'den reflection ile okunur.
 */
public final class TabMenusu {

    // Tasarım tuvali (artboard) — düzen bunda yazılır,
    // bütün boyutlar bu uzaydan gerçek piksele ölçeklenir
    private static final float TASLAK_G = 1672f;
    /**
     * Design canvas size: cizListe takes the scale as min(ekranG/1672, ekranY/941) times 0.88, so
     * a 1920x1080 screen gives about 1.148 * 0.88 ≈ 1.01.
     */
    private static final float TASLAK_Y = 941f;
    // Panelin ekranın üst kenarından boşluğu (gerçek piksel)
    private static final float UST_BOSLUK = 8f;

    private static final float ICI = 20f;   // panel ici dolgu
    private static final float LOGO = 130f; // metin markasının yuksekligi
    private static final float LOGO_UST = 10f;
    private static final float BASLIK = 154f;
    private static final float SATIR = 48f;       // ideal satir yuksekligi
    private static final float SATIR_EN_AZ = 26f; // alti: okunaksiz
    /**
     * Column count is ceil(n/13) capped at 3, so 14 players already get two columns and 30 players
     * get three columns of 10 rows.
     */
    private static final int SATIR_BASINA = 13;   // bunun ustunde sutun baslar
    private static final int EN_COK_SUTUN = 3;
    private static final float SUTUN_EN_AZ = 400f;
    private static final float SUTUN_ARA = 18f;
    private static final float PANEL_EN_AZ = 880f;
    private static final float ALT = 64f;         // alt serit yuksekligi
    private static final float KAFA = 38f;        // oyuncu kafasinin en buyuk boyutu

    // ARGB renkler. Panel yari saydam: arka plan hissedilsin,
    // ama yazı kontrastı bozulmasın.
    private static final int PANEL = 0x80111215;
    private static final int PANEL_KENAR = 0x992b2d32;
    private static final int CIZGI = 0xb02a2c31;
    private static final int KENDI_ZEMIN = 0x331c6b3d; // "sen" şeridi
    private static final int KENDI_KENAR = 0x992e8a55;
    private static final int YESIL = 0xff4bd37f;
    private static final int BEYAZ = 0xfff2f3f5;
    private static final int SOLUK = 0xff9ba1a9;
    /**
     * Filled versus unfilled colours of the five signal bars drawn by pingCiz.
     */
    private static final int PING_DOLU = 0xff3fcf6a;
    private static final int PING_BOS = 0xff3a3d43;
    // Arkadaş & parti göstergelerinin renkleri
    private static final int ARKADAS_RENGI = 0xff6fb6ff;
    private static final int PARTI_RENGI = 0xff45d16e;

    /**
     * Cached reflective handle, resolved on first use. If the lookup throws it stays null, so each
     * later call retries and then uses the fallback list.
     */
    private static Method oyuncuListesi;
    /**
     * Set once and never cleared, so a failing draw logs its warning only once while every call
     * still falls back.
     */
    private static boolean hataYazildi;

    private TabMenusu() {
    }

    /**
     * Listeyi kendimiz çizmeye çalışır. False dönerse çağıran vanilla
     * listeye düşmeli.
     */
    public static boolean ciz(PlayerTabOverlay overlay, GuiGraphicsExtractor g, int ekranG) {
        // Catches Throwable, so reflection, layout and rendering errors all become a false return.
        try {
            Minecraft mc = Minecraft.getInstance();
            ClientPacketListener baglanti = mc.getConnection();
            // Without a connection or local player there is neither a list nor a self UUID, so the
            // vanilla path is used.
            if (baglanti == null || mc.player == null) {
                return false;
            }
            List<PlayerInfo> liste = oyuncular(overlay, baglanti);
            cizListe(overlay, g, ekranG, g.guiHeight(),
                    liste, mc.player.getUUID(), baglanti.getPlayerInfo(mc.player.getUUID()));
            return true;
        } catch (Throwable t) {
            if (!hataYazildi) {
                hataYazildi = true;
                SelvoVexClient.LOG.warn(
                        "TAB menüsü çizilemedi, vanilla liste kullanılıyor: {}", t.toString());
            }
            return false;
        }
    }

    /**
     * PlayerTabOverlay#getPlayerInfos private; vanilla ile aynı sıralı
     * listeyi almak için reflection ile çağrılır. Bulunamazsa liste
     * kendimiz kurulur (izleyiciler sonda, ada göre, en çok 80).
     */
    private static List<PlayerInfo> oyuncular(PlayerTabOverlay overlay, ClientPacketListener baglanti) {
        try {
            if (oyuncuListesi == null) {
                oyuncuListesi = PlayerTabOverlay.class.getDeclaredMethod("getPlayerInfos");
                oyuncuListesi.setAccessible(true);
            }
            // The unchecked cast trusts the private method to return PlayerInfo objects in
            // vanilla's own order.
            return (List<PlayerInfo>) oyuncuListesi.invoke(overlay);
        } catch (Throwable t) {
            // Sorting a new ArrayList leaves the connection's collection untouched.
            List<PlayerInfo> l = new ArrayList<>(baglanti.getListedOnlinePlayers());
            // Boolean ordering puts false before true, so non-spectators come first, then names
            // compare case-insensitively.
            l.sort(Comparator
                    // İzleyiciler en sona düşsün
                    .<PlayerInfo, Boolean>comparing(p -> p.getGameMode() == GameType.SPECTATOR)
                    .thenComparing(p -> p.getProfile().name(), String.CASE_INSENSITIVE_ORDER));
            // subList is a view over the freshly built list, holding the first 80 entries.
            return l.size() > 80 ? l.subList(0, 80) : l;
        }
    }

    private static void cizListe(PlayerTabOverlay overlay, GuiGraphicsExtractor g, int ekranG,
                                 int ekranY, List<PlayerInfo> liste, UUID ben, PlayerInfo benimBilgim) {
        // Tuval olcegimiz: ekrana sığan oranın %88'i, en az 0.3
        float s = Math.max(0.3f, Math.min(ekranG / TASLAK_G, ekranY / TASLAK_Y) * 0.88f);
        Olcek o = new Olcek(s);

        // ---- yerleşim ----
        int n = liste.size();
        // Zero players still gives one column; 50 players gives ceil(50/13)=4, capped to 3.
        int sutun = Math.max(1, Math.min(EN_COK_SUTUN,
                (n + SATIR_BASINA - 1) / SATIR_BASINA));
        // Rows are ceil(n/sutun) capped at 13, e.g. 30 players in 3 columns gives 10 rows, 50
        // players gives 17 and is capped to 13.
        int satir = Math.max(1, Math.min(SATIR_BASINA, (n + sutun - 1) / sutun));
        int hucre = sutun * satir;
        // When players outnumber the cells, the last cell is kept for the overflow text. A 3x13
        // grid with 50 players shows 38 and then "+12".
        int gorunen = n > hucre ? hucre - 1 : n;

        // Screen size converted into design units so the layout can be computed unscaled.
        float ekranYT = ekranY / s;
        float ekranGT = ekranG / s;
        float ustT = UST_BOSLUK / s;
        // Satır yüksekliği ekrana sığanı al: küçük tuvalde sıkışır,
        // yer varken ideal yükseklikte durur
        float satirAlani = ekranYT - 2 * ustT - BASLIK - ALT - 24f;
        // Row height shrinks to fit but never drops below 26, even if the panel then runs past the
        // bottom edge.
        float satirH = Math.max(SATIR_EN_AZ, Math.min(SATIR, satirAlani / satir));
        // Splits the minimum panel width minus both side paddings (2 * 20) between columns,
        // floored at 400. One column gets 840 and two get 411. Three would get 268 and are raised
        // to 400, which makes the panel 1276 wide.
        float sutunG = Math.max(SUTUN_EN_AZ,
                (PANEL_EN_AZ - 40f - (sutun - 1) * SUTUN_ARA) / sutun);
        float panelG = sutun * sutunG + (sutun - 1) * SUTUN_ARA + 2 * ICI;
        // If the panel is wider than the screen less 8 units, it is clamped and the columns narrow
        // to fit.
        if (panelG > ekranGT - 8f) {
            // panel ekrana sigmiyorsa sutunlar daralir
            panelG = ekranGT - 8f;
            sutunG = (panelG - 2 * ICI - (sutun - 1) * SUTUN_ARA) / sutun;
        }
        // Panel height: header, 12 gap, all rows, 12 gap, footer.
        float panelY = BASLIK + 12f + satir * satirH + 12f + ALT;

        // px and py must be set here, before any xf/yf call; otherwise everything is drawn from
        // the screen origin.
        o.px = (ekranGT - panelG) / 2f;
        o.py = ustT;

        // ---- panel ----
        YumusakKutu.ciz(g, o.xf(0), o.yf(0), o.xf(panelG), o.yf(panelY),
                o.u(12f), PANEL, PANEL_KENAR, 1.5f);
        // The logo is skipped until its texture is ready. gw and gh are scaled separately into a
        // boy-by-boy square, so the image aspect is not preserved.
        if (BrandTexture.hazir()) {
            // Metin markası LOGO boyutunda kareye ölçeklenir
            int gw = BrandTexture.genislik();
            int gh = BrandTexture.yukseklik();
            float boy = o.u(LOGO);
            g.pose().pushMatrix();
            g.pose().translate(o.xf(panelG / 2f) - boy / 2f, o.yf(LOGO_UST));
            g.pose().scale(boy / gw, boy / gh);
            g.blit(RenderPipelines.GUI_TEXTURED, BrandTexture.kimlik(),
                    0, 0, 0f, 0f, gw, gh, gw, gh);
            g.pose().popMatrix();
        }

        // Separator line between the logo header and the player rows.
        yatay(g, o, ICI, BASLIK, panelG - ICI);

        // ---- oyuncu hucreleri: oyuncular sütun sütun doluyor;
        // sütunlar arasında ince dikey ayraçlar ----
        float satirUst = BASLIK + 12f;
        for (int c = 1; c < sutun; c++) {
            // Places each divider in the middle of the gap between columns: ICI + c*sutunG +
            // (c-1)*gap + gap/2.
            float x = ICI + c * sutunG + (c - 0.5f) * SUTUN_ARA;
            g.fill(o.x(x), o.y(satirUst),
                    o.x(x) + 1, o.y(satirUst + satir * satirH), CIZGI);
        }

        for (int i = 0; i < gorunen; i++) {
            // Column-major filling: with 10 rows, index 23 lands in column 2, row 3.
            int c = i / satir;
            int r = i % satir;
            float x1 = ICI + c * (sutunG + SUTUN_ARA);
            float y1 = satirUst + r * satirH;
            satirCiz(overlay, g, o, liste.get(i), ben, x1, y1, x1 + sutunG, y1 + satirH);
        }
        // The overflow text takes the cell directly after the last drawn player, which is the
        // grid's final cell.
        if (gorunen < n) {
            int c = gorunen / satir;
            int r = gorunen % satir;
            float x1 = ICI + c * (sutunG + SUTUN_ARA);
            float y1 = satirUst + r * satirH;
            yazOrtali(g, o, MarkaFont.govde(),
                    "+" + (n - gorunen) + " oyuncu daha",
                    x1 + sutunG / 2f, y1 + satirH / 2f, 12f, SOLUK);
        }

        // ---- alt şerit: çevrimiçi sayısı | adres | ping ----
        float altUst = satirUst + satir * satirH + 12f;
        // Footer separator sits 12 units below the last row.
        yatay(g, o, ICI, altUst, panelG - ICI);
        float cy = altUst + ALT / 2f;

        Font govde = MarkaFont.govde();
        Font dugme = MarkaFont.dugme();

        TasarimIkon.KISILER.ciz(g, o.xf(36f), o.yf(cy), o.u(28f), PARTI_RENGI);
        float x = yaz(g, o, govde, "Çevrimiçi: ", 58f, cy, 12.5f, SOLUK);
        // yaz returned the label's end x, so the count follows the label directly.
        yaz(g, o, dugme, String.valueOf(n), x, cy, 12.5f, BEYAZ);

        // Two centred footer lines, 11 units above and below the strip's centre.
        yazOrtali(g, o, govde, "Rütbeler, kozmetikler ve daha fazlası", panelG / 2f, cy - 11f,
                10.5f, SOLUK);
        yazOrtali(g, o, dugme, "oyunsunucusu.example", panelG / 2f, cy + 11f, 12.5f, BEYAZ);

        // Ping — oyuncunun kendi gecikmesi
        int ping = benimBilgim == null ? -1 : benimBilgim.getLatency();
        // A missing own entry or negative latency shows a dash instead of milliseconds.
        String pingYazi = ping < 0 ? "—" : ping + " ms";
        float pingG = genislik(o, dugme, pingYazi, 12.5f);
        float etiketG = genislik(o, govde, "Ping: ", 12.5f);
        // The label and value are measured first, so together they end right-aligned at sag.
        float sag = panelG - ICI - 4f;
        yaz(g, o, govde, "Ping: ", sag - pingG - etiketG, cy, 12.5f, SOLUK);
        yaz(g, o, dugme, pingYazi, sag - pingG, cy, 12.5f, YESIL);
    }

    private static void satirCiz(PlayerTabOverlay overlay, GuiGraphicsExtractor g, Olcek o,
                                 PlayerInfo bilgi, UUID ben, float x1, float y1, float x2, float y2) {
        // The profile id drives the self check, the friend and party lookups, and the remote skin
        // choice.
        UUID kim = bilgi.getProfile().id();
        boolean benim = kim.equals(ben);
        float cy = (y1 + y2) / 2f;
        float h = y2 - y1;

        // The self highlight extends 4 units past the cell sides and is inset 2 units vertically.
        if (benim) {
            YumusakKutu.ciz(g, o.xf(x1 - 4), o.yf(y1 + 2), o.xf(x2 + 4), o.yf(y2 - 2),
                    o.u(6f), KENDI_ZEMIN, KENDI_KENAR, 1.5f);
        }

        // Oyuncu kafası
        float kafa = Math.min(KAFA, h - 8f);
        // kafa is 38 for a 48-unit row and 18 for a 26-unit row; the pixel size is at least 8.
        int boy = Math.max(8, Math.round(o.u(kafa)));
        // Uzak (kozmetik) deri varsa onun kafası kullanılır
        PlayerSkin deri = UzakSkinler.kafa(kim, bilgi.getSkin());
        // The head is drawn 8 units from the cell's left edge and centred on the row.
        PlayerFaceExtractor.extractRenderState(g, deri.body().texturePath(),
                Math.round(o.xf(x1 + 8)), Math.round(o.yf(cy) - boy / 2f),
                boy, bilgi.showHat(), false, 0xffffffff);

        // Sağ kenar: ping çubukları
        float pingG = 30f;
        // Ping bars take a 30-unit block ending 12 units from the cell's right edge.
        float pingX = x2 - 12f - pingG;
        // Bar height is min(24, h-18): 24 at full row height, 8 at the minimum.
        pingCiz(g, o, bilgi.getLatency(), pingX, cy, pingG, Math.min(24f, h - 18f));

        // The local player's own row never shows friend or party icons.
        boolean arkadas = !benim && ArkadasVerisi.arkadas(kim);
        boolean parti = !benim && ArkadasVerisi.partide(kim);

        // Ad soldan yazılır, simgeler adın hemen sağına gelir;
        // ad, simgelere ve pinge yer bırakacak kadar kırpılır.
        float ikon = Math.min(24f, h - 16f);
        float ikonAra = 6f;
        // Each shown icon reserves its size plus a 6-unit gap.
        float ikonlarG = (arkadas ? ikon + ikonAra : 0f) + (parti ? ikon + ikonAra : 0f);
        float adX = x1 + 8f + kafa + 14f;
        // Maximum name width runs from the name start to 12 units before the ping bars, minus the
        // icon space.
        float adEnCok = (pingX - 12f - ikonlarG) - adX;
        Component ad = RgbYazi.canlandir(overlay.getNameForDisplay(bilgi));
        // Cap height is 30% of the row, at most 13.5: full rows give 13.5 and minimum rows give
        // 7.8.
        float adCap = Math.min(13.5f, h * 0.30f);
        float adG = yazBilesen(g, o, MarkaFont.dugme(), ad, adX, cy, adCap, adEnCok, BEYAZ, false);

        // Icons follow the actually drawn name width, not the maximum, so short names keep their
        // icons close.
        float ix = adX + adG + 10f;
        if (arkadas) {
            TasarimIkon.ARKADASLIK.ciz(g, o.xf(ix + ikon / 2f), o.yf(cy), o.u(ikon), ARKADAS_RENGI);
            ix += ikon + ikonAra;
        }
        if (parti) {
            TasarimIkon.KISILER.ciz(g, o.xf(ix + ikon / 2f), o.yf(cy), o.u(ikon), PARTI_RENGI);
        }
    }

    private static void pingCiz(GuiGraphicsExtractor g, Olcek o, int ms, float x, float cy, float gen, float yuk) {
        // Bars lit by latency: under 150 ms all 5, 450 ms gives 3, 1200 ms gives 1, and a negative
        // value gives none.
        int dolu = ms < 0 ? 0 : ms < 150 ? 5 : ms < 300 ? 4 : ms < 600 ? 3 : ms < 1000 ? 2 : 1;
        float ara = gen * 0.12f;
        // Five bars and four gaps fill the width: for 30 units the gap is 3.6 and each bar is
        // 3.12.
        float cubukG = (gen - 4f * ara) / 5f;
        float taban = cy + yuk / 2f;
        for (int i = 0; i < 5; i++) {
            float cx = x + i * (cubukG + ara);
            // Bars are 36%, 52%, 68%, 84% and 100% of yuk tall, bottom-aligned at taban.
            float cyuk = yuk * (0.36f + 0.16f * i);
            dolgu(g, o.xf(cx), o.yf(taban - cyuk), o.xf(cx + cubukG), o.yf(taban),
                    i < dolu ? PING_DOLU : PING_BOS);
        }
    }

    // -----------------------------------------------------------------
    // Tuval olceği
    // -----------------------------------------------------------------

    private static final class Olcek {
        /**
         * Design-to-pixel scale, shared by every helper through the Olcek instance.
         */
        final float s;
        float px, py; // yerel koordinatı tasarım-tuvali konumuna cevirir

        Olcek(float s) {
            this.s = s;
        }

        float u(float t) { return t * s; } // boyut (ölçek halletsin)

        /**
         * The panel origin is added before scaling: with px=100, t=20 and s=1.01 the result is
         * 121.2 pixels.
         */
        float xf(float t) { return (px + t) * s; } // yerel → gerçek piksel

        float yf(float t) { return (py + t) * s; }

        /**
         * Rounded variants exist because fill takes integer pixels.
         */
        int x(float t) { return Math.round(xf(t)); } // bloklar tam piksel

        int y(float t) { return Math.round(yf(t)); }

        int r(float t) { return Math.max(1, Math.round(u(t))); } // kalınlık: en az 1px
    }

    private static void yatay(GuiGraphicsExtractor g, Olcek o, float x1, float y, float x2) {
        // Always exactly one real pixel thick, whatever the scale.
        g.fill(o.x(x1), o.y(y), o.x(x2), o.y(y) + 1, CIZGI);
    }

    /** Kesirli gerçek-piksel koordinatlarıyla dikdörtgen doldurur. */
    private static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        // Empty or inverted rectangles are skipped rather than drawn with a zero or negative
        // scale.
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        // A unit square stretched by the pose draws a fractional-pixel rectangle, which integer
        // fill cannot do directly.
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    // -----------------------------------------------------------------
    // Markalı metin — ölçekli alan içinde
    // -----------------------------------------------------------------

    private static MarkaFont.Ayar ayar(Olcek o, Font f, float capT) {
        // Cap height is given in design units and converted to real pixels for MarkaFont.
        return MarkaFont.ayar(f, o.u(capT));
    }

    private static float genislik(Olcek o, Font f, String m, float capT) {
        // MarkaFont measures in real pixels; dividing by s converts the width back to design
        // units.
        return ayar(o, f, capT).genislik(m) / o.s;
    }

    /** Sol taraf dikey ortalı (capHeight verilen) metin; bitiş x'ini döner. */
    private static float yaz(GuiGraphicsExtractor g, Olcek o, Font f, String m, float tx, float tcy, float capT, int renk) {
        MarkaFont.Ayar a = ayar(o, f, capT);
        a.ciz(g, FormattedCharSequence.forward(m, Style.EMPTY), o.xf(tx), o.yf(tcy), renk, false);
        // Returns the end x in design units so callers can chain text.
        return tx + a.genislik(m) / o.s;
    }

    private static void yazOrtali(GuiGraphicsExtractor g, Olcek o, Font f, String m, float tcx, float tcy, float capT, int renk) {
        // Centres by shifting left by half the measured width.
        yaz(g, o, f, m, tcx - genislik(o, f, m, capT) / 2f, tcy, capT, renk);
    }

    /**
     * Bileşen versiyonu — metin verilen en çok genişliğe sığmazsa
     * yalnızca ilk satırı çizilir.
     * Dönüş: çizilen genişlik (yerel).
     */
    private static float yazBilesen(GuiGraphicsExtractor g, Olcek o, Font f, Component m,
                                    float tx, float tcy, float capT, float enCokT, int renk, boolean golge) {
        MarkaFont.Ayar a = ayar(o, f, capT);
        // The design-unit limit becomes real pixels, then the font's unscaled units by dividing by
        // olcek(); it is at least 1.
        int enCok = Math.max(1, (int) (o.u(enCokT) / a.olcek()));
        FormattedCharSequence satir;
        // Text that fits is drawn whole. Otherwise it is wrapped and only the first wrapped line
        // is kept, or nothing if the split returns no lines.
        if (a.font().width(m) <= enCok) {
            satir = m.getVisualOrderText();
        } else {
            List<FormattedCharSequence> p = a.font().split(m, enCok);
            satir = p.isEmpty() ? FormattedCharSequence.EMPTY : p.get(0);
        }
        a.ciz(g, satir, o.xf(tx), o.yf(tcy), renk, golge);
        // The drawn width in design units is what satirCiz uses to place the icons.
        return a.genislik(satir) / o.s;
    }
}
