package com.selvovex.client.menu.ahsap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * Ahşap temasının etkileşimli arayüz katmanı: çizim, etkileşim bölgeleri, fare/klavye
 * akışı, açılır liste, diyalog ve ipucu.
 *
 * <p>Her kare {@link #kareBasla} ile başlar. Çizilen her etkileşimli öğe etkin katmandaysa
 * bir bölge kaydeder; {@link #kareBitir} bölgeleri kesinleştirir. {@link #tikla} tıklamayı
 * son karenin en üstteki bölgesine dağıtır. {@link #durum} yalnız görsel hâli döndürür,
 * eylem üretmez.</p>
 *
 * <p>Bekleme durumlarında {@link #noktalar} ile nokta animasyonu çizilir. Eşya çizilemezse
 * {@link #esya} yerine '?' işaretli bir kare çizer.</p>
 */
public final class AhsapArayuz {

    /** Simge dokularının ortak adı. */
    public static final String DOKU = "kozmetik-profil";

    /** Tıklamadan sonra düğmenin basılı görüneceği süre. */
    public static final long BASILI_MS = 150L;

    // GLFW tuş kodları ve Ctrl değiştirici biti.
    public static final int TUS_ESC = 256;
    public static final int TUS_ENTER = 257;
    public static final int TUS_BACKSPACE = 259;
    public static final int TUS_DELETE = 261;
    public static final int TUS_SAG = 262;
    public static final int TUS_SOL = 263;
    public static final int TUS_HOME = 268;
    public static final int TUS_END = 269;
    public static final int TUS_KP_ENTER = 335;
    public static final int TUS_V = 86;
    public static final int MOD_CTRL = 2;

    // Kutu çerçevesi renkleri (ortak: metin kutusu, kaydırma çubuğu, zemin).
    public static final int KUTU_KENAR = 0xFF120C08;
    public static final int KUTU_DOLGU = 0xFF1C1410;
    public static final int KUTU_GOLGE = 0xFF150F0B;
    /** Ayraç çizgisi rengi. */
    public static final int AYRAC = 0xFF3A2B22;
    /** Odak çerçevesi rengi. */
    private static final int ODAK_KENAR = 0xFFEF8D01;

    // Diyalog örtüsü ve ipucu renkleri.
    private static final int ORTU = 0xA00B0806;
    private static final int IPUCU_DOLGU = 0xF0120C08;
    private static final int IPUCU_KENAR = 0xFF4A372B;

    // İlerleme çubuğu ve kaydırma tutamağı renkleri.
    private static final int YESIL = 0xFF2FA52B;
    private static final int YESIL_ACIK = 0xFF5AD04F;
    private static final int YESIL_KOYU = 0xFF1F7A1C;
    private static final int TUTAMAK = 0xFF8B5A2B;
    private static final int TUTAMAK_ACIK = 0xFFB07A44;
    private static final int TUTAMAK_KOYU = 0xFF4E3119;
    private static final int TASMA = 17;

    /** Ekran kenarından boşluk. */
    public static final int EKRAN_PAYI = 2;

    /** Kayıtlı etkileşim bölgesi. */
    private record Bolge(AhsapKit.Kutu k, String anahtar, Runnable eylem, MetinGirdisi alan) {
    }

    /** Bir tıklamanın arayüzdeki sonucu. */
    public enum Tik { YOK, ODAK, EYLEM, BOS }

    private Tuval t;
    private int ekranW, ekranH;
    private int fareX = -1, fareY = -1;
    private long simdi;

    /** 0 = normal arayüz; 1 = modal (diyalog); 2 = açılır liste katmanı. */
    private int katman, etkinKatman;

    /**
     * bolgeler holds the last finished frame for input and lookups; yeniBolgeler is filled while
     * drawing.
     */
    private final List<Bolge> bolgeler = new ArrayList<>();
    private final List<Bolge> yeniBolgeler = new ArrayList<>();

    /**
     * Focus persists across frames until a click, odakBirak or a disabled draw removes it.
     */
    private MetinGirdisi odak;
    /**
     * Key of the open dropdown; it persists until closed by a click or by not being drawn.
     */
    private String acikAcilir;
    private Runnable acilirCizim;
    private String ipucuMetni;
    /**
     * Set during drawing when the pointer is over a region with an action; reset each frame.
     */
    private boolean el;

    private AhsapKit.Kutu panel;
    private AhsapKit.Kutu kirpma;

    /** Yeni kare: fare konumu ve modal katmanı alınıp kayıt listesi sıfırlanır. */
    public void kareBasla(Tuval t, int ekranW, int ekranH, int fareX, int fareY, long simdiMs, boolean modal) {
        this.t = t;
        this.ekranW = ekranW;
        this.ekranH = ekranH;
        this.fareX = fareX;
        this.fareY = fareY;
        this.simdi = simdiMs;
        this.katman = 0;
        // The active layer is fixed once per frame from the state left by the previous input. If a
        // dropdown is open, only layer-2 regions register, and everything under it stops hovering
        // and taking clicks.
        this.etkinKatman = acikAcilir != null ? 2 : modal ? 1 : 0;
        this.ipucuMetni = null;
        this.el = false;
        this.acilirCizim = null;
        this.panel = null;
        this.kirpma = null;
        yeniBolgeler.clear();
    }

    /** Kare sonu: açılır liste üstte çizilir, ardından ipucu ve el imleci; bölgeler kesinleşir. */
    public void kareBitir(){
        // acilirCizim is only set when acilirSecim runs with the open key. A list whose trigger
        // was not drawn this frame is therefore closed here.
        if (acilirCizim != null) {
            // Açılır liste en son, kendi katmanında çizilir.
            int eski = katman;
            // The layer is switched to 2 so the list's regions pass the katman == etkinKatman
            // check in bolge.
            katman = 2;
            acilirCizim.run();
            katman = eski;
        } else if (acikAcilir != null) {
            // Liste bu kare çizilmedi: açık durumu kapat.
            acikAcilir = null;
        }
        if (ipucuMetni != null) ipucuCiz(ipucuMetni);
        if (el) t.elImleci();
        // The finished list is swapped in only now. Clicks between frames always hit the regions
        // of the last completed frame, never a half-built one.
        bolgeler.clear();
        bolgeler.addAll(yeniBolgeler);
    }

    public Tuval tuval() {
        return t;
    }

    public int ekranW() {
        return ekranW;
    }

    public int ekranH() {
        return ekranH;
    }

    public long simdi() {
        return simdi;
    }

    /** Çizim katmanı seçimi (0 alt / 1 modal / 2 açılır): yalnız etkin katmanda bölge kaydedilir. */
    public void katman(int k) {
        this.katman = k;
    }

    /** Verilen kutu (kırpmasıyla) etkin katmandayken imlecin içinde mi. */
    public boolean ustunde(AhsapKit.Kutu k) {
        // Hover is false outside the active layer and outside the current clip rectangle.
        return katman == etkinKatman && k.icinde(fareX, fareY)
                && (kirpma == null || kirpma.icinde(fareX, fareY));
    }

    /**
     * Etkileşim bölgesi kaydı. {@code eylem} null ise bölge tıklamayı yutar ama eylem
     * üretmez.
     */
    public void bolge(AhsapKit.Kutu k, String anahtar, Runnable eylem) {
        if (katman != etkinKatman) return;
        k = kirpilmis(k);
        if (k == null) return;
        yeniBolgeler.add(new Bolge(k, anahtar, eylem, null));
        // The hand cursor is requested only for regions with an action, tested against the clipped
        // box.
        if (eylem != null && k.icinde(fareX, fareY)) el = true;
    }

    /** Metin kutusu bölgesi: tıklanınca {@code alan} odaklanır. */
    private void alanBolgesi(AhsapKit.Kutu k, MetinGirdisi alan) {
        if (katman != etkinKatman) return;
        k = kirpilmis(k);
        if (k == null) return;
        yeniBolgeler.add(new Bolge(k, null, null, alan));
    }

    private AhsapKit.Kutu kirpilmis(AhsapKit.Kutu k) {
        if (kirpma == null) return k;
        int x1 = Math.max(k.x(), kirpma.x()), y1 = Math.max(k.y(), kirpma.y());
        int x2 = Math.min(k.sag(), kirpma.sag()), y2 = Math.min(k.alt(), kirpma.alt());
        // An empty or zero-width intersection returns null, and the callers then register nothing.
        return x2 <= x1 || y2 <= y1 ? null : new AhsapKit.Kutu(x1, y1, x2 - x1, y2 - y1);
    }

    /** Çizim kırpması (makas) + aynı alan için bölge kırpması. */
    public void kirpBasla(AhsapKit.Kutu k) {
        // Clips do not nest: a new one replaces the previous region clip.
        kirpma = k;
        t.kirp(k.x(), k.y(), k.sag(), k.alt());
    }

    public void kirpBitir() {
        // Ending without an active clip does nothing.
        if (kirpma == null) return;
        kirpma = null;
        t.kirpmaBitir();
    }

    /** Kaydırma çubuğu: tutamak oranlı, tutamağın üstü/altı bir sayfa kaydırır. */
    public void kaydirmaCubugu(AhsapKit.Kutu ray, String anahtar, int icerikH, int ofset, IntConsumer git) {
        // Example: a rail height of 100 with content 400 gives enCok = 300, ic = 98 and th =
        // max(10, 98 * 100 / 400) = 24. An offset of 150 puts the handle at y + 1 + 74 * 150 / 300
        // = y + 38.
        int gorunur = ray.h();
        // When the content fits, nothing is drawn and no region is registered.
        if (icerikH <= gorunur) return;
        int enCok = icerikH - gorunur;
        // The offset is clamped first, so the page lambdas start from a valid value and their
        // results stay within 0..enCok.
        ofset = Math.max(0, Math.min(enCok, ofset));
        t.doldur(ray.x(), ray.y(), ray.sag(), ray.alt(), KUTU_KENAR);
        t.doldur(ray.x() + 1, ray.y() + 1, ray.sag() - 1, ray.alt() - 1, KUTU_DOLGU);
        int ic = ray.h() - 2;
        int th = Math.max(10, (ic * gorunur) / icerikH);
        int ty = ray.y() + 1 + ((ic - th) * ofset) / enCok;
        AhsapKit.Kutu tutamak = new AhsapKit.Kutu(ray.x() + 1, ty, ray.w() - 2, th);
        t.doldur(tutamak.x(), tutamak.y(), tutamak.sag(), tutamak.alt(),
                ustunde(ray) ? TUTAMAK_ACIK : TUTAMAK);
        t.doldur(tutamak.x(), tutamak.y(), tutamak.sag(), tutamak.y() + 1, TUTAMAK_ACIK);
        t.doldur(tutamak.x(), tutamak.alt() - 1, tutamak.sag(), tutamak.alt(), TUTAMAK_KOYU);
        int o = ofset;
        // Only the parts of the rail above and below the handle get regions. The handle itself
        // registers none.
        if (ty > ray.y())
            bolge(new AhsapKit.Kutu(ray.x(), ray.y(), ray.w(), ty - ray.y()), anahtar + ":yukari",
                    () -> git.accept(Math.max(0, o - gorunur)));
        if (tutamak.alt() < ray.alt())
            bolge(new AhsapKit.Kutu(ray.x(), tutamak.alt(), ray.w(), ray.alt() - tutamak.alt()), anahtar + ":asagi",
                    () -> git.accept(Math.min(enCok, o + gorunur)));
    }

    /** Bu karede çizilen panelin kutusu (yoksa null). */
    public AhsapKit.Kutu panelKutusu() {
        return panel;
    }

    /** Son karede kaydedilen bölgelerin kutuları. */
    public List<AhsapKit.Kutu> bolgeKutulari() {
        // A new list is returned on each call, so changing it does not affect the stored regions.
        List<AhsapKit.Kutu> l = new ArrayList<>();
        for (Bolge b : bolgeler) l.add(b.k());
        return l;
    }

    /** Anahtarla son karede kaydedilmiş bölgenin kutusu. */
    public AhsapKit.Kutu bolgeBul(String anahtar) {
        // Searches from the end, so when keys repeat, the latest registration is returned,
        // matching tikla's topmost rule.
        for (int i = bolgeler.size() - 1; i >= 0; i--)
            if (anahtar.equals(bolgeler.get(i).anahtar())) return bolgeler.get(i).k();
        return null;
    }

    /**
     * Tıklamayı en üstteki bölgeye dağıtır: metin alanına odak verir, bölgenin eylemini
     * hemen çalıştırır. Sol dışı tuşla ({@code tus != 0}) yapılan tıklama eylem üretmez;
     * metin alanı yine de odaklanır. Boşluğa tıklama odağı bırakır ve açık listeyi kapatır.
     */
    public Tik tikla(double x, double y, int tus) {
        // Walks backwards because later registrations are drawn on top. The first hit is the
        // topmost region.
        for (int i = bolgeler.size() - 1; i >= 0; i--) {
            Bolge b = bolgeler.get(i);
            if (!b.k().icinde(x, y)) continue;
            if (b.alan() != null) {
                odak = b.alan();
                odak.sona();
                odak.dokun(simdi);
                return Tik.ODAK;
            }
            // A non-left click on an action region is swallowed as BOS and keeps the current
            // focus.
            if (tus != 0) return Tik.BOS;
            // Focus is dropped before the action runs, so an action may set focus itself. The
            // clear-cross action relies on this.
            odak = null;
            if (b.eylem() == null) return Tik.BOS;
            // The key and time are recorded before the action runs, for the pressed look in durum.
            // basmaMs uses the last frame's time.
            basili = b.anahtar();
            basmaMs = simdi;
            b.eylem().run();
            return Tik.EYLEM;
        }
        // Empty space clears focus. If a list was open, the click only closes it and reports BOS.
        odak = null;
        if (acikAcilir != null) {
            acikAcilir = null;
            return Tik.BOS;
        }
        return Tik.YOK;
    }

    public boolean odakli() {
        return odak != null;
    }

    public boolean odakta(MetinGirdisi m) {
        return odak == m;
    }

    public void odakla(MetinGirdisi m) {
        odak = m;
        if (m != null) {
            m.sona();
            m.dokun(simdi);
        }
    }

    public void odakBirak() {
        odak = null;
    }

    public boolean acilirAcik() {
        return acikAcilir != null;
    }

    public void acilirKapat() {
        acikAcilir = null;
    }

    /**
     * Odaktaki metin alanına düzenleme tuşları. Enter/Escape için false döner: onay ve
     * vazgeçme çağırana kalır. Yapıştırma için çağıran {@code pano} verir; null ise
     * yapıştırılmaz.
     */
    public boolean tus(int tus, int mods, Supplier<String> pano) {
        MetinGirdisi m = odak;
        if (m == null) return false;
        boolean ctrl = (mods & MOD_CTRL) != 0;
        switch (tus) {
            case TUS_BACKSPACE -> {
                if (ctrl) m.kelimeSil();
                else m.sil();
            }
            case TUS_DELETE -> m.ileriSil();
            case TUS_SOL -> m.sol();
            case TUS_SAG -> m.sag();
            case TUS_HOME -> m.basa();
            case TUS_END -> m.sona();
            case TUS_V -> {
                // Returns without dokun, so a plain V does not restart the cursor blink.
                if (!ctrl) return true; // Ctrl olmadan V burada yutulur; harf karakter olarak gelir
                String s = pano == null ? null : pano.get();
                if (s != null) m.yaz(s);
            }
            default -> {
                // Unhandled keys are reported as consumed without touching the field. Esc, Enter
                // and keypad Enter return false.
                return tus != TUS_ESC && tus != TUS_ENTER && tus != TUS_KP_ENTER;
            }
        }
        m.dokun(simdi);
        return true;
    }

    /** Klavyeden gelen KARAKTER(LER)i odaktaki alana yazar (ctrl/control karakteri değil). */
    public boolean karakter(String s) {
        if (odak == null) return false;
        odak.yaz(s);
        odak.dokun(simdi);
        return true;
    }

    /** Yazı genişliği. */
    public int genislik(String s) {
        return t.yaziGenisligi(s);
    }

    /** Hedef ölçeği {@link AhsapKit#olcek} ile tuvale uyarlar. */
    public float kat(float hedef) {
        return AhsapKit.olcek(t, hedef);
    }

    /** Küçültülmüş yazı ölçeği ({@link PikselOlcek#kucultme}). */
    public float kucukKat(float hedef) {
        return PikselOlcek.kucultme(t.arayuzOlcegi(), hedef);
    }

    public int genislik(String s, float kat) {
        // Scaled widths are rounded to whole pixels. A scale of 1 returns the raw width.
        return kat == 1f ? t.yaziGenisligi(s) : Math.round(t.yaziGenisligi(s) * kat);
    }

    public void yazi(String s, int x, int y, int renk) {
        t.yazi(s, x, y, renk);
    }

    public void yazi(String s, int x, int y, int renk, float kat) {
        if (kat == 1f) t.yazi(s, x, y, renk);
        else t.yazi(s, x, y, renk, kat, kat);
    }

    /** Metni kutu ortasına hizalar. */
    public void ortaYazi(String s, AhsapKit.Kutu k, int y, int renk, float kat) {
        int w = genislik(s, kat);
        yazi(s, k.x() + (k.w() - w) / 2, y, renk, kat);
    }

    /** Sığmıyorsa sonuna … koyar. */
    public String kisalt(String s, int enFazla, float kat) {
        if (s == null) return "";
        if (genislik(s, kat) <= enFazla) return s;
        String k = s;
        while (k.length() > 1 && genislik(k + "…", kat) > enFazla) k = k.substring(0, k.length() - 1);
        // Trailing spaces are removed so the ellipsis does not follow a gap.
        return k.stripTrailing() + "…";
    }

    public String kisalt(String s, int enFazla) {
        return kisalt(s, enFazla, 1f);
    }

    public List<String> sar(String s, int enFazla, float kat) {
        return Yazi.sar(s, enFazla, x -> genislik(x, kat));
    }

    /** İkonun boyutu ({@code null} = doku yok). */
    public int[] ikonBoyutu(String ad) {
        return t.dokuBoyutu(DOKU, ad);
    }

    /** İkonu kendi boyutuyla çizer. */
    public boolean ikon(String ad, int x, int y) {
        return AhsapKit.ikon(t, DOKU, ad, x, y);
    }

    /** Dokuyu kutunun ortasındaki en büyük kareye ölçekleyerek çizer. */
    public boolean resimOlcekli(String ad, AhsapKit.Kutu k) {
        // Missing textures draw nothing and return false.
        if (ikonBoyutu(ad) == null) return false;
        int s = Math.min(k.w(), k.h());
        t.dokuOlcekli(DOKU, ad, k.x() + (k.w() - s) / 2, k.y() + (k.h() - s) / 2, s, s);
        return true;
    }

    public boolean ikonOrtala(String ad, AhsapKit.Kutu k) {
        int[] b = ikonBoyutu(ad);
        if (b == null) return false;
        return ikon(ad, k.x() + (k.w() - b[0]) / 2, k.y() + (k.h() - b[1]) / 2);
    }

    /**
     * Malzeme eşyasını çizer; çizilemezse koyu bir kare üstüne '?' çizilir.
     * {@code kat} tamsayı piksel büyütmesi.
     */
    public void esya(String malzeme, int x, int y, int kat) {
        if (t.esya(malzeme, x, y, kat)) return;
        // Example: kat 2 gives a 32 px cell, filled from 2 to 30 on each axis, leaving a 2 px
        // empty edge.
        int b = 16 * kat;
        t.doldur(x + kat, y + kat, x + b - kat, y + b - kat, KUTU_DOLGU);
        float k = kat(kat);
        int w = genislik("?", k);
        // The glyph is taken to be 7 px tall at scale 1, scaled by k for vertical centering.
        yazi("?", x + (b - w) / 2, y + (b - Math.round(7 * k)) / 2, AhsapKit.YAZI_SOLUK, k);
    }

    /** Esyayı kutu ortasına oturtur. */
    public void esyaOrtala(String malzeme, AhsapKit.Kutu k, int kat) {
        int b = 16 * kat;
        esya(malzeme, k.x() + (k.w() - b) / 2, k.y() + (k.h() - b) / 2, kat);
    }

    /** Panelin ekrana sığan en geniş iç genişliği. */
    public int enGenisIc() {
        return ekranW - TASMA - 2 * EKRAN_PAYI - AhsapKit.CERCEVE_SOL - AhsapKit.CERCEVE_SAG;
    }

    public int enYuksekIc() {
        return ekranH - 2 * EKRAN_PAYI - AhsapKit.CERCEVE_UST - AhsapKit.CERCEVE_ALT;
    }

    /**
     * Ortalanmış panel çizer: çerçeve + başlık kurdelesi + ({@code kapat} verilirse) çarpı
     * ve onun bölgesi. İç alanın kutusunu döndürür.
     */
    public AhsapKit.Kutu panel(int icW, int icH, String baslik, Runnable kapat) {
        // The minimums are applied after the screen limit, so the inner size is never below 67 by
        // 10, even on a screen too small for it.
        int iw = Math.max(67, Math.min(icW, enGenisIc())), ih = Math.max(10, Math.min(icH, enYuksekIc()));
        int w = iw + AhsapKit.CERCEVE_SOL + AhsapKit.CERCEVE_SAG, h = ih + AhsapKit.CERCEVE_UST + AhsapKit.CERCEVE_ALT;
        // y is kept at least EKRAN_PAYI from the top; a panel taller than the screen overflows
        // downward.
        int x = (ekranW - (w + TASMA)) / 2 + AhsapKit.KURDELE_TASMA_SOL, y = Math.max(EKRAN_PAYI, (ekranH - h) / 2);
        panel = new AhsapKit.Kutu(x, y, w, h);
        AhsapKit.cerceve(t, x, y, w, h);
        AhsapKit.Kutu carpi = AhsapKit.carpiKutusu(x, y, w);
        boolean cu = kapat != null && ustunde(carpi);
        AhsapKit.kurdele(t, x, y, w, baslik, kapat != null, cu);
        if (kapat != null) bolge(carpi, "panel:kapat", kapat);
        return AhsapKit.cerceveIci(x, y, w, h);
    }

    /** Kutu için zincirlenebilir düğme kurucusu. */
    public Dugme dugme(AhsapKit.Kutu k, String anahtar) {
        return new Dugme(k, anahtar);
    }

    // ---- Buton ----

    /** Son tıklanan bölgenin anahtarı ve zamanı: basılı görünüm için. */
    private String basili;
    private long basmaMs;

    /**
     * Buton gövdesinin görsel hâli — yalnızca çizim içindir, eylem üretmez. Son tıklanan
     * anahtar {@link #BASILI_MS} süresince basılı görünür.
     */
    public AhsapKit.DugmeDurumu durum(AhsapKit.Kutu k, String anahtar, boolean etkin) {
        if (!etkin) return AhsapKit.DugmeDurumu.KAPALI;
        // Time is the frame's time, so the pressed look lasts until the first frame 150 ms or more
        // after the click's frame.
        if (anahtar != null && anahtar.equals(basili) && simdi - basmaMs < BASILI_MS)
            return AhsapKit.DugmeDurumu.BASILI;
        if (ustunde(k)) return AhsapKit.DugmeDurumu.UZERINDE;
        return AhsapKit.DugmeDurumu.NORMAL;
    }

    /**
     * Zincirlenebilir düğme, örn.
     * {@code dugme(k, "ekle").renk(TURUNCU).metin("EKLE").eylem(r).ciz()}.
     *
     * <p>{@link #ciz} gövde, yazı, simge/doku, ipucu ve tıklama bölgesini tek çağrıda işler.</p>
     */
    public final class Dugme {
        private final AhsapKit.Kutu k;
        private final String anahtar;
        private AhsapKit.DugmeRengi renk = AhsapKit.DugmeRengi.KOYU;
        private String metin = "";
        private Integer yaziRengi; // null = renge karşı düşen varsayılan
        private PikselSimge simge;
        private int simgeRengi = -1;
        private boolean simgeSagda;
        private String doku;
        private float kat = 1f;
        private boolean kucultebilir;
        private boolean etkin = true;
        private Runnable eylem;
        private String ipucu;

        private Dugme(AhsapKit.Kutu k, String anahtar) {
            this.k = k;
            this.anahtar = anahtar;
        }

        public Dugme renk(AhsapKit.DugmeRengi r) {
            this.renk = r;
            return this;
        }

        public Dugme metin(String m) {
            this.metin = m == null ? "" : m;
            return this;
        }

        /** Yazı rengini sabitler — simge için de yazı renginden üretilir. Kapalıda soluklaşır. */
        public Dugme yaziRengi(int r) {
            this.yaziRengi = r;
            return this;
        }

        /** Küçük boyanmış simgeyi yazının soluna çizer. {@code renk == -1} → yazı rengi. */
        public Dugme simge(PikselSimge s, int renk) {
            this.simge = s;
            this.simgeRengi = renk;
            return this;
        }

        /** Simgeyi yazıdan SONRA çizer (örn. aşağı okunu yazının sağına). */
        public Dugme simgeSagda() {
            this.simgeSagda = true;
            return this;
        }

        /** PNG simge (dokudaki bir ad) — boyanmaz. */
        public Dugme doku(String ad) {
            this.doku = ad;
            return this;
        }

        /** Yazı ölçeği (1 = doğal). */
        public Dugme kat(float hedef) {
            this.kat = hedef;
            return this;
        }

        /**
         * Ölçek 1 iken yazı sığmıyorsa önce küçültür, sonra kırpar.
         */
        public Dugme kucultebilir() {
            this.kucultebilir = true;
            return this;
        }

        public Dugme etkin(boolean e) {
            this.etkin = e;
            return this;
        }

        /** Tıklama eylemi. Null ise düğme tıklanmaz ve kapalı görünür. */
        public Dugme eylem(Runnable r) {
            this.eylem = r;
            return this;
        }

        /** Üzerindeyken gösterilecek ipucu; yoksa kısaltılan etiket ipucu olur. */
        public Dugme ipucu(String s) {
            this.ipucu = s;
            return this;
        }

        /** Çiz + üzerindeyken ipucu seç + el imleci + tıklama bölgesi (eylem varsa). Üzerinde mi döner. */
        public boolean ciz() {
            // A button without an action is passed as disabled, so it looks KAPALI but still
            // registers its region.
            AhsapKit.DugmeDurumu d = durum(k, anahtar, etkin && eylem != null);
            if (!etkin) d = AhsapKit.DugmeDurumu.KAPALI;
            AhsapKit.dugmeGovde(t, k.x(), k.y(), k.w(), k.h(), renk, d);
            // A fixed text colour is blended 60% toward grey when disabled. Otherwise the colour
            // follows the button colour and state.
            int yr = yaziRengi != null
                    ? (d == AhsapKit.DugmeDurumu.KAPALI ? AhsapKit.karis(yaziRengi, 0xFF5A5A5A, 0.6f) : yaziRengi)
                    : AhsapKit.dugmeYazisi(renk, d);
            float kt = kat == 1f ? 1f : AhsapArayuz.this.kat(kat);

            int iw = 0, ih = 0;
            int[] db = doku != null ? ikonBoyutu(doku) : null;
            if (simge != null) {
                iw = simge.w();
                ih = simge.h();
            } else if (db != null) {
                iw = db[0];
                ih = db[1];
            }
            // The 3 px gap appears only when both an image and text are present.
            int ara = iw > 0 && !metin.isEmpty() ? 3 : 0;
            int alan = k.w() - 6 - iw - ara;
            // Shrinking is tried only at natural scale and only when the text overflows. A
            // kucukKat result of 1 or more is ignored, and the text is then just truncated.
            if (kucultebilir && kt == 1f && genislik(metin) > Math.max(0, alan)) {
                float kk = kucukKat(0.75f);
                if (kk < 1f) kt = kk;
            }
            String m = kisalt(metin, Math.max(0, alan), kt);
            int mw = m.isEmpty() ? 0 : genislik(m, kt);
            int toplam = iw + ara + mw;
            // The +1 rounds odd leftover space to the right.
            int x0 = k.x() + (k.w() - toplam + 1) / 2;
            // A pressed button shifts its image and text down 1 px.
            int asagi = d == AhsapKit.DugmeDurumu.BASILI ? 1 : 0;
            int sx = simgeSagda ? x0 + mw + ara : x0;
            if (simge != null) simge.ciz(t, sx, k.y() + (k.h() - ih) / 2 + asagi, simgeRengi == -1 ? yr : simgeRengi);
            else if (db != null) ikon(doku, sx, k.y() + (k.h() - ih) / 2 + asagi);
            if (!m.isEmpty()) {
                int yh = Math.round(7 * kt);
                yazi(m, simgeSagda ? x0 : x0 + iw + ara, k.y() + yaziUstu(m, k.h(), yh) + asagi, yr, kt);
            }

            boolean ust = ustunde(k);
            // A disabled button still registers a region with no action. It swallows the click as
            // BOS and shields regions below.
            if (etkin) bolge(k, anahtar, eylem);
            else bolge(k, anahtar, null);
            // An explicit tooltip wins. Otherwise the full label is shown only when it was
            // truncated and the pointer is over the button.
            if (ipucu != null && ust) ipucuMetni = ipucu;
            else if (!m.equals(metin) && ust) ipucuMetni = metin; // kısaltılan yazı ipucu olarak tam gösterilir
            return ust;
        }
    }

    /**
     * Yazının satır kutusu içindeki üst boşluğu: boşluk tek sayıysa ve metinde yalnız üst
     * aksanlı harf varsa yazı 1 aşağı iner.
     */
    static int yaziUstu(String m, int h, int yaziH) {
        // Example: a height of 16 and text height 7 leave 9 px, so the top gap is 4. It becomes 5
        // when the text has upper accents and no descenders.
        int bos = h - yaziH;
        int ust = bos / 2;
        if (bos % 2 == 1 && ustAksan(m) && !altAksan(m)) ust++;
        return ust;
    }

    static boolean ustAksan(String m) {
        for (int i = 0; i < m.length(); i++)
            if ("ĞİÖÜÂÎÛ".indexOf(m.charAt(i)) >= 0) return true;
        return false;
    }

    static boolean altAksan(String m) {
        for (int i = 0; i < m.length(); i++)
            if ("ÇŞçşğgjpqy,".indexOf(m.charAt(i)) >= 0) return true;
        return false;
    }

    // ---- Sekmeler ----

    /** Sekme çubuğu: eşit genişlik paylaşımlı, {@code secili} turuncu; seçili sekmeye tekrar basmak hiçbir şey yapmaz. */
    public void sekmeler(AhsapKit.Kutu k, String anahtar, String[] adlar, String[] ikonlar, int secili, boolean etkin, IntConsumer sec) {
        sekmeler(k, anahtar, adlar, ikonlar, null, secili, etkin, sec);
    }

    /**
     * Sekme çubuğu, sekme başı genişlikle: {@code genislikler} null ise eşit dağılır,
     * doluysa verilen genişlikler kullanılır.
     */
    public void sekmeler(AhsapKit.Kutu k, String anahtar, String[] adlar, String[] ikonlar, int[] genislikler, int secili, boolean etkin, IntConsumer sec) {
        int n = adlar.length, ara = 2;
        // adlar must not be empty, because n = 0 divides by zero. Example: width 101, three tabs,
        // gap 2 gives w = 33 and fazla = 0. Width 102 gives w = 33 and fazla = 1, so the first tab
        // is 34 wide.
        int w = (k.w() - (n - 1) * ara) / n, fazla = k.w() - (n * w + (n - 1) * ara);
        int x = k.x();
        for (int i = 0; i < n; i++) {
            // Given widths ignore fazla and must have at least n entries.
            int bw = genislikler != null ? genislikler[i] : w + (i < fazla ? 1 : 0);
            AhsapKit.Kutu s = new AhsapKit.Kutu(x, k.y(), bw, k.h());
            int j = i;
            Dugme d = dugme(s, anahtar + ":" + i)
                    .renk(i == secili ? AhsapKit.DugmeRengi.TURUNCU : AhsapKit.DugmeRengi.KOYU)
                    .metin(adlar[i]).etkin(etkin)
                    .eylem(i == secili ? () -> {} : () -> sec.accept(j));
            if (i == secili) d.yaziRengi(0xFF1A0A02); // turuncu zeminde koyu yazı
            if (ikonlar != null && ikonlar[i] != null) d.doku(ikonlar[i]);
            d.ciz();
            x += bw + ara;
        }
    }

    /** Simgesiz, hep etkin kısayol — sekmeler eşit paylaşır. */
    public void sekmeler(AhsapKit.Kutu k, String anahtar, String[] adlar, int secili, IntConsumer sec) {
        sekmeler(k, anahtar, adlar, null, secili, true, sec);
    }

    // ---- Gömme giriş kutusu ----

    /** Gömme kutu: kenar + dolgu + üstte 1 px gölge; vurguluyken kenar odak renginde. */
    public void gomme(AhsapKit.Kutu k, boolean vurgu) {
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), vurgu ? ODAK_KENAR : KUTU_KENAR);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, KUTU_DOLGU);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.y() + 2, KUTU_GOLGE);
    }

    // ---- Metin kutusu ----

    /**
     * Tek satır metin kutusu: isteğe bağlı büyüteç, imlece göre kaydırılan metin, yanıp
     * sönen imleç ve doluyken temizleme çarpısı.
     */
    public void metinKutusu(AhsapKit.Kutu k, MetinGirdisi m, String ipucuYazi, boolean buyutec, boolean etkin) {
        boolean odakli = etkin && odak == m;
        // A disabled field gives up focus while it is drawn.
        if (!etkin && odak == m) odak = null;
        gomme(k, odakli || (etkin && ustunde(k)));
        int tx = k.x() + 4;
        if (buyutec) {
            PikselSimge.BUYUTEC.ciz(t, k.x() + 4, k.y() + (k.h() - PikselSimge.BUYUTEC.h()) / 2,
                    odakli ? 0xFFE0AE70 : 0xFF8A6A48);
            tx = k.x() + 4 + PikselSimge.BUYUTEC.w() + 4;
        }
        boolean temizle = etkin && !m.bos();
        // 13 px is reserved on the right for the 9 px clear cross when the field has content.
        int sag = k.sag() - (temizle ? 13 : 4);
        int alanW = Math.max(4, sag - tx);
        int ty = k.y() + (k.h() - 8) / 2 + 1;

        String s = m.deger();
        if (s.isEmpty()) {
            if (ipucuYazi != null) yazi(kisalt(ipucuYazi, alanW), tx, ty, AhsapKit.YAZI_SOLUK);
            if (odakli && imlecGorunur(m)) t.doldur(tx, ty - 1, tx + 1, ty + 8, 0xFFFFD9AC);
        } else {
            // The start is clamped to the cursor, then moved right until the text from start to
            // cursor fits in alanW - 1. That extra pixel leaves room for the 1 px cursor.
            int bas = Math.min(m.gorunurBas(), m.imlec()); // imleç görünür kalana kadar başlangıcı ilerlet
            while (bas < m.imlec() && genislik(s.substring(bas, m.imlec())) > alanW - 1) bas++;
            while (bas > 0 && genislik(s.substring(bas - 1)) <= alanW - 1) bas--; // sağda yer varsa başlangıcı geri al
            m.gorunurBas(bas);
            String gorunen = s.substring(bas);
            // The tail can still be wider than the field, so characters are dropped from the end
            // until it fits.
            while (!gorunen.isEmpty() && genislik(gorunen) > alanW)
                gorunen = gorunen.substring(0, gorunen.length() - 1); // sığana kadar sondan kırp
            yazi(gorunen, tx, ty, etkin ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI_SOLUK);
            if (odakli && imlecGorunur(m)) {
                int ix = tx + genislik(s.substring(bas, Math.max(bas, m.imlec())));
                t.doldur(ix, ty - 1, ix + 1, ty + 8, 0xFFFFD9AC);
            }
        }
        // The field region is registered before the clear cross. The cross, registered later
        // inside the field, wins the click.
        if (etkin) alanBolgesi(k, m);

        if (temizle) {
            AhsapKit.Kutu c = new AhsapKit.Kutu(k.sag() - 12, k.y() + (k.h() - 9) / 2, 9, 9);
            boolean u = ustunde(c);
            PikselSimge.CARPI_KUCUK.ortala(t, c, u ? 0xFFFFD9AC : 0xFF8A6A48);
            // İçeriği siler ve odağı alana verir.
            bolge(c, "temizle:" + System.identityHashCode(m), () -> {
                m.temizle();
                odak = m;
            });
        }
    }

    /** 500 ms açık, 500 ms kapalı yanıp sönme. */
    private boolean imlecGorunur(MetinGirdisi m) {
        // Example: 750 ms after the last touch gives (750 / 500) % 2 = 1, so the cursor is hidden.
        // Every edit calls dokun, so the cursor shows immediately after typing.
        return ((simdi - m.dokunmaMs()) / 500) % 2 == 0;
    }

    // ---- Sayfalama ve ilerleme ----

    /** [◀][sayfa/toplam][▶] bileşimi; ilk/son sayfada ilgili ok kapalı. */
    public void sayfalama(AhsapKit.Kutu k, String anahtar, int sayfa, int toplam, IntConsumer git) {
        // Example: height 12 gives arrows 14 wide; any height above 14 caps them at 16.
        int ow = Math.min(16, k.h() + 2);
        AhsapKit.Kutu sol = new AhsapKit.Kutu(k.x(), k.y(), ow, k.h());
        AhsapKit.Kutu sag = new AhsapKit.Kutu(k.sag() - ow, k.y(), ow, k.h());
        AhsapKit.Kutu orta = new AhsapKit.Kutu(sol.sag() + 2, k.y(), k.w() - 2 * ow - 4, k.h());
        dugme(sol, anahtar + ":geri").renk(AhsapKit.DugmeRengi.KOYU)
                .simge(PikselSimge.UCGEN_SOL, 0xFFFFFFFF).etkin(sayfa > 0)
                .eylem(() -> git.accept(sayfa - 1)).ciz();
        dugme(sag, anahtar + ":ileri").renk(AhsapKit.DugmeRengi.KOYU)
                .simge(PikselSimge.UCGEN_SAG, 0xFFFFFFFF).etkin(sayfa < toplam - 1)
                .eylem(() -> git.accept(sayfa + 1)).ciz();
        gomme(orta, false);
        // A total of 0 or less still shows at least "/1". The next arrow stays disabled because
        // sayfa < toplam - 1 fails.
        String s = (sayfa + 1) + "/" + Math.max(1, toplam);
        yazi(s, orta.x() + (orta.w() - genislik(s) + 1) / 2, orta.y() + (orta.h() - 7) / 2, AhsapKit.YAZI);
    }

    /**
     * Çerçeveli ilerleme çubuğu: {@code oran} kadar yeşil dolgu ve (kutu yeterince yüksekse)
     * ortalanmış, gölgeli etiket.
     */
    public void ilerleme(AhsapKit.Kutu k, double oran, String metin) {
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), KUTU_KENAR);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, KUTU_DOLGU);
        int iw = k.w() - 2;
        // The ratio is capped at 1. Zero, negative and NaN ratios draw no fill.
        int dw = oran <= 0 ? 0 : (int) Math.round(Math.min(1.0, oran) * iw);
        if (dw > 0) {
            int x1 = k.x() + 1, y1 = k.y() + 1, y2 = k.alt() - 1;
            t.doldur(x1, y1, x1 + dw, y2, YESIL);
            t.doldur(x1, y1, x1 + dw, y1 + 1, YESIL_ACIK);   // üst parlak şerit
            if (y2 - y1 > 3) t.doldur(x1, y2 - 1, x1 + dw, y2, YESIL_KOYU); // alt gölge
        }
        // Labels need at least 9 px of height.
        if (metin != null && !metin.isEmpty() && k.h() >= 9) {
            String m = kisalt(metin, k.w() - 4);
            int x = k.x() + (k.w() - genislik(m) + 1) / 2, y = k.y() + (k.h() - 7) / 2;
            yazi(m, x + 1, y + 1, 0xFF0B0805); // gölge
            yazi(m, x, y, 0xFFFFF4E6);         // ön yüz
        }
    }

    // ---- Anahtar, onay kutusu ve açılır liste ----

    /**
     * İki konumlu anahtar: açıkken yeşil zemin, üst parlak şerit ve sağda düğme; kapalıyken
     * düğme solda. Etkin değilken renkler soluklaşır.
     */
    public void anahtar(AhsapKit.Kutu k, String anahtar, boolean acik, boolean etkin, Runnable degistir) {
        boolean u = etkin && ustunde(k);
        int zemin = acik ? (u ? 0xFF3BB836 : YESIL) : (u ? 0xFF5A4838 : 0xFF4A3A30);
        int dugmeR = acik ? 0xFFF4F4F4 : 0xFFBDB3A8;
        if (!etkin) {
            zemin = AhsapKit.karis(zemin, 0xFF2A2420, 0.6f);
            dugmeR = AhsapKit.karis(dugmeR, 0xFF2A2420, 0.6f);
        }
        // The two overlapping fills leave the four corner pixels unpainted.
        t.doldur(k.x() + 1, k.y(), k.sag() - 1, k.alt(), 0xFF0B0805);     // dış çerçeve (köşeler boş)
        t.doldur(k.x(), k.y() + 1, k.sag(), k.alt() - 1, 0xFF0B0805);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, zemin);
        if (acik && etkin) t.doldur(k.x() + 2, k.y() + 1, k.sag() - 2, k.y() + 2, YESIL_ACIK);  // üst parlak şerit
        int b = k.h() - 4;
        int bx = acik ? k.sag() - 2 - b : k.x() + 2;                      // düğme konumu
        t.doldur(bx, k.y() + 2, bx + b, k.y() + 2 + b, dugmeR);
        t.doldur(bx, k.y() + 1 + b, bx + b, k.y() + 2 + b, AhsapKit.karis(dugmeR, 0xFF000000, 0.25f));
        bolge(k, anahtar, etkin ? degistir : null);
    }

    /** Onay kutusu: çerçeve + koyu dolgu; seçiliyken tik çizilir. */
    public void onayKutusu(AhsapKit.Kutu k, String anahtar, boolean secili, boolean etkin, Runnable degistir) {
        boolean u = etkin && ustunde(k);
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), u ? 0xFFE0AE70 : 0xFF6E4428);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, KUTU_DOLGU);
        if (secili) PikselSimge.TIK.ciz(t, k.x() + (k.w() - PikselSimge.TIK.w()) / 2,
                k.y() + (k.h() - PikselSimge.TIK.h()) / 2, etkin ? ODAK_KENAR : 0xFF8A6A48);
        bolge(k, anahtar, etkin ? degistir : null);
    }

    /**
     * Açılır seçim: tetik düğmesi seçili değeri ve oku gösterir. Açıkken liste katman 2'de,
     * tetiğin altında (sığmıyorsa üstünde) çizilir; seçili satırda tik, üzerindeki satır
     * vurgulu. Liste dışına tıklama listeyi kapatır.
     */
    public void acilirSecim(AhsapKit.Kutu k, String anahtar, List<String> secenekler, int secili, boolean etkin, IntConsumer sec) {
        // Open state is a single key, so at most one dropdown is open at a time.
        boolean acik = anahtar.equals(acikAcilir);
        AhsapKit.DugmeDurumu d = acik ? AhsapKit.DugmeDurumu.BASILI : durum(k, anahtar, etkin);
        AhsapKit.dugmeGovde(t, k.x(), k.y(), k.w(), k.h(), AhsapKit.DugmeRengi.KOYU, d);
        int yr = AhsapKit.dugmeYazisi(AhsapKit.DugmeRengi.KOYU, d);
        // An out-of-range selection shows a dash.
        String m = secili >= 0 && secili < secenekler.size() ? secenekler.get(secili) : "—";
        PikselSimge ok = acik ? PikselSimge.UCGEN_YUKARI : PikselSimge.UCGEN_ASAGI;
        int okX = k.sag() - 5 - ok.w();
        yazi(kisalt(m, okX - k.x() - 8), k.x() + 5, k.y() + (k.h() - 7) / 2, yr);
        ok.ciz(t, okX, k.y() + (k.h() - ok.h()) / 2, yr);
        // Tetik açık listeyi kapatır, kapalıyı açar.
        bolge(k, anahtar, etkin ? () -> acikAcilir = acik ? null : anahtar : null);
        if (!acik) return;
        // The list is drawn later in kareBitir, above everything drawn this frame.
        acilirCizim = () -> {
            int sh = Math.max(12, k.h() - 1);
            int n = secenekler.size();
            int lh = n * sh + 2;
            // The list opens below the trigger if it ends at least 2 px above the screen bottom;
            // otherwise it opens above.
            int y = k.alt() + lh <= ekranH - 2 ? k.alt() : k.y() - lh;
            AhsapKit.Kutu liste = new AhsapKit.Kutu(k.x(), y, k.w(), lh);
            // Liste dışına tıklama listeyi kapatır ve tıklamayı yutar; satırlar sonra kaydolup önce kazanır.
            bolge(new AhsapKit.Kutu(0, 0, ekranW, ekranH), anahtar + ":dis", () -> acikAcilir = null);
            t.doldur(liste.x(), liste.y(), liste.sag(), liste.alt(), KUTU_KENAR);
            t.doldur(liste.x() + 1, liste.y() + 1, liste.sag() - 1, liste.alt() - 1, 0xFF2A1F19);
            for (int i = 0; i < n; i++) {
                AhsapKit.Kutu s = new AhsapKit.Kutu(liste.x() + 1, liste.y() + 1 + i * sh, liste.w() - 2, sh);
                boolean u = ustunde(s);
                if (u) t.doldur(s.x(), s.y(), s.sag(), s.alt(), 0xFF4A372B);
                if (i == secili) PikselSimge.TIK.ciz(t, s.sag() - 3 - PikselSimge.TIK.w(), s.y() + (sh - 5) / 2, ODAK_KENAR);
                yazi(kisalt(secenekler.get(i), s.w() - 18), s.x() + 4, s.y() + (sh - 7) / 2,
                        i == secili ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI);
                int j = i;
                bolge(s, anahtar + ":" + i, () -> {
                    acikAcilir = null;
                    // Choosing the already selected row only closes the list.
                    if (j != secili) sec.accept(j);
                });
            }
        };
    }

    /**
     * Bekleme: ortada metin ve altında nokta animasyonu. {@code null} metin →
     * "Yükleniyor".
     */
    public void yukleniyor(AhsapKit.Kutu alan, String metin) {
        String m = metin == null ? "Yükleniyor" : metin;
        // The text sits 8 px above the middle, with the dots 12 px below it and starting 8 px left
        // of the centre.
        int w = genislik(m), y = alan.y() + alan.h() / 2 - 8;
        yazi(m, alan.x() + (alan.w() - w) / 2, y, AhsapKit.YAZI);
        noktalar(alan.x() + alan.w() / 2 - 8, y + 12);
    }

    /**
     * Üç noktalı bekleme animasyonu: 200 ms'de bir ilerleyen parlak nokta, arkasında daha
     * soluk bir iz.
     */
    public void noktalar(int x, int y) {
        // The phase runs 0..3. Phase 0 lights dot 0 with no trail, and phase 3 lights no dot, only
        // the trail on dot 2.
        int faz = (int) ((simdi / 200) % 4);
        for (int i = 0; i < 3; i++) {
            int r = i == faz ? 0xFFFFD9AC : i == (faz + 3) % 4 ? 0xFFE0AE70 : 0xFF8A6A48;
            t.doldur(x + i * 6, y, x + i * 6 + 4, y + 4, r);
        }
    }

    /** Hata kutusu: kırmızı ünlemli başlık, en çok üç satır sarılmış açıklama, varsa tekrar düğmesi. */
    public void hata(AhsapKit.Kutu alan, String baslik, String mesaj, Runnable tekrar) {
        // Wrap width is capped at 220 px, and at most three lines are kept.
        List<String> satir = sar(mesaj == null ? "" : mesaj, Math.min(alan.w() - 16, 220), 1f);
        if (satir.size() > 3) satir = satir.subList(0, 3);
        int dugmeH = tekrar != null ? 16 : 0;
        // Height is 22 px for the title area, 10 per line, plus 6 and the button height when retry
        // is shown.
        int h = 22 + satir.size() * 10 + (dugmeH > 0 ? 6 + dugmeH : 0);
        int y = alan.y() + Math.max(2, (alan.h() - h) / 2);
        int bw = genislik(baslik), bx = alan.x() + (alan.w() - bw - 6) / 2;
        PikselSimge.UNLEM.ciz(t, bx, y + 1, 0xFFFF4A3D);
        yazi(baslik, bx + 6, y, AhsapKit.YAZI_KIRMIZI);
        y += 13;
        for (String s : satir) {
            ortaYazi(s, alan, y, AhsapKit.YAZI, 1f);
            y += 10;
        }
        if (tekrar != null) {
            AhsapKit.Kutu d = new AhsapKit.Kutu(alan.x() + (alan.w() - 84) / 2, y + 5, 84, dugmeH);
            dugme(d, "hata:tekrar").renk(AhsapKit.DugmeRengi.TURUNCU).metin("TEKRAR DENE").eylem(tekrar).ciz();
        }
    }

    /**
     * Boş liste / bilgi notu: ortalanmış başlık ve altında sarılmış soluk açıklama.
     */
    public void bos(AhsapKit.Kutu alan, String baslik, String alt) {
        List<String> satir = alt == null ? List.of() : sar(alt, alan.w() - 16, 1f);
        int h = 9 + satir.size() * 10;
        int y = alan.y() + (alan.h() - h) / 2;
        ortaYazi(kisalt(baslik, alan.w() - 8), alan, y, AhsapKit.YAZI, 1f);
        y += 12;
        for (String s : satir) {
            ortaYazi(s, alan, y, AhsapKit.YAZI_SOLUK, 1f);
            y += 10;
        }
    }

    /**
     * İki düğmeli onay diyalogu (evet/hayır); çarpı hayır eylemini çalıştırır.
     */
    public void diyalog(String baslik, List<String> satirlar, String evet, AhsapKit.DugmeRengi evetRenk,
                        boolean evetEtkin, Runnable evetEylem, String hayir, Runnable hayirEylem) {
        diyalog(baslik, satirlar, evet, evetRenk, evetEtkin, evetEylem, hayir, hayirEylem, hayirEylem);
    }

    /**
     * İki düğmeli onay diyalogu, modal katmanda ve yarı saydam örtü üstünde; çarpı
     * {@code kapat}'ı çalıştırır.
     */
    public void diyalog(String baslik, List<String> satirlar, String evet, AhsapKit.DugmeRengi evetRenk,
                        boolean evetEtkin, Runnable evetEylem, String hayir, Runnable hayirEylem, Runnable kapat) {
        // The dialog draws on layer 1. Its regions register only in frames started with modal
        // true; otherwise they are skipped and the screen's layer-0 regions stay live.
        katman(1);
        t.doldur(0, 0, ekranW, ekranH, ORTU); // yarı saydam örtü
        int metinW = 0;
        for (String s : satirlar) metinW = Math.max(metinW, genislik(s));
        int dugmeYazi = Math.max(genislik(evet), genislik(hayir)) + 12; // düğme yazısı + iç pay
        // Width is at least 176 and fits both buttons. It widens to the longest line plus 20, but
        // never beyond the screen limit.
        int icW = Math.max(Math.max(176, 2 * dugmeYazi + 22), Math.min(enGenisIc(), metinW + 20));
        icW = Math.min(icW, enGenisIc());
        List<String> sarili = new ArrayList<>();
        for (String s : satirlar) sarili.addAll(sar(s, icW - 16, 1f));
        // Height is an 8 px top margin, 10 per wrapped line, an 8 px gap, a 17 px button row and a
        // 6 px bottom margin.
        int icH = 8 + sarili.size() * 10 + 8 + 17 + 6;
        // Diyalog, altındaki ekranın panel kutusunu değiştirmesin.
        AhsapKit.Kutu eskiPanel = panel;
        AhsapKit.Kutu ic = panel(icW, icH, baslik, kapat);
        panel = eskiPanel;
        int y = ic.y() + 7;
        for (String s : sarili) {
            ortaYazi(s, ic, y, AhsapKit.YAZI, 1f);
            y += 10;
        }
        // Two equal buttons with 8 px side margins and a 6 px gap between them.
        int bw = (ic.w() - 16 - 6) / 2; // iki düğme yan yana
        AhsapKit.Kutu e = new AhsapKit.Kutu(ic.x() + 8, ic.alt() - 6 - 17, bw, 17);
        AhsapKit.Kutu h = new AhsapKit.Kutu(e.sag() + 6, e.y(), bw, 17);
        dugme(e, "diyalog:evet").renk(evetRenk).metin(evet).etkin(evetEtkin).eylem(evetEylem).ciz();
        dugme(h, "diyalog:hayir").renk(AhsapKit.DugmeRengi.KAHVE).metin(hayir).eylem(hayirEylem).ciz();
        // The layer is reset to 0, not to its previous value.
        katman(0);
    }

    // ---- İpucu (kare sonunda çizilir) ----

    public void ipucu(AhsapKit.Kutu k, String metin) {
        if (metin != null && !metin.isEmpty() && ustunde(k)) ipucuMetni = metin;
    }

    private void ipucuCiz(String metin) {
        List<String> satir = new ArrayList<>();
        // Explicit newlines start new lines, and each piece is wrapped at 170 px.
        for (String s : metin.split("\n")) satir.addAll(sar(s, 170, 1f));
        int w = 0;
        for (String s : satir) w = Math.max(w, genislik(s));
        int bw = w + 8, bh = satir.size() * 10 + 5;
        // Placed 9 px right of and 11 px below the pointer. If there is no room below, it flips
        // above; x is clamped to at least 2 last.
        int x = Math.min(fareX + 9, ekranW - bw - 2);
        int y = fareY + 11;
        if (y + bh > ekranH - 2) y = Math.max(2, fareY - bh - 4);
        x = Math.max(2, x);
        t.doldur(x, y, x + bw, y + bh, IPUCU_KENAR);
        t.doldur(x + 1, y + 1, x + bw - 1, y + bh - 1, IPUCU_DOLGU);
        int yy = y + 4;
        for (String s : satir) {
            yazi(s, x + 4, yy, AhsapKit.YAZI_VURGU);
            yy += 10;
        }
    }
}
