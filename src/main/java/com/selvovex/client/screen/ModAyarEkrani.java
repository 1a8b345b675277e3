/*
 * Shows one mod's options as a scrollable panel laid out in fixed scene coordinates. The
 * constructor groups the mod's options into titled sections. Each frame and each mouse click first
 * re-run yerlestir, which lays out unscrolled card and row Y values; drawing and hit-testing both
 * read them, offset by the current scroll. Controls write through each option's callbacks at once,
 * and ClientConfig.kaydet runs after single edits and when a drag ends. A config snapshot taken on
 * opening is compared with the current one on exit, and the unsaved-changes screen is shown when
 * they differ.
 */
package com.selvovex.client.screen;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Mod;
import com.selvovex.client.mod.Secenek;
import com.selvovex.client.mod.TusTakibi;
import com.selvovex.client.util.Renk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Bir modun tüm ayarları — başlıklara göre bölümlenmiş, kaydırılabilir bir liste.
 *
 * Ayara dokununca değer anında uygulanır; Kaydet düğmesi yapılandırmayı kaydedip çıkar.
 * Çıkarken ayarlar açılıştakinden farklıysa kaydedilmemiş değişiklik uyarısı gösterilir.
 *
 * Tüm yerleşim ModPaneli'nin sahne koordinatlarıyla yapılır; tıklamada satırın Y'sine
 * bakılarak hangi denetimin tıklandığı bulunur.
 */
public class ModAyarEkrani extends Screen {

    /**
     * Turkish locale for toUpperCase, so a lowercase i in titles becomes the dotted capital İ
     * rather than a plain I.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");

    /* ---- Yerleşim (sahne kodu) ---- */
    private static final float PANEL_SOL = 270f, PANEL_UST = 64f, PANEL_SAG = 1402f, PANEL_ALT = 902f;
    /**
     * Centre Y of the top row; the back text, the title and the close icon all share it.
     */
    private static final float UST_SATIR = 101f;          // ← geri · başlık · kapat
    private static final float BASLIK_Y = 180f, ALT_BASLIK_Y = 209f;
    private static final float ETKIN_X1 = 1208f, ETKIN_Y1 = 164f, ETKIN_X2 = 1374f, ETKIN_Y2 = 214f;
    private static final float ICERIK_UST = 235f, ICERIK_ALT = 813f;
    /**
     * A card's height is KART_BASLIK plus one SATIR per row plus KART_ALT_BOSLUK; with three rows
     * that is 53 + 3 × 48.5 + 10 = 208.5 units, and KART_ARA separates cards.
     */
    private static final float KART_SOL = 298f, KART_SAG = 1374f, KART_BASLIK = 53f, SATIR = 48.5f, KART_ALT_BOSLUK = 10f, KART_ARA = 12f;
    private static final float ETIKET_X = 322f, CIZGI_SOL = 310f, CIZGI_SAG = 1362f;
    /**
     * Controls sit between DENETIM_X1 and DENETIM_X2; the slider rail ends at RAY_SAG and its
     * value text is right-aligned to DEGER_SAG.
     */
    private static final float DENETIM_X1 = 1021f, DENETIM_X2 = 1351f, RAY_SAG = 1289f, DEGER_SAG = 1348f;
    private static final float KUTU_YARI = 20f;            // metin/seçim/tuş kutusunun yarı yüksekliği
    /**
     * Top and bottom of the bottom button row; the drawing code and the click tests both use
     * these.
     */
    private static final float ALT_Y1 = 829f, ALT_Y2 = 886f;
    private static final float LISTE_SATIR = 34f;          // açılır listede bir seçeneğin yüksekliği

    /**
     * Alignment codes read by yaziCiz: the x given is the left edge, the centre, or the right edge
     * of the text.
     */
    private static final int SOL = 0, ORTA = 1, SAG = 2;

    /* ---- Renkler ---- */
    private static final int KART = 0x0BFFFFFF, KART_KENAR = 0xFF303236;
    /**
     * ARGB colours; KART has a low alpha so the panel shows through the cards.
     */
    private static final int CIZGI = 0xFF26282C;
    private static final int KUTU = 0xFF17181B, KUTU_KENAR = 0xFF37393E, KUTU_KENAR_USTUNDE = 0xFF5D6168;
    private static final int YESIL = 0xFF34C46A, YESIL_YAZI = 0xFF4BD37F;
    private static final int KAPALI_HAP = 0xFF3A3C42, KAPALI_TOPUZ = 0xFFCDD0D4;
    private static final int RAY = 0xFF33353B, TOPUZ = 0xFFF7F8F8;
    private static final int ETIKET = 0xFFE9EAEC, GERI_YAZI = 0xFFC9CCD1;
    private static final int KAYDET = 0xFF2DBE68, KAYDET_USTUNDE = 0xFF36CC75, KAYDET_KENAR = 0xFF52D98C;
    /**
     * Used for the reset confirmation text and for the description when the server has disabled
     * the mod.
     */
    private static final int UYARI = 0xFFE3A13A;

    /**
     * Screen returned to by the back button, Save and onClose.
     */
    private final Screen onceki;
    private final Mod mod;

    /** Başlıklara göre gruplanmış satırlar (ilk başlıktan önceki satırlar → "Ayarlar"). */
    private record Bolum(String ad, List<Secenek> satirlar) {}
    /**
     * Filled once in the constructor; the list of sections is fixed after that.
     */
    private final List<Bolum> bolumler = new ArrayList<>();

    /** Aşağı doğru yerleşmiş bir liste satırı: alt-ayar paleti için palet=true. */
    private record Yer(Secenek s, float cy, boolean palet) {}
    /**
     * Card bounds in unscrolled scene Y, rebuilt with yerler.
     */
    private record KartYeri(Bolum b, float ust, float alt) {}
    /**
     * Rebuilt on every yerlestir call in section and row order; a palette row always comes right
     * after its colour row.
     */
    private final List<Yer> yerler = new ArrayList<>();
    private final List<KartYeri> kartYerleri = new ArrayList<>();
    /**
     * Bottom edge of the last card without the trailing gap; enCokKaydirma reads it.
     */
    private float icerikAlt = ICERIK_UST;   // içeriğin alt kenarı (kaydırma sınırı için)

    /**
     * Recreated on each init call from the current width and height, so it follows window resizes.
     */
    private ModPaneli p;
    /**
     * kaydirma moves toward hedef a little each frame; clicks use kaydirma, so hit-testing follows
     * the drawn position.
     */
    private float kaydirma;                 // ekranda çizilen kaydırma konumu
    private float hedef;                    // tekerleğin hedeflediği konum
    private long sonKare;                   // son karenin zamanı (pürüzsüz kaydırma için)

