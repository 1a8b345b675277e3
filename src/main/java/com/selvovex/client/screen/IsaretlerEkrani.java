/*
 * Lists the waypoints from Isaretler.buradakiler() in a scrollable card, with a name field and add
 * button above it and a visibility toggle and delete button on each row. All layout is given in
 * fixed canvas units and turned into pixels by the ModPaneli p, which init rebuilds from the
 * screen size. Each background pass eases the scroll, then draws the header, add card, list and
 * bottom row in that order. Clicks test the same rectangles that drawing uses. Wheel scrolling and
 * adding only set hedef, and the next frames slide kaydirma toward it.
 */
package com.selvovex.client.screen;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.mod.Isaretler;
import com.selvovex.client.mod.TusTakibi;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Bu sunucu ve boyuttaki işaret noktalarını listeler; yeni işaret eklemeye, işaretleri
 * gizleyip göstermeye ve silmeye yarar. Liste kaydırılabilir.
 */
public class IsaretlerEkrani extends Screen {

    // --- tuval koordinatları ---
    private static final float PANEL_SOL = 270f;
    /**
     * Panel edges in canvas units, shared by drawing and click testing so that the two always
     * agree.
     */
    private static final float PANEL_UST = 64f;
    private static final float PANEL_SAG = 1402f;
    private static final float PANEL_ALT = 902f;

    private static final float UST_SATIR = 101f;
    private static final float BASLIK_Y = 180f;
    private static final float ALT_BASLIK_Y = 209f;

    private static final float KART_SOL = 298f;
    private static final float KART_SAG = 1374f;
    private static final float KART_BASLIK = 53f;
    private static final float SATIR = 48.5f;
    private static final float KART_ALT_BOSLUK = 10f;
    private static final float KART_ARA = 12f;

    private static final float ETIKET_X = 322f;
    private static final float CIZGI_SOL = 310f;
    private static final float CIZGI_SAG = 1362f;
    private static final float KUTU_YARI = 20f;

    /**
     * EKLE_CY is the vertical centre of the name box and the add button, and both reach KUTU_YARI
     * above and below it.
     */
    private static final float EKLE_UST = 235f;
    private static final float EKLE_CY = 312.25f;
    private static final float EKLE_ALT = 346.5f;
    private static final float AD_X1 = 322f;
    private static final float AD_X2 = 1136f;
    private static final float EKLE_X1 = 1152f;
    private static final float EKLE_X2 = 1351f;

    /**
     * The list window spans 454.5 canvas units, and content below LISTE_ALT is reached by
     * scrolling.
     */
    private static final float LISTE_UST = 358.5f;
    private static final float LISTE_ALT = 813f;
    private static final float RENK_X = 336f;
    private static final float AD_YAZI_X = 364f;
    private static final float KOORDINAT_X = 700f;
    private static final float UZAKLIK_SAG = 1052f;
    private static final float ANAHTAR_X = 1082f;
    private static final float DURUM_X = 1154f;
    private static final float SIL_X1 = 1297f;
    private static final float SIL_X2 = 1351f;

    private static final float ALT_Y1 = 829f;
    private static final float ALT_Y2 = 886f;
    private static final float TAMAM_X1 = 1165f;
    private static final float TAMAM_X2 = 1374f;

    /**
     * Alignment values passed as hiza to ArayuzParcalari.yaz.
     */
    private static final int SOL = 0;
    private static final int ORTA = 1 << 0;
    private static final int SAG = 1 << 1;

    private final Screen onceki;
    /**
     * Rebuilt in init, so every drawing and hit-test helper depends on init having run first.
     */
    private ModPaneli p;

    private EditBox ad;

    /** Gösterilen (akıcı kayan) ve hedef liste kaydırması — tuval birimiyle. */
    private float kaydirma;
    /**
     * hedef is clamped to the range from 0 to enCokKaydirma on every frame, so writers may set it
     * freely.
     */
    private float hedef;
    /** Son karenin zamanı (ns). */
    private long sonKare;

    public IsaretlerEkrani(Screen onceki) {
        super(Component.literal("İşaret noktaları"));
        this.onceki = onceki;
    }

