package com.selvovex.client.screen;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.mod.Mod;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Modlar panelindeki bir mod kartı.
 *
 * <p>Konum {@link ModPaneli} tasarım koordinatlarıyla verilir (sol üst köşe).
 *
 * <p>Soldaki <b>yıldız</b> modu favorilere alır ya da çıkarır; sağdaki
 * <b>dişli</b> modun ayar ekranını açar. Açık/kapalı anahtarı kartın altındadır;
 * karta basmak (simgeler hariç) modu açıp kapatır.
 */
final class ModuleCard {

    /**
     * Four cards and three 13-unit gaps span 1060 units, from 306 to 1366, which leaves room for
     * the scroll bar at 1383.
     */
    static final float G = 255.25f;       // kart genişliği
    static final float Y = 172f;   // kart yüksekliği

    /** Karttaki fare bölgesi. */
    enum Bolge { YOK, KART, YILDIZ, DISLI }

    /** Modun kartlarda gösterilen kısa adı. */
    private static final Map<String, String> KISA_AD = Map.ofEntries(
            Map.entry("fps", "FPS"),
            Map.entry("ping", "Ping"),
            Map.entry("coords", "Koordinatlar"),
            Map.entry("cps", "CPS"),
            Map.entry("tuslar", "Tuşlar"),
            Map.entry("kombo", "Kombo"),
            Map.entry("bellek", "Bellek"),
            Map.entry("sunucu", "Sunucu"),
            Map.entry("nisangah", "Nişangâh"),
            Map.entry("iksirParcacigi", "İksir Parçacıkları"));

    final Mod mod;

    private static final float KOSE_X = 29f;
    private static final float KOSE_Y = 28f;
    private static final float KOSE_IKON = 30f;

    ModuleCard(Mod mod) { this.mod = mod; }

    static String kisaAd(Mod m) { return KISA_AD.getOrDefault(m.getId(), m.getDisplayName()); }

    // ---- FAVORİ / AÇ-KAPA -----------------------------------------------

    /** Mod favorilerde mi? */
    static boolean favori(Mod m) { return ClientConfig.get().favoriler.contains(m.getId()); }

    /** Favoriye al / çıkar ve kaydet. */
    static void favoriDegistir(Mod m) {
        List<String> favoriler = ClientConfig.get().favoriler;
        // remove returning false means the id was absent, so the same call both adds and removes.
        if (!favoriler.remove(m.getId())) favoriler.add(m.getId());
        ClientConfig.kaydet();
    }

    /** Modun açık/kapalı durumunu çevir ve kaydet. */
    static void acKapa(Mod m) {
        ModuleSettings ayar = m.settings();
        // Mods without settings cannot be toggled, and nothing is saved.
        if (ayar == null) return;
        ayar.enabled = !ayar.enabled;
        ClientConfig.kaydet();
    }

    // ---- GEOMETRİ (tasarım koordinatı, ekran ölçeği p üzerinden) -------

    /** İmlecin bu kartta neyin üzerinde olduğu — sol köşe yıldız, sağ köşe dişli. */
    Bolge bolge(ModPaneli p, float tx, float ty, double fx, double fy) {
        if (!p.icinde(fx, fy, tx, ty, tx + G, ty + Y)) return Bolge.YOK;
        // The corner circles lie inside the card, since the rectangle test comes first. The star
        // is tested before the gear.
        float r = 21f; // tıklama payı
        if (p.yakininda(fx, fy, tx + KOSE_X, ty + KOSE_Y, r)) return Bolge.YILDIZ;
        if (p.yakininda(fx, fy, tx + G - KOSE_X, ty + KOSE_Y, r)) return Bolge.DISLI;
        return Bolge.KART;
    }

    // ---- ÇİZİM ---------------------------------------------------------

