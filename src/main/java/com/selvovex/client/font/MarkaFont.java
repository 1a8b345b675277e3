package com.selvovex.client.font;

import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.font.GlyphProvider;
import com.mojang.blaze3d.font.TrueTypeGlyphProvider;
import com.mojang.blaze3d.font.UnbakedGlyph;
import com.mojang.blaze3d.platform.Window;
import com.selvovex.client.SelvoVexClient;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.font.FontOption;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.GlyphStitcher;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EffectGlyph;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.util.freetype.FT_Face;
import org.lwjgl.util.freetype.FreeType;

/**
 * Marka yazı tipi (Montserrat).
 *
 * <p>Her yazı tipi kendi {@link TrueTypeGlyphProvider} + {@link GlyphStitcher} atlasıyla kurulur;
 * örnekleme GUI ölçeğine göre (2x ile 6x arası) seçilir. TTF bulunamazsa veya kurulum
 * başarısızsa vanilla yazı tipine düşülür.</p>
 */
public final class MarkaFont {

    private static final String YARI_KALIN = "/font/montserrat-semibold.ttf";
    private static final String ORTA = "/font/montserrat-medium.ttf";

    private static final float BASLIK_BOYUT = 13.0F;
    private static final float DUGME_BOYUT = 10.0F;
    private static final float GOVDE_BOYUT = 9.0F;

    /** Panel yazı tiplerinin ana ekran boyutlarına oranı. */
    public static final float PANEL_ORANI = 0.64F;

    public static Font baslik() {
        kur();
        return baslik != null ? baslik : vanilla();
    }

    public static Font dugme() {
        kur();
        return dugme != null ? dugme : vanilla();
    }

    public static Font govde() {
        kur();
        return govde != null ? govde : vanilla();
    }

    /** Panel yazı tipleri; kurulmamışlarsa ana ekran varyantına düşülür. */
    public static Font panelBaslik() {
        kur();
        // Falls back to the main variant, which itself falls back to vanilla.
        return panelBaslik != null ? panelBaslik : baslik();
    }

    public static Font panelDugme() {
        kur();
        return panelDugme != null ? panelDugme : dugme();
    }

    public static Font panelGovde() {
        kur();
        return panelGovde != null ? panelGovde : govde();
    }

    /** Marka yazı tipi kurulduysa true. */
    public static boolean hazir() {
        kur();
        // The six fonts are either all set or all null, so checking one is enough.
        return dugme != null;
    }

    /**
     * Yazının cap yüksekliğini {@code kutuY..kutuY+kutuYukseklik} kutusunun dikey ortasına
     * hizalayan üst y değerini verir.
     */
    public static int ortaY(int kutuY, int kutuYukseklik, Font yazi) {
        int cap = CAP_YUKSEKLIKLERI.getOrDefault(yazi, 7);
        // Vanilla text puts the baseline 7 px below the drawn top, so the cap's centre lies at top
        // + 7 - cap/2. For example, a box at 10 with height 20 and cap 9 gives round(10 + 10 - 7 +
        // 4.5) = 18.
        return Math.round(kutuY + kutuYukseklik / 2.0F - 7.0F + cap / 2.0F);
    }

    /** Yazı tipinin cap yüksekliği (px); bilinmeyen yazı tipleri için 7. */
    public static int capYuksekligi(Font yazi) {
        return CAP_YUKSEKLIKLERI.getOrDefault(yazi, 7);
    }

    /** Harfler arası (piksel) boşlukla bir metnin toplam genişliği — tam sayı piksel toplamı (width+aralik),
     * böylece cizAralikli'nin yerleşimiyle birebir tutar ve son karakterden sonra aralık eklenmez. */
    public static int genislikAralikli(Font yazi, String metin, int aralik) {
        int toplam = 0;
        int adet = 0;
        for (int kod : metin.codePoints().toArray()) {
            toplam += yazi.width(new String(Character.toChars(kod)));
            adet++;
        }
        // Adds one gap between each pair of characters and none after the last. An empty string
        // gives 0.
        return toplam + Math.max(0, adet - 1) * aralik;
    }

    /**
     * Metni karakter karakter çizer; karakterler arasına {@code aralik} piksel boşluk koyar.
     * {@code aralik=0} normal bitişik çizime eşittir.
     */
    public static void cizAralikli(GuiGraphicsExtractor g, Font yazi, String metin, int x, int y, int aralik, int renk) {
        int imlec = x;
        for (int kod : metin.codePoints().toArray()) {
            String harf = new String(Character.toChars(kod));
            g.text(yazi, harf, imlec, y, renk, false);
            // Advances by the same integer width plus gap that genislikAralikli sums, so centring
            // matches the drawn result.
            imlec += yazi.width(harf) + aralik;
        }
    }

