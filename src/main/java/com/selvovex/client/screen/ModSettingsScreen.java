/*
 * Shows the registered mods as cards in a four-column grid that can be filtered by tab and search
 * text, and lets the user toggle a mod, star it as a favourite or open its settings. init builds
 * the layout helper and the search box, then listele rebuilds the card list whenever the tab, the
 * search text or a mod's state changes. Scrolling is stored twice: hedef is the target that wheel,
 * drag and list rebuilds set, and kaydirma eases toward it once per frame in extractBackground.
 * Drawing and click handling both take card positions from kartX/kartY, so they stay aligned. The
 * chosen tab is static and so survives reopening the screen.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.mod.Mod;
import com.selvovex.client.mod.Modlar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Modlar paneli.
 *
 * <p>Üç sekme vardır: <b>Tümü</b> (varsayılan), <b>Etkin</b> (sadece açık modlar)
 * ve <b>Favoriler</b>. Arama kutusu mod adlarını süzer. Karta basınca mod
 * açılıp kapanır; dişli modun ayar ekranını, yıldız favori durumunu değiştirir.
 *
 * <p>HUD Düzenle ve Profiller düğmeleri her sekmenin altında yerinde kalır.
 */
public class ModSettingsScreen extends Screen {

    /** Koyu zemin rengi. */
    public static final int ZEMIN = 0xF20E0B09;

    /** Türkçe harf kuralları için. */
    private static final Locale TR = Locale.forLanguageTag("tr");

    // ---- TASARIM KOORDİNATLARI
    private static final float PANEL_SAG = 1402f;
    private static final float UST_SATIR = 101f;
    private static final float KART_X = 306f;
    private static final float KART_Y = 268f;
    private static final float SUTUN_ARA = 13f;
    /**
     * Card height 172 plus a 14.5 gap, so the gap after the last row is ignored when content
     * height is measured.
     */
    private static final float SATIR_ADIM = 186.5f;   // kart 172 + boşluk 14.5
    private static final float GORUNUM_ALT = 813f;    // ızgara alt sınırı

    // ---- SEKMELER
    private enum Sekme {
        /**
         * The second value is the horizontal centre of the tab label in design coordinates;
         * drawing and hit testing both measure from it.
         */
        TUMU("Tümü", 720f),
        ETKIN("Etkin", 829f),
        FAVORILER("Favoriler", 943f);

        final String ad;
        final float x;

        Sekme(String ad, float x) { this.ad = ad; this.x = x; }
    }

    /** Seçili sekme; ekran yeniden açıldığında korunur. */
    private static Sekme sekme = Sekme.TUMU;

    /**
     * Screen that onClose returns to.
     */
    private final Screen onceki;
    /**
     * Rebuilt on every init with the current width and height, so all design-to-screen conversions
     * follow window resizes.
     */
    private ModPaneli p;

    private EditBox arama;
    private final List<ModuleCard> kartlar = new ArrayList<>();

    // kaydırma (animasyonlu, tasarım koordinatında)
    private float kaydirma, hedef;
    /**
     * nanoTime of the previous frame; 0 means no frame yet, which makes the first eased step zero.
     */
    private long sonKare;
    // kartların konumuna uygulanan, tam gui pikseline yuvarlanmış kaydırma
    private float cizimKaydirma;

    /** Izgaranın sağındaki kaydırma çubuğu — sürüklenir, tekerlekle birlikte oynar. */
    private boolean cubukSurukle;
    /**
     * Centre x of the scrollbar; with CUBUK_PAY the clickable strip spans 1374 to 1392 in design
     * units.
     */
    private static final float CUBUK_X = 1383f;
    private static final float CUBUK_PAY = 9f;

    // üzerinde durulan kart ve üzerine gelme zamanı (ipucu için)
    private ModuleCard ipucuKarti;
    /**
     * Millisecond time at which ipucuKarti last changed; the tooltip waits on it.
     */
    private long ipucuBasi;

    public ModSettingsScreen(Screen onceki) {
        super(Component.literal("Modlar"));
        this.onceki = onceki;
    }

