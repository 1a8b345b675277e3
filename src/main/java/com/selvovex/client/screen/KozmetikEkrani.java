/*
 * Draws and drives a cosmetics screen laid out on the virtual canvas of a ModPaneli, with a tab
 * menu on the left, a search bar and card grid in the middle, a rotatable player preview on the
 * right and an equipped-items row at the bottom. Each frame, extractBackground first eases the
 * scroll offset and the preview rotation toward their targets, then draws the sections in a fixed
 * order and draws the queued skin models after the middle column. Drawing and click handling use
 * the same canvas coordinates and the same helpers, which add DY, so hit areas match what is
 * drawn. The fields sekme, arama, kaydirma, donus, duzenleKipi and the two confirmation timestamps
 * carry state between frames and input events. Wings, favourites and HD skins are read and changed
 * through Katalog, Kozmetikler and HdSkinler, and ClientConfig is saved when the screen closes.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.kozmetik.Katalog;
import com.selvovex.client.kozmetik.KozmetikGorselleri;
import com.selvovex.client.kozmetik.Kozmetikler;
import com.selvovex.client.kozmetik.skin.HdSkinler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Kozmetikler ekranı: solda sekme menüsü, ortada başlık + arama + kart ızgarası, sağda döndürülebilir
 * karakter önizlemesi, altta "Kuşanılanlar" yuvaları.
 *
 * <p>Tüm konumlar ModPaneli'nin sanal tuvalinde verilir; Y koordinatlarına yardımcılar {@link #DY} ekler.
 */
public class KozmetikEkrani extends Screen {
    /**
     * The Turkish locale is used for lowercasing, so that dotted and dotless i in names and
     * queries compare the way a Turkish user types them.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");
    /** Tüm tasarım Y koordinatlarına eklenen aşağı kaydırma. */
    private static final float DY = 17f;
    // ikon atlasındaki sıralar
    private static final int
        I_EV = 0, I_PELERIN = 1, I_TISORT = 2, I_KANAT = 3, I_PATI = 4, I_TAC = 5, I_ARA = 6,
        I_YILDIZ = 7, I_YILDIZ_DOLU = 8, I_COP = 9, I_TIK = 11, I_DON_SOL = 12, I_DON_SAG = 13,
        I_YUKLE = 14, I_GERI = 15, I_KAPAT = 16, I_ARTI = 18, I_KLASOR = 19, I_DAIRE = 20,
        I_ASKI = 21, IKON_SAYISI = 22;

    // ---------- yerleşim ({@link #DY} yardımcılarda eklenir) ----------
    private static final float PANEL_SOL = 210, PANEL_UST = 55, PANEL_SAG = 1465, PANEL_ALT = 877;
    private static final float UST_CY = 86;          // geri + kapat düğmelerinin merkezi
    private static final float UST_CIZGI = 117;      // üstbilgiyi bitiren yatay çizgi
    private static final float SOL_X1 = 225, SOL_X2 = 401;
    /**
     * Indexed in parallel with SOL_SEKMELER, and each tab is a row from cy - 33 to cy + 33, both
     * when drawn and when clicked.
     */
    private static final float[] SOL_CY = {170, 243, 319, 394, 470, 547};    // 6 sekme
    private static final float ORTA_X1 = 437, ORTA_X2 = 1083, ORTA_CX = 760;
    private static final float ARAMA_Y1 = 136, ARAMA_Y2 = 176;   // arama çubuğu
    private static final float BASLIK_CY = 156, BASLIK_EN_COK = 260;
    private static final float YUKLE_X1 = 935; // HD skin yükle düğmesi — çubuğun sağı, skin sekmesinde
    private static final float IZGARA_Y1 = 196, IZGARA_Y2 = 683;   // kaydırılan kart alanı
    /**
     * KART_Y is the card height in the wing-style grids and SKIN_KART_Y is the card height in the
     * skin tab, which kartY chooses between.
     */
    private static final float KART_ARA = 12, KART_Y = 172, SKIN_KART_Y = 262;
    private static final float SAG_CX = 1282, ONIZ_X1 = 1122, ONIZ_Y1 = 176, ONIZ_X2 = 1443, ONIZ_Y2 = 686;
    private static final float ONIZ_Y2_SKIN = 548;   // skin sekmesinde model düğmelerine yer kalsın
    private static final float MODEL_YAZI_Y = 572, MODEL_Y1 = 588, MODEL_Y2 = 630;
    private static final float VARS_Y1 = 644, VARS_Y2 = 686;         // "Varsayılana Dön" düğmesi
    private static final float BOLUM_CIZGI = 704;    // "KUŞANILANLAR" bölümünün üstündeki yatay çizgi
    /**
     * Indexed in parallel with YUVALAR, and each slot spans YUVA_G canvas units to the right of
     * its x.
     */
    private static final float[] YUVA_X = {235, 461, 687, 913};      // 4 kuşanılan yuvası
    private static final float YUVA_G = 213, YUVA_Y1 = 757, YUVA_Y2 = 855;
    private static final float DUGME_X1 = 1150, DUGME_X2 = 1439;     // Düzenle / Tümünü Çıkar

    // ---------- sabit öğeler ----------
    private static final int SOL = 0, ORTA = 1, SAG = 2;            // yazı hizası

    // ---------- renkler ----------
    private static final int KART = 0xF0151619, KART_KENAR = 0xFF2C2E32, KART_KENAR_USTUNDE = 0xFF4B4F55;
    private static final int CIZGI = 0xFF25272B;
    private static final int SECILI_ZEMIN = 0xFF192A22, SECILI_KENAR = 0xFF245A40, USTUNDE_ZEMIN = 0x0DFFFFFF;
    private static final int KUSANILDI_ZEMIN = 0xF0142019, KUSANILDI_KENAR = 0xFF2B8A55;
    private static final int YESIL = 0xFF34C46A, YESIL_YAZI = 0xFF4BD37F;
    private static final int YESIL_DUGME = 0xFF1E6B42, YESIL_DUGME_USTUNDE = 0xFF247C4C, YESIL_DUGME_KENAR = 0xFF2FA862;
    private static final int ARAMA = 0xFF1A1C20, ARAMA_KENAR = 0xFF2D2F33;
    private static final int ONIZ_UST = 0xFF1A1C20, ONIZ_ALT = 0xFF0C0D0F, ONIZ_KENAR = 0xFF26282A;
    private static final int ETIKET = 0xFFE9EAEC, ALTIN = 0xFFF2C94C, HATA = 0xFFE56A62;

    /**
     * ad is the left-menu label, baslik the heading and Genel card title, and kart the key passed
     * to KozmetikGorselleri.kart. GENEL has a null key, but GENEL_KARTLAR and YUVALAR do not
     * include GENEL, so that key is never looked up.
     */
    private enum Sekme {
        GENEL("Genel", "Kozmetik Dolabım", I_EV, null),
        PELERIN("Pelerin", "Pelerinler", I_PELERIN, "pelerin"),
        SKIN("Skin", "Skinler", I_TISORT, "skin"),
        KANAT("Kanat", "Kanatlar", I_KANAT, "kanat"),
        PET("Pet", "Petler", I_PATI, "pet"),
        SAPKA("Şapka", "Şapkalar", I_TAC, "sapka"),
        FAVORI("Favoriler", "Favoriler", I_YILDIZ, "favori");

        final String ad, baslik, kart;
        final int ikon;
        Sekme(String ad, String baslik, int ikon, String kart) {
            this.ad = ad; this.baslik = baslik; this.ikon = ikon; this.kart = kart;
        }
        /**
         * These tabs have no item list and no scrolling. They show a "çok yakında" empty state,
         * and their bottom slot is never counted as filled.
         */
        boolean yakinda() { return this == PELERIN || this == PET || this == SAPKA; }
    }
    /**
     * The order must match SOL_CY, because drawing and clicking both pair the two arrays by index.
     */
    private static final Sekme[] SOL_SEKMELER = {Sekme.GENEL, Sekme.PELERIN, Sekme.SKIN, Sekme.KANAT, Sekme.PET, Sekme.SAPKA};
    /**
     * Laid out three per row in two rows by genelKartlar and ortaTikla.
     */
    private static final KozmetikEkrani.Sekme[] GENEL_KARTLAR = {Sekme.PELERIN, Sekme.SKIN, Sekme.KANAT, Sekme.PET, Sekme.SAPKA, Sekme.FAVORI};
    /**
     * Paired with YUVA_X by index in kusanilanlar and altTikla.
     */
    private static final KozmetikEkrani.Sekme[] YUVALAR = {Sekme.PELERIN, Sekme.KANAT, Sekme.SKIN, Sekme.SAPKA};

    /** Izgaradaki bir hücre: ya kanat ya skin (varsayılan ya da dolaptaki dosya). */
    private record Oge(Katalog.Kanat kanat, int skinTuru, String skinDosya) {
        /**
         * Wing entries use skinTuru 0. VARSAYILAN marks the single default-skin card and DOSYA
         * marks a card for a stored HD skin file.
         */
        static final int VARSAYILAN = 2, DOSYA = 3;
    }

