/*
 * Full-screen editor where the player moves, resizes, rescales, locks, hides and re-anchors HUD
 * modules. On its first init it snapshots every module's position and visibility. Each frame it
 * measures the previews, draws the modules with a grid, guides and selection frame, then overlays
 * a draggable toolbar, a panel for the selected module and an optional layout list. Input handlers
 * write edits through HudManager or straight into the module's HudPosition and call degisti, which
 * marks the state dirty so tick saves it after a quiet period. Static flags keep toolbar options
 * and frame positions between openings, and Vazgeç writes the snapshot back before leaving.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.HudPosition;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.config.Profiller;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.screen.parti.PartiIkon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class HudDuzenleScreen extends Screen {

    /**
     * Turkish locale, so the panel title's upper-casing maps i to İ and the scale label is
     * formatted with a decimal comma.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");

    // ---------- TASARIM KOORDİNATLARI (taslak pikseli, olcekKatsayi ile ölçeklenir) ----------

    private static final float TASLAK_G = 1672f;
    /**
     * Height of the design canvas. Together with TASLAK_G it sets the window-fit ratio in
     * olcekHesapla; every other float constant below is in these design units and passes through
     * olc before drawing.
     */
    private static final float TASLAK_Y = 941f;
    private static final float AR_G     = 862f;
    /**
     * Toolbar width and its full height. cubukY switches to AR_Y_DAR when dar hides the second
     * row.
     */
    private static final float AR_Y     = 102f;
    private static final float AR_Y_DAR = 52f;
    /** Araç çubuğunun ekranın altından payı */
    private static final float AR_ALT   = 13f;

    /**
     * Vertical centres of the two toolbar rows, measured from the toolbar's top edge and turned
     * into screen pixels by aracY.
     */
    private static final float R1 = 25f, R2 = 69f;   // satır 1 / satır 2 merkezi
    private static final float T_TUT_X    = 24f;
    private static final float T_BASLIK_X = 255f;
    private static final float T_IZG_KUTU = 412f;
    private static final float T_IZG_YAZI = 443f;
    private static final float T_IZG_SAG  = 505f;
    private static final float T_HIZ_KUTU = 517f;
    private static final float T_HIZ_YAZI = 548f;
    private static final float T_HIZ_SAG  = 624f;
    private static final float T_LISTE_X1 = 636f, T_LISTE_X2 = 796f;  // düzen listesi kutusu
    private static final float T_LISTE_Y1 = 7f,   T_LISTE_Y2 = 43f;
    private static final float T_DARALT_X = 836f;                     // daralt/genişlet okunun merkezi
    private static final float T_MODLAR_X1   = 42f,  T_MODLAR_X2  = 179f;
    private static final float T_DUGME_Y1    = 48f,  T_DUGME_Y2   = 90f;
    private static final float T_AYRAC_X     = 196f;  // dikey ayraç
    private static final float T_TUMU_X      = 232f;  // tümünü sıfırla ikonunun merkezi
    private static final float T_IPUCU_X    = 262f;  // ipucu / bildirim metni
    private static final float T_VAZGEC_X1 = 535f;
    private static final float T_VAZGEC_X2 = 656f;
    private static final float T_KAYDET_X1 = 668f;
    private static final float T_KAYDET_X2 = 822f;

    private static final float LISTE_SATIR = 34f;    // listedeki bir satırın yüksekliği
    private static final int   LISTE_EN_COK = 8;     // bundan fazlası varsa kaydırılır

    /**
     * Panel size in design units. PANEL_UST is its default distance from the top of the screen and
     * PANEL_KENAR its gap from the left or right side.
     */
    private static final float PANEL_G   = 350f;
    private static final float PANEL_Y   = 474f;
    private static final float PANEL_UST   = 232f;
    private static final float PANEL_KENAR = 19f;
    private static final float P_BASLIK_CY = 29f, P_BASLIK_ALT = 58f;
    private static final float P_SOL = 24f, P_SAG = 326f;
    private static final float X_ETIKET = 28f, X_ALAN1 = 64f, X_ALAN2 = 166f;
    private static final float Y_ETIKET = 194f, Y_ALAN1 = 228f, Y_ALAN2 = 330f;
    private static final float ALAN_Y1 = 77f,  ALAN_Y2 = 119f;
    private static final float OLCEK_CY = 151f, RAY_CY = 180f;
    private static final float RAY_X1 = 24f, RAY_X2 = 268f;
    private static final float KILIT_CY     = 224f;
    private static final float GORUNUR_CY   = 269f;
    private static final float ANAHTAR_X    = 270f;
    private static final float ANKRAJ_CY   = 313f;   // "Konum Ankrajı" etiketi
    private static final float IZGARA_X    = 30f, IZGARA_Y = 338f;
    /**
     * Anchor cells are 32 units square and start every 42, leaving a 10-unit gap. panelKontrol
     * grows each hit box by 3 units per side, which still leaves 4 units between neighbouring
     * cells.
     */
    private static final float HUCRE       = 32f, HUCRE_ADIM = 42f;

    private static final float SIFIRLA_CX = 210f, SIFIRLA_CY = 387f;
    private static final float SIFIRLA_R  = 23f;
    private static final float SIFIRLA_YAZI = 246f;

    // ---------- YAZI HİZASI ----------
    private static final int SOL  = 0;
    private static final int ORTA = 1;
    private static final int SAG  = 2;

    // ---------- ARAÇ ÇUBUĞU KONTROLLERİ ----------
    private static final int T_TUTAMAK = 1;
    /**
     * Hit codes returned by aracKontrol, where 0 means no control. aracTikla switches on them.
     */
    private static final int T_IZGARA  = 2;
    private static final int T_HIZALAMA = 3;
    private static final int T_LISTE   = 4;
    private static final int T_DARALT  = 5;
    private static final int T_MODLAR  = 6;
    private static final int T_TUMU    = 7;
    private static final int T_VAZGEC  = 8;
    private static final int T_KAYDET  = 9;

    // ---------- PANEL KONTROLLERİ ----------
    private static final int P_TUTAMAK = 1;
    /**
     * Hit codes returned by panelKontrol, where 0 means none. Anchor cells use P_HUCRE + row*3 +
     * column, so the top-left cell is 20 and the bottom-right cell is 28.
     */
    private static final int P_KAPAT   = 2;
    private static final int P_X       = 3;
    private static final int P_Y       = 4;
    private static final int P_OLCEK   = 5;
    private static final int P_KILIT   = 6;
    private static final int P_GORUNUR = 7;
    private static final int P_SIFIRLA = 8;
    private static final int P_HUCRE   = 20;   // 20..28

    // ---------- RENK PALETİ ----------
    private static final int CUBUK         = 0xEB141517;
    private static final int CUBUK_KENAR   = 0xFF303338;
    private static final int CIZGI         = 0xFF26282C;
    private static final int KUTU          = 0xFF17181B;
    private static final int KUTU_KENAR    = 0xFF37393E;
    private static final int KUTU_KENAR_USTUNDE = 0xFF5D6168;
    private static final int YESIL         = 0xFF34C46A;
    private static final int YESIL_USTUNDE = 0xFF3FD277;
    private static final int YESIL_YAZI    = 0xFF4BD37F;
    private static final int YESIL_SOLUK   = 0xFF2A6B43;
    private static final int KAPALI_HAP    = 0xFF3A3C42;
    private static final int KAPALI_TOPUZ  = 0xFFCDD0D4;
    private static final int RAY           = 0xFF33353B;
    private static final int TOPUZ         = 0xFFF7F8F8;
    private static final int ETIKET        = 0xFFE9EAEC;
    private static final int KAYDET        = 0xFF2DBE68;
    private static final int KAYDET_USTUNDE= 0xFF36CC75;
    private static final int KAYDET_KENAR  = 0xFF52D98C;
    private static final int UYARI         = 0xFFE3A13A;
    private static final int LISTE_ZEMIN   = 0xFA17181B;   // düzen listesinin zemini
    private static final int LISTE_USTUNDE = 0xFF26282D;   // imleç hangi satırdaysa onun fonu
    private static final int TUTAMAK_ZEMIN = 0xE0141517;
    private static final int TUTAMAK_KENAR = 0xFF34373C;
    private static final int TUTAMAK_IKON  = 0xFFB7BBC2;
    private static final int SECIM         = 0xFF2FD36B;
    private static final int KILAVUZ       = 0xDD52D98C;
    private static final int IZGARA_INCE  = 0x12FFFFFF;
    private static final int IZGARA_KALIN = 0x26FFFFFF;
    private static final int OGE_KENAR    = 0x4DFFFFFF;
    private static final int OGE_KENAR_USTUNDE = 0xB3FFFFFF;
    private static final int GIZLI_PERDE   = 0xB0141517;

    /** ızgara adımı, piksel */
    private static final int IZGARA_ADIM = 10;
    /** hizalama yakalama menzili, piksel */
    private static final int YAPISMA = 4;
    /** imleç bu kadar yol gitmeden sürükleme başlamış sayılmaz */
    private static final int SURUKLE_ESIGI = 2;
    /** son değişiklikten sonra kayda kadar beklenen süre, ms */
    private static final long KAYIT_BEKLEME = 500L;

    /**
     * Always the first entry of the layout list, and the value of duzenAdi after the defaults are
     * loaded or all modules are reset.
     */
    private static final String VARSAYILAN = "Varsayılan";
    private static final String OZEL       = "";   // hiçbir düzenle eşleşmeyen durum

    // ---------- AÇILIŞLAR ARASINDA KORUNAN SEÇİMLER ----------

    private static boolean izgara    = true;
    /**
     * Static, so the grid and alignment toggles, and the flags below, survive closing and
     * reopening the screen for as long as the class stays loaded.
     */
    private static boolean hizalama  = true;
    /** araç çubuğu daraltıldı mı (yalnızca ilk satır görünür) */
    private static boolean dar       = false;
    /** Tab ile araç çubuğu ve panel gizlendi mi */
    private static boolean gizli     = false;

    /** Araç çubuğunun sürüklemeyle varsayılan yerinden kayması (piksel) */
    private static float cubukDx = 0, cubukDy = 0;

    /** Panel elle taşındıysa onun yeri; yoksa kenar otomatik seçilir */
    private static boolean panelElle = false;
    /**
     * Read only while panelElle is true. Set by dragging the panel's title strip, after which
     * panelYanSec stops choosing a side.
     */
    private static float panelElleX, panelElleY;

    /** tümünü sıfırla: ilk tık zamanı (onay için) ve son sıfırlama zamanı */
    private long sifirlaIstek;
    /**
     * Milliseconds from System.currentTimeMillis. A zero value reads as long past, so the 3000 ms
     * confirmation window and the 1500 ms "done" window in aracCubugu stay closed.
     */
    private long sifirlandi;
    /** son işlem hakkında kısa süreli mesaj */
    private String bildirim;
    /**
     * The message replaces the hint line for 2500 ms after bildirimZamani and then silently
     * expires.
     */
    private int    bildirimRengi;
    private long   bildirimZamani;

    /**
     * Snapshot of one module: a copy of its position taken with kopya, plus its enabled flag.
     * uygula writes both back with kopyala; vazgec uses it.
     */
    private record Kopya(HudPosition konum, boolean acik) {
        static Kopya al(ModuleSettings ayar) {
            return new Kopya(ayar.position.kopya(), ayar.enabled);
        }

        void uygula(ModuleSettings ayar) {
            ayar.position.kopyala(konum);
            ayar.enabled = acik;
        }
    }

    /**
     * Screen restored on every exit through cik, whether from Modlar, Kaydet, Vazgeç or onClose.
     */
    private final Screen onceki;
    /**
     * init runs again on every resize. This flag keeps baslangic from being re-snapshotted from
     * already edited state, and keeps liste from gaining duplicate modules.
     */
    private boolean kuruldu;

    /** pencere boyutuna göre oranlanan ölçek; init() her yeniden boyutlanmada günceller */
    private float olcekKatsayi = 0.36f;

    // ---------- MODÜL/SEÇİM ALANLARI ----------

    /** Ekranda düzenlenen, açık göstergeler */
    private final List<HudModule> liste = new ArrayList<>();
    /** açılıştaki görünürlük + konum — "Vazgeç" bunu geri yazar */
    private final Map<HudModule, Kopya> baslangic = new LinkedHashMap<>();
    /** önizleme boyutları; ölçülemeyenler için null */
    private final Map<HudModule, int[]> boyutlar = new HashMap<>();

    /**
     * The selected module gets corner handles and the panel. farenin is the hovered module and is
     * recomputed on each background pass.
     */
    private HudModule secili;
    private HudModule farenin;
    /** panel hangi kenarda duruyor */
    private boolean panelSagda = true;

    /**
     * suruklenen is set on press. surukleniyor becomes true only after the pointer has moved
     * SURUKLE_ESIGI pixels, so a plain click selects without nudging the module.
     */
    private HudModule suruklenen;
    private boolean surukleniyor;
    /**
     * Keeps the lock warning to one message per press instead of one per drag event.
     */
    private boolean kilitUyarildi;
    /**
     * basX/basY is the press point used for the threshold test. tutmaX/tutmaY is the pointer's
     * offset inside the module box, kept constant so the box does not jump under the cursor.
     */
    private double basX, basY;
    private int tutmaX, tutmaY;

    /**
     * -1 when no resize is running, otherwise the grabbed corner index 0..3 in koseler order.
     */
    private int tutamak = -1;
    private int sabitX, sabitY;       // boyutlandırmada sabit kalan karşı köşe
    /** paneldeki ölçek kaydırıcısı sürükleniyor mu */
    private boolean olcekSurukle;

    // ---------- ARAÇ/PANEL ÇERÇEVESİNİ SÜRÜKLEME ----------
    private int cerceveSurukle;                    // 0 yok, 1 araç, 2 panel
    private double cerceveBasX, cerceveBasY;
    /**
     * For the toolbar these hold the starting cubukDx/cubukDy offsets; for the panel they hold its
     * starting absolute left and top.
     */
    private float cerceveIlkX, cerceveIlkY;
    /** hizalama kılavuz çizgileri: {1 dikey / 0 yatay, konum} */
    private final List<int[]> kilavuzlar = new ArrayList<>();

    // ---------- SAYI ALANLARI ----------
    /** -1 kapalı, 0 X, 1 Y */
    private int alan = -1;
    /**
     * Raw typed text. It may be "-" or empty, and alanUygula ignores those until they parse as a
     * number.
     */
    private String alanMetni = "";
    /** metnin tümü seçili — ilk yazılan karakter üstüne yazar */
    private boolean alanTumu;
    /** alan açılmadan önceki konum — Esc ile geri yazılır */
    private HudPosition alanOncesi;

    /**
     * Profile names, loaded in init and reloaded each time the layout list opens.
     */
    private List<String> profiller = new ArrayList<>();

    // ---------- DÜZEN LİSTESİ ----------
    private boolean listeAcik;
    /** listede en üstte görünen öğenin sırası */
    private int listeKaydirma;
    /** etkin düzenin adı; hiçbiriyle eşleşmiyorsa OZEL */
    private String duzenAdi = "";

    // ---------- KAYIT ----------
    private boolean kirli;
    /**
     * Time of the last edit. tick saves once KAYIT_BEKLEME ms pass with no further edit, so
     * continuous dragging does not write on every event.
     */
    private long sonDegisim;

    /**
     * Only stores the return screen. Modules are read in init, once the screen has its size.
     */
    public HudDuzenleScreen(Screen onceki) {
        super(Component.literal("HUD Düzenle"));
        this.onceki = onceki;
    }

    @Override
    protected void init() {
        // Recomputed on every init, so a window resize rescales all toolbar and panel controls.
        olcekKatsayi = olcekHesapla(width, height);
        if (!kuruldu) {
            kuruldu = true;
            // Only modules with settings and a position are snapshotted. Of those, only the
            // enabled ones become editable boxes on screen.
            for (HudModule m : HudManager.modules()) {
                ModuleSettings ayar = m.settings();
                if (ayar != null && ayar.position != null) {
                    baslangic.put(m, Kopya.al(ayar));
                    if (ayar.enabled) liste.add(m);
                }
            }
            // Profiles must be loaded before duzenTani, because it compares the current placement
            // against each of them.
            profiller = profilAdlari();
            duzenAdi = duzenTani();
        }
        // Rerun on each init so the automatic panel side fits the new window size.
        panelYanSec();
    }

    // ---------- ÖLÇEK ----------

    /**
     * 1672×941 piksel taslağı pencereye sığdıran katsayı. Taban 0.36'dır; yalnızca araç çubuğu
     * pencereye sığmıyorsa bunun altına iner.
     */
    private static float olcekHesapla(int g, int y) {
        // Example for 1920×1080: min(1920/1672, 1080/941) ≈ 1.148, and ×0.88 ≈ 1.01. That is above
        // the 0.36 floor, so it stays 1.01.
        float oran = Math.max(Math.min(g / TASLAK_G, y / TASLAK_Y) * 0.88f, 0.36f);
        // Araç çubuğu pencereye iki yandan 8 px payla sığsın
        oran = Math.min(oran, Math.min((g - 16) / AR_G, y / 800f));
        // Example for 300×200: the first step gives 0.36, then min((300−16)/862 ≈ 0.33, 200/800 =
        // 0.25) lowers it to 0.25. The 0.05 floor only acts on extremely small windows.
        return Math.max(0.05f, oran);
    }

    /** taslak pikselini güncel ölçeğe çevir */
    private float olc(float t) {
        return t * olcekKatsayi;
    }

    private float cubukY() {
        // The collapsed height keeps only the first row. Every hit test and drawing call uses this
        // value, so both follow dar.
        return olc(dar ? AR_Y_DAR : AR_Y);
    }

    private float cubukX0() {
        // Example at width 1920 and scale 1.01: w ≈ 870.6, so the centred x ≈ 524.7. It is then
        // kept in the range 2..1047.4 whatever cubukDx is.
        float w = olc(AR_G);
        // Varsayılan ortada; sürükleme kayması eklenir ve ekrana sıkıştırılır
        float x = width / 2f - w / 2f + cubukDx;
        return Math.max(2f, Math.min(x, width - w - 2f));
    }

    private float cubukY0() {
        float h = cubukY();
        // Varsayılan alta yaslı; sürükleme kayması eklenir ve ekrana sıkıştırılır
        float y = height - olc(AR_ALT) - h + cubukDy;
        // Keeps the toolbar 2 px inside the window, so a large cubukDy cannot push it off-screen.
        return Math.max(2f, Math.min(y, height - h - 2f));
    }

    private float aracX(float t) {
        // Converts a design x offset to screen pixels relative to the toolbar's current left edge.
        // All toolbar hit tests and drawing go through this and aracY.
        return cubukX0() + t * olcekKatsayi;
    }

    private float aracY(float t) {
        return cubukY0() + t * olcekKatsayi;
    }

    /** Panelin sol kenarı — elle taşındıysa o yer, değilse seçilen kenar */
    private float panelX() {
        float w = olc(PANEL_G);
        // A manual position wins over the automatic side. Either way the result is clamped so the
        // panel stays 2 px inside the window after a resize.
        return Math.max(2f, Math.min(panelElle ? panelElleX : panelSagda ? width - olc(PANEL_KENAR) - w : olc(PANEL_KENAR), width - w - 2f));
    }

    /** Panelin üst kenarı — araç çubuğuna taşacaksa çubuğun üstüne çekilir */
    private float panelY() {
        float h = olc(PANEL_Y);
        float y = panelElle ? panelElleY : olc(PANEL_UST);
        // Only the automatic position is lifted to clear the toolbar top by 10 design units. A
        // manually placed panel may overlap the toolbar, and nothing is lifted while gizli hides
        // it.
        if (!panelElle && !gizli && y + h > cubukY0() - olc(10f)) y = cubukY0() - olc(10f) - h;
        return Math.max(2f, Math.min(y, height - h - 2f));
    }

    private float panelPx(float t) {
        return panelX() + t * olcekKatsayi;
    }

    private float panelPy(float t) {
        return panelY() + t * olcekKatsayi;
    }

    private static boolean icinde(double fx, double fy, float x1, float y1, float x2, float y2) {
        // Half-open test: the left and top edges count as inside, the right and bottom edges do
        // not.
        return fx >= x1 && fx < x2 && fy >= y1 && fy < y2;
    }

    /** merkez çevresinde en az 6 px'lik dokunuş kutusu */
    private static boolean yakin(double fx, double fy, float cx, float cy, float yari) {
        // Example: a half size of olc(20) at scale 0.25 is 5, which is raised to 6 so small icons
        // stay clickable.
        float y = Math.max(6f, yari);
        return Math.abs(fx - cx) <= y && Math.abs(fy - cy) <= y;
    }

    // ---------- HUD MODÜLLERİ ----------

    /** Her karede önizleme boyutlarını tazele */
    private void boyutlariGuncelle() {
        // Cleared every frame, so a module whose preview failed is retried and sizes of modules no
        // longer in liste are dropped.
        boyutlar.clear();
        for (HudModule m : liste) {
            int[] b;
            try {
                // Any Throwable from measuring is stored as null, meaning "unmeasurable this
                // frame", instead of breaking the render.
                b = HudManager.onizlemeBoyutu(m);
            } catch (Throwable t) {
                b = null;
            }
            boyutlar.put(m, b);
        }
    }

    /** önizleme ölçülemiyorsa görünen adın kutusuyla yetinilir */
    private int[] boyutOf(HudModule m) {
        // containsKey rather than a null check: a stored null means measuring already failed, so
        // it must not be retried within the same frame.
        if (!boyutlar.containsKey(m)) {
            int[] b;
            try {
                b = HudManager.onizlemeBoyutu(m);
            } catch (Throwable t) {
                b = null;
            }
            boyutlar.put(m, b);
        }
        int[] b = boyutlar.get(m);
        // With no preview size, the box of the display name's text stands in, so the module can
        // still be seen and grabbed.
        return b != null ? b : HudManager.yaziKutusu(m.getDisplayName());
    }

    private int[] kutuOf(HudModule m) {
        // Screen box from HudManager.kutu, read everywhere as {x, y, width, height}.
        return HudManager.kutu(m, boyutOf(m), width, height);
    }

    /** Öğe bu ekranda düzenleniyor mu */
    private boolean gorunuyor(HudModule m) {
        return m != null && liste.contains(m);
    }

    private HudModule ogeBul(double fx, double fy) {
        // seçili öğe önceliklidir
        if (gorunuyor(secili) && ogedeMi(secili, fx, fy)) return secili;
        // Later entries in liste are drawn later, so scanning backwards picks the topmost box
        // under the cursor.
        for (int i = liste.size() - 1; i >= 0; i--) {   // üstte çizilen, yani listede sonda olan, önce
            HudModule m = liste.get(i);
            if (m != secili && ogedeMi(m, fx, fy)) return m;
        }
        return null;
    }

    /** Öğenin kutusunun ya da tutamağının üstünde mi */
    private boolean ogedeMi(HudModule m, double fx, double fy) {
        int[] k = kutuOf(m);
        if (kutudaMi(k, fx, fy)) return true;
        int[] t = tutamakKutusu(k);
        // The side handle strip counts as part of the module, so grabbing the handle also starts a
        // drag.
        return fx >= t[0] && fx < t[2] && fy >= t[1] && fy < t[3];
    }

    private static boolean kutudaMi(int[] k, double fx, double fy) {
        // Grows the box by 2 px on each side, so thin modules are easier to hit.
        return fx >= k[0] - 2 && fx < k[0] + k[2] + 2
                && fy >= k[1] - 2 && fy < k[1] + k[3] + 2;
    }

    /** Konumu ekranın 2 px içinde tutar */
    private int sinirla(int deger, int boy, int ekran) {
        // Keeps a 2 px margin. If boy is larger than the screen minus 4, the upper bound drops
        // below 2 and the result is 2.
        return Math.max(2, Math.min(deger, ekran - boy - 2));
    }

    /**
     * A module counts as moving only after the drag threshold is passed, or while a corner resize
     * is active.
     */
    private boolean tasiniyor() { return surukleniyor || tutamak >= 0; }

    // ---------- ÇİZİM ----------

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        // Sizes are refreshed at the start of the frame, so ogeCiz, the hit tests and the hover
        // search below all use this frame's values.
        boyutlariGuncelle();

        if (izgara) izgaraCiz(g);

        // taşırken ekranın orta çizgileri
        if (tasiniyor() && hizalama) {
            // Faint centre lines of the screen, shown only while moving with alignment on, as a
            // visual aid next to the snap guides.
            g.fill(width / 2, 0, width / 2 + 1, height, 0x22FFFFFF);
            g.fill(0, height / 2, width, height / 2 + 1, 0x22FFFFFF);
        }

        // kontrollerin üstündeyken öğe vurgulanmaz; sürüklerken vurgu sürüklenen öğede kalır
        farenin = !tasiniyor() && !kontrolUstunde(fx, fy) ? ogeBul(fx, fy) : null;
        if (surukleniyor) farenin = suruklenen;

        // The selected module is skipped here and drawn after the loop, so its box and frame end
        // up above the others.
        for (HudModule m : liste) if (m != secili) ogeCiz(g, m, m == farenin);

        if (gorunuyor(secili)) {
            ogeCiz(g, secili, false);
            secimCiz(g, secili);
        }

        // Each guide is {1, x} for a vertical line or {0, y} for a horizontal one, filled in by
        // surukle from hizala's results.
        for (int[] c : kilavuzlar) {
            if (c[0] == 1) g.fill(c[1], 0, c[1] + 1, height, KILAVUZ);
            else g.fill(0, c[1], width, c[1] + 1, KILAVUZ);
        }
    }

    private void izgaraCiz(GuiGraphicsExtractor g) {
        // Every fifth line (x = 50, 100, …) uses the stronger colour, giving 50 px major cells
        // over 10 px minor ones.
        for (int x = IZGARA_ADIM; x < width; x += IZGARA_ADIM)
            g.fill(x, 0, x + 1, height, x / IZGARA_ADIM % 5 == 0 ? IZGARA_KALIN : IZGARA_INCE);
        for (int y = IZGARA_ADIM; y < height; y += IZGARA_ADIM)
            g.fill(0, y, width, y + 1, y / IZGARA_ADIM % 5 == 0 ? IZGARA_KALIN : IZGARA_INCE);
    }

    /** Öğenin önizlemesi; çizilemezse adını taşıyan düz bir kutu */
    private void ogeCiz(GuiGraphicsExtractor g, HudModule m, boolean ustunde) {
        int[] k = kutuOf(m);
        boolean cizildi = false;

        // A real preview is attempted only when measuring succeeded. If drawing throws, the plain
        // named box below is used instead.
        if (boyutlar.get(m) != null) {
            try {
                HudManager.cizModulu(g, m, k);
                cizildi = true;
            } catch (Throwable ignored) {
            }
        }

        if (!cizildi) {
            g.fill(k[0], k[1], k[0] + k[2], k[1] + k[3], 0x66000000);
            kutuYazisi(g, m.getDisplayName(), k, 0xFFB4BABC);
        }

        // Hidden modules stay in liste and stay editable; they are only covered with a dark veil
        // and a "Gizli" label.
        if (!m.settings().enabled) {
            g.fill(k[0], k[1], k[0] + k[2], k[1] + k[3], GIZLI_PERDE);
            kutuYazisi(g, "Gizli", k, 0xFFB4BABC);
        }

        // The handle shows a lock icon instead of the drag icon when the position is locked.
        tutamakCiz(g, k, m.settings().position.kilitli, m == secili, ustunde);

        // Unselected modules get a thin outline. The selected one gets its green frame from
        // secimCiz instead.
        if (m != secili) {
            Cizim.dikdortgenCerceve(g, k[0] - 1, k[1] - 1, k[0] + k[2] + 1, k[1] + k[3] + 1, 1,
                    ustunde ? OGE_KENAR_USTUNDE : OGE_KENAR);
        }
    }

    /** Yazıyı kutuya ortalar; sığmıyorsa hiç yazmaz */
    private static void kutuYazisi(GuiGraphicsExtractor g, String metin, int[] k, int renk) {
        Font f = HudManager.yazi();
        int w = f.width(metin);
        // The text is skipped rather than clipped when it cannot fit with 1 px to spare on each
        // side.
        if (w > k[2] - 2) return;
        g.text(f, metin, k[0] + (k[2] - w) / 2, HudManager.ortaY(k[1], k[3]), renk, true);
    }

    /** Öğenin solundaki tutamak; solda yer yoksa sağa geçer */
    private int[] tutamakKutusu(int[] k) {
        // Example: at scale 0.36, olc(30) = 10.8 rounds to 11. It never drops below 8 px.
        int w = Math.max(8, Math.round(olc(30f)));
        int x1 = k[0] - 2 - w;
        // When the handle would start left of x = 1, it moves to 2 px past the right edge of the
        // box.
        if (x1 < 1) x1 = k[0] + k[2] + 2;
        return new int[]{x1, k[1], x1 + w, k[1] + k[3]};
    }

    private void tutamakCiz(GuiGraphicsExtractor g, int[] k, boolean kilitli, boolean secildi, boolean ustunde) {
        int[] t = tutamakKutusu(k);
        // Corner radius of at least 1 px and at most half the handle width, so the rounded shape
        // stays valid at small scales.
        int r = Math.max(1, Math.min(Math.round(olc(6f)), (t[2] - t[0]) / 2));
        Cizim.yuvarlakDolgu(g, t[0], t[1], t[2], t[3], r, TUTAMAK_ZEMIN);
        Cizim.yuvarlakCerceve(g, t[0], t[1], t[2], t[3], r,
                secildi ? SECIM : ustunde ? KUTU_KENAR_USTUNDE : TUTAMAK_KENAR);

        float cx = (t[0] + t[2]) / 2f, cy = (t[1] + t[3]) / 2f;
        // Icon size is the handle height minus 4, capped at olc(22) and raised to at least 6 when
        // drawn.
        float boy = Math.min(t[3] - t[1] - 4, olc(22f));
        if (kilitli) {
            ikon(g, EscIkonlari.KILIT, cx, cy, Math.max(6f, boy), UYARI);
        } else {
            PartiIkon.SURUKLE.ciz(g, cx, cy, Math.max(6f, boy), secildi || ustunde ? 0xFFF8F8F8 : TUTAMAK_IKON);
        }
    }

    private void secimCiz(GuiGraphicsExtractor g, HudModule m) {
        int[] k = kutuOf(m);
        int[][] c = koseler(k);
        Cizim.dikdortgenCerceve(g, c[0][0], c[0][1], c[3][0] + 1, c[3][1] + 1, 1, SECIM);
        // The second, wider frame reuses the selection colour with a reduced alpha byte, giving a
        // soft outer edge.
        Cizim.dikdortgenCerceve(g, c[0][0] - 1, c[0][1] - 1, c[3][0] + 2, c[3][1] + 2, 1, SECIM & 0x66FFFFFF);

        // kilitli öğe boyutlandırılamaz, köşe tutamakları çizilmez
        if (!m.settings().position.kilitli) {
            int t = tutamakYari();
            // Draws a square of side 2t+1 on each corner; tutamakBul uses the same corners with 2
            // px of extra slack.
            for (int[] n : c) g.fill(n[0] - t, n[1] - t, n[0] + t + 1, n[1] + t + 1, SECIM);
        }
    }

    /** Sol-üst, sağ-üst, sol-alt, sağ-alt */
    private static int[][] koseler(int[] k) {
        // The top-left corner sits 1 px outside the box, while the right and bottom corners sit
        // exactly at x+width and y+height.
        int x1 = k[0] - 1, y1 = k[1] - 1;
        int x2 = k[0] + k[2], y2 = k[1] + k[3];
        return new int[][]{{x1, y1}, {x2, y1}, {x1, y2}, {x2, y2}};
    }

    private int tutamakYari() {
        // Half the side of a corner square: olc(5), at least 1 px.
        return Math.max(1, Math.round(olc(5f)));
    }

    private int tutamakBul(double fx, double fy) {
        int[][] c = koseler(kutuOf(secili));
        int r = tutamakYari() + 2;
        for (int i = 0; i < 4; i++)
            if (Math.abs(fx - c[i][0]) <= r && Math.abs(fy - c[i][1]) <= r) return i;
        return -1;
    }

    // ---------- ARAÇ ÇUBUĞU / PANEL ----------

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        super.extractRenderState(g, fx, fy, delta);

        // While moving or hidden, no controls are drawn. The Tab hint appears only when hidden and
        // nothing is being moved.
        if (tasiniyor() || gizli) {
            if (gizli && !tasiniyor()) yaz(g, MarkaFont.govde(), "Tab: Panelleri göster", width / 2f, height - olc(22f), 11f, 0xFF8C9294, ORTA, width);
        } else {
            aracCubugu(g, fx, fy);
            if (panelGorunur()) panel(g, fx, fy);

            // Araç çubuğu ya da panelle kesişen öğe, kontrollerin üstünde yeniden çizilir
            if (farenin != null && aracKesisir(kutuOf(farenin))) {
                g.nextStratum();
                ogeCiz(g, farenin, farenin != secili);
                if (farenin == secili) secimCiz(g, secili);
            } else if (gorunuyor(secili) && aracKesisir(kutuOf(secili))) {
                g.nextStratum();
                secimCiz(g, secili);
            }
        }

        // Shown on top of everything when no module was enabled at opening and no layout has added
        // one.
        if (liste.isEmpty()) {
            yaz(g, MarkaFont.govde(), "Açık gösterge yok — önce mod ekranından bir gösterge aç.",
                    width / 2f, height / 2f, 13f, 0xFFF8F8F8, ORTA, width - olc(80f));
        }

        // Açık liste en sona — araç çubuğunun/panelin üstünde kalsın
        if (listeAcik) {
            g.nextStratum();
            liste(g, fx, fy);
        }
    }

    private void aracCubugu(GuiGraphicsExtractor g, int fx, int fy) {
        // The hovered toolbar control is resolved once per frame and then drives every highlight
        // colour below.
        int ne = aracKontrol(fx, fy);
        Font govde = MarkaFont.govde();

        kutu(g, aracX(0), aracY(0), aracX(AR_G), aracY(0) + cubukY(), 12f, CUBUK, CUBUK_KENAR);

        float cy = aracY(R1);
        PartiIkon.SURUKLE.ciz(g, aracX(T_TUT_X), cy, olc(26f), ne == T_TUTAMAK || cerceveSurukle == 1 ? 0xFFF8F8F8 : TUTAMAK_IKON);
        yaz(g, MarkaFont.baslik(), "HUD DÜZENLE", aracX(T_BASLIK_X), cy, 12.5f, 0xFFF8F8F8, SOL, olc(141f));
        onayKutusu(g, aracX(T_IZG_KUTU), cy, izgara, ne == T_IZGARA);
        yaz(g, govde, "Izgara", aracX(T_IZG_YAZI), cy, 11.5f, ne == T_IZGARA ? 0xFFF8F8F8 : ETIKET, SOL, olc(T_IZG_SAG - T_IZG_YAZI));
        onayKutusu(g, aracX(T_HIZ_KUTU), cy, hizalama, ne == T_HIZALAMA);
        yaz(g, govde, "Hizalama", aracX(T_HIZ_YAZI), cy, 11.5f, ne == T_HIZALAMA ? 0xFFF8F8F8 : ETIKET, SOL, olc(T_HIZ_SAG - T_HIZ_YAZI));

        // DÜZEN LİSTESİ
        kutu(g, aracX(T_LISTE_X1), aracY(T_LISTE_Y1), aracX(T_LISTE_X2), aracY(T_LISTE_Y2), 7f,
                KUTU, ne == T_LISTE || listeAcik ? KUTU_KENAR_USTUNDE : KUTU_KENAR);
        // Etikette etkin düzenin adı
        boolean ozel = OZEL.equals(duzenAdi);
        // The label shows the active layout's name, or "Özel düzen" when duzenTani or degisti
        // found no matching layout.
        yaz(g, govde, ozel ? "Özel düzen" : duzenAdi,
                aracX(650f), cy, 11.5f, ozel ? 0xFFC8CCCE : 0xFFF8F8F8, SOL, olc(110f));
        ikon(g, EscIkonlari.ASAGI_OK, aracX(774f), cy, olc(18f), 0xFFB4BABC);

        // Daralt/genişlet oku: dar iken dikeyde ters çevrilir
        int renk = ne == T_DARALT ? 0xFFF8F8F8 : 0xFFB4BABC;
        // In collapsed mode the same up-arrow is mirrored vertically around its centre, using a
        // pushed pose so nothing else is flipped.
        if (dar) {
            g.pose().pushMatrix();
            g.pose().translate(aracX(T_DARALT_X), cy);
            g.pose().scale(1f, -1f);
            PartiIkon.YUKARI.ciz(g, 0f, 0f, olc(14f), renk);
            g.pose().popMatrix();
        } else {
            PartiIkon.YUKARI.ciz(g, aracX(T_DARALT_X), cy, olc(14f), renk);
        }

        // The second row is neither drawn nor hit-tested in collapsed mode; aracKontrol returns
        // early the same way.
        if (dar) return;

        // İŞLEM DÜĞMELERİ
        dugme(g, aracX(T_MODLAR_X1), aracY(T_DUGME_Y1), aracX(T_MODLAR_X2), aracY(T_DUGME_Y2), 3,
                "Modlar", ne == T_MODLAR, 0xFFDCDCE4, false);

        // Vertical 1 px separator, inset 6 design units from the top and bottom of the button row.
        int axx = Math.round(aracX(T_AYRAC_X));
        g.fill(axx, Math.round(aracY(T_DUGME_Y1 + 6f)), axx + 1,
                Math.round(aracY(T_DUGME_Y2 - 6f)), 0xFF4B4C55);

        long simdi = System.currentTimeMillis();
        // onay is true for 3000 ms after the first reset click, and oldu for 1500 ms after a
        // completed reset. Both choose the icon colour and the hint text.
        boolean onay = simdi - sifirlaIstek < 3000L;
        boolean oldu = simdi - sifirlandi < 1500L;
        float r2 = aracY(R2);
        PartiIkon.YENILE.ciz(g, aracX(T_TUMU_X), r2, olc(24f),
                oldu ? YESIL_YAZI : onay ? UYARI : ne == T_TUMU ? 0xFFF8F8F8 : 0xFFB4BABC);
        int metinRengi = 0xFF8C9294;
        String metin;
        // Priority order: a fresh notification, then "reset done", then "awaiting confirmation",
        // then the hover hint, then the default Tab hint.
        if (bildirim != null && simdi - bildirimZamani < 2500L) { metin = bildirim; metinRengi = bildirimRengi; }
        else if (oldu) { metin = "Tüm göstergeler sıfırlandı"; metinRengi = YESIL_YAZI; }
        else if (onay) { metin = "Hepsini sıfırlamak için tekrar tıkla"; metinRengi = UYARI; }
        else if (ne == T_TUMU) { metin = "Tümünü sıfırla"; metinRengi = 0xFFF8F8F8; }
        else metin = "Tab: Panelleri gizle";
        yaz(g, govde, metin, aracX(T_IPUCU_X), r2, 11.5f, metinRengi, SOL, olc(261f));

        dugme(g, aracX(T_VAZGEC_X1), aracY(T_DUGME_Y1), aracX(T_VAZGEC_X2), aracY(T_DUGME_Y2), -1, "Vazgeç",
                ne == T_VAZGEC, 0xFFDCDCE4, false);

        kaydetDugmesi(g, aracX(T_KAYDET_X1), aracY(T_DUGME_Y1), aracX(T_KAYDET_X2), aracY(T_DUGME_Y2), ne == T_KAYDET);
    }

    /** Kaydet düğmesi — ikon+yazı ortalı */
    private void kaydetDugmesi(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, boolean ustunde) {
        // Unlike dugme, the label here is never shrunk; the icon-and-text group is simply centred
        // in the box.
        kutu(g, x1, y1, x2, y2, 8f, ustunde ? KAYDET_USTUNDE : KAYDET, KAYDET_KENAR);
        Font f = MarkaFont.dugme();
        float k = olcek(f, 12f);
        float ib = olc(22f);
        float ara = olc(12f);
        float w = f.width("Kaydet") * k;
        // Left edge of the centred group: the box centre minus half of icon width + gap + scaled
        // text width.
        float gx = (x1 + x2) / 2f - (ib + ara + w) / 2f;
        float cy = (y1 + y2) / 2f;
        PartiIkon.KAYDET.ciz(g, gx + ib / 2f, cy, ib, 0xFFF8F8F8);
        yaziCiz(g, f, "Kaydet", gx + ib + ara, cy, k, 0xFFF8F8F8, SOL);
    }

    /** ikon + yazı ortalı; ikon < 0 ise yalnızca yazı */
    private void dugme(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int ikon, String metin, boolean ustunde, int yaziRengi, boolean yesil) {
        // yesil selects the save-style colours; otherwise hover only brightens the dark fill and
        // border.
        if (yesil) kutu(g, x1, y1, x2, y2, 8f, ustunde ? KAYDET_USTUNDE : KAYDET, KAYDET_KENAR);
        else kutu(g, x1, y1, x2, y2, 8f, ustunde ? 0xFF24262B : 0xFF1B1C20, ustunde ? 0xFF6A6F74 : 0xFF424649);
        Font f = MarkaFont.govde();
        float k = olcek(f, 12f);
        float ikonBoy = ikon >= 0 ? olc(22f) : 0f;
        float ara    = ikon >= 0 ? olc(12f) : 0f;
        // Text width left after 10 design units of padding per side and the optional icon and gap.
        float enCok  = (x2 - x1) - olc(20f) - ikonBoy - ara;
        int w = f.width(metin);
        // Shrinks the label to fit but never below 0.4, so very long labels may still overflow at
        // that floor.
        if (w * k > enCok) k = Math.max(0.4f, enCok / Math.max(1, w));
        float grup = ikonBoy + ara + w * k;
        float gx = (x1 + x2) / 2f - grup / 2f;
        float cy = (y1 + y2) / 2f;
        // EscIkonlari.ikon takes a top-left corner, so the icon's top is moved up by half its size
        // to centre it on the row.
        if (ikon >= 0) EscIkonlari.ikon(g, ikon, gx, cy - ikonBoy / 2f, ikonBoy, yesil || ustunde ? 0xFFF8F8F8 : 0xFFB4BABC);
        yaziCiz(g, f, metin, gx + ikonBoy + ara, cy, k, yaziRengi, SOL);
    }

    private void onayKutusu(GuiGraphicsExtractor g, float x1, float cy, boolean acik, boolean ustunde) {
        // A 24-unit square centred on cy. When checked it is filled green with a tick; when
        // unchecked it shows only the dark box and border.
        float b = olc(24f);
        float y1 = cy - b / 2f;
        if (acik) {
            kutu(g, x1, y1, x1 + b, y1 + b, 6f, ustunde ? YESIL_USTUNDE : YESIL, 0);
            ikon(g, EscIkonlari.ONAY, x1 + b / 2f, cy, b * 0.82f, 0xFFF8F8F8);
        } else {
            kutu(g, x1, y1, x1 + b, y1 + b, 6f, KUTU, ustunde ? KUTU_KENAR_USTUNDE : KUTU_KENAR);
        }
    }

    // ---------- PANEL ----------

    private boolean panelGorunur() {
        // The panel needs a visible selection, and is hidden during moves and while Tab hides the
        // controls.
        return gorunuyor(secili) && !tasiniyor() && !gizli;
    }

    private boolean panelIcinde(double fx, double fy) {
        return icinde(fx, fy, panelPx(0), panelPy(0), panelPx(PANEL_G), panelPy(PANEL_Y));
    }

    private void panel(GuiGraphicsExtractor g, int fx, int fy) {
        HudModule m = secili;
        ModuleSettings ayar = m.settings();
        HudPosition konum = ayar.position;
        // With the list open, the panel reports no hover, so it does not light up beneath the
        // list.
        int ne = listeAcik ? 0 : panelKontrol(fx, fy);
        Font baslik = MarkaFont.baslik();
        Font govde = MarkaFont.govde();

        kutu(g, panelPx(0), panelPy(0), panelPx(PANEL_G), panelPy(PANEL_Y), 12f, CUBUK, 0xFF34363B);

        // Başlık satırı panelin tutacak yeri
        float bcy = panelPy(P_BASLIK_CY);
        PartiIkon.SURUKLE.ciz(g, panelPx(30), bcy, olc(24f), ne == P_TUTAMAK || cerceveSurukle == 2 ? 0xFFF8F8F8 : TUTAMAK_IKON);

        // Upper-cased with the Turkish locale so dotted and dotless i map correctly.
        String baslikAdi = (m.getDisplayName() + " ayarları").toUpperCase(TR);
        yaz(g, baslik, baslikAdi, panelPx(64), bcy, 12f, 0xFFF8F8F8, SOL, olc(230f));

        ikon(g, EscIkonlari.KAPAT, panelPx(316), bcy, olc(20f), ne == P_KAPAT ? 0xFFF8F8F8 : 0xFFB4BABC);

        cizgi(g, panelPx(0) + 1, panelPy(P_BASLIK_ALT), panelPx(PANEL_G) - 1);

        if (m.sunucuKapatti()) {
            yaz(g, govde, "Bu sunucu bu göstergeyi kapattı", panelPx(P_SOL), panelPy(68), 9.5f, UYARI, SOL, olc(302f));
        }

        int[] k = kutuOf(m);
        yaz(g, govde, "X", panelPx(X_ETIKET), panelPy(98f), 12.5f, ETIKET, SOL, olc(30f));
        sayiAlani(g, 0, k[0], panelPx(X_ALAN1), panelPx(X_ALAN2), ne == P_X, konum.kilitli);
        yaz(g, govde, "Y", panelPx(Y_ETIKET), panelPy(98f), 12.5f, ETIKET, SOL, olc(30f));
        sayiAlani(g, 1, k[1], panelPx(Y_ALAN1), panelPx(Y_ALAN2), ne == P_Y, konum.kilitli);

        yaz(g, govde, "Ölçek", panelPx(P_SOL), panelPy(OLCEK_CY), 12.5f, ETIKET, SOL, olc(200f));
        // A non-positive stored scale is shown as 1; mouseScrolled uses the same fallback.
        float olcek = konum.scale <= 0 ? 1f : konum.scale;
        float cy = panelPy(RAY_CY);
        float ry = olc(10f);
        float x1 = panelPx(RAY_X1), x2 = panelPx(RAY_X2);
        // Maps 0.5–3.0 onto 0–1. Example: 1.75 gives (1.75−0.5)/2.5 = 0.5, which puts the knob in
        // the middle.
        float oran = Math.max(0f, Math.min(1f, (olcek - 0.5f) / (3.0f - 0.5f)));
        hap(g, x1, cy - ry / 2f, x2, cy + ry / 2f, RAY);
        // The knob centre moves between half a rail height in from each end, so it never pokes
        // past the rounded caps.
        float kx = x1 + ry / 2f + (x2 - x1 - ry) * oran;
        // The green fill runs from the rail start to the knob and is at least one rail height
        // wide, so hap can draw its two caps.
        hap(g, x1, cy - ry / 2f, Math.max(x1 + ry, kx + ry / 2f), cy + ry / 2f, YESIL);
        daire(g, kx, cy, olc(olcekSurukle || ne == P_OLCEK ? 26f : 24f), TOPUZ);
        yaz(g, govde, olcekYazisi(olcek), panelPx(P_SAG), cy, 12f, 0xFFF8F8F8, SAG, olc(52f));

        yaz(g, govde, "Kilitle", panelPx(P_SOL), panelPy(KILIT_CY), 12.5f, ne == P_KILIT ? 0xFFF8F8F8 : ETIKET, SOL, olc(200f));
        anahtar(g, panelPx(ANAHTAR_X), panelPy(KILIT_CY), olc(56f), olc(30f), konum.kilitli);

        yaz(g, govde, "Görünür", panelPx(P_SOL), panelPy(GORUNUR_CY), 12.5f, ne == P_GORUNUR ? 0xFFF8F8F8 : ETIKET, SOL, olc(200f));
        anahtar(g, panelPx(ANAHTAR_X), panelPy(GORUNUR_CY), olc(56f), olc(30f), ayar.enabled);

        yaz(g, govde, "Konum Ankrajı", panelPx(P_SOL), panelPy(ANKRAJ_CY), 12.5f, ETIKET, SOL, olc(200f));

        // A null anchor is drawn as top-left, so the grid always shows one selected cell.
        HudPosition.Anchor bag = konum.anchor != null ? konum.anchor : HudPosition.Anchor.SOL_UST;

        // sabitElle is true after the user picks a cell. Otherwise the highlighted anchor is
        // whatever HudManager stored automatically.
        boolean oto = !konum.sabitElle;   // ankraj otomatik mi seçildi

        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                float hx = panelPx(IZGARA_X + i * HUCRE_ADIM);
                float hy = panelPy(IZGARA_Y + j * HUCRE_ADIM);
                boolean sec = bag.sutun == i && bag.satir == j;
                boolean ust = ne == P_HUCRE + j * 3 + i;
                if (sec) {
                    // otomatik ankraj soluk dolgu + yeşil çerçeveyle, elle seçilen dolu yeşille gösterilir
                    int dolu = oto ? YESIL_SOLUK : ust ? YESIL_USTUNDE : YESIL;
                    kutu(g, hx, hy, hx + olc(HUCRE), hy + olc(HUCRE), 4f, dolu, oto ? YESIL : 0);
                } else kutu(g, hx, hy, hx + olc(HUCRE), hy + olc(HUCRE), 4f,
                        ust ? LISTE_USTUNDE : 0, ust ? KUTU_KENAR_USTUNDE : KUTU_KENAR);
            }
        }

        boolean su = ne == P_SIFIRLA;
        PartiIkon.SIFIRLA.ciz(g, panelPx(SIFIRLA_CX), panelPy(SIFIRLA_CY), olc(46f), su ? 0xFFF8F8F8 : ETIKET);
        yaz(g, govde, "Konumu", panelPx(SIFIRLA_YAZI), panelPy(SIFIRLA_CY - 11f), 11.5f, su ? 0xFFF8F8F8 : ETIKET, SOL, olc(100f));
        yaz(g, govde, "Sıfırla", panelPx(SIFIRLA_YAZI), panelPy(SIFIRLA_CY + 12f), 11.5f, su ? 0xFFF8F8F8 : ETIKET, SOL, olc(100f));

        // The footer tells the user that clicking the already chosen cell again returns it to
        // automatic; panelTikla implements that toggle.
        yaz(g, govde, oto ? "Otomatik ankraj" : "Elle seçildi · tekrar tıkla: otomatik", panelPx(P_SOL), panelPy(470f),
                9.5f, 0xFF8C9294, SOL, olc(302f));
    }

    /** X/Y sayı kutusu; odaktayken düzenlenen metin ve imleç gösterilir */
    private void sayiAlani(GuiGraphicsExtractor g, int i, int deger, float x1, float x2, boolean ustunde, boolean kilitli) {
        float y1 = panelPy(ALAN_Y1), y2 = panelPy(ALAN_Y2);
        // Only one field can be focused at a time; alan holds 0 for X and 1 for Y.
        boolean odak = alan == i;
        kutu(g, x1, y1, x2, y2, 7f, KUTU, odak ? YESIL : ustunde && !kilitli ? KUTU_KENAR_USTUNDE : KUTU_KENAR);

        Font f = MarkaFont.govde();
        // While focused it shows the raw typed text, otherwise the module box's current screen
        // coordinate.
        String m = odak ? alanMetni : String.valueOf(deger);
        float k = olcek(f, 12.5f);
        float cy = (y1 + y2) / 2f;
        float tx = x1 + olc(14f);
        float w = f.width(m) * k;
        // The select-all highlight is drawn behind the text; the next digit typed replaces the
        // text, as charTyped does.
        if (odak && alanTumu && !m.isEmpty()) {
            // tümü seçili vurgusu
            dolgu(g, tx - 1, cy - olc(11f), tx + w + 1, cy + olc(11f), YESIL & 0x66FFFFFF);
        }
        yaziCiz(g, f, m, tx, cy, k, kilitli ? 0xFF8C9294 : 0xFFF8F8F8, SOL);

        // yanıp sönen imleç
        if (odak && !alanTumu && System.currentTimeMillis() / 500L % 2L == 0L) {
            dolgu(g, tx + w + 1, cy - olc(10f), tx + w + 2, cy + olc(10f), 0xFFF8F8F8);
        }
        if (kilitli) ikon(g, EscIkonlari.KILIT, x2 - olc(16f), cy, olc(16f), 0xFF8C9294);
    }

    // ---------- DÜZEN LİSTESİ ----------

    private void liste(GuiGraphicsExtractor g, int fx, int fy) {
        float[] k = listeKutusu();
        kutu(g, k[0], k[1], k[2], k[3], 8f, LISTE_ZEMIN, KUTU_KENAR_USTUNDE);

        List<String> ogeler = listeOgeleri();
        Font govde = MarkaFont.govde();
        // At most LISTE_EN_COK rows are drawn; the remaining entries are reached by scrolling
        // listeKaydirma.
        int gorunen = Math.min(LISTE_EN_COK, ogeler.size());

        for (int r = 0; r < gorunen; r++) {
            // The row index on screen plus the scroll offset gives the entry index. The break
            // guards against an offset that has gone past the end.
            int i = r + listeKaydirma;
            if (i >= ogeler.size()) break;
            float y1 = k[1] + olc(4f + r * LISTE_SATIR);
            float y2 = y1 + olc(LISTE_SATIR);
            if (icinde(fx, fy, k[0], y1, k[2], y2)) {
                kutu(g, k[0] + olc(4f), y1, k[2] - olc(4f), y2, 6f, LISTE_USTUNDE, 0);
            }
            String ad = ogeler.get(i);
            // etkin düzen yeşil
            yaz(g, govde, ad, k[0] + olc(16f), (y1 + y2) / 2f, 11.5f,
                    ad.equals(duzenAdi) ? YESIL_YAZI : 0xFFF8F8F8, SOL, (k[2] - k[0]) - olc(32f));
        }

        // The extra row is drawn below the last entry; listeKutusu reserves room for it only when
        // no profiles exist.
        if (profiller.isEmpty()) {
            float y1 = k[1] + olc(4f + gorunen * LISTE_SATIR);
            yaz(g, govde, "Kayıtlı profil yok", k[0] + olc(16f), y1 + olc(17f), 10.5f, 0xFF8C9294, SOL, (k[2] - k[0]) - olc(32f));
        }
    }

    private List<String> listeOgeleri() {
        List<String> l = new ArrayList<>(1 + profiller.size());
        // The default layout is always entry 0, so profile n appears at index n+1.
        l.add(VARSAYILAN);
        l.addAll(profiller);
        return l;
    }

    /** Liste kutusu düzen düğmesinin üstünde açılır; yer yoksa altında */
    private float[] listeKutusu() {
        // profil yoksa "Kayıtlı profil yok" satırı için bir satır daha
        int satir = Math.min(LISTE_EN_COK, listeOgeleri().size()) + (profiller.isEmpty() ? 1 : 0);
        // Example with no profiles: 1 entry plus the notice row gives 2 rows, so h = olc(8 + 2·34)
        // = olc(76).
        float h = olc(8f + satir * LISTE_SATIR);
        float y2 = aracY(T_LISTE_Y1) - olc(6f);
        float y1 = y2 - h;
        // If the list would go above y = 2, it opens 6 design units below the layout button
        // instead.
        if (y1 < 2f) { y1 = aracY(T_LISTE_Y2) + olc(6f); y2 = y1 + h; }
        return new float[]{aracX(T_LISTE_X1), y1, aracX(T_LISTE_X2), y2};
    }

    // ---------- ÇİZİM YARDIMCILARI ----------

    /** Yuvarlak köşeli kutu; saydam (alfa 0) zemin ya da kenar çizilmez */
    private void kutu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, float yaricapT, int zemin, int kenar) {
        // All four corners are rounded to whole pixels before drawing, so adjacent boxes do not
        // leave sub-pixel gaps.
        int ix1 = Math.round(x1), iy1 = Math.round(y1), ix2 = Math.round(x2), iy2 = Math.round(y2);
        int r = Math.max(1, Math.round(olc(yaricapT)));
        // yarıçap kutunun yarısını aşmasın
        r = Math.min(r, Math.min((ix2 - ix1) / 2, (iy2 - iy1) / 2));
        // A colour whose top (alpha) byte is zero means "skip". Callers pass 0 to draw only a fill
        // or only a border.
        if (zemin >>> 24 != 0) Cizim.yuvarlakDolgu(g, ix1, iy1, ix2, iy2, r, zemin);
        if (kenar >>> 24 != 0) Cizim.yuvarlakCerceve(g, ix1, iy1, ix2, iy2, r, kenar);
    }

    private void cizgi(GuiGraphicsExtractor g, float x1, float y, float x2) {
        int iy = Math.round(y);
        g.fill(Math.round(x1), iy, Math.round(x2), iy + 1, CIZGI);
    }

    /** İkonu verilen merkeze ortalayarak çizer */
    private static void ikon(GuiGraphicsExtractor g, int ikon, float cx, float cy, float boy, int renk) {
        // Converts a centre point to the top-left corner that EscIkonlari.ikon expects.
        EscIkonlari.ikon(g, ikon, cx - boy / 2f, cy - boy / 2f, boy, renk);
    }

    private void anahtar(GuiGraphicsExtractor g, float x, float cy, float w, float h, boolean acik) {
        hap(g, x, cy - h / 2f, x + w, cy + h / 2f, acik ? YESIL : KAPALI_HAP);
        // The knob diameter is the track height minus 6 design units. It sits 3 units in from the
        // right end when on and from the left end when off.
        float d = h - olc(6f);
        daire(g, acik ? x + w - olc(3f) - d / 2f : x + olc(3f) + d / 2f, cy, d, acik ? TOPUZ : KAPALI_TOPUZ);
    }

    /** Yarım daire uçlu hap; en az yüksekliği kadar geniş */
    private static void hap(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        float h = y2 - y1;
        if (x2 - x1 < h) x2 = x1 + h;
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x1, y1, h, renk);
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, x2 - h, y1, h, renk);
        // The middle strip fills between the two cap circles' centres, so the three shapes form
        // one rounded pill.
        dolgu(g, x1 + h / 2f, y1, x2 - h / 2f, y2, renk);
    }

    private static void daire(GuiGraphicsExtractor g, float cx, float cy, float cap, int renk) {
        EscIkonlari.ikon(g, EscIkonlari.DAIRE, cx - cap / 2f, cy - cap / 2f, cap, renk);
    }

    /** Kesirli koordinatlarla dolu dikdörtgen */
    private static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        // Empty or inverted rectangles draw nothing; this also covers a text width of zero.
        if (x2 <= x1 || y2 <= y1) return;
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        // Scaling a 1×1 fill by the rectangle size allows fractional edges, which g.fill's integer
        // coordinates cannot express.
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    // ---------- YAZI ----------

    /** Büyük harf yüksekliği capT taslak pikseli olacak yazı ölçeği */
    private float olcek(Font f, float capT) {
        // Turns a cap height in design units into a font scale, clamped to 0.5–3 so text stays
        // readable at any window size.
        return Math.max(0.5f, Math.min(3f, olc(capT) / MarkaFont.capYuksekligi(f)));
    }

    /** Sığmayan yazı önce en çok %20 küçültülür, yine sığmazsa "…" ile kesilir */
    private void yaz(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float capT, int renk, int hiza, float enCok) {
        float k = olcek(f, capT);
        int w = f.width(m);
        // Example: enCok = 100, w = 150, k = 1 gives k2 ≈ 0.67, which is under 0.8·k. So k becomes
        // 0.8 and the text is cut to about 125 font units, minus the width of "…", with "…"
        // appended.
        if (w * k > enCok) {
            float k2 = enCok / Math.max(1, w);
            // Example: w = 110 gives k2 ≈ 0.91. That is within the 20 % limit, so the whole text
            // is drawn at 0.91.
            if (k2 >= k * 0.8f) {
                k = k2;
            } else {
                k *= 0.8f;
                m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            }
        }
        yaziCiz(g, f, m, x, cy, k, renk, hiza);
    }

    /** Yazıyı büyük harflerinin ortası cy'ye gelecek şekilde çizer */
    private static void yaziCiz(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float k, int renk, int hiza) {
        // 1'e çok yakın ölçek tam piksele yuvarlanır, yazı bulanıklaşmasın
        if (Math.abs(k - 1f) < 0.04f) k = 1f;
        float w = f.width(m) * k;
        // Alignment picks the left edge: x itself for SOL, half the scaled width left of x for
        // ORTA, the full width left of x for SAG.
        float bx = hiza == SOL ? x : hiza == ORTA ? x - w / 2f : x - w;
        // Top edge of the text: cy minus (7 − capHeight/2) font units, scaled by k.
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        if (k == 1f) {
            // At scale 1 the text is drawn at rounded integer coordinates without a pose change.
            // Other scales translate and scale a pushed pose.
            g.text(f, m, Math.round(bx), Math.round(by), renk, false);
        } else {
            g.pose().pushMatrix();
            g.pose().translate(bx, by);
            g.pose().scale(k, k);
            g.text(f, m, 0, 0, renk, false);
            g.pose().popMatrix();
        }
    }

    /** Ölçek etiketi, sondaki sıfır atılır: 1,50 → "1,5×" */
    private static String olcekYazisi(float v) {
        // Two decimals with a comma. Only one trailing zero is dropped: 1.50 gives "1,5×", and
        // 2.00 gives "2,0×".
        String m = String.format(TR, "%.2f", v);
        if (m.endsWith("0")) m = m.substring(0, m.length() - 1);
        return m + "×";
    }

    // ---------- GİRDİ ----------

    private boolean aracta(double fx, double fy) {
        // Always false while gizli, so hidden toolbar space neither takes clicks nor blocks
        // deselection.
        return !gizli && icinde(fx, fy, aracX(0), aracY(0), aracX(AR_G), aracY(0) + cubukY());
    }

    /** Kutu araç çubuğuyla ya da görünür panelle kesişiyor mu */
    private boolean aracKesisir(int[] k) {
        float x1 = aracX(0), x2 = aracX(AR_G);
        float y1 = aracY(0), y2 = y1 + cubukY();
        // Strict overlap test for the toolbar rectangle. Boxes that merely touch an edge do not
        // count.
        boolean cubuk = k[0] < x2 && x1 < k[0] + k[2] && k[1] < y2 && y1 < k[1] + k[3];
        boolean pan = panelGorunur() && k[0] < panelPx(PANEL_G) && panelPx(0) < k[0] + k[2]
                && k[1] < panelPy(PANEL_Y) && panelPy(0) < k[1] + k[3];
        return cubuk || pan;
    }

    private int aracKontrol(double fx, double fy) {
        if (!aracta(fx, fy)) return 0;
        // Row 1 covers design y 0–45. The tests run in order, and the first match wins.
        float r1a = aracY(0), r1b = aracY(45);
        // The drag handle zone extends 20 units left and 24 units right of the grip icon's centre.
        if (icinde(fx, fy, aracX(T_TUT_X - 20), r1a, aracX(T_TUT_X + 24), r1b)) return T_TUTAMAK;
        if (icinde(fx, fy, aracX(T_IZG_KUTU - 6), aracY(T_LISTE_Y1), aracX(T_IZG_SAG), aracY(T_LISTE_Y2))) return T_IZGARA;
        if (icinde(fx, fy, aracX(T_IZG_SAG + 6), aracY(T_LISTE_Y1), aracX(T_HIZ_SAG), aracY(T_LISTE_Y2))) return T_HIZALAMA;
        if (icinde(fx, fy, aracX(T_LISTE_X1), aracY(T_LISTE_Y1), aracX(T_LISTE_X2), aracY(T_LISTE_Y2))) return T_LISTE;
        // A square zone of half side olc(20), but at least 6 px, around the arrow centre.
        if (yakin(fx, fy, aracX(T_DARALT_X), aracY(R1), olc(20f))) return T_DARALT;
        // Dar modda ikinci satır gizli
        if (dar) return 0;
        if (icinde(fx, fy, aracX(T_MODLAR_X1), aracY(T_DUGME_Y1), aracX(T_MODLAR_X2), aracY(T_DUGME_Y2))) return T_MODLAR;
        if (yakin(fx, fy, aracX(T_TUMU_X), aracY(R2), olc(20f))) return T_TUMU;
        if (icinde(fx, fy, aracX(T_VAZGEC_X1), aracY(T_DUGME_Y1), aracX(T_VAZGEC_X2), aracY(T_DUGME_Y2))) return T_VAZGEC;
        if (icinde(fx, fy, aracX(T_KAYDET_X1), aracY(T_DUGME_Y1), aracX(T_KAYDET_X2), aracY(T_DUGME_Y2))) return T_KAYDET;
        return 0;
    }

    private int panelKontrol(double fx, double fy) {
        // Returns 0 unless the panel is visible and contains the point; callers treat 0 as
        // "nothing to do".
        if (!panelGorunur() || !panelIcinde(fx, fy)) return 0;
        // The close icon is tested before the title strip. The strip stops at 290 units, so the
        // close zone on its right is not taken by the drag handle.
        if (yakin(fx, fy, panelPx(316), panelPy(P_BASLIK_CY), olc(20f))) return P_KAPAT;
        // başlık şeridi panelin tutacak yeri
        if (icinde(fx, fy, panelPx(0), panelPy(0), panelPx(290), panelPy(P_BASLIK_ALT))) return P_TUTAMAK;
        if (icinde(fx, fy, panelPx(X_ALAN1), panelPy(ALAN_Y1), panelPx(X_ALAN2), panelPy(ALAN_Y2))) return P_X;
        if (icinde(fx, fy, panelPx(Y_ALAN1), panelPy(ALAN_Y1), panelPx(Y_ALAN2), panelPy(ALAN_Y2))) return P_Y;
        // The slider zone is 10 units wider than the rail on each side and 18 units above and
        // below its centre, so the rail is easy to grab.
        if (icinde(fx, fy, panelPx(RAY_X1 - 10), panelPy(RAY_CY - 18), panelPx(RAY_X2 + 10), panelPy(RAY_CY + 18))) return P_OLCEK;
        // Kilit/Görünür satırının tamamı tıklanabilir
        if (icinde(fx, fy, panelPx(P_SOL - 12), panelPy(KILIT_CY - 20), panelPx(P_SAG + 12), panelPy(KILIT_CY + 20))) return P_KILIT;
        if (icinde(fx, fy, panelPx(P_SOL - 12), panelPy(GORUNUR_CY - 20), panelPx(P_SAG + 12), panelPy(GORUNUR_CY + 20))) return P_GORUNUR;
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                float hx = panelPx(IZGARA_X + i * HUCRE_ADIM - 3), hy = panelPy(IZGARA_Y + j * HUCRE_ADIM - 3);
                // Each cell's zone grows 3 units per side. The 42-unit step keeps neighbouring
                // zones 4 units apart, so a point matches at most one cell.
                if (icinde(fx, fy, hx, hy, hx + olc(HUCRE + 6), hy + olc(HUCRE + 6))) return P_HUCRE + j * 3 + i;
            }
        }
        // The reset zone runs from x = 183 to the panel's right content edge, 27 units above and
        // below the icon centre, covering both the icon and its two-line label.
        if (icinde(fx, fy, panelPx(183), panelPy(SIFIRLA_CY - 27), panelPx(P_SAG), panelPy(SIFIRLA_CY + 27))) return P_SIFIRLA;
        return 0;
    }

    private boolean kontrolUstunde(double fx, double fy) {
        // The open list counts as a control, so modules beneath it are neither highlighted nor
        // scrolled.
        if (listeAcik && icinde(fx, fy, listeKutusu()[0], listeKutusu()[1], listeKutusu()[2], listeKutusu()[3])) return true;
        return aracKontrol(fx, fy) != 0 || (panelGorunur() && panelIcinde(fx, fy));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        double fx = olay.x(), fy = olay.y();
        int tus = olay.button();

        // Odaktaki sayı alanının dışına tıklanınca düzenleme biter
        int pk = panelKontrol(fx, fy);
        // A click outside the focused field ends editing and keeps the typed value. A click on the
        // same field leaves it focused.
        if (alan >= 0 && !(pk == P_X && alan == 0) && !(pk == P_Y && alan == 1)) alanBitir();

        // An open list takes the whole click for any button. A left click may pick an entry; any
        // click closes the list.
        if (listeAcik) {
            if (tus == 0) listeTikla(fx, fy);
            listeAcik = false;
            return true;
        }

        if (tus == 0) {
            int ne = aracKontrol(fx, fy);
            // The grip starts a frame drag instead of a click action. All other toolbar controls
            // act right away on press.
            if (ne == T_TUTAMAK) { cerceveBasla(1, fx, fy); return true; }
            if (ne != 0) {
                aracTikla(ne);
                return true;
            }
        }

        // Any button click inside the panel is consumed, so it never reaches the modules behind
        // it. Only left clicks act.
        if (panelGorunur() && panelIcinde(fx, fy)) {
            if (tus == 0 && pk == P_TUTAMAK) cerceveBasla(2, fx, fy);
            else if (tus == 0 && pk != 0) panelTikla(pk, fx);
            return true;
        }

        // Corner handles are checked before the module body, so pressing a corner resizes rather
        // than drags. Locked modules skip this step.
        if (tus == 0 && gorunuyor(secili) && !secili.settings().position.kilitli) {
            int t = tutamakBul(fx, fy);
            if (t >= 0) {
                int[] k = kutuOf(secili);
                tutamak = t;
                // tutulan köşenin karşısındaki köşe sabit kalır
                boolean sagda = t == 1 || t == 3;
                boolean altta = t >= 2;
                sabitX = sagda ? k[0] : k[0] + k[2];
                sabitY = altta ? k[1] : k[1] + k[3];
                return true;
            }
        }

        HudModule m = ogeBul(fx, fy);
        if (m != null) {
            // Any button selects the module, but only a left click prepares a drag.
            if (m != secili) sec(m);
            if (tus == 0) {
                int[] k = kutuOf(m);
                suruklenen = m;
                surukleniyor = false;
                kilitUyarildi = false;
                basX = fx;
                basY = fy;
                // Offset of the pointer inside the box at press time. surukle subtracts it so the
                // box follows the cursor without jumping.
                tutmaX = (int) Math.round(fx) - k[0];
                tutmaY = (int) Math.round(fy) - k[1];
            }
            return true;
        }

        // Boşluğa tıklama seçimi bırakır
        if (!aracta(fx, fy)) sec(null);
        return true;
    }

    /** Araç çubuğunu (1) ya da paneli (2) sürüklemeye başlar */
    private void cerceveBasla(int ne, double fx, double fy) {
        // The start values are stored so mouseDragged can add the total pointer movement, rather
        // than each event's delta, to them.
        cerceveSurukle = ne;
        cerceveBasX = fx;
        cerceveBasY = fy;
        if (ne == 1) {
            cerceveIlkX = cubukDx;
            cerceveIlkY = cubukDy;
        } else {
            cerceveIlkX = panelX();
            cerceveIlkY = panelY();
        }
    }

    private void aracTikla(int ne) {
        // Every toolbar action plays the click sound first, including the first, arming click of
        // "reset all".
        ModPaneli.tikSesi();
        switch (ne) {
            case T_IZGARA -> izgara = !izgara;
            case T_HIZALAMA -> hizalama = !hizalama;
            case T_LISTE -> {
                // Profiles are reread before opening, so profiles saved elsewhere appear, and the
                // scroll restarts at the top.
                profiller = profilAdlari();
                listeKaydirma = 0;
                listeAcik = true;
            }
            case T_DARALT -> dar = !dar;
            // Edits are applied live. Modlar and Kaydet both just leave through cik, which saves
            // first.
            case T_MODLAR, T_KAYDET -> cik(onceki);
            case T_TUMU -> tumunuSifirla();
            case T_VAZGEC -> vazgec();
            default -> {}
        }
    }

    private void panelTikla(int ne, double fx) {
        HudModule m = secili;
        ModuleSettings ayar = m.settings();
        HudPosition konum = ayar.position;
        switch (ne) {
            case P_KAPAT -> {
                ModPaneli.tikSesi();
                sec(null);
            }
            case P_X, P_Y -> {
                // A locked position cannot open the X/Y fields. A notification explains why
                // instead.
                if (konum.kilitli) bildir("Konum kilitli — önce kilidi aç", UYARI);
                else alanAc(ne == P_X ? 0 : 1);
            }
            case P_OLCEK -> {
                // Pressing anywhere on the rail starts a slider drag and moves the knob straight
                // to the pointer.
                olcekSurukle = true;
                olcekAyarla(fx);
            }
            case P_KILIT -> {
                ModPaneli.tikSesi();
                konum.kilitli = !konum.kilitli;
                // Toggling the lock also drops any focused field, without restoring its earlier
                // value.
                alan = -1;
                degisti();
            }
            case P_GORUNUR -> {
                ModPaneli.tikSesi();
                ayar.enabled = !ayar.enabled;
                degisti();
            }
            case P_SIFIRLA -> {
                ModPaneli.tikSesi();
                // A fresh ClientConfig carries the default settings, so its matching field
                // supplies the default position.
                konumuVarsayilanaDon(m, new ClientConfig());
                degisti();
                bildir("Konum sıfırlandı", YESIL_YAZI);
            }
            default -> {
                if (ne >= P_HUCRE && ne < P_HUCRE + 9) {
                    ModPaneli.tikSesi();
                    // Example: code 25 gives i = 5, so Anchor.of(5 % 3, 5 / 3) means column 2, row
                    // 1.
                    int i = ne - P_HUCRE;
                    int[] k = kutuOf(m);
                    HudPosition.Anchor yeni = HudPosition.Anchor.of(i % 3, i / 3);

                    // Elle seçili hücreye yeniden basmak otomatiğe döndürür
                    if (konum.sabitElle && yeni == konum.anchor) {
                        konum.sabitElle = false;
                        HudManager.konumaYaz(m, k[0], k[1], k[2], k[3], width, height);
                    } else {
                        konum.sabitElle = true;
                        HudManager.sabitlemeyleYaz(konum, yeni, k[0], k[1], k[2], k[3], width, height);
                    }
                    degisti();
                }
            }
        }
    }

    private void listeTikla(double fx, double fy) {
        float[] k = listeKutusu();
        if (!icinde(fx, fy, k[0], k[1], k[2], k[3])) return;
        // Example at scale 1 with the list top at 100: fy = 150 gives floor((150−100−4)/34) = 1,
        // which is the second visible row.
        int r = (int) Math.floor((fy - k[1] - olc(4f)) / olc(LISTE_SATIR));
        int i = r + listeKaydirma;
        List<String> ogeler = listeOgeleri();
        // The bounds check rejects clicks on the top padding (r < 0) and on the "Kayıtlı profil
        // yok" row, which has no entry.
        if (r >= 0 && r < LISTE_EN_COK && i >= 0 && i < ogeler.size()) {
            ModPaneli.tikSesi();
            duzenUygula(ogeler.get(i));
        }
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        if (cerceveSurukle != 0) {
            // Total movement since the press, added to the stored start values, so rounding does
            // not build up over many events.
            float ddx = (float) (olay.x() - cerceveBasX), ddy = (float) (olay.y() - cerceveBasY);
            // Dragging the panel switches it to manual placement for good; panelYanSec no longer
            // moves it.
            if (cerceveSurukle == 1) { cubukDx = cerceveIlkX + ddx; cubukDy = cerceveIlkY + ddy; }
            else { panelElle = true; panelElleX = cerceveIlkX + ddx; panelElleY = cerceveIlkY + ddy; }
            return true;
        }
        if (olcekSurukle) {
            olcekAyarla(olay.x());
            return true;
        }
        if (tutamak >= 0 && gorunuyor(secili)) {
            boyutlandir(olay.x(), olay.y());
            return true;
        }
        if (suruklenen != null) {
            // Movement under SURUKLE_ESIGI is swallowed, so a click with a tiny wobble neither
            // moves the module nor marks it dirty.
            if (!surukleniyor && Math.hypot(olay.x() - basX, olay.y() - basY) < SURUKLE_ESIGI) return true;
            // A locked module is never moved; the warning is shown once per press.
            if (suruklenen.settings().position.kilitli) {
                if (!kilitUyarildi) bildir("Konum kilitli — paneldeki \"Kilitle\"yi kapat", UYARI);
                kilitUyarildi = true;
                return true;
            }
            surukleniyor = true;
            // Holding Alt turns off alignment and grid snapping for this move.
            surukle(olay.x(), olay.y(), olay.hasAltDown());
            return true;
        }
        return super.mouseDragged(olay, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        if (cerceveSurukle != 0) {
            // Frame positions live in static fields only, so releasing has nothing to save.
            cerceveSurukle = 0;
            return true;
        }
        if (olcekSurukle) {
            olcekSurukle = false;
            // Slider and resize releases save immediately instead of waiting for tick's quiet
            // period.
            kaydetSimdi();
            return true;
        }
        if (tutamak >= 0) {
            tutamak = -1;
            kilavuzlar.clear();
            kaydetSimdi();
            // The box may have grown across the panel, so the automatic side is chosen again.
            panelYanSec();
            return true;
        }
        if (suruklenen != null) {
            boolean oynadi = surukleniyor;
            suruklenen = null;
            surukleniyor = false;
            kilavuzlar.clear();
            // A press that never passed the threshold leaves the config untouched.
            if (oynadi) {
                kaydetSimdi();
                panelYanSec();
            }
            return true;
        }
        return super.mouseReleased(olay);
    }

    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        if (listeAcik) {
            // Example: 13 entries allow offsets 0..5. Wheel down (dikey < 0) moves one entry
            // further.
            int enCok = Math.max(0, listeOgeleri().size() - LISTE_EN_COK);
            listeKaydirma = Math.max(0, Math.min(enCok, listeKaydirma + (dikey < 0 ? 1 : -1)));
            return true;
        }
        // The wheel over the toolbar, panel or list is swallowed, so it never rescales a module
        // underneath.
        if (kontrolUstunde(fx, fy)) return true;
        // Tekerlek öğenin ölçeğini 0.1 adımla değiştirir
        HudModule m = ogeBul(fx, fy);
        if (m != null && dikey != 0) {
            HudPosition konum = m.settings().position;
            // Example: 1.23 + 0.1 = 1.33, and 1.33·20 = 26.6 rounds to 27, so the scale becomes
            // 1.35. Each wheel step lands on a 0.05 multiple.
            float olcek = (konum.scale <= 0 ? 1f : konum.scale) + (dikey > 0 ? 0.1f : -0.1f);
            konum.scale = Math.round(olcek * 20f) / 20f;
            konum.kirp();
            degisti();
            return true;
        }
        return super.mouseScrolled(fx, fy, yatay, dikey);
    }

    @Override
    public boolean keyPressed(KeyEvent olay) {
        int tus = olay.key();
        // While a field is focused, every key goes to alanTusu, including Tab and Escape.
        if (alan >= 0) return alanTusu(olay);

        if (tus == GLFW.GLFW_KEY_TAB) {
            // Tab also closes the list, because the list is anchored to the toolbar that is now
            // hidden.
            gizli = !gizli;
            listeAcik = false;
            return true;
        }
        if (tus == GLFW.GLFW_KEY_ESCAPE) {
            // Escape first closes the list, then cancels a pending reset. Only when neither
            // applies does it reach super.keyPressed.
            if (listeAcik) {
                listeAcik = false;
                return true;
            }
            // bekleyen "tümünü sıfırla" onayını iptal eder
            if (System.currentTimeMillis() - sifirlaIstek < 3000L) {
                sifirlaIstek = 0L;
                return true;
            }
        }

        // Ok tuşları seçili öğeyi 1 px (Shift ile 10 px) kaydırır
        if (gorunuyor(secili) && !tasiniyor()) {
            int dx = 0, dy = 0;
            if (tus == GLFW.GLFW_KEY_LEFT) dx = -1;
            else if (tus == GLFW.GLFW_KEY_RIGHT) dx = 1;
            else if (tus == GLFW.GLFW_KEY_UP) dy = -1;
            else if (tus == GLFW.GLFW_KEY_DOWN) dy = 1;
            if (dx != 0 || dy != 0) {
                // Shift moves by one grid step (10 px) instead of 1 px.
                kaydirOk(dx, dy, olay.hasShiftDown() ? IZGARA_ADIM : 1);
                return true;
            }
        }
        return super.keyPressed(olay);
    }

    private void kaydirOk(int dx, int dy, int adim) {
        if (secili.settings().position.kilitli) {
            bildir("Konum kilitli", UYARI);
            return;
        }
        int[] k = kutuOf(secili);
        int x = sinirla(k[0] + dx * adim, k[2], width);
        int y = sinirla(k[1] + dy * adim, k[3], height);
        // A move that clamping cancels, for example at a screen edge, is not recorded as an edit.
        if (x == k[0] && y == k[1]) return;
        HudManager.konumaYaz(secili, x, y, k[2], k[3], width, height);
        degisti();
    }

    @Override
    public boolean charTyped(CharacterEvent olay) {
        // Without a focused field, typed characters go to the default handling.
        if (alan < 0) return super.charTyped(olay);
        int c = olay.codepoint();
        if (c >= '0' && c <= '9') {
            // The first digit after focusing replaces the whole shown value, because alanAc sets
            // alanTumu.
            if (alanTumu) alanMetni = "";
            alanTumu = false;
            // Input is capped at 5 characters. The value is applied after every digit.
            if (alanMetni.length() < 5) alanMetni += (char) c;
            alanUygula();
        } else if (c == '-' && (alanTumu || alanMetni.isEmpty())) {
            alanMetni = "-";
            alanTumu = false;
        }
        return true;
    }

    private void alanAc(int i) {
        // Does nothing without a visible selection or when locked, so alan stays -1.
        if (!gorunuyor(secili) || secili.settings().position.kilitli) return;
        int[] k = kutuOf(secili);
        alan = i;
        alanTumu = true;   // ilk yazılan rakam eski değerin üstüne yazar
        alanMetni = String.valueOf(i == 0 ? k[0] : k[1]);
        // The position is saved as it was before typing, so Escape can restore it through
        // alanIptal.
        alanOncesi = secili.settings().position.kopya();
    }

    private void alanBitir() {
        alan = -1;
        alanOncesi = null;
    }

    /** Esc: alan açılmadan önceki konumu geri yazar */
    private void alanIptal() {
        if (alanOncesi != null && secili != null) {
            // Restores the whole pre-edit position, undoing every live update made while typing.
            secili.settings().position.kopyala(alanOncesi);
            degisti();
        }
        alanBitir();
    }

    /** Yazılan değeri her tuşta hemen uygular */
    private void alanUygula() {
        if (!gorunuyor(secili) || alan < 0) return;
        int v;
        try {
            // The parsed value is an absolute screen coordinate of the box's top-left corner;
            // sinirla then keeps it on screen.
            v = Integer.parseInt(alanMetni);
        } catch (NumberFormatException e) {
            return;   // "-" ya da boş gibi yarım yazı
        }
        int[] k = kutuOf(secili);
        // Only the edited axis takes the typed value; the other keeps the box's current
        // coordinate.
        int x = sinirla(alan == 0 ? v : k[0], k[2], width);
        int y = sinirla(alan == 1 ? v : k[1], k[3], height);
        if (x == k[0] && y == k[1]) return;
        HudManager.konumaYaz(secili, x, y, k[2], k[3], width, height);
        degisti();
    }

    private boolean alanTusu(KeyEvent olay) {
        int tus = olay.key();
        if (tus == GLFW.GLFW_KEY_ESCAPE) {
            alanIptal();
        } else if (tus == GLFW.GLFW_KEY_ENTER || tus == GLFW.GLFW_KEY_KP_ENTER) {
            // değer zaten uygulandı; yalnızca odak bırakılır
            alanBitir();
        } else if (tus == GLFW.GLFW_KEY_BACKSPACE || tus == GLFW.GLFW_KEY_DELETE) {
            if (alanTumu) alanMetni = "";
            else if (!alanMetni.isEmpty()) alanMetni = alanMetni.substring(0, alanMetni.length() - 1);
            alanTumu = false;
            alanUygula();
        } else if (tus == GLFW.GLFW_KEY_TAB) {
            // X ile Y arasında geçiş
            int sonraki = 1 - alan;
            alanBitir();
            alanAc(sonraki);
        } else if (tus == GLFW.GLFW_KEY_UP || tus == GLFW.GLFW_KEY_DOWN) {
            int[] k = kutuOf(secili);
            // Up adds and Down subtracts, in steps of 1 or 10 with Shift, starting from the box's
            // current coordinate rather than from the text.
            int adim = (olay.hasShiftDown() ? IZGARA_ADIM : 1) * (tus == GLFW.GLFW_KEY_UP ? 1 : -1);
            alanMetni = String.valueOf((alan == 0 ? k[0] : k[1]) + adim);
            alanTumu = false;
            alanUygula();
            int[] yeni = kutuOf(secili);   // ekrana sıkıştırılmış değer kutuda görünsün
            alanMetni = String.valueOf(alan == 0 ? yeni[0] : yeni[1]);
        } else if (olay.isSelectAll()) {
            alanTumu = true;
        }
        return true;   // alan açıkken tuşlar ekranın diğer kısayollarına gitmez
    }

    // ---------- SÜRÜKLEME ----------

    /** Alt basılıysa (serbest) hizalama ve ızgaraya yapışma yapılmaz */
    private void surukle(double fx, double fy, boolean serbest) {
        HudModule m = suruklenen;
        int[] k = kutuOf(m);
        int w = k[2], h = k[3];

        // The box's new corner is the pointer minus the grab offset, first clamped to the screen.
        int x = sinirla((int) Math.round(fx) - tutmaX, w, width);
        int y = sinirla((int) Math.round(fy) - tutmaY, h, height);

        kilavuzlar.clear();

        if (!serbest) {
            // Each axis is aligned on its own. The other axis's current position and size are
            // passed so side-by-side neighbours can be found.
            int[] hx = hizalama ? hizala(m, x, w, y, h, true) : null;
            int[] hy = hizalama ? hizala(m, y, h, x, w, false) : null;

            if (hx != null) {
                x = hx[0];
                kilavuzlar.add(new int[]{1, hx[1]});
            } else if (izgara) x = Math.round(x / (float) IZGARA_ADIM) * IZGARA_ADIM;

            if (hy != null) {
                y = hy[0];
                kilavuzlar.add(new int[]{0, hy[1]});
            } else if (izgara) y = Math.round(y / (float) IZGARA_ADIM) * IZGARA_ADIM;

            // Clamped again, because snapping can push the box past the 2 px margin.
            x = sinirla(x, w, width);
            y = sinirla(y, h, height);
        }

        HudManager.konumaYaz(m, x, y, w, h, width, height);
        degisti();
    }

    /**
     * Tek eksende en yakın hizalama adayını bulur: ekran kenarları ve ortası, diğer öğelerin
     * kenarları ve ortası, yan yana duran öğelerin dış kenarları.
     *
     * @return {yeni konum, kılavuz çizgisinin konumu}; YAPISMA menzilinde aday yoksa null
     */
    private int[] hizala(HudModule m, int konum, int boy, int otekonum, int otekonumBoy, boolean yatay) {
        int ekran = yatay ? width : height;
        // kenar = 2 keeps screen-edge snaps 2 px inside the border, the same margin sinirla uses.
        int kenar = YAPISMA / 2;

        List<int[]> adaylar = new ArrayList<>();
        // Each candidate is {new position, guide line}. The first three are the screen start, the
        // screen end and the screen centre.
        adaylar.add(new int[]{kenar, kenar});
        adaylar.add(new int[]{ekran - boy - kenar, ekran - kenar - 1});
        adaylar.add(new int[]{Math.round(ekran / 2f - boy / 2f), ekran / 2});

        for (HudModule o : liste) {
            if (o == m) continue;
            int[] k = kutuOf(o);
            int ok = yatay ? k[0] : k[1];
            int ob = yatay ? k[2] : k[3];
            int dk = yatay ? k[1] : k[0];
            int db = yatay ? k[3] : k[2];

            // The other module's start, end and centre, as positions for this box's start, end and
            // centre respectively.
            adaylar.add(new int[]{ok, ok});
            adaylar.add(new int[]{ok + ob - boy, ok + ob - 1});
            adaylar.add(new int[]{Math.round(ok + ob / 2f - boy / 2f), ok + ob / 2});

            // Outside-edge candidates, placing this box 2 px beyond the other one's end or before
            // its start, are added only when the two boxes overlap on the other axis.
            boolean yanYana = otekonum < dk + db && dk < otekonum + otekonumBoy;
            if (yanYana) {
                adaylar.add(new int[]{ok + ob + kenar, ok + ob});
                adaylar.add(new int[]{ok - kenar - boy, ok - 1});
            }
        }

        int[] enIyi = null;
        // Only candidates within YAPISMA (4 px) qualify. Example on a 1920 px width with boy 100:
        // konum 912 is 2 px from the centre candidate 910, so it snaps there with a guide at 960.
        // On a tie the earlier candidate wins, because the comparison is strict.
        int fark = YAPISMA + 1;
        for (int[] aday : adaylar) {
            int d = Math.abs(aday[0] - konum);
            if (d < fark) {
                fark = d;
                enIyi = aday;
            }
        }
        return enIyi;
    }

    // ---------- BOYUTLANDIRMA ----------

    private void boyutlandir(double fx, double fy) {
        HudModule m = secili;
        // The unscaled outer size is the base that the new scale multiplies.
        int[] taban = HudManager.disBoyut(m, boyutOf(m));

        // Example: taban {100, 20}, pointer 182 px right of and 30 px below the fixed corner gives
        // ratios 1.82 and 1.5. The larger one, 1.82, rounds to 1.8, so the box becomes 180×36.
        float gOran = (float) Math.abs(fx - sabitX) / Math.max(1, taban[0]);
        float yOran = (float) Math.abs(fy - sabitY) / Math.max(1, taban[1]);
        float yeni = Math.round(Math.max(gOran, yOran) * 20f) / 20f;  // 0.05 adım
        yeni = Math.max(0.5f, Math.min(3.0f, yeni));

        HudPosition konum = m.settings().position;
        // No change when the rounded scale is the same, so small jitters do not rewrite the
        // position.
        if (Math.abs(yeni - konum.scale) < 0.001f) return;

        konum.scale = yeni;
        int w = Math.round(taban[0] * yeni), h = Math.round(taban[1] * yeni);

        boolean sagda = tutamak == 1 || tutamak == 3;
        boolean altta = tutamak >= 2;
        // The box is laid out from the fixed corner: rightward and downward when the grabbed
        // corner is right or bottom, otherwise back by w or h.
        int x = sinirla(sagda ? sabitX : sabitX - w, w, width);
        int y = sinirla(altta ? sabitY : sabitY - h, h, height);

        HudManager.konumaYaz(m, x, y, w, h, width, height);
        degisti();
    }

    /** Kaydırıcıdaki fare konumunu 0.5–3.0 arası ölçeğe çevirir */
    private void olcekAyarla(double fx) {
        if (!gorunuyor(secili)) return;
        float ry = olc(10f);
        // The same insets as in drawing, so the knob sits under the pointer.
        float x1 = panelPx(RAY_X1) + ry / 2f, x2 = panelPx(RAY_X2) - ry / 2f;
        float oran = (float) Math.max(0, Math.min(1, (fx - x1) / Math.max(1f, x2 - x1)));
        // Example: a ratio of 0.383 gives 0.5 + 0.9575 = 1.4575, and ×20 = 29.15 rounds to 29, so
        // the scale is 1.45.
        float yeni = Math.round((0.5f + oran * (3.0f - 0.5f)) * 20f) / 20f;   // 0.05 adım

        HudPosition konum = secili.settings().position;
        if (Math.abs(yeni - konum.scale) < 0.001f) return;
        konum.scale = yeni;
        konum.kirp();
        degisti();
    }

    // ---------- ÖĞE SEÇİMİ ----------

    private void sec(HudModule m) {
        secili = m;
        // Changing the selection drops any focused field without restoring its earlier value.
        alan = -1;
        alanOncesi = null;
        panelYanSec();
    }

    /**
     * Paneli seçili öğenin karşı tarafına al; orası öğeyle çakışıp öbür taraf çakışmıyorsa
     * aynı tarafa. Panel elle taşındıysa dokunulmaz.
     */
    private void panelYanSec() {
        if (!gorunuyor(secili) || panelElle) return;
        int[] k = kutuOf(secili);
        // A box centred left of the screen middle puts the panel on the right, and the other way
        // round.
        boolean sagda = k[0] + k[2] / 2f < width / 2f;
        if (panelCakisir(sagda, k) && !panelCakisir(!sagda, k)) sagda = !sagda;
        panelSagda = sagda;
    }

    private boolean panelCakisir(boolean sagda, int[] k) {
        float x1 = sagda ? width - olc(PANEL_KENAR) - olc(PANEL_G) : olc(PANEL_KENAR);
        float x2 = x1 + olc(PANEL_G);
        // Uses the automatic panel's current top and bottom, and only the two candidate sides
        // horizontally.
        return k[0] < x2 && x1 < k[0] + k[2] && k[1] < panelPy(PANEL_Y) && panelPy(0) < k[1] + k[3];
    }

    // ---------- SIFIRLAMA ----------

    /** Tüm göstergeleri varsayılan konuma döndürür. 3 sn içinde ikinci tık gerekir. */
    private void tumunuSifirla() {
        long simdi = System.currentTimeMillis();
        // The first click only arms the reset. A second click within 3000 ms performs it; Escape
        // disarms it.
        if (simdi - sifirlaIstek >= 3000L) {
            sifirlaIstek = simdi;
            return;
        }
        sifirlaIstek = 0L;

        ClientConfig varsayilan = new ClientConfig();
        // Resets every module, including those not in liste.
        for (HudModule m : HudManager.modules()) konumuVarsayilanaDon(m, varsayilan);

        degisti();
        // Set after degisti, which clears the layout name; in the other order the label would show
        // "Özel düzen".
        duzenAdi = VARSAYILAN;
        sifirlandi = simdi;
        // Saved right away, unlike most edits.
        kaydetSimdi();
    }

    /** Öğenin konumunu varsayılan ayardakiyle değiştirir; kilit durumu korunur */
    private void konumuVarsayilanaDon(HudModule m, ClientConfig varsayilan) {
        ModuleSettings kaynak = ayarOku(varsayilan, m);
        ModuleSettings hedef = m.settings();
        if (kaynak == null || kaynak.position == null || hedef == null) {
            SelvoVexClient.LOG.warn("{} için varsayılan konum bulunamadı (ayar alanı adı kimlikle aynı mı?)", m.getId());
            return;
        }
        // The lock flag survives the copy. Manual anchoring is cleared, so the default position
        // uses automatic anchoring.
        boolean kilit = hedef.position.kilitli;
        hedef.position.kopyala(kaynak.position);
        hedef.position.kilitli = kilit;
        hedef.position.sabitElle = false;
    }

    // ---------- DÜZENLER ----------

    /** Seçilen düzeni uygular: varsayılan ya da kayıtlı bir profil */
    private void duzenUygula(String ad) {
        if (VARSAYILAN.equals(ad)) {
            // The default layout replaces positions only. Visibility is kept, unlike loading a
            // profile.
            ClientConfig varsayilan = new ClientConfig();
            for (HudModule m : HudManager.modules()) konumuVarsayilanaDon(m, varsayilan);
            degisti();
            duzenAdi = VARSAYILAN;
            bildir("Varsayılan düzen yüklendi", YESIL_YAZI);
            return;
        }

        // The profile is read from storage each time it is applied, so changes to it show up here.
        ClientConfig c = Profiller.oku(ad);
        if (c == null) {
            bildir("\"" + ad + "\" okunamadı", UYARI);
            return;
        }
        for (HudModule m : HudManager.modules()) {
            ModuleSettings k = ayarOku(c, m);
            ModuleSettings ayar = m.settings();
            // Modules missing from the profile, or without settings, are left as they are.
            if (k == null || k.position == null || ayar == null) continue;
            ayar.position.kopyala(k.position);
            ayar.position.kirp();
            ayar.enabled = k.enabled;
            // Modules the profile turns on are added to the editable list. Modules it turns off
            // stay in the list, veiled as hidden.
            if (ayar.enabled && !liste.contains(m)) liste.add(m);
        }
        // Eklenen öğelerle birlikte liste modül sırasına göre dizilir
        List<HudModule> sira = HudManager.modules();
        // Sorted by their index in HudManager.modules(), so drawing order, and which box lies on
        // top, stays stable after additions.
        liste.sort(Comparator.comparingInt(sira::indexOf));
        degisti();
        // Assigned after degisti for the same reason as in tumunuSifirla.
        duzenAdi = ad;
        bildir("\"" + ad + "\" düzeni yüklendi", YESIL_YAZI);
        panelYanSec();
    }

    /** Şu anki yerleşimin hangi düzenle aynı olduğunu bulur; hiçbiriyle eşleşmiyorsa OZEL */
    private String duzenTani() {
        // The defaults are compared on position only; profiles must also match each module's
        // visibility.
        if (ayniDuzen(new ClientConfig(), false)) return VARSAYILAN;
        for (String ad : profiller) {
            ClientConfig c = Profiller.oku(ad);
            if (c != null && ayniDuzen(c, true)) return ad;
        }
        return OZEL;
    }

    private boolean ayniDuzen(ClientConfig c, boolean gorunurluk) {
        for (HudModule m : HudManager.modules()) {
            ModuleSettings k = ayarOku(c, m);
            ModuleSettings ayar = m.settings();
            // Any module the config cannot supply makes the layouts count as different.
            if (k == null || k.position == null || ayar == null) return false;
            if (!ayar.position.ayniYer(k.position)) return false;
            if (gorunurluk && ayar.enabled != k.enabled) return false;
        }
        return true;
    }

    private static List<String> profilAdlari() {
        List<String> l = new ArrayList<>();
        for (Profiller.Profil p : Profiller.liste()) l.add(p.ad());
        return l;
    }

    /** Modülün ayarını, kimliğiyle aynı adlı ClientConfig alanından okur; yoksa null */
    private static ModuleSettings ayarOku(ClientConfig c, HudModule m) {
        try {
            // Reflection looks up a public ClientConfig field whose name equals the module id. Any
            // lookup or type mismatch yields null.
            Object o = ClientConfig.class.getField(m.getId()).get(c);
            return o instanceof ModuleSettings ms ? ms : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Açılıştaki konum ve görünürlükleri geri yazıp çıkar */
    private void vazgec() {
        // Only modules snapshotted in init are restored. liste is not rebuilt, because the screen
        // is about to close.
        for (Map.Entry<HudModule, Kopya> e : baslangic.entrySet()) {
            ModuleSettings ayar = e.getKey().settings();
            if (ayar == null || ayar.position == null) continue;
            e.getValue().uygula(ayar);
        }
        // Marked dirty so the restored values are saved; cik saves anyway before switching
        // screens.
        kirli = true;
        cik(onceki);
    }

    // ---------- KAYIT ----------

    private void bildir(String metin, int renk) {
        bildirim = metin;
        bildirimRengi = renk;
        bildirimZamani = System.currentTimeMillis();
    }

    private void degisti() {
        kirli = true;
        sonDegisim = System.currentTimeMillis();
        // Any edit drops the layout label back to the no-match value. Layout loaders set duzenAdi
        // after calling this.
        duzenAdi = OZEL;
    }

    private void kaydetSimdi() {
        ClientConfig.kaydet();
        kirli = false;
    }

    @Override
    public void tick() {
        // Değişiklikler kısa bir beklemeden sonra topluca kaydedilir
        if (kirli && System.currentTimeMillis() - sonDegisim > KAYIT_BEKLEME) kaydetSimdi();
    }

    // ---------- ÇIKIŞ ----------

    private void cik(Screen hedef) {
        // Ends any field edit without reverting it, then saves before handing control back.
        alanBitir();
        kaydetSimdi();
        // The screen switch is skipped when there is no client reference; the save has happened
        // either way.
        if (minecraft != null) minecraft.gui.setScreen(hedef);
    }

    @Override
    public void onClose() {
        // Escape and other closes take the same save-and-return path as the buttons.
        cik(onceki);
    }

    @Override
    public void removed() {
        // Covers removal paths that bypass cik, so a pending debounced save is not lost.
        if (kirli) kaydetSimdi();
        super.removed();
    }
}