    @Override
    protected void init() {
        // Created first because every position below is converted through it.
        this.p = new ModPaneli(this.width, this.height);

        // arama kutusu — çerçevesiz, arama alanında dikey ortalanmış
        String eski = this.arama != null ? this.arama.getValue() : "";
        Font f = MarkaFont.govde();
        int x1 = p.x(531.0f);
        int x2 = p.x(1190.0f);
        // Centres a line of the body font inside the search field, which spans 160 to 209.
        int y = MarkaFont.ortaY(p.y(160), p.y(209) - p.y(160), f);
        this.arama = new EditBox(f, x1, y, x2 - x1, 10, Component.literal("Mod ara"));
        this.arama.setBordered(false);
        this.arama.setTextShadow(false);
        this.arama.setTextColor(0xFFE8E8E8);
        this.arama.setMaxLength(32);
        // The old text is restored before the responder is attached, so a resize does not fire
        // listele(true) and jump back to the top.
        this.arama.setValue(eski);
        // Every edit rebuilds the list and resets scrolling, because earlier offsets make no sense
        // for a new result set.
        this.arama.setResponder(m -> listele(true));
        addRenderableWidget(this.arama);

        // Keeps the current scroll target but clamps it to the new content height.
        listele(false);
    }

    // ---- MODLARI LİSTELE ----------------------------------------------------

    /** Kart ızgarasındaki mod sırası. */
    private static final java.util.List<String> SIRA = java.util.List.of(
            "fps", "cps", "ping", "tuslar", "coords", "zirh",
            "iksir", "zoom", "saat", "freelook", "pusula", "harita");

    /** Kayıtlı modları {@link #SIRA} sırasına göre dizer (listede olmayanlar sona). */
    private static List<Mod> sirali() {
        // Mods whose id appears in SIRA come first in SIRA order, and the second loop appends the
        // rest in registry order.
        List<Mod> hepsi = Modlar.hepsi();
        List<Mod> sonuc = new ArrayList<>();
        for (String id : SIRA) {
            for (Mod m : hepsi) if (m.getId().equals(id)) sonuc.add(m);
        }
        // Uses equals through contains, so a mod already placed by the first pass is not added
        // twice.
        for (Mod m : hepsi) if (!sonuc.contains(m)) sonuc.add(m);
        return sonuc;
    }

    /** Seçili sekme + arama süzgeciyle kart listesini kurar. */
    private void listele(boolean basaDon) {
        // Lower-cased with Turkish rules, so "IŞIK" becomes "ışık" and "İKSİR" becomes "iksir",
        // which matches names written in Turkish.
        String aranan = this.arama == null ? "" : this.arama.getValue().trim().toLowerCase(TR);
        this.kartlar.clear();
        for (Mod m : sirali()) {
            // A mod without settings counts as disabled and never shows on the Etkin tab.
            if (sekme == Sekme.ETKIN && (m.settings() == null || !m.settings().enabled)) continue;
            if (sekme == Sekme.FAVORILER && !ModuleCard.favori(m)) continue;
            // A mod passes when the query appears in either its short card name or its display
            // name.
            if (!aranan.isEmpty()
                    && !ModuleCard.kisaAd(m).toLowerCase(TR).contains(aranan)
                    && !m.getDisplayName().toLowerCase(TR).contains(aranan)) continue;
            this.kartlar.add(new ModuleCard(m));
        }
        // Sets both the current and the target offset, so the grid jumps to the top instead of
        // animating there.
        if (basaDon) {
            this.kaydirma = 0;
            this.hedef = 0;
        }
        // Clamping here keeps the target inside the range after the list shrinks, for example when
        // a favourite is removed on the Favoriler tab.
        this.hedef = Math.max(0, Math.min(enCokKaydirma(), this.hedef));
    }

    /** Izgara yüksekliği görünen pencereyi (268→813 = 545 px) aşıyorsa kaydırma gerekir. */
    private float enCokKaydirma() {
        // Ceiling division by four columns: 13 cards give 4 rows.
        int satir = (kartlar.size() + 4 - 1) / 4;
        // Rows times step, minus the gap after the last row; 12 cards give 3 × 186.5 − 14.5 = 545.
        float icerik = satir == 0 ? 0 : satir * SATIR_ADIM - (SATIR_ADIM - ModuleCard.Y);
        // The visible window is 545 units, so 12 cards need no scrolling and 13 cards (731.5)
        // allow 186.5.
        return Math.max(0, icerik - (GORUNUM_ALT - KART_Y));
    }

    /**
     * Column x: 306 plus column × (255.25 + 13).
     */
    private float kartX(int i) { return KART_X + (i % 4) * (ModuleCard.G + SUTUN_ARA); }
    /**
     * Only the whole-gui-pixel part of the scroll is subtracted, and kartlariCiz keeps that part
     * current.
     */
    private float kartY(int i) { return KART_Y + (i / 4) * SATIR_ADIM - cizimKaydirma; }