    // ---------- durum ----------
    private final Screen onceki;
    /**
     * Created in init from the screen size. extractBackground and mouseClicked check it for null,
     * because either can run before init.
     */
    private ModPaneli panel;
    private Sekme sekme = Sekme.GENEL;
    private String arama = "";
    private boolean aramaOdak;
    /**
     * kaydirma is the drawn scroll offset in canvas units and hedefKaydirma is the target it eases
     * toward. Both are clamped to 0..enCokKaydirma().
     */
    private float kaydirma, hedefKaydirma;
    /**
     * Preview yaw in degrees, added to 180 as the body rotation. hedefDonus moves in 45° steps
     * from the arrows and to a back view when a wing is equipped.
     */
    private float donus = 20f, hedefDonus = 20f;
    /**
     * Set by a click inside the preview and cleared on release. While it is set, the easing in
     * extractBackground is skipped and drags write donus directly.
     */
    private boolean surukle;
    /**
     * nanoTime of the previous frame, where 0 means no frame has been drawn yet.
     */
    private long sonKare;
    private boolean duzenleKipi;
    /**
     * Time in milliseconds of the first "Tümünü Çıkar" click. A second click within 3000 ms
     * confirms it.
     */
    private long cikarIstek;
    /**
     * The HD skin file waiting for a second click on its trash icon, and the time in milliseconds
     * of the first click.
     */
    private String silIstek; private long silIstekZamani;

    /** Bu karede çizilecek skin modelleri — {@link #orta} doldurur, karakterden önce çizilir. */
    private final java.util.List<SkinKartlari.Kart> modeller = new java.util.ArrayList<>();

    // genel kartlar ve skin kartı ölçüleri
    private static final float GENEL_ARA = 14; // Genel sekmesindeki kartların arası
    /**
     * GENEL_H is the height of a Genel card, and SKIN_KAIDE_Y and SKIN_BOY give the pedestal
     * offset and the model height inside a skin card.
     */
    private static final float GENEL_H = 236.5f, SKIN_KAIDE_Y = 188, SKIN_BOY = 162;
    private static final float MODEL_ORTA = (ONIZ_X1 + ONIZ_X2) / 2;   // model düğmelerinin ortası
    private static final float MODEL_ARA = 10;

    /**
     * Set after the first failure to draw the preview, so the warning is logged only once for the
     * life of this screen.
     */
    private boolean onizlemeHatasi;

    public KozmetikEkrani(Screen onceki) {
        super(Component.literal("Kozmetikler"));
        this.onceki = onceki;
    }

    @Override
    protected void init() { panel = new ModPaneli(width, height); }