    /** Aralıklı yazıyı {@code merkezX} etrafında ortalanmış çizer. */
    public static void cizAralikliOrtali(GuiGraphicsExtractor g, Font yazi, String metin, int merkezX, int y, int aralik, int renk) {
        // Integer division drops half a pixel on odd widths.
        cizAralikli(g, yazi, metin, merkezX - genislikAralikli(yazi, metin, aralik) / 2, y, aralik, renk);
    }

    /**
     * İstenen cap yüksekliği ({@code hedefCap}) için çizim ayarı: mümkünse {@link #keskin} yazı tipi,
     * değilse verilen yazı tipinin ölçeklenmiş hali.
     */
    public static Ayar ayar(Font aile, float hedefCap) {
        Keskin k = keskin(aile, hedefCap);
        if (k != null) return new Ayar(k.font, 1f, k.cap);
        // Ölçekli yol: yazı tipi cap yüksekliği hedefe uyacak şekilde büyütülür/küçültülür.
        int cap = capYuksekligi(aile);
        // The scale is clamped to 0.3–3. For example, target 14 with cap 7 gives 2.
        float olcek = Math.max(0.3f, Math.min(3f, hedefCap / cap));
        return new Ayar(aile, olcek, cap * olcek);
    }

    /** GUI tam ölçek katsayısı (örn. 2x/3x). */
    public static int arayuzOlcegi() {
        // Never below 1, so the scale can safely be divided by and multiplied with.
        return Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
    }

    /** Keskin yazı tipi + 1.0 ölçeğinde basıldığında cap yüksekliği (px). */
    private static final class Keskin {
        final Font font; final float cap; final FontSet kume; final GlyphProvider saglayici; long sonKullanim;
        Keskin(Kurulum k, float cap, long simdi) {
            this.font = k.font(); this.cap = cap; this.kume = k.kume(); this.saglayici = k.saglayici();
            this.sonKullanim = simdi;
        }
    }

    /**
     * Keskin yazı tipi önbelleği; anahtar ağırlık, GUI ölçeği ve piksel boyutundan oluşur. En fazla
     * {@link #KESKIN_EN_COK} girdi tutulur; dolunca {@link #KESKIN_BEKLEME_NS}'den uzun süredir
     * kullanılmayanlar kapatılır.
     */
    private static final Map<Long, Keskin> KESKIN = new HashMap<>();
    private static final int KESKIN_EN_COK = 48;
    private static final long KESKIN_BEKLEME_NS = 5_000_000_000L;

    /** Yeni keskin yazı tipi kurulumunu sınırlayan kova. */
    private static final float KOVA = 8f;            // biriktirilebilecek en fazla kurulum hakkı
    private static final float KOVA_SANIYEDE = 4f;    // saniyede eklenen kurulum hakkı
    private static float kova = KOVA;
    private static long kovaZamani;