    /** Kaydırma çubuğu tutamağı boyu — içerik kısaldıkça büyür. */
    private int tutamakBoyu() {
        int ust = p.y(KART_Y);
        int alt = p.y(GORUNUM_ALT);
        float gorunen = GORUNUM_ALT - KART_Y;
        // The handle takes the visible share of the track and is never shorter than 10 pixels;
        // with a maximum of 186.5 it fills 545/731.5 ≈ 74% of the track.
        return Math.max(10, Math.round((alt - ust) * gorunen / (gorunen + enCokKaydirma())));
    }

    /** Fare kaydırma çubuğunun tıklama alanında mı. */
    private boolean cubukAlani(double fx, double fy) {
        // The hit area exists only while there is something to scroll.
        return enCokKaydirma() > 0
                && p.icinde(fx, fy, CUBUK_X - CUBUK_PAY, KART_Y, CUBUK_X + CUBUK_PAY,
                        GORUNUM_ALT);
    }

    /** Tutamacı imlece hizalayıp oranı uygular (tıkta ve sürüklemede). */
    private void cubuguSurukle(double fy) {
        int ust = p.y(KART_Y);
        int alt = p.y(GORUNUM_ALT);
        int tutamak = tutamakBoyu();
        // Places the handle centre under the cursor; the max(1, …) guard avoids dividing by zero
        // when the handle fills the track.
        float oran = (float) ((fy - ust - tutamak / 2.0) / Math.max(1, alt - ust - tutamak));
        this.hedef = Math.max(0, Math.min(1, oran)) * enCokKaydirma();
        this.kaydirma = this.hedef; // sürerken tutamak imleci anında izlesin
    }

    /** Fare ızgara görünüm alanı içinde mi. */
    private boolean gorunumde(double fx, double fy) {
        // Hit area for the card viewport; cards scrolled outside it are clipped and must not react
        // to the mouse.
        return p.icinde(fx, fy, 300f, KART_Y, 1382f, GORUNUM_ALT);
    }

    // ---- ÇİZİM --------------------------------------------------------------

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        // Translucent layer that dims whatever is behind this screen.
        g.fill(0, 0, this.width, this.height, 0x990B0908);

        long simdi = System.nanoTime();
        // Frame time in seconds, capped at 0.1 so one long stall moves the scroll only a limited
        // step.
        float dt = this.sonKare == 0 ? 0 : Math.min(0.1f, (simdi - this.sonKare) / 1_000_000_000f);
        this.sonKare = simdi;
        // Frame-rate-independent easing: at 60 fps dt ≈ 0.0167, so about 23% of the remaining
        // distance is covered each frame.
        this.kaydirma += (this.hedef - this.kaydirma) * (1 - (float) Math.exp(-dt * 16f));
        // Snaps to the target once within half a unit, so the easing actually ends.
        if (Math.abs(this.hedef - this.kaydirma) < 0.5f) this.kaydirma = this.hedef;

        // ana panel kartı
        p.kutu(g, 270f, 64f, PANEL_SAG, 902f, 14, ModPaneli.PANEL, ModPaneli.PANEL_KENAR);

        // başlık + üst sağ kontroller
        p.baslik(g, "MODLAR", 836f, UST_SATIR);
        p.ustDugmeler(g, PANEL_SAG, UST_SATIR, fx, fy);

        // arama kutusu (odaktayken çerçeve açılır)
        p.kutu(g, 463f, 160f, 1209f, 209f, 8, 0, this.arama.isFocused() ? ModPaneli.ARAMA_KENAR_ODAK : ModPaneli.ARAMA_KENAR);
        PikselIkon.BUYUTEC.cizOrtali(g, p.xf(496f), p.yf(184.5f), p.u(24f), ModPaneli.IKON);
        // The placeholder appears only while the box is empty and unfocused.
        if (this.arama.getValue().isEmpty() && !this.arama.isFocused()) {
            ModPaneli.metin(g, MarkaFont.govde(), "Mod ara...", p.xf(531f), p.yf(184.5f), p.u(600f), 0xFF80868A, false);
        }

        sekmeler(g, fx, fy);
        // Tabs and cards are drawn before the bottom buttons, so the buttons always sit on top.
        kartlariCiz(g, fx, fy);