    /** Kartı çizer. {@code fareIcerde} yanlışken hover taraması atlanır. */
    void ciz(GuiGraphicsExtractor g, ModPaneli p, float tx, float ty, int fx, int fy, boolean fareIcerde) {
        // Outside the view no hover state is drawn, even over a card cut off by the clip.
        Bolge ne = fareIcerde ? bolge(p, tx, ty, fx, fy) : Bolge.YOK;
        p.kutu(g, tx, ty, tx + G, ty + Y, 8,
                ModPaneli.KART, ne != Bolge.YOK ? ModPaneli.KART_KENAR_USTUNDE : ModPaneli.KART_KENAR);

        // ---- köşe ikonları: favori (sol) ve ayarlar (sağ) ----
        boolean fav = favori(mod);
        (fav ? PikselIkon.YILDIZ_DOLU : PikselIkon.YILDIZ)
                .cizOrtali(g, p.xf(tx + KOSE_X), p.yf(ty + KOSE_Y), p.u(KOSE_IKON),
                        fav ? ModPaneli.YILDIZ_DOLU : ne == Bolge.YILDIZ ? ModPaneli.BEYAZ : ModPaneli.YILDIZ);
        PikselIkon.DISLI.cizOrtali(g, p.xf(tx + G - KOSE_X), p.yf(ty + KOSE_Y), p.u(KOSE_IKON),
                ne == Bolge.DISLI ? ModPaneli.BEYAZ : ModPaneli.IKON);

        PikselIkon ikon = PikselIkon.mod(mod.getId());
        // Icons larger than 16 are drawn at 84 units, all others at 56.
        ikon.cizOrtali(g, p.xf(tx + G / 2f), p.yf(ty + 62), p.u(ikon.boyut() > 16 ? 84f : 56f), ModPaneli.IKON_BEYAZ);

        // ad
        ModPaneli.metin(g, MarkaFont.dugme(), kisaAd(mod), p.xf(tx + G / 2f), p.yf(ty + 112),
                p.u(G - 24f), 0xFFF8F8F8, true);

        // ---- altta anahtar bandı ----
        int sx1 = p.x(tx + 3);
        int sy1 = p.y(ty + 132);
        int sx2 = p.x(tx + G - 3);
        int sy2 = p.y(ty + Y - 3);
        int sr = p.r(6f);
        Cizim.yuvarlakDolgu(g, sx1, sy1, sx2, sy2, sr, ModPaneli.SERIT);
        // The highlight runs between the corner radii so it does not stick out past the rounded
        // ends.
        g.fill(sx1 + sr, sy1, sx2 - sr, sy1 + 1, ModPaneli.SERIT_CIZGI); // üstte ince açık kenar
        anahtarVeEtiket(g, p, tx, (p.yf(ty + 132) + p.yf(ty + Y - 3)) / 2f);
    }

    /** Ortalanmış grup: kapsül anahtar + yanındaki durum etiketi. */
    private void anahtarVeEtiket(GuiGraphicsExtractor g, ModPaneli p, float tx, float cy) {
        ModuleSettings ayar = mod.settings();
        boolean acik = ayar != null && ayar.enabled;
        boolean kapatildi = mod.sunucuKapatti();
        String etiket = kapatildi ? "SUNUCU KAPATTI" : acik ? "ETKİN" : "KAPALI";
        int etiketRengi = kapatildi ? ModPaneli.TURUNCU : acik ? ModPaneli.YESIL_YAZI : ModPaneli.KIRMIZI_YAZI;
        int hapRengi = kapatildi ? ModPaneli.GRI_HAP : acik ? ModPaneli.YESIL : ModPaneli.KIRMIZI;
        Font f = MarkaFont.dugme();
        int hapY = Math.max(8, Math.round(p.u(20f)));   // kapsül yüksekliği
        int hapG = Math.max(16, Math.round(p.u(40f)));  // kapsül genişliği
        float ara = Math.max(4f, p.u(12f));             // kapsül ile etiket arası
        float alan = p.u(G - 20f);                      // gruba ayrılan alan
        // The label is shortened so pill, gap and label together fit in G - 20.
        float etiketG = Math.min(f.width(etiket), alan - hapG - ara); // taşmasın, kırpılsın
        float gx = p.xf(tx + G / 2f) - (hapG + ara + etiketG) / 2f;   // grubu merkezle
        int hx1 = Math.round(gx);
        int hy1 = Math.round(cy - hapY / 2f);
        Cizim.yuvarlakDolgu(g, hx1, hy1, hx1 + hapG, hy1 + hapY, hapY / 2, hapRengi);
        int bosluk = Math.max(1, Math.round(p.u(2.5f)));
        // The knob is the pill height less a gap on each side. A 20 px pill with 3 px gaps gives a
        // 14 px knob.
        int topuz = hapY - bosluk * 2;
        // The knob follows only enabled; a server-disabled mod changes colour and label, not the
        // knob side.
        int kx = acik ? hx1 + hapG - bosluk - topuz : hx1 + bosluk;
        Cizim.yuvarlakDolgu(g, kx, hy1 + bosluk, kx + topuz, hy1 + bosluk + topuz, topuz / 2, ModPaneli.TOPUZ);
        ModPaneli.metin(g, f, etiket, hx1 + hapG + ara, cy, etiketG, etiketRengi, false);
    }
}