    /** Marka yazı tipi ve uygun boyut için keskin yazı tipini verir; değilse null (çağıran ölçekli yazıya döner). */
    private static Keskin keskin(Font aile, float hedefCap) {
        kur();
        if (keskinKapali || kutuphane == 0 || aile == null) return null;
        boolean kalin;
        // Matching is by identity, so only this class's own fonts get sharp variants. Vanilla and
        // other fonts return null.
        if (aile == govde || aile == panelGovde) kalin = false;
        else if (aile == dugme || aile == baslik || aile == panelDugme || aile == panelBaslik) kalin = true;
        else return null;
        int olcek = arayuzOlcegi();
        // Physical pixel size is the size whose cap height hits the target at this scale. For
        // example, hedefCap 7 at scale 2 gives round(7 / 0.7 * 2) = 20.
        int px = Math.round(hedefCap / CAP_ORANI * olcek);
        // The sharp path covers only 6–128 px.
        if (px < 6 || px > 128) return null; // bu aralığın dışında ölçekli yazı kullanılır
        // Packs the cache key: bit 40 marks the medium weight, the GUI scale sits from bit 20 up,
        // and px uses the low bits. px is at most 128 here, so it never reaches bit 20. For
        // example, semibold at scale 3 and px 21 gives (3 << 20) | 21.
        long anahtar = (kalin ? 0L : (1L << 40)) | ((long) olcek << 20) | px;
        long simdi = System.nanoTime();
        Keskin k = KESKIN.get(anahtar);
        if (k != null) { k.sonKullanim = simdi; return k; }
        // Yeni kurulum: kova hakkı ve önbellek yeri varsa.
        if (kovaZamani != 0L) kova = Math.min(KOVA, kova + (simdi - kovaZamani) / 1e9f * KOVA_SANIYEDE);
        kovaZamani = simdi;
        // An empty bucket returns null without spending anything. The caller then draws scaled
        // text for this frame.
        if (kova < 1f) return null;
        // This check runs before the token is taken. A full cache with no entry idle for 5 s
        // refuses the build and keeps the token.
        if (KESKIN.size() >= KESKIN_EN_COK && !eskileriKapat(simdi)) return null;
        kova -= 1f;
        try {
            // Size is in GUI units. The provider oversamples by the same scale, so glyphs are
            // rasterised at exactly px physical pixels.
            float boyut = px / (float) olcek;
            // The bold shift is at least one physical pixel, expressed in GUI units. For example,
            // px 28 at scale 2 gives round(2) / 2 = 1.0.
            float kalinKayma = Math.max(1, Math.round(px / 14f)) / (float) olcek;
            // The counter gives every sharp atlas its own texture id. This font is not persistent,
            // so its buffer is not added to TAMPONLAR.
            Kurulum kr = kurulum("keskin_" + (++keskinSayac), kalin ? YARI_KALIN : ORTA, boyut, olcek, kalinKayma, false);
            k = new Keskin(kr, CAP_ORANI * boyut, simdi);
            KESKIN.put(anahtar, k);
            return k;
        } catch (Throwable t) {
            // Any failure turns the sharp path off for the rest of the session. Later calls return
            // null before touching the cache.
            keskinKapali = true; // kurulum başarısız → bundan sonra hep ölçekli yazı kullanılır
            SelvoVexClient.LOG.warn("Keskin yazı kurulamadı, ölçekli yazıya dönülüyor: {}", t.toString());
            return null;
        }
    }

    /** {@link #KESKIN_BEKLEME_NS}'den uzun süredir kullanılmayan yazı tiplerini kapatır; en az birini kapattıysa true. */
    private static boolean eskileriKapat(long simdi) {
        boolean kapatildi = false;
        // Removal goes through the iterator so the map can shrink while it is being walked.
        var it = KESKIN.values().iterator();
        while (it.hasNext()) {
            Keskin k = it.next();
            if (simdi - k.sonKullanim < KESKIN_BEKLEME_NS) continue;
            it.remove();
            // The set and the provider are closed separately. An exception from one still lets the
            // other close and the sweep continue.
            try { k.kume.close(); } catch (Throwable ignored) {}
            try { k.saglayici.close(); } catch (Throwable ignored) {}
            kapatildi = true;
        }
        return kapatildi;
    }

    /** Gliflere kalın kayması ekleyen sarıcı; yalnızca yazdırılabilir ASCII gliflerini destekler. */
    static final class KalinKaymasi implements GlyphProvider {
        private final GlyphProvider asil; private final float kayma; private final IntSet ascii = new IntOpenHashSet();
        KalinKaymasi(GlyphProvider asil, float kayma) {
            this.asil = asil; this.kayma = kayma;
            IntSet hepsi = asil.getSupportedGlyphs();
            // Only '!' to '~' (33–126) that the font has are reported as supported.
            for (int kod = '!'; kod <= '~'; kod++) if (hepsi.contains(kod)) ascii.add(kod);
        }
        /**
         * getGlyph still forwards any code point and wraps whatever comes back.
         */
        @Override public UnbakedGlyph getGlyph(int kod) { UnbakedGlyph g = asil.getGlyph(kod); return g == null ? null : new KaymaliGlif(g, kayma); }
        @Override public IntSet getSupportedGlyphs() { return ascii; }
        @Override public void close() { asil.close(); }
    }

    private record KaymaliBilgi(GlyphInfo asil, float kayma) implements GlyphInfo {
        @Override public float getAdvance() { return asil.getAdvance(); }
        public float getBoldOffset() { return kayma; }
        @Override public float getShadowOffset() { return asil.getShadowOffset(); }
    }

    private record KaymaliGlif(UnbakedGlyph asil, float kayma) implements UnbakedGlyph {
        @Override public GlyphInfo info() { return new KaymaliBilgi(asil.info(), kayma); }
        /**
         * A null bake result from the wrapped glyph passes through as null.
         */
        @Override public BakedGlyph bake(Stitcher dikici) { BakedGlyph p = asil.bake(dikici); return p == null ? null : new KaymaliPismis(p, new KaymaliBilgi(p.info(), kayma)); }
    }