    // ================= çizim =================

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float tickDelta) {
        // A frame can arrive before init has created the panel, so init is called here.
        if (panel == null) init();
        g.fill(0, 0, width, height, Cizim.PERDE);       // oyun üstü örtü

        long simdi = System.nanoTime();
        // The first frame gets dt 0, and dt is capped at 0.1 s so that a stall does not make the
        // easing jump. At 16 ms per frame the scroll factor 1 - exp(-0.256) is about 0.23, so each
        // frame closes about 23% of the remaining distance.
        float dt = sonKare == 0 ? 0 : Math.min(0.1f, (simdi - sonKare) / 1e9f);
        sonKare = simdi;
        // The target is clamped again every frame because the maximum can shrink, for example
        // after a search narrows the list or a skin is deleted.
        hedefKaydirma = Math.max(0, Math.min(enCokKaydirma(), hedefKaydirma));
        kaydirma += (hedefKaydirma - kaydirma) * (1f - (float) Math.exp(-dt * 16f));
        // Within half a unit the value snaps to the target, so the exponential approach stops
        // instead of creeping forever.
        if (Math.abs(hedefKaydirma - kaydirma) < 0.5f) kaydirma = hedefKaydirma;
        // The rotation eases more slowly (rate 9) than the scroll (rate 16), and it does not ease
        // at all while a drag is setting donus directly.
        if (!surukle) donus += (hedefDonus - donus) * (1f - (float) Math.exp(-dt * 9f)); // yumuşak sönüm

        // çerçeve + üst çubuk + sütun arası dikey çizgiler
        kutu(g, PANEL_SOL, PANEL_UST, PANEL_SAG, PANEL_ALT, 16, ModPaneli.PANEL, ModPaneli.PANEL_KENAR);
        ustKisim(g, fx, fy);
        solMenu(g, fx, fy);
        yatay(g, PANEL_SOL + 1, UST_CIZGI, PANEL_SAG - 1);
        dikey(g, SOL_X2 + 14, UST_CIZGI, BOLUM_CIZGI);
        dikey(g, ONIZ_X1 - 21, UST_CIZGI, BOLUM_CIZGI);
        yatay(g, PANEL_SOL + 1, BOLUM_CIZGI, PANEL_SAG - 1);

        // modeller has to be emptied before orta runs, because orta refills it through
        // genelKartlar and skinKarti.
        modeller.clear();
        orta(g, fx, fy);
        // orta sütunda toplanan skin modelleri, ızgaranın kırpma alanında
        SkinKartlari.ciz(g, modeller, panel.x(431), panel.y(209), panel.x(1089), panel.y(704));
        karakter(g, fx, fy, tickDelta);
        kusanilanlar(g, fx, fy);
    }

    // ---------- üst çubuk ----------
    private void ustKisim(GuiGraphicsExtractor g, int fx, int fy) {
        // The 227..271 box of the back button is the same box that mouseClicked tests.
        boolean geri = icinde(fx, fy, 227, 65, 271, 107);
        kutu(g, 227, 65, 271, 107, 9, geri ? 0xFF24262B : 0xFF191B1F, geri ? 0xFF6A6F74 : 0xFF2E3035);
        ikon(g, I_GERI, 249, UST_CY, 24, geri ? 0xFFF8F8F8 : 0xFFB4BABC);
        // panel.baslik is not one of the helpers that add DY, so DY is added here.
        panel.baslik(g, "KOZMETİKLER", 836, UST_CY + DY);
        boolean kapat = icinde(fx, fy, 1402, 65, 1446, 107);
        kutu(g, 1402, 65, 1446, 107, 9, kapat ? 0xFF24262B : 0xFF191B1F, kapat ? 0xFF6A6F74 : 0xFF2E3035);
        ikon(g, I_KAPAT, 1424, UST_CY, 22, kapat ? 0xFFF8F8F8 : 0xFFB4BABC);
    }

    // ---------- sol menü: 6 sekme, atlas ikonlu ----------
    private void solMenu(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();
        for (int i = 0; i < SOL_SEKMELER.length; i++) {
            Sekme s = SOL_SEKMELER[i];
            float cy = SOL_CY[i];
            boolean secili = s == sekme;
            // This hover rectangle is the same rectangle that mouseClicked uses to switch tabs.
            boolean ustunde = icinde(fx, fy, SOL_X1, cy - 33, SOL_X2, cy + 33);
            if (secili) {
                kutu(g, SOL_X1, cy - 33, SOL_X2, cy + 33, 10, SECILI_ZEMIN, SECILI_KENAR);
                kutu(g, SOL_X1, cy - 22, SOL_X1 + 4, cy + 22, 2, YESIL, 0);   // sol yeşil çubuk
            } else if (ustunde) {
                kutu(g, SOL_X1, cy - 33, SOL_X2, cy + 33, 10, USTUNDE_ZEMIN, 0);
            }
            int renk = secili ? YESIL_YAZI : ustunde ? 0xFFF8F8F8 : ETIKET;
            ikon(g, s.ikon, SOL_X1 + 35, cy, 34, secili ? YESIL_YAZI : ustunde ? 0xFFF8F8F8 : 0xFFB4BABC);
            // The label may use up to 176 - 72 = 104 canvas units, and yaz shrinks or trims it
            // past that.
            yaz(g, secili ? MarkaFont.dugme() : govde, s.ad, SOL_X1 + 68, cy, 13.5f, renk, SOL, SOL_X2 - SOL_X1 - 72);
        }
    }

    /**
     * On Genel with a non-blank query the middle column shows wing search results, so the heading
     * changes to match.
     */
    private String baslik() { return sekme == Sekme.GENEL && !arama.isBlank() ? "Arama Sonuçları" : sekme.baslik; }

    /** Arama çubuğu başlığın bittiği yerden başlar; skin sekmesinde sağda yükle düğmesine yer bırakır. */
    private float aramaSol()  { return ORTA_X1 + Math.min(BASLIK_EN_COK, genislikT(MarkaFont.baslik(), baslik(), 18)) + 22; }
    /**
     * On the skin tab the bar ends KART_ARA before the upload button, at 935 - 12 = 923.
     */
    private float aramaSag() { return sekme == Sekme.SKIN ? YUKLE_X1 - KART_ARA : ORTA_X2; }

    // ---------- orta: başlık + kart ızgarası + kaydırma ----------
    private void orta(GuiGraphicsExtractor g, int fx, int fy) {
        Font govde = MarkaFont.govde();
        boolean aramaSonucu = sekme == Sekme.GENEL && !arama.isBlank();
        yaz(g, MarkaFont.baslik(), baslik(), ORTA_X1, BASLIK_CY, 18, 0xFFF8F8F8, SOL, BASLIK_EN_COK);

        // arama çubuğu
        float y1 = ARAMA_Y1, y2 = ARAMA_Y2, sol = aramaSol(), sag = aramaSag();
        boolean aramaUstunde = icinde(fx, fy, sol, y1, sag, y2);
        kutu(g, sol, y1, sag, y2, 9, ARAMA, aramaOdak ? 0xFF6A6F74 : aramaUstunde ? 0xFF424649 : ARAMA_KENAR);
        ikon(g, I_ARA, sol + 22, BASLIK_CY, 22, aramaOdak ? 0xFFF8F8F8 : 0xFF80868A);
        // The text starts 45 units in, after the magnifier icon centred at +22, and 63 units of
        // the bar's width are held back.
        float yaziX = sol + 45, yaziEn = (sag - sol) - 63;
        if (arama.isEmpty() && !aramaOdak) {
            yaz(g, govde, "Kozmetik ara...", yaziX, BASLIK_CY, 12, 0xFF80868A, SOL, yaziEn);
        } else {                                       // sığmazsa metnin sonu görünür
            // While typing, the bar shows the query instead of the placeholder.
            float k = olcek(govde, 12);
            // Passing true keeps the tail of the string, so the end of a long query stays visible.
            // The canvas width is converted to font pixels by dividing by the text scale, with a
            // minimum of 1.
            String gorunen = govde.plainSubstrByWidth(arama, (int) Math.max(1, panel.u(yaziEn) / k), true);
            yaziCiz(g, govde, gorunen, panel.xf(yaziX), yf(BASLIK_CY), k, 0xFFF8F8F8, SOL);
            // The caret blinks in 530 ms halves of the wall clock and is drawn only while the bar
            // has focus.
            if (aramaOdak && (System.currentTimeMillis() / 530) % 2 == 0) {
                // The caret sits just after the drawn text, at its scaled pixel width plus one.
                float cx = panel.xf(yaziX) + govde.width(gorunen) * k + 1;
                dolgu(g, cx, yf(BASLIK_CY - 9), cx + Math.max(1, panel.u(1.5f)), yf(BASLIK_CY + 9), 0xFFF8F8F8);
            }
        }
        if (sekme == Sekme.SKIN) skinYukleDugmesi(g, fx, fy);

        // The list is rebuilt every frame, and ortaTikla builds it again the same way, so grid
        // indexes line up between drawing and clicking.
        java.util.List<Oge> ogeler = ogeler();
        // Genel without a query shows category cards, and "yakında" tabs show a placeholder. An
        // empty list shows "no results" without a button when there is a query, and the
        // empty-favourites text otherwise. The skin tab never has an empty list, because it always
        // holds the default entry.
        if (sekme == Sekme.GENEL && !aramaSonucu) genelKartlar(g, fx, fy);
        else if (sekme.yakinda()) bosDurum(g, fx, fy, sekme.ikon, sekme.baslik + " çok yakında", "", "Kanatlara Göz At");
        else if (ogeler.isEmpty()) {
            if (!arama.isBlank()) bosDurum(g, fx, fy, I_ARA, "Sonuç bulunamadı",
                "\u201c" + arama + "\u201d ile eşleşen kozmetik yok.", null);
            else bosDurum(g, fx, fy, I_YILDIZ, "Henüz favorin yok", "", "Kanatlara Göz At");
        } else izgara(g, fx, fy, ogeler);
        // Drawn after the grid, so the notice sits over the lower cards.
        bildirim(g);
    }

    /** Skin sekmesinde arama çubuğunun sağındaki HD skin yükleme düğmesi. */
    private void skinYukleDugmesi(GuiGraphicsExtractor g, int fx, int fy) {
        // While the file dialog is open, the button shows a folder icon and "Seçiliyor…" and stays
        // green.
        boolean acik = HdSkinler.pencereAcik();
        float sol = YUKLE_X1, sag = ORTA_X2, y1 = ARAMA_Y1, y2 = ARAMA_Y2;
        boolean u = icinde(fx, fy, sol, y1, sag, y2);
        kutu(g, sol, y1, sag, y2, 9, u ? 0xFF1B3526 : 0xFF13221A, YESIL_DUGME_KENAR);
        // The label and icon are centred together as one group on the button's midpoint.
        dugmeIcerik(g, (sol + sag) / 2, BASLIK_CY, acik ? I_KLASOR : I_YUKLE, acik ? "Seçiliyor…" : "Skin Yükle",
            11.5f, u || acik ? YESIL_YAZI : 0xFFF8F8F8, MarkaFont.dugme());
    }

    /** Skin sekmesinde ızgaranın altında süzülen geçici bildirim kartı. */
    private void bildirim(GuiGraphicsExtractor g) {
        // Only the skin tab shows notices.
        if (sekme != Sekme.SKIN) return;
        String m = HdSkinler.mesaj();
        int renk;
        // A pending HdSkinler message wins, shown red if it is an error and green otherwise.
        // Without a message, a hint is shown only while the file dialog is open, and nothing is
        // drawn if it is closed.
        if (!m.isEmpty()) renk = HdSkinler.mesajHata() ? HATA : YESIL_YAZI;
        else if (!HdSkinler.pencereAcik()) return;
        else { m = "Dosya penceresi açık — bir PNG skin seç."; renk = 0xFFC8CCCE; }
        Font f = MarkaFont.govde();
        // The width is the text width plus 40, capped at 620 and centred on ORTA_CX at canvas y
        // 656.
        float w = Math.min(620, genislikT(f, m, 11) + 40), cy = 656;
        kutu(g, ORTA_CX - w / 2, cy - 18, ORTA_CX + w / 2, cy + 18, 18, 0xF20E0F11, KART_KENAR);
        yaz(g, f, m, ORTA_CX, cy, 11, renk, ORTA, w - 30);
    }

    /**
     * Builds the cells of the grid for the current tab and query. enCokKaydirma and ortaTikla
     * rebuild it the same way, so the counts and indexes agree.
     */
    private java.util.List<Oge> ogeler() {
        java.util.List<Oge> liste = new java.util.ArrayList<>();
        // The query is trimmed and lowercased with the Turkish locale, the same as the names it is
        // compared against.
        String q = arama.trim().toLowerCase(TR);
        switch (sekme) {
            case GENEL, KANAT, FAVORI -> {
                // With no query, Genel returns an empty list and falls through to its category
                // cards. With a query, Genel searches the wings the same way KANAT does.
                if (sekme == Sekme.GENEL && q.isEmpty()) return liste;   // genelde kartlar yeter
                for (Katalog.Kanat k : Katalog.kanatlar()) {
                    if ((sekme == Sekme.FAVORI && !Kozmetikler.favori(k.anahtar()))) continue;
                    // A wing matches on its name, its package, or the query being part of the word
                    // "kanat". So "kan" matches every wing.
                    if (!q.isEmpty() && !k.ad().toLowerCase(TR).contains(q)
                        && !k.paket().toLowerCase(TR).contains(q) && !"kanat".contains(q)) continue;
                    liste.add(new Oge(k, 0, null));
                }
            }
            case SKIN -> {
                // The default skin always comes first, followed by the dolap files in the order
                // HdSkinler returns them.
                liste.add(new Oge(null, Oge.VARSAYILAN, null));
                for (String d : HdSkinler.dolap()) liste.add(new Oge(null, Oge.DOSYA, d));
            }
            default -> {}               // yakında sekmelerinin listesi yok
        }
        return liste;
    }

    // ---------- kaydırmalı kart ızgarası (çizim ve tıklama aynı yerleşimi kullanır) ----------
    private int sutun() { return sekme == Sekme.SKIN ? 3 : 4; }
    /**
     * Four columns give (1083 - 437 - 3*12) / 4 = 152.5 units per card, and the skin tab's three
     * columns give (646 - 24) / 3 ≈ 207.3 units.
     */
    private float kartG() { return (ORTA_X2 - ORTA_X1 - (sutun() - 1) * KART_ARA) / sutun(); }
    private float kartY() { return sekme == Sekme.SKIN ? SKIN_KART_Y : KART_Y; }

    /**
     * Returns how far the grid can scroll. It is 0 for the category cards and for "yakında" tabs,
     * which have no grid.
     */
    private float enCokKaydirma() {
        if ((sekme == Sekme.GENEL && arama.isBlank()) || sekme.yakinda()) return 0;
        int n = ogeler().size();
        int satir = (n + sutun() - 1) / sutun();
        // The last row gets no gap below it. For example, 10 wings in 4 columns make 3 rows, so 3
        // * 184 - 12 = 540 units, minus the 487 visible units, gives a maximum of 53.
        float yukseklik = satir * (kartY() + KART_ARA) - KART_ARA;
        return Math.max(0, yukseklik - (IZGARA_Y2 - IZGARA_Y1));
    }

    private void genelKartlar(GuiGraphicsExtractor g, int fx, int fy) {
        // Three cards share the 646-unit width with two 14-unit gaps, so each card is 206 units
        // wide.
        float w = (ORTA_X2 - ORTA_X1 - 2 * GENEL_ARA) / 3, h = GENEL_H;
        for (int i = 0; i < GENEL_KARTLAR.length; i++) {
            Sekme s = GENEL_KARTLAR[i];
            // The same formula is repeated in ortaTikla, so both need to change together.
            float x1 = ORTA_X1 + (i % 3) * (w + GENEL_ARA), y1 = IZGARA_Y1 + (i / 3) * (h + GENEL_ARA);
            float x2 = x1 + w, y2 = y1 + h, cx = (x1 + x2) / 2;
            boolean ustunde = icinde(fx, fy, x1, y1, x2, y2);
            kutu(g, x1, y1, x2, y2, 12, KART, ustunde ? KART_KENAR_USTUNDE : KART_KENAR);
            int renk = s.yakinda() ? 0x8CFFFFFF : 0xFFFFFFFF;
            // The Skin card shows the player's own current skin as a model. If no texture can be
            // found, it falls back to the card image like the other tabs.
            Identifier skin = s == Sekme.SKIN ? mevcutSkinDokusu() : null;   // skin kartında oyuncunun kendi skini
            if (skin != null) {
                kaide(g, cx, y1 + 162, 46);
                // The model is only queued here and is drawn after orta by SkinKartlari.ciz.
                modeller.add(new SkinKartlari.Kart(skin, mevcutInce(), panel.xf(cx),
                    yf(y1 + 162 - 68), panel.u(136), 28));
            } else gorsel(g, KozmetikGorselleri.kart(s.kart), cx - 68, y1 + 24, 136, 256, renk);
            yaz(g, MarkaFont.dugme(), s.baslik, cx, y1 + h - 46, 13, 0xFFF8F8F8, ORTA, w - 20);
            yaz(g, MarkaFont.govde(), sayac(s), cx, y1 + h - 24, 10.5f, 0xFF8C9294, ORTA, w - 20);
        }
    }

    private String sayac(Sekme s) {
        return switch (s) {
            case KANAT -> Katalog.kanatlar().size() + " eşya";
            // Counts the wings marked as favourite, walking the whole catalogue each time it is
            // called.
            case FAVORI -> { int n = 0; for (Katalog.Kanat k : Katalog.kanatlar()) if (Kozmetikler.favori(k.anahtar())) n++; yield n + " eşya"; }
            case SKIN -> { int n = HdSkinler.dolap().size();
                yield n == 0 ? "HD skin yükle" : n + " HD skin"; }
            default -> "Yakında";
        };
    }

    /**
     * Returns {x1, y1, x2, y2} in canvas units without DY, with the scroll already subtracted. In
     * 4 columns, i = 5 is column 1 and row 1, so x1 = 437 + 164.5 = 601.5 and y1 = 196 + 184 -
     * kaydirma.
     */
    private float[] kartYeri(int i) {
        int n = sutun();
        float kg = kartG(), ky = kartY();
        float x1 = ORTA_X1 + (i % n) * (kg + KART_ARA);
        float y1 = IZGARA_Y1 + (i / n) * (ky + KART_ARA) - kaydirma;
        return new float[]{x1, y1, x1 + kg, y1 + ky};
    }

    private void izgara(GuiGraphicsExtractor g, int fx, int fy, java.util.List<Oge> ogeler) {
        // kırpılan alanın dışındaki kartlar fareyle vurulmasın
        boolean fareIcerde = icinde(fx, fy, ORTA_X1 - 4, IZGARA_Y1, ORTA_X2 + 4, IZGARA_Y2);
        // Nothing outside this rectangle is drawn, so rows scrolled past the grid edges are cut
        // off.
        g.enableScissor(panel.x(431), panel.y(209), panel.x(1089), panel.y(704));
        for (int i = 0; i < ogeler.size(); i++) {
            float[] r = kartYeri(i);
            // Cards more than 4 units outside the visible band are not drawn at all.
            if (r[3] < IZGARA_Y1 - 4 || r[1] > IZGARA_Y2 + 4) continue;   // görünür alanın dışı
            boolean ustunde = fareIcerde && icinde(fx, fy, r[0], r[1], r[2], r[3]);
            Oge o = ogeler.get(i);
            if (o.kanat() != null) kanatKarti(g, fx, fy, r, o.kanat(), ustunde);
            else skinKarti(g, fx, fy, r, o, ustunde);
        }
        g.disableScissor();
        // The scrollbar is only drawn when there is something to scroll.
        float enCok = enCokKaydirma();                 // kaydırma çubuğu — gerçekten kaydırılacakken
        if (enCok > 0) {
            int x = panel.x(ORTA_X2 + 9), ust = panel.y(DY + IZGARA_Y1), alt = panel.y(DY + IZGARA_Y2);
            float gorunen = IZGARA_Y2 - IZGARA_Y1;
            // The thumb length is the visible share of the total height, with a minimum of 10 px.
            // With a maximum of 53 and 487 visible units, the thumb fills 487/540, about 90% of
            // the track.
            int tutamak = Math.max(10, Math.round((alt - ust) * gorunen / (gorunen + enCok)));
            // The thumb travels the free track in proportion to kaydirma / enCok, so it reaches
            // the bottom when kaydirma reaches the maximum.
            int y = ust + Math.round((alt - ust - tutamak) * (kaydirma / enCok));
            g.fill(x, ust, x + 2, alt, 0x18FFFFFF);
            g.fill(x, y, x + 2, y + tutamak, 0x66FFFFFF);
        }
    }

    private void kanatKarti(GuiGraphicsExtractor g, int fx, int fy, float[] r, Katalog.Kanat k, boolean ustunde) {
        // An equipped card gets a green background and border, and this takes priority over the
        // hover border.
        boolean kus = Kozmetikler.kusanildi(k);
        float cx = (r[0] + r[2]) / 2;
        kutu(g, r[0], r[1], r[2], r[3], 11, kus ? KUSANILDI_ZEMIN : KART, kus ? KUSANILDI_KENAR : ustunde ? KART_KENAR_USTUNDE : KART_KENAR);
        gorsel(g, KozmetikGorselleri.onizleme(k.id(), false), cx - 58, r[1] + 10, 116, 256, 0xFFFFFFFF);
        yaz(g, MarkaFont.dugme(), k.ad(), cx, r[1] + 134, 11.5f, 0xFFF8F8F8, ORTA, kartG() - 16);
        if (kus) rozet(g, cx, r[1] + 156, "Kuşanıldı", ORTA);
        boolean fav = Kozmetikler.favori(k.anahtar());
        // The star hit area is a radius of 14 around the top-right corner, the same area ortaTikla
        // uses to toggle a favourite.
        boolean yildizUstunde = ustunde && yakininda(fx, fy, r[2] - 18, r[1] + 18, 14);
        // A favourite shows a filled gold star all the time, while an empty star appears only on
        // hover.
        if (fav) ikon(g, I_YILDIZ_DOLU, r[2] - 18, r[1] + 18, 20, ALTIN);
        else if (ustunde) ikon(g, I_YILDIZ, r[2] - 18, r[1] + 18, 20,
            yildizUstunde ? 0xFFF8F8F8 : 0xFF8C9294);
    }

    private void skinKarti(GuiGraphicsExtractor g, int fx, int fy, float[] r, Oge o, boolean ustunde) {
        float cx = (r[0] + r[2]) / 2, kg = kartG();
        boolean varsayilan = o.skinTuru() == Oge.VARSAYILAN;
        // The default card compares against "", so it counts as equipped when no HD skin is
        // selected. That is the same empty-string rule that yuvaDolu and modelSecimi use.
        String dosya = varsayilan ? "" : o.skinDosya();
        boolean kus = HdSkinler.secili().equals(dosya);
        kutu(g, r[0], r[1], r[2], r[3], 11, kus ? KUSANILDI_ZEMIN : KART, kus ? KUSANILDI_KENAR : ustunde ? KART_KENAR_USTUNDE : KART_KENAR);
        kaide(g, cx, r[1] + SKIN_KAIDE_Y, 60);
        // varsayılan kart taban skini, ötekiler dolaptaki dosyayı gösterir; doku yoksa ikon çizilir
        Identifier doku = varsayilan ? tabanSkinDokusu() : HdSkinler.doku(dosya);
        if (doku != null) {
            boolean ince = varsayilan ? tabanInce() : HdSkinler.ince(dosya);
            modeller.add(new SkinKartlari.Kart(doku, ince, panel.xf(cx),
                yf(r[1] + SKIN_KAIDE_Y - SKIN_BOY / 2), panel.u(SKIN_BOY), 28));
        } else ikon(g, I_TISORT, cx, r[1] + 110, 54, 0xFF8C9294);
        yaz(g, MarkaFont.dugme(), varsayilan ? "Varsayılan" : "HD Skin", cx, r[1] + 214, 12, 0xFFF8F8F8, ORTA, kg - 16);
        // silme onayı "Kuşanıldı" rozetinin yerine yazılır
        boolean onay = !varsayilan && dosya.equals(silIstek) && System.currentTimeMillis() - silIstekZamani < 3000;
        if (onay) yaz(g, MarkaFont.govde(), "Tekrar tıkla: sil", cx, r[1] + 238, 10.5f,
            HATA, ORTA, kg - 16);
        else if (kus) rozet(g, cx, r[1] + 238, "Kuşanıldı", ORTA);
        // The trash icon appears on hover or while a confirmation is pending. The default card has
        // no trash icon.
        if (!varsayilan && (ustunde || onay)) {       // çöp ikonu kanat kartlarındaki yıldızın yerinde
            boolean copUstunde = yakininda(fx, fy, r[2] - 18, r[1] + 18, 14);
            ikon(g, I_COP, r[2] - 18, r[1] + 18, 20, onay ? HATA :
                copUstunde ? 0xFFF8F8F8 : 0xFF8C9294);
        }
    }

    /** Skin modelinin altındaki kaide: üst üste çizilen elipsler. */
    private void kaide(GuiGraphicsExtractor g, float tcx, float tcy, float yariG) {
        elips(g, tcx, tcy + 7, yariG, yariG * 0.26f, 0xFF101113);
        elips(g, tcx, tcy + 4, yariG, yariG * 0.26f, 0xFF24272B);
        elips(g, tcx, tcy, yariG, yariG * 0.26f, 0xFF34383D);
        elips(g, tcx, tcy, yariG * 0.84f, yariG * 0.2f, 0xFF3C4046);
    }

    /**
     * The circle icon is drawn with diameter 2*rx around the origin, and the y axis is scaled by
     * ry/rx to flatten it into an ellipse.
     */
    private void elips(GuiGraphicsExtractor g, float tcx, float tcy, float yariG, float yariY, int renk) {
        float rx = panel.u(yariG), ry = panel.u(yariY);
        g.pose().pushMatrix();
        g.pose().translate(panel.xf(tcx), yf(tcy));
        g.pose().scale(1, ry / rx);
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, -rx, -rx, rx * 2, renk);
        g.pose().popMatrix();
    }

    /** Boş/yakında durumu. {@code dugme} null'sa eylem düğmesi yok. */
    private void bosDurum(GuiGraphicsExtractor g, int fx, int fy, int ikon, String baslik, String satir, String dugme) {
        // 400 is near the middle of the grid band, which runs from 196 to 683.
        float cy = 400;                                // ızgaranın ortasına yakın: 196'dan 683'e
        // daire zeminli büyük ikon
        ikon(g, I_DAIRE, ORTA_CX, cy - 72, 96, 0xFF1B1D21);
        ikon(g, ikon, ORTA_CX, cy - 72, 48, 0xFFB4BABC);
        yaz(g, MarkaFont.baslik(), baslik, ORTA_CX, cy + 4, 16, 0xFFF8F8F8, ORTA, 600);
        if (!satir.isEmpty()) yaz(g, MarkaFont.govde(), satir, ORTA_CX, cy + 36, 12, 0xFFC8CCCE, ORTA, 600);
        if (dugme != null) {
            // The button spans 760 ± 105, so 655..865. ortaTikla tests those same bounds.
            float x1 = ORTA_CX - 105, x2 = ORTA_CX + 105, y1 = cy + 60, y2 = cy + 104;
            boolean u = icinde(fx, fy, x1, y1, x2, y2);
            kutu(g, x1, y1, x2, y2, 10, u ? YESIL_DUGME_USTUNDE : YESIL_DUGME, YESIL_DUGME_KENAR);
            ikon(g, I_KANAT, x1 + 35, cy + 82, 22, 0xFFF8F8F8);
            yaz(g, MarkaFont.dugme(), dugme, x1 + 53, cy + 82, 12, 0xFFF8F8F8, SOL, x2 - x1 - 60);
        }
    }

    // ---------- sağ: başlık + döner önizleme ----------
    /** Önizlemenin alt kenarı: skin sekmesinde model düğmelerine yer bırakmak için kısalır. */
    private float onizAlt() { return sekme == Sekme.SKIN ? ONIZ_Y2_SKIN : ONIZ_Y2; }
    /** Döndürme oklarının Y'si — önizlemenin alt kenarına yakın. */
    private float okY() { return onizAlt() - 38; }

    private void karakter(GuiGraphicsExtractor g, int fx, int fy, float ticks) {
        yaz(g, MarkaFont.baslik(), "KARAKTERİM", SAG_CX, 148, 14, 0xFFF8F8F8, ORTA, 300);
        // panel.y is called directly here, so DY is added by hand to match the other helpers.
        int x1 = panel.x(ONIZ_X1), y1 = panel.y(DY + ONIZ_Y1), x2 = panel.x(ONIZ_X2), y2 = panel.y(DY + onizAlt());
        int r = panel.r(12);
        Cizim.yuvarlakDegrade(g, x1, y1, x2, y2, r, ONIZ_UST, ONIZ_ALT);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, ONIZ_KENAR);

        // Without a player, for example outside a world, only a hint is shown.
        LocalPlayer oyuncu = minecraft == null ? null : minecraft.player;
        if (oyuncu == null) yaz(g, MarkaFont.govde(), "Karakterin oyunda görünür.", SAG_CX, 430,
            12, 0xFF8C9294, ORTA, 300);
        else try {
            // render durumu her karede yeniden kurulur
            EntityRenderState st =
                minecraft.getEntityRenderDispatcher().getRenderer(oyuncu).createRenderState(oyuncu, ticks);
            // The shadow, outline colour and name tag are removed so that they do not draw inside
            // the preview box.
            st.shadowPieces.clear(); st.outlineColor = 0; st.nameTag = null;   // gölge + ismi söndür
            if (st instanceof LivingEntityRenderState l) {
                // Only the body is rotated, and the head yaw and pitch are set to 0, so the whole
                // model turns together. With donus at 20 the body faces 200.
                l.bodyRot = 180 + donus;            // döndürmeyi gövdeye ver, baş gövdeyle birlikte dönsün
                l.yRot = 0; l.xRot = 0;
                // oyuncu ölçeğini 1'e indir, sınır kutusunu da ona göre düzelt
                l.boundingBoxWidth /= l.scale; l.boundingBoxHeight /= l.scale; l.scale = 1;
            }
            // hafif yukarıdan bakış
            Quaternionf q = new Quaternionf().rotateZ((float) Math.PI);
            Quaternionf q2 = new Quaternionf().rotateX((float) Math.toRadians(4));
            // The 180° flip around Z is combined with a 4° tilt around X, and the tilt quaternion
            // is passed separately as well.
            q.mul(q2);
            // skin sekmesinde önizleme kısa olduğundan oyuncu küçülür
            float olcek = panel.u(sekme == Sekme.SKIN ? 215 : 250) / 1.8f;
            // Lifting the model by half its box height plus 0.04 centres it vertically in the
            // frame, and the area is inset by 1 px inside the border.
            g.entity(st, olcek, new Vector3f(0, st.boundingBoxHeight / 2 + 0.04f, 0), q, q2,
                x1 + 1, y1 + 1, x2 - 1, y2 - 1);   // çerçevenin içine oturur
        } catch (Throwable t) {                      // hatayı yalnız bir kez logla
            if (!onizlemeHatasi) {
                onizlemeHatasi = true;
                SelvoVexClient.LOG.warn("Karakter önizlemesi çizilemedi: {}", t.toString());
            }
        }
        // döndürme okları
        float oy = okY();
        // Both arrows use a 22-unit hit radius at the same points that mouseClicked tests.
        boolean sol = yakininda(fx, fy, ONIZ_X1 + 40, oy, 22);
        boolean sag = yakininda(fx, fy, ONIZ_X2 - 41, oy, 22);
        ikon(g, I_DON_SOL, ONIZ_X1 + 40, oy, 36, sol ? 0xFFF8F8F8 : 0xFFB4BABC);
        ikon(g, I_DON_SAG, ONIZ_X2 - 41, oy, 36, sag ? 0xFFF8F8F8 : 0xFFB4BABC);
        if (sekme == Sekme.SKIN) modelSecimi(g, fx, fy);
    }

    /** Seçili HD skinin modeli (Klasik/İnce) ve "Varsayılana Dön" düğmesi; HD skin yokken soluk kalır. */
    private void modelSecimi(GuiGraphicsExtractor g, int fx, int fy) {
        String secili = HdSkinler.secili();
        boolean hd = !secili.isEmpty();
        // With no HD skin selected, the buttons show the player's current model, and they are
        // drawn dimmed and without hover.
        boolean ince = hd ? HdSkinler.ince(secili) : mevcutInce();
        yaz(g, MarkaFont.govde(), "Model:", ONIZ_X1, MODEL_YAZI_Y, 11.5f,
            hd ? ETIKET : 0xFF8C9294, SOL, 200);
        // The two buttons split the preview width at MODEL_ORTA, with a 10-unit gap between them.
        modelDugmesi(g, fx, fy, ONIZ_X1, MODEL_ORTA - MODEL_ARA / 2, "Klasik", !ince, hd);
        modelDugmesi(g, fx, fy, MODEL_ORTA + MODEL_ARA / 2, ONIZ_X2, "İnce", ince, hd);
        // Hover only counts when an HD skin is selected, which matches the click handler ignoring
        // this button otherwise.
        boolean u = hd && icinde(fx, fy, ONIZ_X1, VARS_Y1, ONIZ_X2, VARS_Y2);
        kutu(g, ONIZ_X1, VARS_Y1, ONIZ_X2, VARS_Y2, 10, u ? ModPaneli.DUGME_USTUNDE : ModPaneli.DUGME,
            u ? ModPaneli.DUGME_KENAR_USTUNDE : ModPaneli.DUGME_KENAR);
        dugmeIcerik(g, MODEL_ORTA, (VARS_Y1 + VARS_Y2) / 2, I_DON_SOL, "Varsayılana Dön", 12,
            hd ? 0xFFDCDCE4 : 0xFF8C9294, MarkaFont.govde());
    }

    private void modelDugmesi(GuiGraphicsExtractor g, int fx, int fy, float x1, float x2, String ad, boolean secili, boolean etkin) {
        boolean u = etkin && icinde(fx, fy, x1, MODEL_Y1, x2, MODEL_Y2);
        // The selected button stays green, and a disabled selected button keeps the darker
        // SECILI_KENAR border.
        int zemin = secili ? (u ? YESIL_DUGME_USTUNDE : SECILI_ZEMIN) : (u ? ModPaneli.DUGME_USTUNDE : ModPaneli.DUGME);
        int kenar = secili ? (etkin ? YESIL_DUGME_KENAR : SECILI_KENAR) : (u ? ModPaneli.DUGME_KENAR_USTUNDE : ModPaneli.DUGME_KENAR);
        kutu(g, x1, MODEL_Y1, x2, MODEL_Y2, 9, zemin, kenar);
        int renk = !etkin ? 0xFF8C9294 : secili ? 0xFFF8F8F8 : 0xFFDCDCE4;
        yaz(g, MarkaFont.dugme(), ad, (x1 + x2) / 2, (MODEL_Y1 + MODEL_Y2) / 2, 12, renk, ORTA, x2 - x1 - 16);
    }

    // ---------- alt: Kuşanılanlar ----------
    private void kusanilanlar(GuiGraphicsExtractor g, int fx, int fy) {
        yaz(g, MarkaFont.baslik(), "KUŞANILANLAR", PANEL_SOL + 24, 733, 14, 0xFFF8F8F8, SOL, 400);
        Font dugme = MarkaFont.dugme(), govde = MarkaFont.govde();
        for (int i = 0; i < YUVALAR.length; i++) {
            Sekme s = YUVALAR[i];
            // The label column starts 99 units into the slot, after the image centred at x1 + 48,
            // and the slot centre is at (757 + 855) / 2 = 806.
            float x1 = YUVA_X[i], x2 = x1 + YUVA_G, metinX = x1 + 99, cy = (YUVA_Y1 + YUVA_Y2) / 2f;
            boolean ustunde = icinde(fx, fy, x1, YUVA_Y1, x2, YUVA_Y2);
            boolean dolu = yuvaDolu(s);
            // "Yakında" slots never get the hover border.
            kutu(g, x1, YUVA_Y1, x2, YUVA_Y2, 11, KART, ustunde && !s.yakinda() ? KART_KENAR_USTUNDE : KART_KENAR);
            float gx = x1 + 48;                        // görsel/ikon yuvanın solunda
            String ad = s.ad;
            int durumRenk = 0xFF8C9294;
            String durum;
            if (s == Sekme.KANAT) {
                Katalog.Kanat k = Kozmetikler.kusanilanKanat();
                if (k != null) {
                    // Uses the small preview image (source size 96) of the equipped wing, and its
                    // name replaces the slot label.
                    gorsel(g, KozmetikGorselleri.onizleme(k.id(), true), gx - 36, cy - 36, 72, 96, 0xFFFFFFFF);
                    ad = k.ad(); durum = "Kuşanıldı";
                } else { ikon(g, I_KANAT, gx, cy, 40, 0xFF4A4E54); durum = "Boş"; }
            } else if (s == Sekme.SKIN) {
                // oyuncunun gerçek yüzü
                Identifier d = mevcutSkinDokusu();
                // The face is drawn whenever a texture is available, even when no HD skin is
                // selected.
                if (d != null) cerceveliYuz(g, d, gx, cy, 56);
                boolean hd = !HdSkinler.secili().isEmpty();
                ad = hd ? "HD Skin" : "Skin";
                durum = hd ? "Kuşanıldı" : "Varsayılan";
            } else {
                // Slots for tabs that are not yet available show their category image at reduced
                // alpha with the "Yakında" status.
                gorsel(g, KozmetikGorselleri.kart(s.kart), gx - 34, cy - 34, 68, 256, 0x66FFFFFF);
                durum = "Yakında";
            }
            yaz(g, dugme, ad, metinX, cy - 16, 12.5f, s.yakinda() ? 0xFFC8CCCE : 0xFFF8F8F8, SOL, 103);
            // A filled slot shows its status as a green badge, and other slots show grey text.
            if (dolu) rozet(g, metinX, cy + 19, durum, SOL);   // dolu yuvada durum rozetle gösterilir
            else yaz(g, govde, durum, metinX, cy + 19, 11, durumRenk, SOL, 103);
            // In edit mode, a filled slot gets a ✕ in its top-right corner, with a 12-unit hit
            // radius that altTikla reuses.
            if (duzenleKipi && dolu) {   // düzenleme kipinde kuşanılanı çıkaran ✕
                boolean xUstunde = yakininda(fx, fy, x2 - 16, YUVA_Y1 + 16, 12);
                ikon(g, I_DAIRE, x2 - 16, YUVA_Y1 + 16, 24, xUstunde ? HATA : 0xFF3A3D42);
                ikon(g, I_KAPAT, x2 - 16, YUVA_Y1 + 16, 13, 0xFFF8F8F8);
            }
        }
        // Düzenle / Tümünü Çıkar
        boolean d1 = icinde(fx, fy, DUGME_X1, 733, DUGME_X2, 790);
        kutu(g, DUGME_X1, 733, DUGME_X2, 790, 11, d1 ? YESIL_DUGME_USTUNDE : YESIL_DUGME, YESIL_DUGME_KENAR);
        dugmeIcerik(g, (DUGME_X1 + DUGME_X2) / 2, 761.5f, duzenleKipi ? I_TIK : I_ASKI,
            duzenleKipi ? "Bitti" : "Düzenle", 14, 0xFFF8F8F8, MarkaFont.dugme());
        // For 3000 ms after the first click, the button asks for confirmation in amber.
        boolean onay = System.currentTimeMillis() - cikarIstek < 3000;
        boolean d2 = icinde(fx, fy, DUGME_X1, 802, DUGME_X2, 854);
        kutu(g, DUGME_X1, 802, DUGME_X2, 854, 11, d2 ? ModPaneli.DUGME_USTUNDE : ModPaneli.DUGME, d2 ? ModPaneli.DUGME_KENAR_USTUNDE : ModPaneli.DUGME_KENAR);
        dugmeIcerik(g, (DUGME_X1 + DUGME_X2) / 2, 828, I_COP,
            onay ? "Emin misin?" : "Tümünü Çıkar", 12.5f, onay ? 0xFFE3A13A : 0xFFDCDCE4, MarkaFont.govde());
    }

    /**
     * Only the wing and skin slots can be filled. A skin slot is filled when an HD skin is
     * selected, and a wing slot when a wing is equipped.
     */
    private boolean yuvaDolu(Sekme s) {
        return switch (s) {
            case SKIN -> !HdSkinler.secili().isEmpty();
            case KANAT -> Kozmetikler.kusanilanKanat() != null;
            default -> false;
        };
    }

    /** Oyuncunun şu anki skin dokusu; oyuncu yoksa ya da alınamazsa null. */
    private Identifier mevcutSkinDokusu() {
        LocalPlayer oyuncu = minecraft == null ? null : minecraft.player;
        if (oyuncu == null) return null;
        // Any failure while reading the skin gives null, and callers then skip the face or fall
        // back to an image.
        try { return oyuncu.getSkin().body().texturePath(); } catch (Throwable t) { return null; }
    }

    /** HD skin uygulanmamış taban skinin dokusu; yoksa null. */
    private Identifier tabanSkinDokusu() {
        mevcutSkinDokusu();                              // dönüş değeri kullanılmıyor
        PlayerSkin taban = HdSkinler.tabanSkin();
        // Uses the base skin that HdSkinler keeps, so the default card shows what the player looks
        // like without the HD skin.
        return taban == null ? null : taban.body().texturePath();
    }

    /** Oyuncunun şu anki skini ince (slim) modelli mi. */
    private boolean mevcutInce() {
        LocalPlayer oyuncu = minecraft == null ? null : minecraft.player;
        // Both a missing player and a failure count as the classic model.
        try { return oyuncu != null && oyuncu.getSkin().model() == PlayerModelType.SLIM; }
        catch (Throwable t) { return false; }
    }

    private boolean tabanInce() {
        PlayerSkin taban = HdSkinler.tabanSkin();
        return taban != null && taban.model() == PlayerModelType.SLIM;
    }

    // ================= tuval yardımcıları ({@link #DY} burada eklenir) =================

    private float yf(float ty) { return panel.yf(ty + DY); }

    private boolean icinde(double fx, double fy, float x1, float y1, float x2, float y2) {
        // The Y bounds are shifted by DY so that hit tests match boxes drawn through kutu.
        return panel.icinde(fx, fy, x1, y1 + DY, x2, y2 + DY);
    }

    private boolean yakininda(double fx, double fy, float cx, float cy, float yari) {
        return panel.yakininda(fx, fy, cx, cy + DY, yari);
    }

    private void kutu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, float r, int zemin, int kenar) {
        panel.kutu(g, x1, y1 + DY, x2, y2 + DY, r, zemin, kenar);
    }

    private void yatay(GuiGraphicsExtractor g, float x1, float ty, float x2) {
        int y = panel.y(ty + DY);
        g.fill(panel.x(x1), y, panel.x(x2), y + 1, CIZGI);
    }

    private void dikey(GuiGraphicsExtractor g, float tx, float y1, float y2) {
        int x = panel.x(tx);
        g.fill(x, panel.y(y1 + DY), x + 1, panel.y(y2 + DY), CIZGI);
    }

    /** Atlastan verilen sıradaki 64 px ikonu merkezine göre çizer. */
    private void ikon(GuiGraphicsExtractor g, int ikon, float tcx, float tcy, float tboy, int renk) {
        Identifier atlas = KozmetikGorselleri.ikonlar();
        if (atlas == null) return;
        // b is the drawn side length in screen pixels. The pose is moved to the top-left corner
        // and scaled by b/64, so one 64 px atlas cell fills it.
        float b = panel.u(tboy);
        g.pose().pushMatrix();
        g.pose().translate(panel.xf(tcx) - b / 2, yf(tcy) - b / 2);
        g.pose().scale(b / 64f, b / 64f);
        // The u offset ikon * 64 picks the column, within an atlas IKON_SAYISI * 64 = 1408 px wide
        // and 64 px high, tinted with renk.
        g.blit(RenderPipelines.GUI_TEXTURED, atlas, 0, 0, ikon * 64, 0f, 64, 64, 64, 64, IKON_SAYISI * 64, 64, renk);
        g.pose().popMatrix();
    }

    /** Kare bir görseli sol-üst köşesinden verilen boya ölçekleyerek çizer. */
    private void gorsel(GuiGraphicsExtractor g, Identifier id, float tx, float ty, float tboy, int kaynak, int renk) {
        // A missing texture draws nothing.
        if (id == null) return;
        float b = panel.u(tboy);
        g.pose().pushMatrix();
        g.pose().translate(panel.xf(tx), yf(ty));
        // kaynak is the square source size in pixels, and it is scaled down so the whole texture
        // spans tboy canvas units.
        g.pose().scale(b / kaynak, b / kaynak);
        g.blit(RenderPipelines.GUI_TEXTURED, id, 0, 0, 0f, 0f, kaynak, kaynak, kaynak, kaynak, kaynak, kaynak, renk);
        g.pose().popMatrix();
    }

    /** Skin dokusundan çerçeveli yüz karesi. */
    private void cerceveliYuz(GuiGraphicsExtractor g, Identifier skin, float tcx, float tcy, float tboy) {
        float b = panel.u(tboy);
        float x = panel.xf(tcx) - b / 2, y = yf(tcy) - b / 2;
        // The border is 3 canvas units, but never thinner than 1 px, and is filled as a larger
        // square behind the face.
        int c = Math.max(1, Math.round(panel.u(3)));   // çerçeve kalınlığı
        g.fill(Math.round(x) - c, Math.round(y) - c, Math.round(x + b) + c, Math.round(y + b) + c, KART_KENAR);
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(b / 8f, b / 8f);
        // Skin textures are 64×64. The face is the 8×8 cell at (8, 8), and the hat overlay at (40,
        // 8) is drawn over it, each scaled to b/8.
        g.blit(RenderPipelines.GUI_TEXTURED, skin, 0, 0, 8, 8, 8, 8, 8, 8, 64, 64, 0xFFFFFFFF);
        g.blit(RenderPipelines.GUI_TEXTURED, skin, 0, 0, 40, 8, 8, 8, 8, 8, 64, 64, 0xFFFFFFFF);   // şapka
        g.pose().popMatrix();
    }

    // ================= satır içi yardımcılar =================

    /** İkon ile yazıyı bir grup olarak verilen merkeze ortalar. */
    private void dugmeIcerik(GuiGraphicsExtractor g, float tcx, float tcy, int ikon, String metin, float cap,
                             int renk, Font f) {
        float k = olcek(f, cap);
        float ikonT = 26, ara = 12;
        // Font pixel widths are multiplied by the text scale and divided by panel.s to get canvas
        // units, so the icon (26), the gap (12) and the text can be centred as one group.
        float grupT = ikonT + ara + f.width(metin) * k / panel.s;
        float sol = tcx - grupT / 2;
        ikon(g, ikon, sol + ikonT / 2, tcy, ikonT, renk);
        yaziCiz(g, f, metin, panel.xf(sol + ikonT + ara), yf(tcy), k, renk, SOL);
    }
    /** Tik ikonlu durum rozeti ("✓ Kuşanıldı"). */
    private void rozet(GuiGraphicsExtractor g, float tx, float tcy, String metin, int hiza) {
        Font f = MarkaFont.dugme();
        float k = olcek(f, 10), ikonT = 14, ara = 5, pay = 11, h = 24;
        // The pill width is the padding on both sides plus the icon, gap and text width. ORTA
        // centres the pill on tx, and SOL starts it at tx.
        float w = pay + ikonT + ara + f.width(metin) * k / panel.s + pay, sol = hiza == ORTA ? tx - w / 2 : tx;
        // A corner radius of half the height gives fully rounded ends.
        kutu(g, sol, tcy - h / 2, sol + w, tcy + h / 2, h / 2, 0xFF13261B, KUSANILDI_KENAR);
        ikon(g, I_TIK, sol + pay + ikonT / 2, tcy, ikonT, YESIL_YAZI);
        yaziCiz(g, f, metin, panel.xf(sol + pay + ikonT + ara), yf(tcy), k, YESIL_YAZI, SOL);
    }

    private static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        // Empty or inverted rectangles are skipped.
        if (x2 <= x1 || y2 <= y1) return;
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        // fill takes whole-pixel coordinates, so a unit square is scaled to the rectangle to get
        // fractional edges, such as the thin caret.
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    private float olcek(Font f, float capT) {
        // The scale makes the font's cap height equal capT canvas units, clamped to 0.5..3.
        return Math.max(0.5f, Math.min(3f, panel.u(capT) / MarkaFont.capYuksekligi(f)));
    }

    /**
     * Text width in canvas units at the scale that yaz would use for capT, before any shrinking.
     */
    private float genislikT(Font f, String m, float capT) {
        return f.width(m) * olcek(f, capT) / panel.s;
    }

    /** Yazıyı tuval ölçeğine göre çizer. Sığmayan metin önce biraz küçültülür, yetmezse "…" ile kırpılır. */
    private void yaz(GuiGraphicsExtractor g, Font f, String m, float tx, float tcy, float capT,
                     int renk, int hiza, float enCokT) {
        float k = olcek(f, capT);
        float enCok = panel.u(enCokT);
        int w = f.width(m);
        if (w * k > enCok) {
            // k2 is the largest scale that fits the whole text. For example, a 200 px text with a
            // 180 px limit gives k2 = 0.9, which is above 0.8, so the text is only shrunk.
            float k2 = enCok / Math.max(1, w);        // hep sığdıracak en büyük oran
            if (k2 >= k * 0.8f) k = k2;               // en çok %20 küçültme
            else {                                    // uzun metin: kırp ve "…" ekle
                // If fitting would need more than a 20% reduction, the text is shrunk by exactly
                // 20% and trimmed. With a 100 px limit it keeps about 125 px of glyphs minus the
                // width of the "…".
                k *= 0.8f;
                m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            }
        }
        yaziCiz(g, f, m, panel.xf(tx), yf(tcy), k, renk, hiza);
    }

    private static void yaziCiz(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float k, int renk, int hiza) {
        // Scales within 4% of 1 are treated as exactly 1, so the text goes through the unscaled,
        // pixel-rounded path.
        if (Math.abs(k - 1f) < 0.04f) k = 1f;          // 1'e çok yakın ölçek tam piksele oturtulur
        float w = f.width(m) * k;
        float bx = hiza == SOL ? x : hiza == ORTA ? x - w / 2 : x - w;
        // Moves the baseline so that the font's cap height is centred on cy at scale k.
        float by = cy - (7 - MarkaFont.capYuksekligi(f) / 2f) * k;       // dikeyde ortalar
        if (k == 1f) { g.text(f, m, Math.round(bx), Math.round(by), renk, false); return; }
        g.pose().pushMatrix();
        g.pose().translate(bx, by);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    private void sekmeyeGec(Sekme s) {
        if (s == sekme) return;
        sekme = s;                                    // kaydırma sıfırdan başlasın
        // Both the target and the current scroll are reset, so the new tab appears at the top
        // without easing from the old offset. Choosing the current tab again keeps its scroll.
        hedefKaydirma = kaydirma = 0;
    }

    // ================= girdi =================

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        // Before init there are no hit areas, so the click is passed on.
        if (panel == null) return super.mouseClicked(olay, cift);
        double fx = olay.x(), fy = olay.y();
        int tus = olay.button();
        // Only the left button is handled here, and other buttons go to the superclass.
        if (tus != 0) return super.mouseClicked(olay, cift);

        // Back goes through onClose, which saves the config and returns to the previous screen.
        // Close saves the config and then closes all screens.
        if (icinde(fx, fy, 227, 65, 271, 107)) { ModPaneli.tikSesi(); onClose(); return true; }
        if (icinde(fx, fy, 1402, 65, 1446, 107)) {
            ModPaneli.tikSesi(); ClientConfig.kaydet(); if (minecraft != null) minecraft.gui.setScreen(null); return true;
        }

        boolean aramaTik = icinde(fx, fy, aramaSol(), ARAMA_Y1, aramaSag(), ARAMA_Y2);
        // Any left click outside the bar removes focus before the other checks run.
        aramaOdak = aramaTik;
        if (aramaTik) return true;

        // The skin tab controls are checked before the tabs and the grid, which do not overlap
        // with them.
        if (sekme == Sekme.SKIN) {               // HD skin dosyadan yükle
            if (icinde(fx, fy, YUKLE_X1, ARAMA_Y1, ORTA_X2, ARAMA_Y2)) {
                ModPaneli.tikSesi(); HdSkinler.dosyaSec(); return true;
            }
            // seçili HD skinin modeli (Klasik/İnce)
            String secili = HdSkinler.secili();
            if (!secili.isEmpty()) {
                boolean ince = HdSkinler.ince(secili);
                boolean klasikTik = icinde(fx, fy, ONIZ_X1, MODEL_Y1, MODEL_ORTA - MODEL_ARA / 2, MODEL_Y2);
                boolean inceTik = icinde(fx, fy, MODEL_ORTA + MODEL_ARA / 2, MODEL_Y1, ONIZ_X2, MODEL_Y2);
                if (klasikTik || inceTik) {
                    ModPaneli.tikSesi();
                    // HdSkinler.inceDegistir is called only when the clicked button differs from
                    // the current model, so clicking the active button just plays the click sound.
                    if (inceTik != ince) HdSkinler.inceDegistir(secili);
                    return true;
                }
                // Varsayılana Dön
                if (icinde(fx, fy, ONIZ_X1, VARS_Y1, ONIZ_X2, VARS_Y2)) {
                    ModPaneli.tikSesi(); HdSkinler.varsayilan(); return true;
                }
            }
        }
        for (int i = 0; i < SOL_SEKMELER.length; i++) {
            if (icinde(fx, fy, SOL_X1, SOL_CY[i] - 33, SOL_X2, SOL_CY[i] + 33)) {
                ModPaneli.tikSesi(); sekmeyeGec(SOL_SEKMELER[i]); return true;
            }
        }
        if (ortaTikla(fx, fy)) return true;
        // Each arrow turns the target by 45° and leaves the easing to animate the turn.
        if (yakininda(fx, fy, ONIZ_X1 + 40, okY(), 22)) { ModPaneli.tikSesi(); hedefDonus -= 45f; return true; }
        if (yakininda(fx, fy, ONIZ_X2 - 41, okY(), 22)) { ModPaneli.tikSesi(); hedefDonus += 45f; return true; }
        // A click anywhere else in the preview starts a drag, after the arrows have been checked.
        if (icinde(fx, fy, ONIZ_X1, ONIZ_Y1, ONIZ_X2, onizAlt())) { surukle = true; return true; }
        if (altTikla(fx, fy)) return true;
        return super.mouseClicked(olay, cift);
    }

    /** Orta sütun tıklaması: genel kartlar, ızgara kartları ya da boş durumdaki düğme. */
    private boolean ortaTikla(double fx, double fy) {
        boolean aramaSonucu = sekme == Sekme.GENEL && !arama.isBlank();
        if (sekme == Sekme.GENEL && !aramaSonucu) {
            float w = (ORTA_X2 - ORTA_X1 - 2 * GENEL_ARA) / 3, h = GENEL_H;
            for (int i = 0; i < GENEL_KARTLAR.length; i++) {
                float x1 = ORTA_X1 + (i % 3) * (w + GENEL_ARA), y1 = IZGARA_Y1 + (i / 3) * (h + GENEL_ARA);
                if (icinde(fx, fy, x1, y1, x1 + w, y1 + h)) {
                    ModPaneli.tikSesi(); sekmeyeGec(GENEL_KARTLAR[i]); return true;
                }
            }
            return false;
        }
        java.util.List<Oge> ogeler = ogeler();
        if (sekme.yakinda() || ogeler.isEmpty()) {
            float cy = 400;   // boş durumdaki "Kanatlara Göz At" düğmesi
            // The button is only handled with a blank query, so a "no results" state, which draws
            // no button, cannot be clicked through.
            if (arama.isBlank() && icinde(fx, fy, 655, cy + 60, 865, cy + 104)) {
                ModPaneli.tikSesi(); sekmeyeGec(Sekme.KANAT); return true;
            }
            return false;
        }
        // Clicks outside the visible grid band are ignored, so cards scrolled out of view cannot
        // be hit.
        if (!icinde(fx, fy, ORTA_X1 - 4, IZGARA_Y1, ORTA_X2 + 4, IZGARA_Y2)) return false;
        for (int i = 0; i < ogeler.size(); i++) {
            float[] r = kartYeri(i);
            if (!icinde(fx, fy, r[0], r[1], r[2], r[3])) continue;
            Oge o = ogeler.get(i);
            ModPaneli.tikSesi();
            if (o.kanat() != null) {
                // The star is checked before the card body, so clicking the star only toggles the
                // favourite.
                if (yakininda(fx, fy, r[2] - 18, r[1] + 18, 14)) Kozmetikler.favoriDegistir(o.kanat().anahtar());
                else {
                    // kuşanılan kanat arkadan görünsün diye önizleme döndürülür
                    boolean kusanacak = !Kozmetikler.kusanildi(o.kanat());
                    Kozmetikler.kanatDegistir(o.kanat());
                    if (kusanacak) hedefDonus = arkadan(hedefDonus);
                }
            } else if (o.skinTuru() == Oge.VARSAYILAN) HdSkinler.varsayilan();
            else {                                      // dosya skini: çöpe 3 sn içinde iki kez → sil, öbürü → kuşan
                String d = o.skinDosya();
                if (yakininda(fx, fy, r[2] - 18, r[1] + 18, 14)) {
                    long simdi = System.currentTimeMillis();
                    // A second trash click on the same file within 3000 ms deletes it. Any other
                    // first click, or a click after the timeout, starts a new 3-second window.
                    if (d.equals(silIstek) && simdi - silIstekZamani < 3000) {
                        silIstek = null; HdSkinler.sil(d);
                    } else { silIstek = d; silIstekZamani = simdi; }
                } else HdSkinler.sec(d);
            }
            return true;
        }
        return false;
    }

    /** Açıyı en yakın turdaki 155°'ye çeker: önizlemede oyuncu arkadan görünür. */
    private static float arkadan(float aci) {
        // Finds the 360° turn around aci and aims for 155° in it. aci 20 gives 155, aci 400 gives
        // 515, and aci -170 gives 155, which is 325 away, so it becomes -205.
        float tur = (float) Math.floor((aci + 180) / 360) * 360;
        float hedef = tur + 155;
        return Math.abs(hedef - aci) > 180 ? hedef - 360 : hedef;
    }

    /** Kuşanılanlar satırı: yuva/düzenle/tümünü çıkar tıklamaları. Tümünü Çıkar 3 sn içinde
     *  ikinci tıklamayla onaylanır. */
    private boolean altTikla(double fx, double fy) {
        for (int i = 0; i < YUVALAR.length; i++) {
            Sekme s = YUVALAR[i];
            float x1 = YUVA_X[i], x2 = x1 + YUVA_G;
            if (!icinde(fx, fy, x1, YUVA_Y1, x2, YUVA_Y2)) continue;
            ModPaneli.tikSesi();
            // In edit mode only the ✕ of a filled slot removes the item. A click elsewhere in the
            // slot, or outside edit mode, switches to that slot's tab.
            if (duzenleKipi && yuvaDolu(s) && yakininda(fx, fy, x2 - 16, YUVA_Y1 + 16, 12)) {
                if (s == Sekme.KANAT) Kozmetikler.kanatCikar();
                else if (s == Sekme.SKIN) HdSkinler.varsayilan();
            }
            else sekmeyeGec(s);  // yuvaya tıklamak o sekmeye geçirir
            return true;
        }
        if (icinde(fx, fy, DUGME_X1, 733, DUGME_X2, 790)) { ModPaneli.tikSesi(); duzenleKipi = !duzenleKipi; return true; }
        if (icinde(fx, fy, DUGME_X1, 802, DUGME_X2, 854)) {
            ModPaneli.tikSesi();
            long simdi = System.currentTimeMillis();
            // The confirming click removes the wing, returns to the default skin and leaves edit
            // mode. It also resets cikarIstek, so a third click starts over.
            if (simdi - cikarIstek < 3000) { cikarIstek = 0; Kozmetikler.kanatCikar(); HdSkinler.varsayilan(); duzenleKipi = false; }
            else cikarIstek = simdi;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        if (surukle && panel != null) {
            // The drag distance in screen pixels is divided by the panel scale (at least 0.2) and
            // multiplied by 0.55 degrees. A 100 px drag at scale 1 turns the model by 55°.
            donus += (float) dx / Math.max(0.2f, panel.s) * 0.55f;
            // The target is set to the current angle, so the easing does not pull back when the
            // drag ends.
            hedefDonus = donus;                                      // sönümsüz, doğrudan konuma
            return true;
        }
        return super.mouseDragged(olay, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        // Releasing any button ends the drag.
        if (surukle) { surukle = false; return true; }
        return super.mouseReleased(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        // Each wheel step moves 64 canvas units, clamped to the scroll range, and this applies
        // wherever the cursor is.
        float yeni = Math.max(0, Math.min(enCokKaydirma(), hedefKaydirma - (float) dikey * 64));
        // The event is consumed only if the target actually moved. At a limit, or on a screen that
        // cannot scroll, it goes to the superclass.
        if (yeni != hedefKaydirma) { hedefKaydirma = yeni; return true; }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    // ---------- metin girdisi (arama) ----------
    @Override
    public boolean charTyped(CharacterEvent olay) {
        if (!olay.isAllowedChatCharacter()) return super.charTyped(olay);
        // Typing an allowed character focuses the search even if the bar was not clicked.
        if (!aramaOdak) aramaOdak = true;
        // The limit is 32 UTF-16 chars. Beyond that, characters are still consumed but not added.
        if (arama.length() < 32) {
            arama += olay.codepointAsString();
            // A new query gives a new result set, so the scroll is reset to the top without
            // easing.
            hedefKaydirma = kaydirma = 0;         // yeni sonuç kümesi, başta durmak gerek
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent olay) {
        int tus = olay.key();
        if (aramaOdak) {
            if (tus == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
                // Removes the last code point, so a character made of a surrogate pair is deleted
                // as a whole.
                if (!arama.isEmpty()) arama = arama.substring(0, arama.offsetByCodePoints(arama.length(), -1));
                hedefKaydirma = kaydirma = 0;
                return true;
            }
            // Escape and Enter only remove focus from the search, so the first Escape does not
            // close the screen while typing.
            if (tus == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE || tus == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER) {
                aramaOdak = false;  return true;
            }
        }
        return super.keyPressed(olay);
    }

    @Override
    public void removed() {
        // Any error from HdSkinler.birak is ignored so that the screen can still be removed.
        try { HdSkinler.birak(); } catch (Throwable ignored) {}
        super.removed();
    }

    @Override
    public void onClose() {
        // The config is saved before going back, and the same save happens through the back
        // button.
        ClientConfig.kaydet();
        if (minecraft != null) minecraft.gui.setScreen(onceki);
    }
}