    /**
     * At most one colour palette, one dropdown, one pending rebind and one drag are tracked at a
     * time.
     */
    private Secenek.Renk acikRenk;          // alt-ayar paletini gösteren renk
    private Secenek.Secim acikSecim;        // açık açılır liste
    private Secenek.Tus bekleyen;           // yeniden atanıyor
    private Secenek.Sayi surukleSayi;       // sürüklenen kaydırıcı
    private Secenek.Renk surukleRenk;
    /** Onay bekleyen sıfırlama (3 sn içinde ikinci tıklamayla; bu süre boyunca "Emin misin?" gösterilir). */
    private long sifirlaIstek;
    /** Son sıfırlama zamanı; düğme yazısı kısa süre sonra normale döner. */
    private long sifirlandi;
    /** Açılıştaki yapılandırma anlık görüntüsü; "kaydedilmemiş değişiklik" uyarısında kullanılır.
     *  HUD düzenleyicisi kaydederek döndüğünden dönüşte yeniden alınır (o arada null). */
    private String ilkHal = ClientConfig.anlikGoruntu();

    /**
     * The window title is the mod's display name.
     */
    public ModAyarEkrani(Screen onceki, Mod mod) {
        super(Component.literal(mod.getDisplayName()));
        this.onceki = onceki;
        this.mod = mod;
        // Section that rows are being added to; it stays null until a heading or the first plain
        // row is seen.
        Bolum simdiki = null;
        for (Secenek sec : mod.secenekler()) {
            if (sec instanceof Secenek.Baslik b) {
                simdiki = new Bolum(b.ad, new ArrayList<>());
                bolumler.add(simdiki);
                continue;
            }
            // Options listed before any heading go into a section titled "Ayarlar".
            if (simdiki == null) {     // ilk başlıktan önceki satırlar
                simdiki = new Bolum("Ayarlar", new ArrayList<>());
                bolumler.add(simdiki);
            }
            // For an alpha colour a synthetic percent row follows it. Reading maps an alpha byte
            // of 0x80 (128) to round(128 × 100 / 255) = 50. Writing 50 gives round(127.5) = 128 in
            // the top byte and keeps the low 24 RGB bits. The range starts at 10, so the slider
            // cannot go below 10%.
            simdiki.satirlar.add(sec);
            // Alfalı renk: rengin alfa baytına bağlı ayrı bir saydamlık satırı ekle.
            if (sec instanceof Secenek.Renk r && r.alfa)
                simdiki.satirlar.add(new Secenek.Sayi("Saydamlık", 10.0, 100.0, 5.0, 0, "%",
                        () -> Math.round(((r.oku.getAsInt() >>> 24) & 0xFF) * 100 / 255.0),
                        v -> r.yaz.accept(((int) Math.round(v * 255.0 / 100.0) << 24)
                                | (r.oku.getAsInt() & 0xFFFFFF))));
        }
        // Drops sections left empty, for example by two headings in a row; a mod with no options
        // ends with an empty list and gets the "no settings" card.
        bolumler.removeIf(b -> b.satirlar.isEmpty());
    }

    @Override
    protected void init() {
        p = new ModPaneli(width, height);
        // ilkHal is null only after the HUD editor button cleared it, so the snapshot is retaken
        // after the editor's own save.
        if (ilkHal == null) ilkHal = ClientConfig.anlikGoruntu();   // HUD düzenleyicisinden dönüş
    }

    /** Bölümleri ve satır Y'lerini yukarıdan aşağı yerleştir (kaydırmasız).
     *  Bu Y'ler hem çizimi hem tıklama algılamayı yönlendirir. */
    private void yerlestir() {
        yerler.clear();
        kartYerleri.clear();
        // Layout starts at the top of the content area and ignores scroll; callers subtract the
        // scroll themselves.
        float y = ICERIK_UST;
        for (Bolum b : bolumler) {
            float ust = y;
            float satirUst = y + KART_BASLIK;
            for (Secenek s : b.satirlar) {
                // A row's centre is its top plus half a row; the first row of the first card sits
                // at 235 + 53 + 24.25 = 312.25.
                yerler.add(new Yer(s, satirUst + SATIR / 2f, false));
                satirUst += SATIR;
                // The open colour gets a second row with the same option and palet=true, pushing
                // later rows and the card bottom down by one SATIR.
                if (s == acikRenk) {                    // renk açıldığında alt-ayar paleti alta uzanır
                    yerler.add(new Yer(s, satirUst + SATIR / 2f, true));
                    satirUst += SATIR;
                }
            }
            float alt = satirUst + KART_ALT_BOSLUK;
            kartYerleri.add(new KartYeri(b, ust, alt));
            // The next card starts one KART_ARA below this card's bottom.
            y = alt + KART_ARA;
        }
        // Subtracting KART_ARA undoes the gap added after the last card; with no sections the
        // content is empty and nothing scrolls.
        icerikAlt = kartYerleri.isEmpty() ? ICERIK_UST : y - KART_ARA;
    }

    /** En çok ne kadar kaydırılabilir (içerik alt kenarı - görünür alanın altı). */
    private float enCokKaydirma() {
        // With content ending at 1000 the limit is 1000 − 813 = 187 units; content shorter than
        // the visible area gives 0.
        return Math.max(0, icerikAlt - ICERIK_ALT);
    }

    /** Bu ayarın (palet olmayan) satırı. */
    private Yer bul(Secenek s) {
        // Skips palette rows so a colour resolves to its own row; returns null when the option is
        // not laid out.
        for (Yer y : yerler) if (y.s == s && !y.palet) return y;
        return null;
    }

    /* ---------------- çizim ---------------- */

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        /* Kaydırmayı kare süresine göre yumuşat; uzun kareler dt'yi 0.1 sn ile sınırlar. */
        long simdi = System.nanoTime();
        // The first frame uses dt 0, so there is no jump from an unset timestamp.
        float dt = sonKare == 0 ? 0f : Math.min(0.1f, (simdi - sonKare) / 1e9f);
        sonKare = simdi;
        // Layout runs before clamping so the limit reflects rows that just changed, such as a
        // palette that opened or closed.
        yerlestir();   // içeriği yerleştir, böylece tekerlek anında kaydırma sınırını bilir
        // Clamps the target to the current limit; closing a palette can shrink the content below
        // the old target.
        hedef = Math.max(0, Math.min(enCokKaydirma(), hedef));
        // Frame-rate independent easing: at 60 fps dt is about 0.0167 and the step covers 1 −
        // e^(−0.267) ≈ 23% of the remaining distance.
        kaydirma += (hedef - kaydirma) * (1f - (float) Math.exp(-dt * 16f));
        // Snaps once within half a unit so the easing does not keep recomputing tiny steps
        // forever.
        if (Math.abs(hedef - kaydirma) < 0.5f) kaydirma = hedef;