        // HUD düzenle + profiller — her sekmenin altında yerinde kalır
        p.dugme(g, 565f, 830f, 826f, 884f, PikselIkon.KALEM, "HUD Düzenle", fx, fy);
        p.dugme(g, 847f, 830f, 1108f, 884f, PikselIkon.KLASOR, "Profiller", fx, fy);
    }

    /** Sekme başlıklarını çizer; seçili sekmenin altına çizgi çeker. */
    private void sekmeler(GuiGraphicsExtractor g, int fx, int fy) {
        Font f = MarkaFont.govde();
        for (Sekme s : Sekme.values()) {
            // Selected tabs are white, hovered ones use the lighter dim colour, and the rest use
            // the plain dim colour.
            boolean secili = s == sekme;
            boolean ustunde = sekmeAlani(s, fx, fy);
            ModPaneli.metin(g, f, s.ad, p.xf(s.x), p.yf(236f), p.u(160f),
                    secili ? ModPaneli.BEYAZ : ustunde ? ModPaneli.SOLUK_USTUNDE : ModPaneli.SOLUK, true);
            if (secili) {
                // The underline reaches 14 design units past each side of the label.
                float yari = f.width(s.ad) / 2f + p.u(14f);
                int cy1 = p.y(250f);
                // At least one pixel thick, however small the scale.
                int kalin = Math.max(1, Math.round(p.u(3f)));
                g.fill(Math.round(p.xf(s.x) - yari), cy1, Math.round(p.xf(s.x) + yari), cy1 + kalin, 0xFFF8F8F8);
            }
        }
    }

    private boolean sekmeAlani(Sekme s, double fx, double fy) {
        // The hit area is 2 units wider on each side than the underline and spans 220 to 256
        // vertically.
        float yari = MarkaFont.govde().width(s.ad) / 2f + p.u(16f);
        return Math.abs(fx - p.xf(s.x)) <= yari
                && fy >= p.yf(220f) && fy < p.yf(256f);
    }

    private void kartlariCiz(GuiGraphicsExtractor g, int fx, int fy) {
        // When the cursor is outside the viewport, hover tests are skipped, so a clipped card
        // under the cursor neither highlights nor shows a tooltip.
        boolean fareIcerde = gorunumde(fx, fy);
        ModuleCard ustundeki = null;

        // Kaydırmanın tam gui pikseli kartların konumuna, kalan kesir ise cihaz
        // pikseline yuvarlanarak öteleme olarak uygulanır; böylece dokular yarım
        // pikselde bulanıklaşmaz.
        float olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        float kayGui = kaydirma * p.s;
        float tamGui = (float) Math.floor(kayGui);
        // Example: if kayGui is 5.45 and the gui scale is 2, tamGui is 5 and kesir is round(0.9)/2
        // = 0.5.
        float kesir = Math.round((kayGui - tamGui) * olcek) / olcek;
        cizimKaydirma = tamGui / p.s;

        // Clips to the viewport with a 2-unit margin, matching the skip test below.
        g.enableScissor(p.x(290f), p.y(KART_Y - 2f),
                p.x(1390f), p.y(GORUNUM_ALT + 2f));
        g.pose().pushMatrix();
        // The push/pop pair limits the sub-pixel shift to the cards; the scrollbar and messages
        // drawn afterwards are not shifted.
        g.pose().translate(0, -kesir);
        for (int i = 0; i < kartlar.size(); i++) {
            float tx = kartX(i);
            float ty = kartY(i);
            // Cards entirely above or below the clipped area are not drawn at all.
            if (ty + ModuleCard.Y < KART_Y - 2f || ty > GORUNUM_ALT + 2f) continue; // görünüm dışı
            ModuleCard k = kartlar.get(i);
            k.ciz(g, p, tx, ty, fx, fy, fareIcerde);
            // Only the card body counts for the tooltip, not the star or gear; if hit areas
            // overlap, the last card checked wins.
            if (fareIcerde && k.bolge(p, tx, ty, fx, fy) == ModuleCard.Bolge.KART) ustundeki = k;
        }
        g.pose().popMatrix();
        g.disableScissor();

        if (kartlar.isEmpty()) {
            // Hints appear only when the search box is blank; any search that matches nothing
            // shows "Sonuç yok.".
            String m = sekme == Sekme.FAVORILER && this.arama.getValue().isBlank()
                    ? "Henüz favori yok — kartlardaki yıldıza tıkla."
                    : sekme == Sekme.ETKIN && this.arama.getValue().isBlank() ? "Açık mod yok." : "Sonuç yok.";
            ModPaneli.metin(g, MarkaFont.govde(), m, p.xf(836f), p.yf(420f), p.u(1000f), 0xFF8C9294, true);
        }

        // kaydırma çubuğu — üzerine gelince ve sürüklenirken genişler;
        // içerik sığıyorsa çizilmez
        float enCok = enCokKaydirma();
        if (enCok > 0) {
            boolean ustunde = cubukSurukle || cubukAlani(fx, fy);
            int kalin = ustunde ? 4 : 2; // 2 px normalde, üste gelince 4 px
            // Shifts left by half the extra width, so the wider bar grows around the same x.
            int x = p.x(CUBUK_X) - (kalin - 2) / 2;
            int ust = p.y(KART_Y);
            int alt = p.y(GORUNUM_ALT);
            int tutamak = tutamakBoyu();
            // Uses the eased kaydirma rather than hedef, so the handle glides in step with the
            // cards.
            int y = ust + Math.round((alt - ust - tutamak) * (kaydirma / enCok));
            g.fill(x, ust, x + kalin, alt, 0x18FFFFFF); // iz
            g.fill(x, y, x + kalin, y + tutamak, ustunde ? 0xAAFFFFFF : 0x66FFFFFF); // sürgü
        }

        // ipucu için üzerinde durulan kartı izle
        if (ustundeki != ipucuKarti) {
            ipucuKarti = ustundeki;
            ipucuBasi = System.currentTimeMillis();
        }
    }

    /** İpucu, ekranın geri kalanı çizildikten sonra en üste çizilir. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        // Widgets are drawn first, so the tooltip can cover them.
        super.extractRenderState(g, fx, fy, delta);
        // The tooltip appears only after the cursor has stayed on the same card for more than 550
        // ms.
        if (this.ipucuKarti != null && System.currentTimeMillis() - ipucuBasi > 550) {
            ipucu(g, this.ipucuKarti.mod, fx, fy);
        }
    }

    private void ipucu(GuiGraphicsExtractor g, Mod m, int fx, int fy) {
        String ad = m.getDisplayName();
        String aciklama = m.aciklama();
        // Nothing to show when there is no description and the card already displays the full
        // name.
        if (aciklama.isEmpty() && ad.equals(ModuleCard.kisaAd(m))) return; // söylenecek yok

        Font baslik = MarkaFont.dugme();
        Font govde = MarkaFont.govde();
        // Wrap width is at least 120 pixels.
        int enCok = Math.max(120, Math.round(p.u(420f)));
        java.util.List<net.minecraft.util.FormattedCharSequence> satirlar = aciklama.isEmpty()
                ? java.util.List.of() : govde.split(Component.literal(aciklama), enCok);
        int g1 = baslik.width(ad);
        for (var s : satirlar) g1 = Math.max(g1, govde.width(s));
        int satir = 11;
        int w = g1 + 12;
        // 4 padding, 15 for the title, 11 per description line, and 2 more below when lines exist.
        int h = 4 + 15 + satirlar.size() * satir + (satirlar.isEmpty() ? 0 : 2);
        // Offset 10 and 12 pixels from the cursor, pulled back so 4 pixels stay free at the right
        // and bottom edges.
        int x = Math.min(fx + 10, this.width - w - 4);
        int y = Math.min(fy + 12, this.height - h - 4);

        g.nextStratum(); // ipucu diğer her şeyin üstünde kalsın
        Cizim.yuvarlakDolgu(g, x, y, x + w, y + h, 4, 0xF20E0F10);
        Cizim.yuvarlakCerceve(g, x, y, x + w, y + h, 4, 0xFF424649);
        ModPaneli.metin(g, baslik, ad, x + 6, y + 4 + 5.5f, g1, 0xFFF8F8F8, false);
        // First description line starts 17 pixels below the top.
        int ty = y + 4 + 11 + 2;
        for (var s : satirlar) {
            g.text(govde, s, x + 6, MarkaFont.ortaY(ty, satir, govde), 0xFF8C9294, false);
            ty += satir;
        }
    }

    // ---- OLAYLAR ------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        double fx = olay.x(), fy = olay.y();
        // Only the left button runs the panel logic below.
        if (olay.button() != 0) return super.mouseClicked(olay, cift);

        // arama kutusu
        if (p.icinde(fx, fy, 463f, 160f, 1209f, 209f)) {
            setFocused(this.arama);
            super.mouseClicked(olay, cift);
            return true;
        }
        // Any other left click takes focus away from the search box.
        setFocused(null);
        this.arama.setFocused(false);

        // 0 means no top button; 1 returns to the previous screen; any other value closes all
        // screens.
        int ust = p.ustDugme(fx, fy, PANEL_SAG, UST_SATIR);
        if (ust != 0) {
            ModPaneli.tikSesi();
            if (ust == 1) onClose();
            else { kapat(); }
            return true;
        }
        // The scrollbar is checked before the tabs and cards, so a click in its strip starts a
        // drag.
        if (cubukAlani(fx, fy)) { // sürüklemeye başla + o noktaya sıçra
            this.cubukSurukle = true;
            cubuguSurukle(fy);
            return true;
        }
        for (Sekme s : Sekme.values()) {
            if (sekmeAlani(s, fx, fy)) {
                // Clicking the tab that is already selected consumes the click without rebuilding.
                if (s != sekme) {
                    ModPaneli.tikSesi();
                    sekme = s;
                    listele(true);
                }
                return true;
            }
        }
        // Cards are clickable only inside the viewport, the same area that is drawn.
        if (gorunumde(fx, fy)) {
            for (int i = 0; i < kartlar.size(); i++) {
                ModuleCard k = kartlar.get(i);
                ModuleCard.Bolge b = k.bolge(p, kartX(i), kartY(i), fx, fy);
                if (b == ModuleCard.Bolge.YOK) continue;
                ModPaneli.tikSesi();
                switch (b) {
                    case YILDIZ -> {
                        ModuleCard.favoriDegistir(k.mod);
                        if (sekme == Sekme.FAVORILER) listele(false); // çıkan anında ızgaradan düşsün
                    }
                    case DISLI -> {
                        if (this.minecraft != null) this.minecraft.gui.setScreen(
                                new ModAyarEkrani(this, k.mod));
                    }
                    default -> { // karta basınca mod açılıp kapanır
                        ModuleCard.acKapa(k.mod);
                        // In the Etkin tab, switching a mod off drops its card immediately.
                        if (sekme == Sekme.ETKIN) listele(false);
                    }
                }
                // The first card whose region is not YOK consumes the click.
                return true;
            }
        }
        // Same rectangle as the drawn HUD Düzenle button.
        if (p.icinde(fx, fy, 565f, 830f, 826f, 884f)) {
            ModPaneli.tikSesi();
            if (this.minecraft != null) this.minecraft.gui.setScreen(new HudDuzenleScreen(this));
            return true;
        }
        // Same rectangle as the drawn Profiller button.
        if (p.icinde(fx, fy, 847f, 830f, 1108f, 884f)) {
            ModPaneli.tikSesi();
            if (this.minecraft != null) this.minecraft.gui.setScreen(new ProfillerEkrani(this));
            return true;
        }
        return super.mouseClicked(olay, cift);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        // Active only after a press in the scrollbar strip, so other drags reach super.
        if (cubukSurukle) {
            cubuguSurukle(olay.y());
            return true;
        }
        return super.mouseDragged(olay, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        // Releasing ends the drag and consumes the event.
        if (cubukSurukle) {
            cubukSurukle = false;
            return true;
        }
        return super.mouseReleased(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        // Each wheel step moves 0.75 row (139.875 units); positive dikey scrolls up, and the
        // result is clamped to the valid range.
        float yeni = Math.max(0, Math.min(enCokKaydirma(), this.hedef - (float) dikey * SATIR_ADIM * 0.75f));
        // At either end the target does not change, so the event falls through to super.
        if (yeni != this.hedef) {
            this.hedef = yeni;
            return true;
        }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    @Override
    public boolean charTyped(CharacterEvent olay) {
        // Typing a printable character anywhere moves focus to the search box before super
        // delivers it, so the first character lands in the box.
        if (getFocused() != this.arama && olay.isAllowedChatCharacter()) {
            setFocused(this.arama);
        }
        return super.charTyped(olay);
    }

    private void kapat() {
        // Closes to the game without returning to the previous screen.
        if (this.minecraft != null) this.minecraft.gui.setScreen(null);
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from.
        if (this.minecraft != null) this.minecraft.gui.setScreen(this.onceki);
    }
}