    @Override
    protected void init() {
        // init runs again on every resize, and the new ModPaneli rescales all canvas coordinates
        // to the new window.
        this.p = new ModPaneli(this.width, this.height);
        // Carries the typed text over to the EditBox that is recreated on resize.
        String eskiAd = ad != null ? ad.getValue() : "";
        Font f = MarkaFont.govde();
        int x1 = p.x(AD_X1 + 18f);
        int x2 = p.x(AD_X2 - 12f);
        int w = x2 - x1;
        // The field starts 18 units inside the box's left edge and ends 12 units before its right
        // edge; MarkaFont.ortaY centres the text vertically within the box's pixel height.
        ad = new EditBox(f, x1, MarkaFont.ortaY(p.y(EKLE_CY - KUTU_YARI), p.y(EKLE_CY + KUTU_YARI) - p.y(EKLE_CY - KUTU_YARI), f), w, 10,
                Component.literal("İşaret adı"));
        ad.setBordered(false);
        ad.setTextShadow(false);
        ad.setTextColor(0xFFE8E8E8);
        ad.setMaxLength(32);
        ad.setValue(eskiAd);
        this.addRenderableWidget(ad);
    }

    // --- liste geometrisi ---

    private float icerikAlt(int adet) {
        // Unscrolled bottom of the list card in canvas units. With 0 items it is
        // 358.5+53+48.5+10+48.5 = 518.5, two row heights including the message row; with 3 items
        // it is 358.5+53+145.5+10 = 567.
        float bos = adet == 0 ? SATIR : 0f; // "bu dünyada işaret yok" tek satırı tutar
        return LISTE_UST + KART_BASLIK + Math.max(1, adet) * SATIR + KART_ALT_BOSLUK + bos;
    }

    private float enCokKaydirma(int adet) {
        // For example, 10 items give 906.5-813 = 93.5 units of scroll, and 8 items give 809.5, so
        // no scrolling.
        return Math.max(0f, icerikAlt(adet) - LISTE_ALT);
    }

    private float satirY(int i) {
        // Centre of row i, which sits half a row below the card header; row 0 is at 435.75 when
        // unscrolled.
        return LISTE_UST + KART_BASLIK + SATIR / 2f + i * SATIR - kaydirma;
    }

    // --- çizim ---

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        var liste = Isaretler.buradakiler();

        long simdi = System.nanoTime();
        // Frame time in seconds, capped at 0.1 so that a stall does not cause a jump; it is 0 on
        // the first frame.
        float dt = sonKare == 0L ? 0f : Math.min(0.1f, (simdi - sonKare) / 1_000_000_000f);
        sonKare = simdi;
        // Re-clamped every frame because a deletion can shrink the maximum below the current
        // target.
        hedef = Math.max(0f, Math.min(enCokKaydirma(liste.size()), hedef));
        // The factor is 1-e^(-16·dt): at 60 fps it is about 0.23, so each frame closes roughly a
        // quarter of the remaining gap.
        float a = 1f - (float) Math.exp(-dt * 16f);
        kaydirma += (hedef - kaydirma) * a; // hedefe üstel yumuşatmayla yaklaş
        // Snaps to the target once within half a unit, so the easing stops instead of creeping
        // forever.
        if (Math.abs(hedef - kaydirma) < 0.5f) kaydirma = hedef;

        // Sahneyi koyulaştır.
        g.fill(0, 0, width, height, Cizim.PERDE);

        // Ana panel.
        p.kutu(g, PANEL_SOL, PANEL_UST, PANEL_SAG, PANEL_ALT, 14f, ModPaneli.PANEL, ModPaneli.PANEL_KENAR);

