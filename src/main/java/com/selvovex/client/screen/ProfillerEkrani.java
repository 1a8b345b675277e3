/*
 * Shows the saved profiles from Profiller and lets the user save the current setup under a typed
 * name, load a profile, or delete one with two clicks. All layout is in fixed panel coordinates
 * that the ModPaneli instance turns into screen pixels, and it is rebuilt in init whenever the
 * screen is sized. Mouse scrolling only moves the target offset hedef, and each background draw
 * eases the drawn offset kaydirma toward it. Each save, load or delete reloads the list through
 * yenile and sets a short status message that replaces the subtitle for four seconds.
 */
package com.selvovex.client.screen;

import com.selvovex.client.config.Profiller;
import com.selvovex.client.font.MarkaFont;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Profil editörü: kayıtlı profillerin listesi + "Yeni profil" kartı. */
public class ProfillerEkrani extends Screen {
    /**
     * Formats each profile's timestamp in the system default time zone once it is turned into an
     * Instant.
     */
    private static final DateTimeFormatter TARIH =
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());

    /** Editör ölçüleri; profil satırı: ad + tarih + Yükle + sil. */
    private static final float PANEL_SOL = 270f, PANEL_UST = 64f;
    private static final float PANEL_SAG = 1402f, PANEL_ALT = 902f;
    private static final float UST_SATIR = 101f;
    private static final float BASLIK_Y = 180f, ALT_BASLIK_Y = 209f;
    private static final float KART_SOL = 298f, KART_SAG = 1374f;
    private static final float KART_BASLIK = 53f, SATIR = 48.5f, KART_ALT_BOSLUK = 10f;
    private static final float KART_ARA = 12f;
    private static final float ETIKET_X = 322f;
    private static final float CIZGI_SOL = 310f, CIZGI_SAG = 1362f;
    private static final float KUTU_YARI = 20f;
    /**
     * EKLE_CY is the centre of the input row, and the name box and Kaydet button both span EKLE_CY
     * ± KUTU_YARI (292.25 to 332.25), the same band init uses for the EditBox.
     */
    private static final float EKLE_UST = 235f, EKLE_CY = 312.25f, EKLE_ALT = 346.5f;
    private static final float AD_X1 = 322f, AD_X2 = 1136f, KAYDET_X1 = 1152f, KAYDET_X2 = 1351f;
    /**
     * LISTE_UST to LISTE_ALT is the visible list window, 454.5 units tall; any card content below
     * LISTE_ALT can only be reached by scrolling.
     */
    private static final float LISTE_UST = 358.5f, LISTE_ALT = 813f, TARIH_X = 770f;
    private static final float YUKLE_X1 = 1120f, YUKLE_X2 = 1281f, SIL_X1 = 1297f, SIL_X2 = 1351f;
    private static final float ALT_Y1 = 829f, ALT_Y2 = 886f, TAMAM_X1 = 1165f, TAMAM_X2 = 1374f;
    /**
     * Alignment codes passed through to ArayuzParcalari.yaz.
     */
    private static final int SOL = 0, ORTA = 1, SAG = 2;

    /**
     * Screen restored by onClose and by the "Modlara Dön" and Tamam buttons.
     */
    private final Screen onceki;
    private ModPaneli panel;
    private EditBox ad;
    private List<Profiller.Profil> profiller = new ArrayList<>();
    /**
     * kaydirma is the offset actually drawn, and hedef is where scrolling should end up; both are
     * kept within 0..enCokKaydirma().
     */
    private float kaydirma, hedef;
    /**
     * nanoTime of the previous background draw; 0 means no frame yet, so the first frame's time
     * step is zero.
     */
    private long sonKare;
    private String mesaj = "";
    private int mesajRengi = 0xFF8C9294;
    /**
     * The status message counts as fresh for 4000 ms after this time.
     */
    private long mesajZamani;
    /**
     * Name of the profile whose delete button was clicked once; a second click on the same row
     * deletes it, and the mark expires 4000 ms after silZamani.
     */
    private String silinecek;
    private long silZamani;

    public ProfillerEkrani(Screen onceki) {
        super(Component.literal("Profiller"));
        this.onceki = onceki;
    }

    @Override
    protected void init() {
        panel = new ModPaneli(width, height);
        // init runs again on every resize and replaces the EditBox, so the typed text is carried
        // over from the old one.
        String eski = ad != null ? ad.getValue() : "";
        Font f = MarkaFont.govde();
        int x1 = panel.x(340f);
        int x2 = panel.x(1124f);
        // The box is placed inside the drawn input frame and centred vertically on it by
        // MarkaFont.ortaY; it has no border because the frame is drawn separately.
        ad = new EditBox(f, x1, MarkaFont.ortaY(panel.y(292.25f), panel.y(332.25f) - panel.y(292.25f), f), x2 - x1, 10,
                Component.literal("Profil adı"));
        ad.setBordered(false);
        ad.setTextShadow(false);
        ad.setTextColor(0xFFE8E8E8);
        ad.setMaxLength(24);
        ad.setValue(eski);
        addRenderableWidget(ad);
        // Reloads the profile list every time the screen is built or resized.
        yenile();
    }

    private void yenile() {
        profiller = Profiller.liste();
        // Clamps the scroll target because the list may have shrunk, for example after a delete,
        // so the old target could lie past the end.
        hedef = Math.max(0, Math.min(enCokKaydirma(), hedef));
    }

    /** Toplam liste yüksekliği — boş liste "henüz profil yok" satırını taşır. */
    private float icerikAlt() {
        int n = profiller.size();
        // An empty list reserves one row plus the hint row: 358.5+53+48.5+10+48.5 = 518.5. Ten
        // profiles give 358.5+53+485+10 = 906.5, which leaves 93.5 units to scroll past LISTE_ALT.
        return LISTE_UST + KART_BASLIK + Math.max(1, n) * SATIR + KART_ALT_BOSLUK
                + (n == 0 ? SATIR : 0f);
    }

    private float enCokKaydirma() {
        return Math.max(0f, icerikAlt() - LISTE_ALT);
    }

    private float satirY(int i) {
        // Centre of row i below the card header; row 0 sits at 358.5+53+24.25 = 435.75 before the
        // scroll offset is subtracted.
        return LISTE_UST + KART_BASLIK + SATIR / 2f + i * SATIR - kaydirma;
    }

    private void mesaj(String m, int renk) {
        this.mesaj = m;
        this.mesajRengi = renk;
        this.mesajZamani = System.currentTimeMillis();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        long simdi = System.nanoTime();
        // Caps the time step at 0.1 s so a long stall does not make the scroll jump in one frame.
        float dt = sonKare == 0 ? 0f : Math.min(0.1f, (simdi - sonKare) / 1_000_000_000f);
        sonKare = simdi;
        // Clamped again every frame because the maximum depends on the current list size.
        hedef = Math.max(0, Math.min(enCokKaydirma(), hedef));
        // Exponential easing at rate 16 per second; at 60 fps dt ≈ 0.0167 s, so about 23% of the
        // remaining gap is closed each frame, whatever the frame rate.
        kaydirma += (hedef - kaydirma) * (1f - (float) Math.exp(-dt * 16f));
        // Snaps to the target once within half a unit, so the easing stops instead of creeping
        // forever.
        if (Math.abs(hedef - kaydirma) < 0.5f) kaydirma = hedef;
        // Drops an unconfirmed delete after four seconds, which removes its red highlight.
        if (silinecek != null && System.currentTimeMillis() - silZamani > 4000L) silinecek = null;

        g.fill(0, 0, width, height, 0x990B0908);
        panel.kutu(g, PANEL_SOL, PANEL_UST, PANEL_SAG, PANEL_ALT, 14f, ModPaneli.PANEL, ModPaneli.PANEL_KENAR);

        // The list is drawn after the header and add card, under its own scissor, and the bottom
        // row is drawn last.
        ustKisim(g, fx, fy);
        ekleKarti(g, fx, fy);
        listeyiCiz(g, fx, fy);
        altSatir(g, fx, fy);
    }

    private void ustKisim(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();
        // This rectangle is the same one mouseClicked tests for the back action, so the highlight
        // matches the clickable area.
        int geri = panel.icinde(fx, fy, 296f, 80f, 480f, 122f) ? 0xFFF8F8F8 : ArayuzParcalari.GERI_YAZI;
        ikon(g, 3, 318f, UST_SATIR, 26f, geri);
        yaz(g, govde, "Modlara Dön", 343f, UST_SATIR, 13f, geri, SOL, 200f);
        panel.baslik(g, "MODLAR", 836f, UST_SATIR);
        // The close icon uses the same radius test (19 units around its centre) that mouseClicked
        // uses to close every screen.
        ikon(g, 6, 1355f, UST_SATIR, 26f, panel.yakininda(fx, fy, 1355f, UST_SATIR, 19f) ? 0xFFF8F8F8 : 0xFFB4BABC);
        yaz(g, MarkaFont.baslik(), "PROFİLLER", 836f, BASLIK_Y, 20f, 0xFFF8F8F8, ORTA, 700f);
        // A message is shown in place of the subtitle only if it is non-empty and under four
        // seconds old.
        boolean taze = System.currentTimeMillis() - mesajZamani < 4000L && !mesaj.isEmpty();
        yaz(g, govde,
                taze ? mesaj : "Profil; açık modları, ayarlarını ve HUD konumlarını saklar.",
                836f, ALT_BASLIK_Y, 12.5f, taze ? mesajRengi : 0xFFC8CCCE, ORTA, 900f);
    }

    private void ekleKarti(GuiGraphicsExtractor g, int fx, int fy) {
        panel.kutu(g, KART_SOL, EKLE_UST, KART_SAG, EKLE_ALT, 10f, ArayuzParcalari.KART, ArayuzParcalari.KART_KENAR);
        yaz(g, MarkaFont.baslik(), "YENİ PROFİL", ETIKET_X, 263f, 14f, 0xFFF8F8F8, SOL, 700f);
        cizgi(g, CIZGI_SOL, 288f, CIZGI_SAG);
        /* Odakta ya da fare üstündeyken giriş kutusunun çerçevesi aydınlanır. */
        boolean kutuUstunde = panel.icinde(fx, fy, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI);
        panel.kutu(g, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI, 8f,
                ArayuzParcalari.KUTU, (!ad.isFocused() && !kutuUstunde) ? ArayuzParcalari.KUTU_KENAR : ArayuzParcalari.KUTU_KENAR_USTUNDE);
        // The placeholder is drawn by hand and only while the box is empty and unfocused, so it
        // never overlaps typed text or the cursor.
        if (ad.getValue().isEmpty() && !ad.isFocused()) {
            yaz(g, MarkaFont.govde(), "Profil adı...", 340f, EKLE_CY, 12.5f, 0xFF80868A, SOL, 600f);
        }
        dugme(g, KAYDET_X1, EKLE_CY - KUTU_YARI, KAYDET_X2, EKLE_CY + KUTU_YARI, 8f, 9, "Kaydet", 22f, true, fx, fy, 0);
    }

    private void listeyiCiz(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();
        // Row hover only counts when the cursor is inside the visible list window; otherwise rows
        // scrolled under the scissor would still light up.
        boolean fareIcerde = panel.icinde(fx, fy, KART_SOL, LISTE_UST, KART_SAG, LISTE_ALT);
        // The clip is 4 units wider and 2 taller than the window so the card's rounded border is
        // not cut off.
        g.enableScissor(panel.x(KART_SOL - 4f), panel.y(LISTE_UST - 2f),
                panel.x(KART_SAG + 4f), panel.y(LISTE_ALT + 2f));
        float ust = LISTE_UST - kaydirma;
        // The card is drawn with its full scrolled height from icerikAlt, so it moves together
        // with its rows.
        panel.kutu(g, KART_SOL, ust, KART_SAG, icerikAlt() - kaydirma, 10f, ArayuzParcalari.KART, ArayuzParcalari.KART_KENAR);
        yaz(g, MarkaFont.baslik(), "KAYITLI PROFİLLER", ETIKET_X, ust + 28f, 14f, 0xFFF8F8F8, SOL, 500f);
        /* Başlığın sağında profil sayısı; liste boşsa bilgi satırı. */
        if (!profiller.isEmpty()) {
            yaz(g, govde, profiller.size() + " profil", 1352f, ust + 28f, 12f, 0xFF8C9294, SAG, 300f);
        } else {
            cizgi(g, CIZGI_SOL, ust + KART_BASLIK, CIZGI_SAG);
            yaz(g, govde, "Henüz profil yok — bir ad yazıp Kaydet'e bas.", 836f,
                    ust + KART_BASLIK + SATIR, 13f, 0xFF8C9294, ORTA, 1000f);
        }
        for (int i = 0; i < profiller.size(); i++) {
            float cy = satirY(i);
            // Skips rows more than one row height outside the window; rows near the edges are
            // still drawn and are clipped by the scissor.
            if (cy < LISTE_UST - SATIR || cy > LISTE_ALT + SATIR) continue;
            Profiller.Profil p = profiller.get(i);
            cizgi(g, CIZGI_SOL, cy - SATIR / 2f, CIZGI_SAG);
            // Moves the hover point far off-panel when the cursor is outside the list, so no
            // button in the rows shows as hovered.
            int ex = fareIcerde ? fx : -1000, ey = fareIcerde ? fy : -1000;
            yaz(g, govde, p.ad(), ETIKET_X, cy, 13f, 0xFFE9EAEC, SOL, 418f);
            yaz(g, govde, TARIH.format(p.zaman().toInstant()), TARIH_X, cy, 12f, 0xFF8C9294, SOL, 330f);
            dugme(g, YUKLE_X1, cy - KUTU_YARI, YUKLE_X2, cy + KUTU_YARI, 8f, 12, "Yükle", 20f, false, ex, ey, 0);
            // A row awaiting delete confirmation keeps its trash button red even when it is not
            // hovered.
            boolean onay = p.ad().equals(silinecek);
            boolean silUstunde = panel.icinde(ex, ey, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI);
            panel.kutu(g, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI, 8f, ArayuzParcalari.KUTU,
                    (onay || silUstunde) ? ArayuzParcalari.KIRMIZI : ArayuzParcalari.KUTU_KENAR);
            ikon(g, 13, (SIL_X1 + SIL_X2) / 2f, cy, 22f, (onay || silUstunde) ? 0xFFE5484D : 0xFFB4BABC);
        }
        g.disableScissor();

        float enCok = enCokKaydirma();
        if (enCok > 0) {
            int x = panel.x(KART_SAG + 12f), su = panel.y(LISTE_UST), sa = panel.y(LISTE_ALT);
            float gorunen = LISTE_ALT - LISTE_UST;
            // Thumb length is the visible share of the track with a 10-pixel minimum; with 93.5
            // units to scroll, 454.5 / 548 ≈ 83% of the track.
            int tutamak = Math.max(10, Math.round((sa - su) * gorunen / (gorunen + enCok)));
            // The thumb moves over the free track in proportion to kaydirma / enCok, from the top
            // at 0 to the bottom at the maximum.
            int y = su + Math.round((sa - su - tutamak) * (kaydirma / enCok));
            g.fill(x, su, x + 2, sa, 0x18FFFFFF);
            g.fill(x, y, x + 2, y + tutamak, 0x66FFFFFF);
        }
    }

    private void altSatir(GuiGraphicsExtractor g, int fx, int fy) {
        float cy = (ALT_Y1 + ALT_Y2) / 2f;
        yaz(g, MarkaFont.govde(), "Aynı adla kaydetmek profilin üstüne yazar.", KART_SOL + 4f, cy, 12f, 0xFF8C9294, SOL, 837f);
        dugme(g, TAMAM_X1, ALT_Y1, TAMAM_X2, ALT_Y2, 10f, 12, "Tamam", 26f, false, fx, fy, 0);
    }

    private void yaz(GuiGraphicsExtractor g, Font f, String m, float tx, float tcy, float capT, int renk, int hiza, float enCokT) {
        // Converts panel positions with xf and yf and turns both the text size and the width limit
        // into pixels with u.
        ArayuzParcalari.yaz(g, f, m, panel.xf(tx), panel.yf(tcy), panel.u(capT), renk, hiza, panel.u(enCokT));
    }

    private void ikon(GuiGraphicsExtractor g, int ikon, float tcx, float tcy, float tboy, int renk) {
        ArayuzParcalari.ikon(g, ikon, panel.xf(tcx), panel.yf(tcy), panel.u(tboy), renk);
    }

    private void dugme(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2, float r, int ikon, String metin, float tikon, boolean yesil, int fx, int fy, int ikonRengi) {
        // Hover is tested on the same rectangle the button is drawn in, so passing far-off
        // coordinates such as -1000 turns the hover state off.
        ArayuzParcalari.dugme(g, panel.xf(tx1), panel.yf(ty1), panel.xf(tx2), panel.yf(ty2), panel.r(r), ikon, metin,
                panel.u(12.5f), panel.u(tikon), panel.u(14f), yesil,
                panel.icinde(fx, fy, tx1, ty1, tx2, ty2), ikonRengi);
    }

    private void cizgi(GuiGraphicsExtractor g, float tx1, float ty, float tx2) {
        int y = panel.y(ty);
        g.fill(panel.x(tx1), y, panel.x(tx2), y + 1, ArayuzParcalari.CIZGI);
    }

    private void kaydet() {
        // Profiller.temizAd gives the name to save; an empty result means nothing usable was
        // typed.
        String temiz = Profiller.temizAd(ad.getValue());
        if (temiz.isEmpty()) {
            mesaj("Önce profile bir ad yaz (harf, rakam, boşluk, - ve _).", 0xFFD9606A);
            return;
        }
        // Checked before saving and ignoring case, only to word the message as an update or a new
        // save.
        boolean vardi = profiller.stream().anyMatch(p -> p.ad().equalsIgnoreCase(temiz));
        if (Profiller.kaydet(temiz)) {
            mesaj("\"" + temiz + "\" " + (vardi ? "güncellendi." : "kaydedildi."), 0xFF6ED48E);
            ad.setValue("");
            // After a save, the list scrolls back to the top and is reloaded; the text box is
            // emptied.
            hedef = 0;
            yenile();
        } else {
            mesaj("Profil kaydedilemedi (günlüğe bak).", 0xFFD9606A);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        double fx = olay.x(), fy = olay.y();
        // Only the left button is handled here; other buttons go straight to the default handling.
        if (olay.button() != 0) return super.mouseClicked(olay, cift);

        // A click in the input frame focuses the EditBox and is also passed to the default handler
        // so the widget receives it.
        if (panel.icinde(fx, fy, AD_X1, EKLE_CY - KUTU_YARI, AD_X2, EKLE_CY + KUTU_YARI)) {
            setFocused(ad);
            super.mouseClicked(olay, cift);
            return true;
        }
        // Any other left click removes focus from the name box before the button checks run.
        setFocused(null);
        ad.setFocused(false);

        if (panel.icinde(fx, fy, 296f, 80f, 480f, 122f)) { ModPaneli.tikSesi(); onClose(); return true; }
        if (panel.yakininda(fx, fy, 1355f, UST_SATIR, 19f)) {
            ModPaneli.tikSesi();
            // Closes all screens at once, unlike onClose, which returns to the previous screen.
            if (minecraft != null) minecraft.gui.setScreen(null);
            return true;
        }
        if (panel.icinde(fx, fy, KAYDET_X1, EKLE_CY - KUTU_YARI, KAYDET_X2, EKLE_CY + KUTU_YARI)) {
            ModPaneli.tikSesi(); kaydet(); return true;
        }
        if (panel.icinde(fx, fy, TAMAM_X1, ALT_Y1, TAMAM_X2, ALT_Y2)) { ModPaneli.tikSesi(); onClose(); return true; }

        /* Liste satırları: Yükle + sil (iki tık onaylı). */
        if (panel.icinde(fx, fy, KART_SOL, LISTE_UST, KART_SAG, LISTE_ALT)) {
            for (int i = 0; i < profiller.size(); i++) {
                Profiller.Profil p = profiller.get(i);
                float cy = satirY(i);
                if (panel.icinde(fx, fy, YUKLE_X1, cy - KUTU_YARI, YUKLE_X2, cy + KUTU_YARI)) {
                    ModPaneli.tikSesi();
                    if (Profiller.yukle(p.ad())) mesaj("\"" + p.ad() + "\" yüklendi.", 0xFF6ED48E);
                    else mesaj("\"" + p.ad() + "\" yüklenemedi (dosya bozuk ya da eski sürüm).", 0xFFD9606A);
                    return true;
                }
                if (panel.icinde(fx, fy, SIL_X1, cy - KUTU_YARI, SIL_X2, cy + KUTU_YARI)) {
                    ModPaneli.tikSesi();
                    // The first click only arms the confirmation for that name; a second click on
                    // the same name deletes it.
                    if (p.ad().equals(silinecek)) {
                        silinecek = null;
                        if (Profiller.sil(p.ad())) mesaj("\"" + p.ad() + "\" silindi.", 0xFFC8CCCE);
                        // The list is reloaded even if the delete failed, so it matches what
                        // Profiller now reports.
                        yenile();
                    } else {
                        silinecek = p.ad();
                        silZamani = System.currentTimeMillis();
                        mesaj("Silmek için çöp kutusuna tekrar tıkla.", 0xFFD9606A);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(olay, cift);
    }

    @Override public boolean keyPressed(KeyEvent olay) {
        // Enter and keypad Enter save only while the name box has focus; otherwise the key goes to
        // the default handling.
        if (ad.isFocused() && (olay.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER || olay.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER)) {
            kaydet();
            return true;
        }
        return super.keyPressed(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        // Each notch moves 1.5 rows (72.75 units), and scrolling up lowers the target. If clamping
        // leaves the target unchanged, the event goes to the default handling.
        float yeni = Math.max(0, Math.min(enCokKaydirma(), hedef - (float) dikey * SATIR * 1.5f));
        if (yeni != hedef) { hedef = yeni; return true; }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing all menus.
        if (minecraft != null) minecraft.gui.setScreen(onceki);
    }
}