    private record KaymaliPismis(BakedGlyph asil, GlyphInfo info) implements BakedGlyph {
        @Override public TextRenderable.Styled createGlyph(float x, float y, int renk, int golgeRengi, Style stil, float kalin, float golge) {
            return asil.createGlyph(x, y, renk, golgeRengi, stil, kalin, golge);
        }
    }

    /**
     * Yazı tipi, ölçek ve cap yüksekliğiyle çizim ayarı. {@code olcek == 1} ise (keskin yazı tipi)
     * çizim konumu GUI pikseline yuvarlanır; aksi halde yazı tipi ölçeklenerek çizilir.
     */
    public record Ayar(Font font, float olcek, float cap) {
        public float genislik(String metin) { return font.width(metin) * olcek; }
        public float genislik(FormattedText metin) { return font.width(metin) * olcek; }
        public float genislik(FormattedCharSequence metin) { return font.width(metin) * olcek; }

        /** Metni cap yüksekliğine göre dikeyde {@code ortaY}'ye ortalı çizer. */
        public void ciz(GuiGraphicsExtractor g, FormattedCharSequence metin, float x, float ortaY, int renk, boolean golge) {
            // Top so that the scaled cap's centre lands on ortaY: 7 is the baseline offset and
            // cap/2 is half the cap.
            float ust = ortaY - (7f * olcek) + cap / 2f;
            if (olcek == 1f) {
                // Konumu fiziksel piksele yuvarla.
                int olcek = arayuzOlcegi();
                // Snaps to the physical pixel grid. For example, x 10.3 at scale 3 gives
                // round(30.9) / 3 = 10.333.
                x = Math.round(x * olcek) / (float) olcek;
                ust = Math.round(ust * olcek) / (float) olcek;
            }
            g.pose().pushMatrix();
            g.pose().translate(x, ust);
            if (olcek != 1f) g.pose().scale(olcek, olcek);
            g.text(font, metin, 0, 0, renk, golge);
            g.pose().popMatrix();
        }

    }

    private static Font vanilla() { return Minecraft.getInstance().font; }

    // --- atlas kurulumu ---

    private static final float CAP_ORANI = 0.7f;

    private static boolean keskinKapali;

    /** Kalıcı yazı tiplerinin native tamponları. */
    private static final List<ByteBuffer> TAMPONLAR = new ArrayList<>();
    /** Kurulan yazı tiplerinin cap yüksekliği (px) — {@link #ortaY} için. */
    private static final Map<Font, Integer> CAP_YUKSEKLIKLERI = new HashMap<>();
    private static long kutuphane;

    private MarkaFont() {}

    private static synchronized void kur() {
        // Synchronized, and denendi is set before trying, so setup runs once. A failure inside the
        // try is not retried.
        if (denendi) return;
        denendi = true;
        // Başarısız olursa tüm alanlar null bırakılır; çağıranlar vanilla yazı tipine düşer.
        try {
            if (Minecraft.getInstance() == null || Minecraft.getInstance().getTextureManager() == null) {
                // Only this early exit clears the flag, so setup is attempted again once the
                // client exists.
                denendi = false; return; // istemci henüz hazır değil; sonraki çağrıda tekrar dene
            }
            kutuphane = kutuphaneAc();
            baslik = yaziTipiKur("baslik", YARI_KALIN, BASLIK_BOYUT);
            dugme = yaziTipiKur("dugme", YARI_KALIN, DUGME_BOYUT);
            govde = yaziTipiKur("govde", ORTA, GOVDE_BOYUT);
            panelBaslik = yaziTipiKur("panel_baslik", YARI_KALIN, BASLIK_BOYUT * PANEL_ORANI);
            panelDugme = yaziTipiKur("panel_dugme", YARI_KALIN, DUGME_BOYUT * PANEL_ORANI);
            panelGovde = yaziTipiKur("panel_govde", ORTA, GOVDE_BOYUT * PANEL_ORANI);
            SelvoVexClient.LOG.info("Marka yazı tipi hazır (Montserrat, örnekleme {})", ornekleme());
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Marka yazı tipi kurulamadı, vanilla yazı tipine dönülüyor: {}", t.toString());
            // Clearing all six together keeps hazir's check of dugme alone valid for the whole
            // set.
            baslik = null;
            dugme = null;
            govde = null;
            panelBaslik = null;
            panelDugme = null;
            panelGovde = null;
        }
    }