        ustKisim(g, fx, fy);
        ekleKarti(g, fx, fy);
        listeyiCiz(g, fx, fy, liste);
        altSatir(g, fx, fy);
    }

    private void ustKisim(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();

        // geri
        boolean gerideUzerinde = p.icinde(fx, fy, PANEL_SOL + 26f, UST_SATIR - 21f, PANEL_SOL + 220f, UST_SATIR + 21f);
        int geriRenk = gerideUzerinde ? 0xFFF8F8F8 : ArayuzParcalari.GERI_YAZI;
        ikon(g, 3, PANEL_SOL + 48f, UST_SATIR, 26f, geriRenk);
        yaz(g, govde, "Ayarlara Dön", PANEL_SOL + 73f, UST_SATIR, 13f, geriRenk, SOL, 200f);

        p.baslik(g, "MODLAR", (PANEL_SAG + PANEL_SOL) / 2f, UST_SATIR);

        // kapat
        int carpiRenk = p.yakininda(fx, fy, PANEL_SAG - 47f, UST_SATIR, 19f) ? 0xFFF8F8F8 : 0xFFB4BABC;
        ikon(g, 6, PANEL_SAG - 47f, UST_SATIR, 26f, carpiRenk);

        float ortaX = (PANEL_SOL + PANEL_SAG) / 2f;
        yaz(g, MarkaFont.baslik(), "İŞARET NOKTALARI", ortaX, BASLIK_Y, 20f, 0xFFF8F8F8, ORTA, 700f);
        yaz(g, govde, "Bu sunucu ve bu boyuttaki işaretlerin.", ortaX, ALT_BASLIK_Y, 12.5f, 0xFFC8CCCE, ORTA, 720f);
    }

    private void ekleKarti(GuiGraphicsExtractor g, int fx, int fy) {
        p.kutu(g, KART_SOL, EKLE_UST, KART_SAG, EKLE_ALT, 10f, ArayuzParcalari.KART, ArayuzParcalari.KART_KENAR);

        yaz(g, MarkaFont.baslik(), "YENİ İŞARET", ETIKET_X, EKLE_UST + 28f, 14f, 0xFFF8F8F8, SOL, 700f);
        cizgi(g, CIZGI_SOL, EKLE_UST + KART_BASLIK, CIZGI_SAG);

        boolean kutuUstunde = p.icinde(fx, fy, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI);
        p.kutu(g, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI, 8f, ArayuzParcalari.KUTU,
                ad.isFocused() || kutuUstunde ? ArayuzParcalari.KUTU_KENAR_USTUNDE : ArayuzParcalari.KUTU_KENAR);
        // The placeholder shows only while the field is empty and unfocused.
        if (ad.getValue().isEmpty() && !ad.isFocused()) {
            yaz(g, MarkaFont.govde(), "Ad (boş bırakılabilir)", AD_X1 + 18f, EKLE_CY, 12.5f, 0xFF80868A, SOL, 600f);
        }
        dugme(g, EKLE_X1, EKLE_CY - KUTU_YARI, EKLE_X2, EKLE_CY + KUTU_YARI, 8f, 11, "Buraya Ekle", 22f,
                true, fx, fy);
    }

    private void listeyiCiz(GuiGraphicsExtractor g, int fx, int fy, java.util.List<Isaretler.Isaret> liste) {
        Font govde = MarkaFont.govde();
        // Limits row hover to the visible list window, so rows scrolled out of view never
        // highlight.
        boolean fareIcerde = p.icinde(fx, fy, KART_SOL, LISTE_UST, KART_SAG, LISTE_ALT);

        // Satırları liste alanına kırp.
        g.enableScissor(p.x(294f), p.y(LISTE_UST - 2f), p.x(1378f), p.y(LISTE_ALT + 2f));
        // The whole card, including its header, moves with kaydirma.
        float ust = LISTE_UST - kaydirma;
        float alt = icerikAlt(liste.size()) - kaydirma;

        p.kutu(g, KART_SOL, ust, KART_SAG, alt, 10f, ArayuzParcalari.KART, ArayuzParcalari.KART_KENAR);
        yaz(g, MarkaFont.baslik(), "İŞARETLER", ETIKET_X, ust + 28f, 14f, 0xFFF8F8F8, SOL, 500f);
        if (!liste.isEmpty()) {
            yaz(g, govde, liste.size() + " işaret", KART_SAG - 22f, ust + 28f, 12f, 0xFF8C9294, SAG, 300f);
        }

        if (liste.isEmpty()) {
            // icerikAlt reserves two row heights when the list is empty, and the message is
            // centred on the line between them.
            float cy = ust + KART_BASLIK + SATIR;
            cizgi(g, CIZGI_SOL, ust + KART_BASLIK, CIZGI_SAG);
            String tus = tusAdi();
            yaz(g, govde,
                    tus != null
                            ? "Bu dünyada işaret yok — oyunda " + tus + " tuşuna bas ya da yukarıdan ekle."
                            : "Bu dünyada işaret yok — yukarıdan ekleyebilirsin.",
                    (PANEL_SOL + PANEL_SAG) / 2f, cy, 13f, 0xFF8C9294, ORTA, 1000f);
        }

        for (int i = 0; i < liste.size(); i++) {
            float cy = satirY(i);
            // Skips rows whose centre lies more than one row beyond either edge; the scissor clips
            // the partly visible ones.
            if (cy < LISTE_UST - SATIR || cy > LISTE_ALT + SATIR) continue; // görünmüyorsa çizme

            var is = liste.get(i);
            cizgi(g, CIZGI_SOL, cy - SATIR / 2f, CIZGI_SAG);
            // A row counts as hovered when the cursor is within half a row height, in pixels, of
            // its centre.
            boolean satirUstunde = fareIcerde && Math.abs(fy - p.yf(cy)) < p.u(SATIR / 2f);
            boolean silUstunde = satirUstunde && p.icinde(fx, fy, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI);
            // The row highlight is left off while the delete button is hovered, so only the button
            // reacts.
            if (satirUstunde && !silUstunde) {
                p.kutu(g, CIZGI_SOL, cy - SATIR / 2f + 1f, CIZGI_SAG, cy + SATIR / 2f - 1f, 6f, 0x08FFFFFF, 0);
            }

            // renk kutusu (gizliyse soluk)
            int renk = is.renk | 0xFF000000;
            // The stored colour is first made fully opaque; hidden waypoints then drop to alpha
            // 96.
            if (!is.gorunur) renk = Cizim.alfa(renk, 96);
            p.kutu(g, RENK_X - 11f, cy - 11f, RENK_X + 11f, cy + 11f, 5f, renk, 0x33FFFFFF);

            yaz(g, govde, is.ad, AD_YAZI_X, cy, 13f, is.gorunur ? 0xFFE9EAEC : 0xFF8C9294, SOL, 312f);
            yaz(g, govde, is.x + ", " + is.y + ", " + is.z, KOORDINAT_X, cy, 12.5f, 0xFF8C9294, SOL, 230f);
            // Distance is shown only while a player exists, rounded to whole metres.
            if (minecraft != null && minecraft.player != null) {
                yaz(g, govde, Math.round(is.mesafe(minecraft.player.position())) + " m", UZAKLIK_SAG, cy, 12.5f, 0xFF8C9294, SAG, 110f);
            }

            anahtar(g, ANAHTAR_X, cy, is.gorunur);
            yaz(g, MarkaFont.dugme(), is.gorunur ? "GÖRÜNÜR" : "GİZLİ", DURUM_X, cy, 12.5f,
                    is.gorunur ? ArayuzParcalari.YESIL_YAZI : 0xFF8C9294, SOL, 131f);

            p.kutu(g, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI, 8f, ArayuzParcalari.KUTU, silUstunde ? ArayuzParcalari.KIRMIZI : ArayuzParcalari.KUTU_KENAR);
            ikon(g, 13, (SIL_X1 + SIL_X2) / 2f, cy, 22f, silUstunde ? 0xFFE5484D : 0xFFB4BABC);
        }

        g.disableScissor();

        float enCok = enCokKaydirma(liste.size());
        // A scrollbar is drawn only when the content overflows the window.
        if (enCok > 0f) {
            int x = p.x(KART_SAG + 12f);
            int su = p.y(LISTE_UST);
            int sa = p.y(LISTE_ALT);
            float gorunen = LISTE_ALT - LISTE_UST;
            // The thumb length is the visible share of the content. With 93.5 units of overflow it
            // is 454.5/548 ≈ 83% of the track, but never under 10 px.
            int tutamak = Math.max(10, Math.round((sa - su) * gorunen / (gorunen + enCok)));
            // The thumb position is the scrolled fraction kaydirma/enCok of the free track.
            int y = su + Math.round((sa - su - tutamak) * (kaydirma / enCok));
            g.fill(x, su, x + 2, sa, 0x18FFFFFF);
            g.fill(x, y, x + 2, y + tutamak, 0x66FFFFFF);
        }
    }

    private void altSatir(GuiGraphicsExtractor g, int fx, int fy) {
        float cy = (ALT_Y1 + ALT_Y2) / 2f;
        String tus = tusAdi();
        yaz(g, MarkaFont.govde(),
                tus != null
                        ? tus + " tuşu, oyunda bulunduğun yere adsız bir işaret koyar."
                        : "İşaret tuşu atanmamış — işaret ayarlarından bir tuş seçebilirsin.",
                PANEL_SOL + 32f, cy, 12f, 0xFF8C9294, SOL, 837f);
        dugme(g, TAMAM_X1, ALT_Y1, TAMAM_X2, ALT_Y2, 10f, 12, "Tamam", 26f, false, fx, fy);
    }

    private static String tusAdi() {
        int kod = ClientConfig.get().isaretler.tus;
        // A key code of 0 or less means no key is bound; null makes callers show their no-key text
        // instead.
        return kod <= 0 ? null : TusTakibi.ad(kod).getString();
    }

    // --- basit çizim yardımcıları ---

    private void yaz(GuiGraphicsExtractor g, Font f, String m, float tx, float tcy, float capT, int renk, int hiza, float enCokT) {
        // Converts canvas position, font size and maximum width to pixels through p before
        // delegating.
        ArayuzParcalari.yaz(g, f, m, p.xf(tx), p.yf(tcy), p.u(capT), renk, hiza, p.u(enCokT));
    }

    private void ikon(GuiGraphicsExtractor g, int ikon, float tcx, float tcy, float tboy, int renk) {
        ArayuzParcalari.ikon(g, ikon, p.xf(tcx), p.yf(tcy), p.u(tboy), renk);
    }

    private void dugme(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2, float r, int ikon, String metin,
                       float tikon, boolean yesil, int fx, int fy) {
        boolean uzerinde = p.icinde(fx, fy, tx1, ty1, tx2, ty2);
        ArayuzParcalari.dugme(g, p.xf(tx1), p.yf(ty1), p.xf(tx2), p.yf(ty2), p.r(r), ikon, metin, p.u(12.5f), p.u(tikon), p.u(14f),
                yesil, uzerinde, 0);
    }

    private void cizgi(GuiGraphicsExtractor g, float tx1, float ty, float tx2) {
        int y = p.y(ty);
        g.fill(p.x(tx1), y, p.x(tx2), y + 1, ArayuzParcalari.CIZGI);
    }

    private void anahtar(GuiGraphicsExtractor g, float tx, float tcy, boolean acik) {
        ArayuzParcalari.anahtar(g, p.xf(tx), p.yf(tcy), p.u(AN_W), p.u(AN_H), p.u(3f), acik);
    }

    private static final float AN_W = 58f, AN_H = 30f;

    // --- etkileşim ---

    private void ekle() {
        // The name may be empty, as the placeholder says.
        Isaretler.ekle(ad.getValue());
        ad.setValue("");
        // Aims the scroll at the new maximum, the end of the list, after the add.
        hedef = enCokKaydirma(Isaretler.buradakiler().size());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        double fx = olay.x(), fy = olay.y();
        // Only left clicks are handled here; other buttons go to Screen.
        if (olay.button() != 0) return super.mouseClicked(olay, cift);

        // alan odağı
        if (p.icinde(fx, fy, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI)) {
            setFocused(ad);
            super.mouseClicked(olay, cift);
            return true;
        }
        // Any other left click takes focus away from the name field.
        setFocused(null);
        ad.setFocused(false);

        // geri
        if (p.icinde(fx, fy, PANEL_SOL + 26f, UST_SATIR - 21f, PANEL_SOL + 220f, UST_SATIR + 21f)) {
            ModPaneli.tikSesi();
            onClose();
            return true;
        }
        // kapat
        if (p.yakininda(fx, fy, PANEL_SAG - 47f, UST_SATIR, 19f)) {
            ModPaneli.tikSesi();
            // Close clears the screen entirely, whereas back and Tamam return to onceki.
            if (minecraft != null) minecraft.gui.setScreen(null);
            return true;
        }
        if (p.icinde(fx, fy, EKLE_X1, EKLE_CY - KUTU_YARI, EKLE_X2, EKLE_CY + KUTU_YARI)) {
            ModPaneli.tikSesi();
            ekle();
            return true;
        }
        if (p.icinde(fx, fy, TAMAM_X1, ALT_Y1, TAMAM_X2, ALT_Y2)) {
            ModPaneli.tikSesi();
            onClose();
            return true;
        }
        // satırlar
        if (p.icinde(fx, fy, KART_SOL, LISTE_UST, KART_SAG, LISTE_ALT)) {
            var liste = Isaretler.buradakiler();
            for (int i = 0; i < liste.size(); i++) {
                float cy = satirY(i);
                // The same half-row test as hover; the first row that matches takes the click.
                if (Math.abs(fy - p.yf(cy)) > p.u(SATIR / 2f)) continue;
                Isaretler.Isaret is = liste.get(i);
                ModPaneli.tikSesi();
                if (p.icinde(fx, fy, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI)) {
                    Isaretler.sil(is);
                } else {
                    // Any click on a row outside its delete button toggles visibility, and kaydet
                    // saves the change.
                    is.gorunur = !is.gorunur;
                    Isaretler.kaydet();
                }
                return true;
            }
        }
        return super.mouseClicked(olay, cift);
    }

    @Override
    public boolean keyPressed(KeyEvent olay) {
        // Enter adds a waypoint only while the name field has focus.
        if (ad.isFocused() && (olay.key() == GLFW.GLFW_KEY_ENTER || olay.key() == GLFW.GLFW_KEY_KP_ENTER)) { // enter / numpad enter
            ekle();
            return true;
        }
        return super.keyPressed(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        float enCok = enCokKaydirma(Isaretler.buradakiler().size());
        // Each wheel step moves 1.5 rows (72.75 units), and a positive dikey scrolls up; the
        // result is clamped to the valid range.
        float yeni = Math.max(0f, Math.min(enCok, hedef - (float) dikey * SATIR * 1.5f));
        // When the clamp leaves the target unchanged, the event goes on to Screen.
        if (yeni != hedef) {
            hedef = yeni;
            return true;
        }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.gui.setScreen(onceki);
    }
}