        // Tam ekran karartma + panel.
        g.fill(0, 0, width, height, 0x990B0908);
        p.kutu(g, PANEL_SOL, PANEL_UST, PANEL_SAG, PANEL_ALT, 14, ModPaneli.PANEL, ModPaneli.PANEL_KENAR);

        // Açılır liste açıkken alttaki satırlar üzerine gelmesin.
        int ex = acikSecim == null ? fx : -1000, ey = acikSecim == null ? fy : -1000;
        // While a dropdown is open the sections receive a far-off cursor, so nothing under the
        // list shows a hover.
        ustKisim(g, ex, ey);
        icerik(g, ex, ey);
        altDugmeler(g, ex, ey);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        super.extractRenderState(g, fx, fy, delta);
        // Runs after super so the dropdown is drawn above every widget the base screen draws.
        if (acikSecim != null) acilirListe(g, fx, fy);   // her şeyin üzerine, öğeler dahil
    }

    /** Büyük geri butonu · modul başlığı · durum satırı · aç/kapa. */
    private void ustKisim(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();
        // This rectangle must match the back-button hit test in mouseClicked, or the hover and the
        // click will disagree.
        int geri = p.icinde(fx, fy, 296, UST_SATIR - 21, 480, UST_SATIR + 21) ? 0xFFF8F8F8 : GERI_YAZI;
        ikon(g, EscIkonlari.SOL_OK, 318, UST_SATIR, 26, geri);
        yaz(g, govde, "Modlara Dön", 343, UST_SATIR, 13, geri, SOL, 200);

        p.baslik(g, "MODLAR", 836, UST_SATIR);

        // Kapatma [X] — ekranı tamamen kapatır.
        ikon(g, EscIkonlari.KAPAT, 1355, UST_SATIR, 26,
                p.yakininda(fx, fy, 1355, UST_SATIR, 19) ? 0xFFF8F8F8 : 0xFFB4BABC);

        yaz(g, MarkaFont.baslik(), mod.getDisplayName().toUpperCase(TR) + " AYARLARI",
                836, BASLIK_Y, 20, 0xFFF8F8F8, ORTA, 700);
        // A server-disabled notice replaces the mod's own description.
        String aciklama = mod.sunucuKapatti()
                ? "Bulunduğun sunucu bu modu kapattı."
                : mod.aciklama();
        // An empty description draws nothing under the title.
        if (!aciklama.isEmpty()) {
            // Sunucu modu kapattıysa uyarı renginde.
            yaz(g, govde, aciklama, 836, ALT_BASLIK_Y, 12.5f,
                    mod.sunucuKapatti() ? UYARI : 0xFFC8CCCE, ORTA, 720);
        }

        // Mods without settings get no toggle, and mouseClicked makes the same null check before
        // handling a toggle click.
        ModuleSettings s = mod.settings();
        if (s != null) {   // modun etkin/kapalı anahtarı
            boolean ustunde = p.icinde(fx, fy, ETKIN_X1, ETKIN_Y1, ETKIN_X2, ETKIN_Y2);
            p.kutu(g, ETKIN_X1, ETKIN_Y1, ETKIN_X2, ETKIN_Y2, 9,
                    KUTU, ustunde ? KUTU_KENAR_USTUNDE : KUTU_KENAR);
            float cy = (ETKIN_Y1 + ETKIN_Y2) / 2f;
            anahtar(g, 1243, cy, 48, 26, s.enabled);
            yaz(g, MarkaFont.dugme(), s.enabled ? "ETKİN" : "KAPALI", 1305, cy, 12.5f,
                    s.enabled ? YESIL_YAZI : 0xFF8C9294, SOL, 66);
        }
    }

    /** Kaydırılabilir içerik + kaydırma çubuğu. */
    private void icerik(GuiGraphicsExtractor g, int fx, int fy) {
        // Rows can only show a hover while the cursor is inside the content rectangle.
        boolean fareIcerde = p.icinde(fx, fy, KART_SOL, ICERIK_UST, KART_SAG, ICERIK_ALT);
        Font govde = MarkaFont.govde();

        // GUI scale, kept at least 1 so the rounding below never divides by zero.
        float olcek = Math.max(1, Minecraft.getInstance()
                .getWindow().getGuiScale());
        // Scroll is split into a whole part, taken off every Y, and a fraction rounded to a screen
        // pixel and applied by translation. With kayGui 10.7 and scale 2, tamGui is 10 and kesir
        // is round(1.4) / 2 = 0.5.
        float kayGui = kaydirma * p.s;                    // tam GUI pikseli + ekran pikseline yuvarlanmış kesir
        float tamGui = (float) Math.floor(kayGui);
        float kesir = Math.round((kayGui - tamGui) * olcek) / olcek;
        float kay = tamGui / p.s;
        // The scissor is slightly taller than the content area so edge rows are clipped just
        // outside it.
        g.enableScissor(p.x(PANEL_SOL + 24), p.y(ICERIK_UST - 2), p.x(PANEL_SAG - 24), p.y(ICERIK_ALT + 2));
        g.pose().pushMatrix();
        g.pose().translate(0, -kesir);
        for (KartYeri k : kartYerleri) {
            float ust = k.ust - kay, alt = k.alt - kay;
            // Skips cards fully outside the visible band, with 4 units of slack.
            if (alt < ICERIK_UST - 4 || ust > ICERIK_ALT + 4) continue;   // görünüm dışı
            p.kutu(g, KART_SOL, ust, KART_SAG, alt, 10, KART, KART_KENAR);
            yaz(g, MarkaFont.baslik(), k.b.ad.toUpperCase(TR),
                    ETIKET_X, ust + 28, 14, 0xFFF8F8F8, SOL, 700);
        }
        for (Yer y : yerler) {
            float cy = y.cy - kay;
            // Rows more than one row height outside the band are skipped; the slack lets
            // half-visible rows still draw.
            if (cy < ICERIK_UST - SATIR || cy > ICERIK_ALT + SATIR) continue;
            cizgi(g, CIZGI_SOL, cy - SATIR / 2f, CIZGI_SAG);
            // A palette row draws only its divider and the palette, with no label or control.
            if (y.palet) { palet(g, (Secenek.Renk) y.s, cy); continue; }
            // Hover means the cursor is within half a row of this row's screen centre.
            boolean ustunde = fareIcerde && Math.abs(fy - p.yf(cy)) < p.u(SATIR / 2f);
            yaz(g, govde, y.s.ad, ETIKET_X, cy, 13, ETIKET, SOL, 669);
            denetim(g, y.s, cy, fx, fy, ustunde);
        }
        g.pose().popMatrix();
        g.disableScissor();

        // With no sections, a single card explains that only the toggle above applies.
        if (bolumler.isEmpty()) {
            p.kutu(g, KART_SOL, ICERIK_UST, KART_SAG, ICERIK_UST + 110, 10, KART, KART_KENAR);
            yaz(g, govde, "Bu modun ayarı yok — yukarıdaki anahtarla açıp kapatabilirsin.",
                    836, ICERIK_UST + 55, 13, 0xFF8C9294, ORTA, 1000);
        }

        float enCok = enCokKaydirma();
        // The scrollbar appears only when the content overflows.
        if (enCok > 0) {
            int x = p.x(1386), ust = p.y(ICERIK_UST), alt = p.y(ICERIK_ALT);
            float gorunen = ICERIK_ALT - ICERIK_UST;
            // Thumb length is the visible share of the track: with 578 units visible and 187 of
            // overflow it covers 578 / 765 ≈ 76% of the track, never less than 10 pixels.
            int tutamak = Math.max(10, Math.round((alt - ust) * gorunen / (gorunen + enCok)));
            // The thumb offset is the travel left after the thumb, times the fraction scrolled.
            int y = ust + Math.round((alt - ust - tutamak) * (kaydirma / enCok));
            g.fill(x, ust, x + 2, alt, 0x18FFFFFF);
            g.fill(x, y, x + 2, y + tutamak, 0x66FFFFFF);
        }
    }

    /** Satırın denetimini çiz; tuş bekleniyorsa tuş adı yerine "Bir tuşa bas…". */
    private void denetim(GuiGraphicsExtractor g, Secenek s, float cy, int fx, int fy, boolean satirUstunde) {
        Font govde = MarkaFont.govde();
        float y1 = cy - KUTU_YARI, y2 = cy + KUTU_YARI;
        // The box hover also needs the row hover, so a covered or scrolled-away box does not light
        // up.
        boolean kutuUstunde = satirUstunde && p.icinde(fx, fy, DENETIM_X1, y1, DENETIM_X2, y2);
        if (s instanceof Secenek.Anahtar a) {
            // Toggle state is read fresh from the option on every frame, so outside changes show
            // at once.
            boolean acik = a.oku.getAsBoolean();
            anahtar(g, DENETIM_X1, cy, 58, 30, acik);
            yaz(g, MarkaFont.dugme(), acik ? "ETKİN" : "KAPALI", 1094, cy, 12.5f,
                    acik ? YESIL_YAZI : 0xFF8C9294, SOL, 200);
        } else if (s instanceof Secenek.Sayi sa) {
            double v = sa.oku.getAsDouble();
            // Fraction along the rail clamped to 0..1; the 1e-9 floor avoids division by zero when
            // min equals max. Example: min 10, max 100, value 55 gives 0.5.
            float oran = (float) Math.max(0, Math.min(1, (v - sa.min) / Math.max(1e-9, sa.max - sa.min)));
            float ry = 11;
            hap(g, DENETIM_X1, cy - ry / 2f, RAY_SAG, cy + ry / 2f, RAY);
            // The knob centre travels from half the rail height in from the left end to the same
            // distance in from RAY_SAG.
            float kx = DENETIM_X1 + ry / 2f + (RAY_SAG - DENETIM_X1 - ry) * oran;
            // The filled part is at least one rail height wide, so a zero value still shows a
            // round cap.
            hap(g, DENETIM_X1, cy - ry / 2f, Math.max(DENETIM_X1 + ry, kx + ry / 2f), cy + ry / 2f, YESIL);
            // The knob grows from 24 to 26 while dragged, or while the cursor is over the rail
            // area.
            daire(g, kx, cy, surukleSayi == sa || (satirUstunde && p.icinde(fx, fy, DENETIM_X1 - 8, y1, RAY_SAG + 8, y2)) ? 26 : 24, TOPUZ);
            yaz(g, govde, deger(sa, v), DEGER_SAG, cy, 12.5f, 0xFFF8F8F8, SAG, 47);
        } else if (s instanceof Secenek.Renk r) {
            kutu(g, y1, y2, kutuUstunde || acikRenk == r);
            int renk = r.oku.getAsInt();
            // Colours without alpha are forced opaque so the swatch never draws see-through.
            if (!r.alfa) renk |= 0xFF000000;
            // A dark backing is drawn first so translucent colours show against it.
            p.kutu(g, 1032, cy - 13.5f, 1070, cy + 13.5f, 5, 0xFF0E0F11, 0);
            p.kutu(g, 1032, cy - 13.5f, 1070, cy + 13.5f, 5, renk, 0x33FFFFFF);
            // Only the RGB part is printed; alpha has its own percent row.
            yaz(g, govde, String.format("#%06X", renk & 0xFFFFFF), 1092, cy, 12.5f, 0xFFF8F8F8, SOL, 200);
            ikon(g, acikRenk == r ? EscIkonlari.ASAGI_OK : EscIkonlari.SAG_OK, 1326, cy, 18, 0xFFB4BABC);
        } else if (s instanceof Secenek.Secim se) {
            kutu(g, y1, y2, kutuUstunde || acikSecim == se);
            // floorMod keeps the index inside the labels: a stored −1 with three labels shows
            // label 2.
            int i = Math.floorMod(se.oku.getAsInt(), se.etiketler.length);
            yaz(g, govde, se.etiketler[i], 1040, cy, 12.5f, 0xFFF8F8F8, SOL, 262);
            ikon(g, EscIkonlari.ASAGI_OK, 1326, cy, 18, 0xFFB4BABC);
        } else if (s instanceof Secenek.Tus t) {
            boolean bekliyor = bekleyen == t;
            kutu(g, y1, y2, kutuUstunde || bekliyor);
            if (bekliyor) {
                yaz(g, govde, "Bir tuşa bas…", 1040, cy, 12.5f, YESIL_YAZI, SOL, 290);
            } else {
                // Key code 0 means no key is assigned.
                int kod = t.oku.getAsInt();
                yaz(g, govde, kod == 0 ? "Atanmamış" : TusTakibi.ad(kod).getString(),
                        1040, cy, 12.5f, kod == 0 ? 0xFF8C9294 : 0xFFF8F8F8, SOL, 262);
            }
        } else if (s instanceof Secenek.Dugme) {
            // Button-type options draw a plain box that opens on click.
            kutu(g, y1, y2, kutuUstunde);
            yaz(g, govde, "Aç", 1040, cy, 12.5f, 0xFFF8F8F8, SOL, 262);
            ikon(g, EscIkonlari.SAG_OK, 1326, cy, 18, 0xFFB4BABC);
        }
    }

    /** Renk satırının altındaki alt-ayar paleti: ton kaydırıcı + beyaz/siyah kutuları. */
    private void palet(GuiGraphicsExtractor g, Secenek.Renk r, float cy) {
        // Horizontal positions come from paletCubugu, the same source paletSec and tonSec use.
        float[] c = paletCubugu();
        int sx1 = p.x(c[0]), sx2 = p.x(c[1]);
        int sy1 = p.y(cy - 11), sy2 = p.y(cy + 11);
        // A border is drawn one pixel outside the strip; then each screen column is filled with
        // full-saturation, full-brightness hue for its position.
        g.fill(sx1 - 1, sy1 - 1, sx2 + 1, sy2 + 1, KUTU_KENAR);
        for (int i = sx1; i < sx2; i++)
            g.fill(i, sy1, i + 1, sy2, 0xFF000000 | Renk.hsbToRgb((float) (i - sx1) / (sx2 - sx1), 1f, 1f));
        int secili = r.oku.getAsInt();
        // Alpha is ignored; only RGB is converted to hue, saturation and brightness.
        float[] hsb = Renk.rgbToHsb((secili >> 16) & 0xFF, (secili >> 8) & 0xFF, secili & 0xFF);
        if (hsb[1] > 0.5f && hsb[2] > 0.5f) {   // işaret yalnızca seçili renk belirgin bir tonsa
            // Using width − 1 keeps a hue near 1 on the last column instead of past the strip.
            int mx = sx1 + Math.round(hsb[0] * (sx2 - sx1 - 1));
            g.fill(mx - 1, sy1 - 2, mx + 2, sy2 + 2, 0xFF000000);
            g.fill(mx, sy1 - 1, mx + 1, sy2 + 1, 0xFFFFFFFF);
        }
        // Beyaz / siyah hızlı seçim kutuları.
        boolean beyaz = (secili & 0xFFFFFF) == 0xFFFFFF, siyah = (secili & 0xFFFFFF) == 0;
        // The swatch matching the exact white or black RGB gets a green border.
        p.kutu(g, c[2], cy - 13, c[2] + 26, cy + 13, 5, 0xFFFFFFFF, beyaz ? YESIL : KUTU_KENAR);
        p.kutu(g, c[3], cy - 13, c[3] + 26, cy + 13, 5, 0xFF000000, siyah ? YESIL : KUTU_KENAR);
    }

    /** Palet geometrisi: {ton sol, ton sağ, beyaz kutu, siyah kutu} X konumları. */
    private static float[] paletCubugu() {
        // Black sits at 1325 and white 36 units to its left at 1289; the hue strip runs from 322
        // to 1275, leaving a 14-unit gap before white.
        float siyah = 1325f;
        float beyaz = siyah - (26 + 10);
        return new float[]{ETIKET_X, beyaz - 14, beyaz, siyah};
    }

    private void altDugmeler(GuiGraphicsExtractor g, int fx, int fy) {
        long simdi = System.currentTimeMillis();
        // The confirmation lasts 3 seconds after the first click, and the success text 1.5
        // seconds; success takes priority over confirmation.
        boolean onay = simdi - sifirlaIstek < 3000, oldu = simdi - sifirlandi < 1500;
        // The X range 298..561 matches the reset hit test in mouseClicked.
        dugme(g, PANEL_SOL + 28, 561, EscIkonlari.YENILE, oldu ? "Varsayılana döndü" : (onay ? "Emin misin?" : "Varsayılana Dön"),
                fx, fy, oldu ? YESIL_YAZI : (onay ? UYARI : 0xFFDCDCE4), false);
        // The HUD position button exists only for HUD modules, and the click handler checks the
        // same type.
        if (mod instanceof HudModule)
            dugme(g, 663, 1009, EscIkonlari.TASI, "HUD Konumunu Düzenle", fx, fy, 0xFFDCDCE4, false);
        // Save uses the green style and always has white text and icon.
        dugme(g, 1165, PANEL_SAG - 28, EscIkonlari.KAYDET, "Kaydet", fx, fy, 0xFFF8F8F8, true);
    }

    private void dugme(GuiGraphicsExtractor g, float tx1, float tx2, int ikon, String metin,
                       int fx, int fy, int yaziRengi, boolean yesil) {
        boolean ustunde = p.icinde(fx, fy, tx1, ALT_Y1, tx2, ALT_Y2);
        if (yesil) p.kutu(g, tx1, ALT_Y1, tx2, ALT_Y2, 10,
                ustunde ? KAYDET_USTUNDE : KAYDET, KAYDET_KENAR);
        else p.kutu(g, tx1, ALT_Y1, tx2, ALT_Y2, 10,
                ustunde ? ModPaneli.DUGME_USTUNDE : ModPaneli.DUGME, ustunde ? ModPaneli.DUGME_KENAR_USTUNDE : ModPaneli.DUGME_KENAR);
        Font f = MarkaFont.govde();
        // Text scale for a cap height of 12.5 units.
        float k = olcek(f, 12.5f);
        float ikonBoy = p.u(26), ara = p.u(14);
        // The group is icon, gap and scaled text, centred as one block inside the button.
        float grup = ikonBoy + ara + f.width(metin) * k;
        float gx = (p.xf(tx1) + p.xf(tx2)) / 2f - grup / 2f;
        float cy = (p.yf(ALT_Y1) + p.yf(ALT_Y2)) / 2f;
        EscIkonlari.ikon(g, ikon, gx, cy - ikonBoy / 2f, ikonBoy,
                yesil || ustunde ? 0xFFF8F8F8 : 0xFFB4BABC);
        yaziCiz(g, f, metin, gx + ikonBoy + ara, cy, k, yaziRengi, SOL);
    }

    /** Açık açılır liste, tıklanan seçeneğin altında. */
    private void acilirListe(GuiGraphicsExtractor g, int fx, int fy) {
        Yer y = bul(acikSecim);
        // If the option is no longer laid out, the list is closed rather than drawn at a stale
        // place.
        if (y == null) { acikSecim = null; return; }
        float[] k = listeKutusu(y);
        g.nextStratum();      // listeyi içeriğin üzerine çıkar
        p.kutu(g, k[0], k[1], k[2], k[3], 8, 0xFA17181B, KUTU_KENAR_USTUNDE);
        // The current choice is highlighted green; floorMod keeps it in range as in the row
        // control.
        int secili = Math.floorMod(acikSecim.oku.getAsInt(), acikSecim.etiketler.length);
        Font govde = MarkaFont.govde();
        for (int i = 0; i < acikSecim.etiketler.length; i++) {
            // Items start 4 units below the list top and each takes LISTE_SATIR; mouseClicked
            // reverses this to find the clicked index.
            float iy = k[1] + 4 + i * LISTE_SATIR;
            if (p.icinde(fx, fy, k[0], iy, k[2], iy + LISTE_SATIR))
                p.kutu(g, k[0] + 4, iy, k[2] - 4, iy + LISTE_SATIR, 6, 0xFF26282D, 0);
            yaz(g, govde, acikSecim.etiketler[i], 1040, iy + LISTE_SATIR / 2f, 12.5f,
                    i == secili ? YESIL_YAZI : 0xFFF8F8F8, SOL, 290);
        }
    }

    /** Seçim açılır listesinin dikdörtgeni [x1,y1,x2,y2] — çizim ve tıklama için kullanılır. */
    private float[] listeKutusu(Yer y) {
        // Three labels give 3 × 34 + 8 = 110 units.
        float h = acikSecim.etiketler.length * LISTE_SATIR + 8;
        // Position on screen uses the smoothed scroll, matching click handling.
        float cy = y.cy - kaydirma;
        float ust = cy + KUTU_YARI + 4;
        // Example: row centre 780 and height 110 give a top of 804; 804 + 110 > 894, so the list
        // opens upward at 780 − 24 − 110 = 646.
        if (ust + h > ICERIK_ALT + 81) ust = cy - KUTU_YARI - 4 - h;   // panelin altına taşarsa yukarı aç
        // The list never starts above the panel's top edge plus 8.
        ust = Math.max(PANEL_UST + 8, ust);
        return new float[]{DENETIM_X1, ust, DENETIM_X2, ust + h};
    }

    /* ---------------- çizim yardımcıları (sahne koordinatları) ---------------- */

    private void kutu(GuiGraphicsExtractor g, float y1, float y2, boolean vurgu) {
        // Every control box spans the same control column, with its border lighter when
        // highlighted.
        p.kutu(g, DENETIM_X1, y1, DENETIM_X2, y2, 8, KUTU, vurgu ? KUTU_KENAR_USTUNDE : KUTU_KENAR);
    }

    private void cizgi(GuiGraphicsExtractor g, float tx1, float ty, float tx2) {
        int y = p.y(ty);
        // A one-pixel line at the rounded Y of the row's top edge.
        g.fill(p.x(tx1), y, p.x(tx2), y + 1, CIZGI);
    }

    /** Anahtar: hap biçimli yol boyunca kayan yuvarlak topuz. */
    private void anahtar(GuiGraphicsExtractor g, float tx, float tcy, float tw, float th, boolean acik) {
        hap(g, tx, tcy - th / 2, tx + tw, tcy + th / 2, acik ? YESIL : KAPALI_HAP);
        // The knob is 6 units smaller than the track height and sits 3 units in from the end
        // matching the state.
        float d = th - 6;
        daire(g, acik ? tx + tw - 3 - d / 2f : tx + 3 + d / 2f, tcy, d, acik ? TOPUZ : KAPALI_TOPUZ);
    }

    /** Yarım-daire uçlu hap; uçlar daire ikonlarıdır (ikon 10), orta dörtgendir. */
    private void hap(GuiGraphicsExtractor g, float tx1, float ty1, float tx2, float ty2, int renk) {
        float x1 = p.xf(tx1), y1 = p.yf(ty1), x2 = p.xf(tx2), y2 = p.yf(ty2);
        float h = y2 - y1;
        // A pill narrower than its height is widened to a full circle so the end caps never
        // overlap backwards.
        if (x2 - x1 < h) x2 = x1 + h;
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x1, y1, h, renk);
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x2 - h, y1, h, renk);
        // The middle fill spans between the two cap centres.
        dolgu(g, x1 + h / 2f, y1, x2 - h / 2f, y2, renk);
    }

    /** Merkezi (tcx, tcy) olan tcap çaplı daire. */
    private void daire(GuiGraphicsExtractor g, float tcx, float tcy, float tcap, int renk) {
        float d = p.u(tcap);
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, p.xf(tcx) - d / 2f, p.yf(tcy) - d / 2f, d, renk);
    }

    private static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        // Zero or negative sizes are skipped because the fill is a unit square scaled to the size.
        if (x2 <= x1 || y2 <= y1) return;     // birim-dörtgen ölçeği, sıfır boyutluyu çizmez
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    /** Merkezi (tcx, tcy) olan tboy boyutlu ikon. */
    private void ikon(GuiGraphicsExtractor g, int ikon, float tcx, float tcy, float tboy, int renk) {
        float b = p.u(tboy);
        EscIkonlari.ikon(g, ikon, p.xf(tcx) - b / 2f, p.yf(tcy) - b / 2f, b, renk);
    }

    /** İstenen sahne cap-yüksekliği için yazı ölçeği (0.5–3 arasında sınırlı). */
    private float olcek(Font f, float capT) {
        // Scale is clamped to 0.5–3 so extreme sizes stay readable.
        return Math.max(0.5f, Math.min(3f, p.u(capT) / MarkaFont.capYuksekligi(f)));
    }

    /** Sahne-uzayı metni: Y, cap-bandının ortasına göre yerleşir; fazla uzun metin
     *  önce küçültülür, yetmezse genişliğe göre kırpılıp "…" eklenir. */
    private void yaz(GuiGraphicsExtractor g, Font f, String m, float tx, float tcy, float capT,
                     int renk, int hiza, float enCokT) {
        float k = olcek(f, capT);
        float enCok = p.u(enCokT);
        int w = f.width(m);
        // Example: text 300 wide at scale 1 with room for 200. k2 would be 0.667, under 0.8 × 1,
        // so k becomes 0.8. The text is then cut to fit 200 / 0.8 = 250 minus the ellipsis width.
        if (w * k > enCok) {
            // Önce daha küçük yaz (okunabilir kalıyorsa), son çare kırp.
            float k2 = enCok / Math.max(1, w);
            if (k2 >= k * 0.8f) k = k2;
            else {
                k *= 0.8f;
                m = f.plainSubstrByWidth(m,
                        Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            }
        }
        yaziCiz(g, f, m, p.xf(tx), p.yf(tcy), k, renk, hiza);
    }

    /** Ölçek 1'e çok yakınsa tam piksele yuvarlanarak, değilse ölçeklenerek çizer.
     *  hiza: SOL / ORTA (x merkez) / SAG (x sağ kenar). */
    private static void yaziCiz(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float k,
                                int renk, int hiza) {
        // Scales within 4% of 1 draw unscaled at rounded pixels to keep glyphs sharp.
        if (Math.abs(k - 1f) < 0.04f) k = 1f;
        float w = f.width(m) * k;
        float bx = hiza == SOL ? x : hiza == ORTA ? x - w / 2f : x - w;
        // Moves the top of the text so the font's cap band centres on cy at the given scale.
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        if (k == 1f) g.text(f, m, Math.round(bx), Math.round(by), renk, false);
        else {
            g.pose().pushMatrix();
            g.pose().translate(bx, by);
            g.pose().scale(k, k);
            g.text(f, m, 0, 0, renk, false);
            g.pose().popMatrix();
        }
    }

    /** Kaydırıcı değeri: "x" birimli değerlerde sondaki x çarpım işaretine dönüşür;
     *  diğer birimler kendi biçimlerini korur. */
    private static String deger(Secenek.Sayi s, double v) {
        String m = s.bicimle(v);
        // Only when the unit is "x" and the formatted text ends with x; other units are returned
        // unchanged.
        return "x".equals(s.birim) && m.endsWith("x")
                ? m.substring(0, m.length() - 1) + "×" : m;
    }

    /* ---------------- etkileşim ---------------- */

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        double fx = olay.x(), fy = olay.y(); int tus = olay.button();
        // Layout is refreshed so hit-testing uses the same rows as the last frame.
        yerlestir();
        // Açık açılır liste her şeyin üzerinde, öncelik verir.
        if (acikSecim != null) {
            // An open dropdown consumes the click whether or not it lands on an item, and the list
            // always closes.
            Yer y = bul(acikSecim);
            if (y != null && tus == 0) {
                float[] k = listeKutusu(y);
                if (p.icinde(fx, fy, k[0], k[1] + 4, k[2], k[3] - 4)) {
                    // Item index from the offset below the first item; an index outside the labels
                    // is ignored.
                    int i = (int) ((fy - p.yf(k[1] + 4)) / p.u(LISTE_SATIR));
                    if (i >= 0 && i < acikSecim.etiketler.length) {
                        ModPaneli.tikSesi();
                        acikSecim.yaz.accept(i);
                        // A dropdown choice is saved at once.
                        ClientConfig.kaydet();
                    }
                }
            }
            acikSecim = null;
            return true;
        }
        // Any other click cancels a pending key rebind.
        bekleyen = null;

        if (tus == 0) {
            if (p.icinde(fx, fy, 296, UST_SATIR - 21, 480, UST_SATIR + 21)) {
                ModPaneli.tikSesi(); onClose(); return true;
            }
            if (p.yakininda(fx, fy, 1355, UST_SATIR, 19)) {
                // Passing null as the target closes the screen stack instead of returning to the
                // mod list.
                ModPaneli.tikSesi(); cik(null); return true;   // kapat → ekranı tamamen kapat
            }
            if (mod.settings() != null && p.icinde(fx, fy, ETKIN_X1, ETKIN_Y1, ETKIN_X2, ETKIN_Y2)) {
                ModPaneli.tikSesi(); ModuleCard.acKapa(mod); return true;
            }
            // Reset needs two clicks within 3 seconds; see sifirla.
            if (p.icinde(fx, fy, PANEL_SOL + 28, ALT_Y1, 561, ALT_Y2)) {
                ModPaneli.tikSesi(); sifirla(); return true;
            }
            if (mod instanceof HudModule
                    && p.icinde(fx, fy, 663, ALT_Y1, 1009, ALT_Y2)) {
                ModPaneli.tikSesi();
                ClientConfig.kaydet();   // düzenleyiciye geçmeden önce ayarları kaydet
                // Cleared so init takes a new snapshot when the editor returns here.
                ilkHal = null;
                if (minecraft != null)
                    minecraft.gui.setScreen(new HudDuzenleScreen(this));
                return true;
            }
            // Saving skips the unsaved-changes check because the config is written first.
            if (p.icinde(fx, fy, 1165, ALT_Y1, PANEL_SAG - 28, ALT_Y2)) {
                ModPaneli.tikSesi(); kaydetVeCik(onceki); return true;
            }
        }
        // Left and right clicks inside the content area go to the first row whose band contains
        // the cursor.
        if ((tus == 0 || tus == 1) && p.icinde(fx, fy, KART_SOL, ICERIK_UST, KART_SAG, ICERIK_ALT)) {
            for (Yer y : yerler) {
                // Uses the smoothed scroll, the same value the dropdown and drawing use.
                float cy = y.cy - kaydirma;   // görsel Y
                if (Math.abs(fy - p.yf(cy)) > p.u(SATIR / 2f)) continue;
                satirTikla(y, cy, fx, fy, tus);
                return true;
            }
        }
        // Clicks that hit nothing fall through to the base screen.
        return super.mouseClicked(olay, cift);
    }

    private void satirTikla(Yer y, float cy, double fx, double fy, int tus) {
        Secenek s = y.s;
        // A palette row reacts only to the left button; a hit on the hue strip, or on a white or
        // black swatch, starts a hue drag.
        if (y.palet) {
            if (tus == 0 && paletSec((Secenek.Renk) s, cy, fx, fy)) surukleRenk = (Secenek.Renk) s;
            return;
        }
        // A toggle flips on a click anywhere on its row, with either button.
        if (s instanceof Secenek.Anahtar a) {
            ModPaneli.tikSesi(); a.yaz.accept(!a.oku.getAsBoolean()); ClientConfig.kaydet(); return;
        }
        // Other controls need the click inside their box, with a small margin.
        if (!p.icinde(fx, fy, DENETIM_X1 - 10, cy - KUTU_YARI - 2, DENETIM_X2 + 4, cy + KUTU_YARI + 2)) return;
        if (s instanceof Secenek.Sayi sa) {
            // Only a left click on or near the rail sets the value and starts a drag; clicks on
            // the value text do nothing, and the save waits for release.
            if (tus == 0 && fx <= p.xf(RAY_SAG + 10)) { sayiAyarla(sa, fx); surukleSayi = sa; }
            return;
        }
        ModPaneli.tikSesi();
        if (s instanceof Secenek.Secim se) {
            // A right click steps back one label without opening the list: 0 with three labels
            // becomes 2.
            if (tus == 1) { se.yaz.accept(Math.floorMod(se.oku.getAsInt() - 1, se.etiketler.length)); ClientConfig.kaydet(); }
            else acikSecim = se;
        } else if (s instanceof Secenek.Renk r) {
            // Clicking the open colour again closes its palette; clicking another colour moves the
            // palette there.
            acikRenk = acikRenk == r ? null : r;
            // Açılan paletin alt kenarı görünür alanın dışındaysa oraya kaydır.
            yerlestir();
            // After a fresh layout, if the palette's bottom is below the visible area, the target
            // is raised so it ends 8 units above the bottom.
            for (Yer py : yerler) if (py.palet && py.cy + SATIR / 2f - hedef > ICERIK_ALT)
                hedef = py.cy + SATIR / 2f - ICERIK_ALT + 8;
        } else if (s instanceof Secenek.Tus t) {
            // The key is captured by the next keyPressed.
            bekleyen = t;
        } else if (s instanceof Secenek.Dugme d) {
            d.eylem.run();
        }
    }

    private void sayiAyarla(Secenek.Sayi s, double fx) {
        float ry = 11;
        // The usable rail runs between the two knob-centre limits used when drawing.
        float x1 = p.xf(DENETIM_X1 + ry / 2f), x2 = p.xf(RAY_SAG - ry / 2f);
        // Clamped fraction, with width floored at 1; at the rail middle with min 0 and max 100 the
        // value passed on is 50.
        double oran = Math.max(0, Math.min(1, (fx - x1) / Math.max(1, x2 - x1)));
        // The value passes through the option's oturt before it is written.
        s.yaz.accept(s.oturt(s.min + (s.max - s.min) * oran));
    }

    private boolean paletSec(Secenek.Renk r, float cy, double fx, double fy) {
        float[] c = paletCubugu();
        // The existing alpha is kept for alpha colours; other colours are written opaque.
        int alfa = r.alfa ? r.oku.getAsInt() & 0xFF000000 : 0xFF000000;
        // Vertical tolerance is 16 units either side of the row centre.
        if (Math.abs(fy - p.yf(cy)) > p.u(16)) return false;
        // Black and white are tested before the hue strip; both write RGB with the kept alpha.
        if (fx >= p.xf(c[3]) && fx <= p.xf(c[3] + 26)) { r.yaz.accept(alfa); return true; }              // siyah
        if (fx >= p.xf(c[2]) && fx <= p.xf(c[2] + 26)) { r.yaz.accept(alfa | 0xFFFFFF); return true; }   // beyaz
        // The strip accepts 2 pixels of slack on each side.
        if (fx < p.xf(c[0]) - 2 || fx > p.xf(c[1]) + 2) return false;
        tonSec(r, fx);
        return true;
    }

    /** Tonu (hue) seçili alfa baytla birleştirerek seç; doygunluk ve parlaklık tamdır. */
    private void tonSec(Secenek.Renk r, double fx) {
        float[] c = paletCubugu();
        // Hue is capped at 0.999 because in HSB a hue of 1 wraps to 0, so the right end of the
        // strip would jump back to the left-end colour.
        float ton = (float) Math.max(0, Math.min(0.999, (fx - p.xf(c[0])) / Math.max(1, p.xf(c[1]) - p.xf(c[0]))));
        int alfa = r.alfa ? r.oku.getAsInt() & 0xFF000000 : 0xFF000000;
        r.yaz.accept(alfa | (Renk.hsbToRgb(ton, 1f, 1f) & 0xFFFFFF));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        // Drags keep updating the value live even outside the row; nothing is saved until release.
        if (surukleSayi != null) { sayiAyarla(surukleSayi, olay.x()); return true; }
        if (surukleRenk != null) { tonSec(surukleRenk, olay.x()); return true; }
        return super.mouseDragged(olay, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        // Release ends any drag and saves once, so a long drag writes the config one time.
        if (surukleSayi != null || surukleRenk != null) {
            surukleSayi = null;
            surukleRenk = null;
            ClientConfig.kaydet();   // sürükleme bitti; yapılandırma yalnızca bırakınca kaydedilir
            return true;
        }
        return super.mouseReleased(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        // Scrolling closes the dropdown so it is not left at a stale position.
        acikSecim = null;   // kaymadan önce açık açılır listeyi kapat
        // Tekerlek hedefi değiştirir; görsel konum hedefe yumuşakça yaklaşır.
        float yeni = Math.max(0, Math.min(enCokKaydirma(), hedef - (float) dikey * SATIR * 1.5f));
        // One wheel notch moves the target 72.75 units; at a limit the target stays put and the
        // event passes to the base screen.
        if (yeni != hedef) { hedef = yeni; return true; }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    @Override
    public boolean keyPressed(KeyEvent olay) {
        // A pending rebind takes every key, including Escape.
        int tus = olay.key();
        if (bekleyen != null) {
            if (tus != GLFW.GLFW_KEY_ESCAPE) {   // Esc iptal eder, atama değişmez; Delete/Backspace atamayı temizler
                bekleyen.yaz.accept(tus == GLFW.GLFW_KEY_DELETE || tus == GLFW.GLFW_KEY_BACKSPACE ? 0 : tus);
                ClientConfig.kaydet();
            }
            bekleyen = null;
            return true;
        }
        // With a dropdown open, Escape closes only the list; otherwise it reaches the base screen,
        // which calls onClose.
        if (acikSecim != null && tus == GLFW.GLFW_KEY_ESCAPE) { acikSecim = null; return true; }
        return super.keyPressed(olay);
    }

    private void sifirla() {
        long simdi = System.currentTimeMillis();
        // A second click within 3 seconds resets and closes any open palette; otherwise the click
        // starts the confirmation window.
        if (simdi - sifirlaIstek < 3000) {
            sifirlaIstek = 0; acikRenk = null;
            if (ClientConfig.varsayilanaDon(mod.settings())) sifirlandi = simdi;   // yalnızca başarılıysa onay göster
        } else sifirlaIstek = simdi;
    }

    /**
     * Closing goes back to the previous screen through the unsaved-changes check.
     */
    @Override public void onClose() { cik(onceki); }

    /** Verilen ekrana geçer; ayarlar açılıştakinden farklıysa önce kaydedilmemiş
     *  değişiklik ekranını gösterir. */
    private void cik(Screen hedef) {
        if (minecraft == null) return;
        // Compares the opening snapshot with the current config text; any difference opens
        // KaydedilmemisAyarEkrani with this screen and the target.
        if (ilkHal.equals(ClientConfig.anlikGoruntu()))
            minecraft.gui.setScreen(hedef);
        else
            minecraft.gui.setScreen(new KaydedilmemisAyarEkrani(this, hedef));
    }

    /**
     * Saves before switching, so the snapshot check is skipped.
     */
    void kaydetVeCik(Screen hedef) {
        ClientConfig.kaydet();
        if (minecraft != null) minecraft.gui.setScreen(hedef);
    }

    void iptalEtVeCik(Screen hedef) {
        // Restores the opening snapshot, undoing changes already applied through the controls.
        ClientConfig.geriYukle(ilkHal);   // uygulanmış değişiklikleri geri al
        if (minecraft != null) minecraft.gui.setScreen(hedef);
    }
}