    private static long kutuphaneAc() {
        try (MemoryStack yigin = MemoryStack.stackPush()) {
            PointerBuffer isaretci = yigin.mallocPointer(1);
            int hata = FreeType.FT_Init_FreeType(isaretci);
            if (hata != 0) throw new IllegalStateException("FreeType başlatılamadı (kod " + hata + ")");
            return isaretci.get(0);
        }
    }

    /** Pencere/GUI ölçek oranından örnekleme değeri (2 ile 6 arası). */
    private static float ornekleme() {
        try {
            Window pencere = Minecraft.getInstance().getWindow();
            double olcek = (double) pencere.getWidth() / Math.max(1, pencere.getGuiScaledWidth());
            // Physical-to-GUI width ratio, rounded and clamped to 2–6. For example, 1920 / 640
            // gives 3.
            return (float) Math.max(2.0, Math.min(6.0, Math.round(olcek)));
        } catch (Throwable t) {
            // Used when the window cannot be read.
            return 4f; // güvenli varsayılan
        }
    }

    private static Font yaziTipiKur(String ad, String kaynak, float boyut) throws Exception {
        Font yazi = kurulum(ad, kaynak, boyut, ornekleme(), 0f, true).font();
        // Cap height taken as 0.7 of the size. For example, 13 gives round(9.1) = 9.
        CAP_YUKSEKLIKLERI.put(yazi, Math.round(boyut * CAP_ORANI));
        return yazi;
    }

    private record Kurulum(Font font, FontSet kume, GlyphProvider saglayici) {}

    /**
     * TTF kaynağından kendi atlasına sahip bir {@link Font} kurar. {@code kalinKayma > 0} ise glif
     * sağlayıcısı {@link KalinKaymasi} ile sarılır.
     */
    private static Kurulum kurulum(String ad, String kaynak, float boyut, float ornek, float kalinKayma, boolean kalici) throws Exception {
        ByteBuffer bellek = kaynagiOku(kaynak);
        if (kalici) TAMPONLAR.add(bellek); // kalıcı yazı tiplerinin tamponu referansta tutulur
        FT_Face yuz;
        try (MemoryStack yigin = MemoryStack.stackPush()) {
            PointerBuffer isaretci = yigin.mallocPointer(1);
            int hata = FreeType.FT_New_Memory_Face(kutuphane, bellek, 0, isaretci);
            if (hata != 0) throw new IllegalStateException(kaynak + " açılamadı (kod " + hata + ")");
            yuz = FT_Face.create(isaretci.get(0));
        }
        int hata = FreeType.FT_Select_Charmap(yuz, FreeType.FT_ENCODING_UNICODE);
        if (hata != 0) throw new IllegalStateException(kaynak + ": unicode tablosu seçilemedi (kod " + hata + ")");

        GlyphProvider saglayici = new TrueTypeGlyphProvider(bellek, yuz, boyut, ornek, 0f, 0f, "");
        if (kalinKayma > 0f) saglayici = new KalinKaymasi(saglayici, kalinKayma);
        // Her yazı tipi kendi doku atlasını alır.
        GlyphStitcher dikici = new GlyphStitcher(Minecraft.getInstance().getTextureManager(),
                Identifier.fromNamespaceAndPath("selvovex", "font/" + ad));
        FontSet kume = new FontSet(dikici);
        // ALWAYS_PASS keeps the provider active whatever font options are set.
        kume.reload(List.of(new GlyphProvider.Conditional(saglayici, FontOption.Filter.ALWAYS_PASS)), Set.of());

        Font yazi = new Font(new Font.Provider() {
            public GlyphSource glyphs(FontDescription tanim) {
                // The description is ignored, so every style reads the same single-provider
                // source.
                return kume.source(false);
            }
            public EffectGlyph effect() {
                return kume.whiteGlyph();
            }
        });
        return new Kurulum(yazi, kume, saglayici);
    }

    private static ByteBuffer kaynagiOku(String yol) throws Exception {
        try (InputStream girdi = MarkaFont.class.getResourceAsStream(yol)) {
            if (girdi == null) throw new IllegalStateException("Yazı tipi jar içinde yok: " + yol);
            byte[] veri = girdi.readAllBytes();
            // FreeType için veri native belleğe kopyalanır.
            ByteBuffer bellek = MemoryUtil.memAlloc(veri.length);
            bellek.put(veri);
            bellek.flip();
            return bellek;
        }
    }

    private static boolean denendi;
    private static Font baslik, dugme, govde, panelBaslik, panelDugme, panelGovde;
    private static int keskinSayac;
}
