package com.selvovex.client.rapor;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.McTuval;
import com.selvovex.client.menu.ahsap.PikselSimge;
import com.selvovex.client.menu.ahsap.Tuval;
import com.selvovex.client.net.OyunKanali;

import java.util.function.Consumer;
import java.util.function.LongSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

/**
 * Replay modunun istemci tarafı: sunucudan gelen replay başla / durum / bitir
 * zarflarını işler ve dünyanın üstüne oyuncu listesi ile kontrol çubuğunu çizer.
 */
public final class ReplayPaneli {

    /** Şüpheli oyuncunun renk noktası. */
    public static final int SUPHELI = 0xFFE53935;
    /** İzlenen oyunculara peş peşe dağıtılan renk paleti (ARGB, tam opak). */
    public static final int[] RENKLER = {
            0xFF3D7BE0, 0xFF3FB950, 0xFFF2C744, 0xFFA24BD6,
            0xFF2EC4C4, 0xFFF08A24, 0xFFE85C9A, 0xFFE0E0E0
    };
    /** İleri/geri sarma adımı (tik). */
    static final int ADIM = 100;
    /** HUD krem yazı. */
    static final int KREM = 0xFFF2E6D2;

    private static RaporProtokolu.ReplayBasla basla;
    private static RaporProtokolu.ReplayDurum durum;
    /** {@code durum}un alındığı {@code nanoTime} — {@link #tik} aradeğer için. */
    private static long durumNano;

    private static final AhsapArayuz HUD = new AhsapArayuz();

    /** Değiştirilebilir saat ve paket göndericisi (varsayılan: sistem saati ve
     *  {@link OyunKanali}). */
    static LongSupplier saat = System::nanoTime;
    static Consumer<byte[]> gonderici = OyunKanali::hamGonder;

    private ReplayPaneli() {}

    /** Bir replay oynatılıyor mu. */
    public static boolean aktif() {
        return basla != null;
    }

    /** Sunucudan gelen replay zarfının ham baytları: ilk bayt atlanır, ikinci
     *  bayt zarf türüdür. Bilinmeyen tür yok sayılır. */
    public static void gelen(byte[] veri) {
        LobiProtokolu.Okuyucu r = new LobiProtokolu.Okuyucu(veri);
        r.u8(); // ilk bayt kullanılmaz
        switch (r.u8()) {
            case RaporProtokolu.R_BASLA -> {
                basla = RaporProtokolu.replayBasla(r);
                // A start envelope begins at tick 0, playing, at 1x. Interpolation runs from this
                // arrival time.
                durum = new RaporProtokolu.ReplayDurum(0, false, 100);
                durumNano = saat.getAsLong();
            }
            case RaporProtokolu.R_DURUM -> {
                durum = RaporProtokolu.replayDurum(r);
                durumNano = saat.getAsLong();
            }
            case RaporProtokolu.R_BITTI -> bitir();
            default -> { /* bilinmeyen tür — yok say */ }
        }
    }

    /** Sunucu değişiminde replay durumunu sıfırlar. */
    public static void sunucuDegisti() {
        bitir();
    }

    /** Replay durumunu sıfırlar; replay kontrol ekranı açıksa kapatır. */
    static void bitir() {
        // State is cleared before touching the screen, so aktif() is already false even if the
        // code below throws.
        basla = null;
        durum = null;
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.gui.screen() instanceof ReplayKontrolEkrani) {
                mc.gui.setScreen(null);
            }
        } catch (RuntimeException | LinkageError ignored) {}
    }

    /** Durumu doğrudan kurar. */
    static void kur(RaporProtokolu.ReplayBasla b, RaporProtokolu.ReplayDurum d) {
        basla = b;
        durum = d;
        // The timestamp is reset so interpolation measures from this call.
        durumNano = saat.getAsLong();
    }

    /** Anlık replay tiki: durum tikine, durumdan beri geçen süre (20 tik/sn)
     *  hızla ölçeklenip eklenir; duraklamada durum tiki olduğu gibi döner.
     *  Sonuç [0, toplamTik - 1] aralığına kırpılır. */
    static double tik() {
        if (basla == null || durum == null) {
            return 0;
        }
        double t = durum.tik();
        if (!durum.durdu()) {
            // Elapsed nanoseconds become seconds, then ticks at 20 per second, scaled by hiz100 as
            // a percentage. For example, 1.5 s at hiz100 = 200 adds 1.5 × 20 × 2 = 60 ticks.
            t += (saat.getAsLong() - durumNano) / 1e9 * 20.0 * durum.hiz100() / 100.0;
        }
        // The inner max keeps the upper bound at 0 when toplamTik is 0, so the result is never
        // negative.
        return Math.max(0, Math.min(Math.max(0, basla.toplamTik() - 1), t));
    }

    /** Sunucuya bir replay kontrol paketi gönderir. */
    static void gonder(int eylem, int deger) {
        gonderici.accept(RaporProtokolu.kontrol(eylem, deger));
    }

    // ==================== çizim ====================

    /** Oyun içi HUD karesi. Envanter açılırsa yerine replay kontrol ekranı
     *  açılır; kontrol ekranı açıkken ya da HUD gizliyken çizilmez. */
    public static void kare(GuiGraphicsExtractor g, Minecraft mc) {
        if (basla == null) {
            return;
        }
        Screen ekran = mc.gui.screen();
        // The inventory key is taken over to open the control screen instead. Nothing more is
        // drawn this frame.
        if (ekran instanceof InventoryScreen || ekran instanceof CreativeModeInventoryScreen) {
            mc.gui.setScreen(new ReplayKontrolEkrani());
            return;
        }
        if (ekran instanceof ReplayKontrolEkrani || mc.gui.hud.isHidden()) {
            return;
        }
        McTuval t = new McTuval(g, mc.font);
        if (!AhsapKit.hazir(t)) {
            return;
        }
        HUD.kareBasla(t, g.guiWidth(), g.guiHeight(), -1, -1, System.currentTimeMillis(), false);
        // HUD drawing passes false, so the timeline gets no click zones here.
        ciz(HUD, false);
        HUD.kareBitir();
    }

    /** Oyuncu listesini ve kontrol çubuğunu çizer; {@code etkin} iken zaman
     *  çubuğu tıklanabilir olur. */
    public static void ciz(AhsapArayuz ui, boolean etkin) {
        if (basla == null) {
            return;
        }
        oyuncular(ui, etkin);
        cubuk(ui, etkin);
    }

    /** Çerçeveli ahşap kart. */
    static void cerceve(Tuval t, AhsapKit.Kutu k) {
        t.doldur(k.x(), k.y(), k.sag(), k.alt(), 0xFF22140A);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.alt() - 1, 0xFF9C6534);
        t.doldur(k.x() + 1, k.y() + 1, k.sag() - 1, k.y() + 2, 0xFFC08048);
        t.doldur(k.x() + 3, k.y() + 3, k.sag() - 3, k.alt() - 3, 0xFF4A2C14);
        t.doldur(k.x() + 4, k.y() + 4, k.sag() - 4, k.alt() - 4, 0xF22A1E17);
    }

    /** Sol-üst: "REPLAY #rapor" başlığı + renk noktalı oyuncu satırları
     *  (en çok 8). */
    private static void oyuncular(AhsapArayuz ui, boolean etkin) {
        Tuval t = ui.tuval();
        float k = ui.kat(1.25F);
        String baslik = "REPLAY #" + basla.rapor();
        int w = ui.genislik(baslik, k) + 16;
        for (RaporProtokolu.ReplayOyuncu o : basla.oyuncular()) {
            w = Math.max(w, ui.genislik(o.ad()) + 28);
        }
        String ipucu = "[E] kontrol";
        if (!etkin) {
            w = Math.max(w, ui.genislik(ipucu) + 16);
        }
        int n = Math.min(8, basla.oyuncular().size());
        // Height is 8 px top padding, the scaled title, 6 px for the separator, 10 px per row,
        // then 3 px, or 12 px when the hint line is shown.
        int h = 8 + Math.round(7 * k) + 6 + n * 10 + (etkin ? 3 : 12);
        AhsapKit.Kutu p = new AhsapKit.Kutu(6, 6, w, h);
        cerceve(t, p);

        ui.yazi(baslik, p.x() + 8, p.y() + 7, KREM, k);
        int y = p.y() + 7 + Math.round(7 * k) + 3;
        t.doldur(p.x() + 6, y, p.sag() - 6, y + 1, 0xFF5A4232); // ayraç çizgisi
        y += 4;
        int diger = 0;
        for (int i = 0; i < n; i++) {
            RaporProtokolu.ReplayOyuncu o = basla.oyuncular().get(i);
            // Only non-suspect players advance diger, so the suspect never uses up a palette
            // colour. The palette wraps after 8.
            int renk = o.supheli() ? SUPHELI : RENKLER[diger++ % RENKLER.length];
            nokta(t, p.x() + 9, y + 1, renk);
            ui.yazi(ui.kisalt(o.ad(), p.w() - 28), p.x() + 19, y, KREM);
            y += 10;
        }
        if (!etkin) {
            ui.yazi(ipucu, p.x() + 8, y + 1, 0xFFA89276);
        }
    }

    /** Oyuncu renk noktası: köşeleri kırpık kare, üstüne açık leke. */
    private static void nokta(Tuval t, int x, int y, int renk) {
        t.doldur(x + 1, y, x + 5, y + 6, renk);
        t.doldur(x, y + 1, x + 6, y + 5, renk);
        t.doldur(x + 1, y + 1, x + 3, y + 2, AhsapKit.karis(renk, 0xFFFFFFFF, 0.45f));
    }

    /** Alt: kontrol çubuğu (geri/duraklat/ileri, hız, ÇIK) ve arasında zaman
     *  çubuğu; {@code etkin} iken zaman çubuğuna tıklayınca oraya sarılır. */
    private static void cubuk(AhsapArayuz ui, boolean etkin) {
        Tuval t = ui.tuval();
        int w = Math.min(ui.ekranW() - 12, 400);
        // Width is at most 400 px, keeping 6 px from each side. The bar sits 6 px above the bottom
        // edge.
        AhsapKit.Kutu c = new AhsapKit.Kutu((ui.ekranW() - w) / 2, ui.ekranH() - 6 - 34, w, 34);
        cerceve(t, c);

        int by = c.y() + 8;
        final int bh = 18;
        int x = c.x() + 8;
        // sol küme: geri 5 sn | duraklat/oynat | ileri 5 sn
        boolean durdu = durum != null && durum.durdu();
        AhsapKit.Kutu geri = new AhsapKit.Kutu(x, by, 36, bh);
        AhsapKit.Kutu dur = new AhsapKit.Kutu(geri.sag() + 4, by, 22, bh);
        AhsapKit.Kutu ileri = new AhsapKit.Kutu(dur.sag() + 4, by, 36, bh);
        dugme(ui, geri, "replay:geri", AhsapKit.DugmeRengi.KOYU, null, "-5 sn", etkin,
                () -> gonder(RaporProtokolu.K_GERI, ADIM));
        dugme(ui, dur, "replay:durdur", AhsapKit.DugmeRengi.TURUNCU,
                durdu ? PikselSimge.OYNAT : PikselSimge.DURAKLAT, "", etkin,
                () -> gonder(RaporProtokolu.K_DURDUR, 0));
        dugme(ui, ileri, "replay:ileri", AhsapKit.DugmeRengi.KOYU, null, "+5 sn", etkin,
                () -> gonder(RaporProtokolu.K_ILERI, ADIM));
        // sağ küme: ÇIK en sağda, hız düğmeleri solunda
        AhsapKit.Kutu cik = new AhsapKit.Kutu(c.sag() - 8 - 34, by, 34, bh);
        dugme(ui, cik, "replay:cik", AhsapKit.DugmeRengi.KIRMIZI, null, "ÇIK", etkin,
                () -> gonder(RaporProtokolu.K_CIK, 0));
        int[] hizlar = {50, 100, 200};
        String[] adlar = {"0.5x", "1x", "2x"};
        // 88 px fits three 28 px buttons placed 30 px apart: 3 × 28 + 2 × 2.
        int hx = cik.x() - 6 - 88;
        // With no state yet, 1x is highlighted.
        int secili = durum == null ? 100 : durum.hiz100();
        for (int i = 0; i < 3; i++) {
            int hz = hizlar[i];
            AhsapKit.Kutu hk = new AhsapKit.Kutu(hx + i * 30, by, 28, bh);
            dugme(ui, hk, "replay:hiz" + hz,
                    secili == hz ? AhsapKit.DugmeRengi.TURUNCU : AhsapKit.DugmeRengi.KOYU,
                    null, adlar[i], etkin,
                    () -> gonder(RaporProtokolu.K_HIZ, hz));
        }

        // orta: zaman çubuğu — iki küme arasına sığmıyorsa çizilmez
        int x1 = ileri.sag() + 10;
        int x2 = hx - 10;
        // The timeline, its flag and its labels are all skipped when the gap between the two
        // groups is under 30 px.
        if (x2 - x1 < 30) {
            return;
        }
        AhsapKit.Kutu bar = new AhsapKit.Kutu(x1, c.y() + 14, x2 - x1, 6);
        // This is at least 1 so the divisions below never divide by zero when toplamTik is 0 or 1.
        int toplam = Math.max(1, basla.toplamTik() - 1);
        double tk = tik();
        // zemin + dolgu
        t.doldur(bar.x(), bar.y(), bar.sag(), bar.alt(), 0xFF0B0805);
        t.doldur(bar.x() + 1, bar.y() + 1, bar.sag() - 1, bar.alt() - 1, 0xFF2A1E17);
        // Fill width is the fraction of the bar's 2 px-inset interior. For example, w = 202 at
        // half the ticks gives 100 px.
        int dolu = (int) Math.round((bar.w() - 2) * Math.min(1.0, tk / toplam));
        if (dolu > 0) {
            t.doldur(bar.x() + 1, bar.y() + 1, bar.x() + 1 + dolu, bar.alt() - 1, 0xFFF08A24);
            t.doldur(bar.x() + 1, bar.y() + 1, bar.x() + 1 + dolu, bar.y() + 2, 0xFFFFB05A);
        }
        // imleç
        int hx2 = bar.x() + 1 + dolu;
        // A 2 px dark outline goes behind a 1 px red line, both overhanging the bar vertically.
        t.doldur(hx2 - 1, bar.y() - 2, hx2 + 1, bar.alt() + 2, 0xFF0B0805);
        t.doldur(hx2, bar.y() - 1, hx2 + 1, bar.alt() + 1, 0xFFE0252B);
        // rapor anı bayrağı
        int ax = bar.x() + 1 + (int) Math.round((bar.w() - 2) * Math.min(1.0, (double) basla.raporAni() / toplam));
        PikselSimge.BAYRAK.ciz(t, ax, c.y() + 4, 0xFFE0252B);
        // etiketler: bayrak etiketi çubuğun üstünde, süre altında
        float kk = ui.kucukKat(0.75F);
        String ra = "rapor anı";
        int rw = ui.genislik(ra, kk);
        // The label sits right of the flag but never past the card's inner right edge.
        int rx = Math.min(ax + 7, c.sag() - 8 - rw);
        // If the label would run more than 6 px over the speed buttons, it flips to the flag's
        // left side.
        if (rx + rw > x2 + 6) {
            rx = ax - 3 - rw;
        }
        ui.yazi(ra, rx, c.y() + 5, KREM, kk);
        String sure = zaman(tk / 20.0) + " / " + zaman(basla.toplamTik() / 20.0);
        int sw = ui.genislik(sure, kk);
        ui.yazi(sure, bar.x() + (bar.w() - sw) / 2, bar.alt() + 3, KREM, kk);

        if (etkin) {
            // 3 px'lik tıklama bölgeleri; her biri kendi ortasındaki tike sarar
            for (int sx = bar.x(); sx < bar.sag(); sx += 3) {
                // Each 3 px zone seeks to the tick under its centre. For example, with w = 200 and
                // toplam = 1000, the zone at sx = bar.x() + 3 gives round(4.5 / 200 × 1000) = 23.
                int hedef = (int) Math.round(((sx + 1.5 - bar.x()) / bar.w()) * toplam);
                // The last zone is narrowed so no zone reaches past the bar's right edge.
                ui.bolge(new AhsapKit.Kutu(sx, bar.y() - 3, Math.min(3, bar.sag() - sx), bar.h() + 6),
                        "replay:sar" + sx, () -> gonder(RaporProtokolu.K_SAR, hedef));
            }
            ui.ipucu(bar, "Tıkla: oraya sar");
        }
    }

    /** Kontrol çubuğu düğmesi; turuncu düğmelerde açık yazı rengi kullanılır. */
    private static void dugme(AhsapArayuz ui, AhsapKit.Kutu k, String anahtar,
                              AhsapKit.DugmeRengi renk, PikselSimge simge, String metin,
                              boolean etkin, Runnable is) {
        AhsapArayuz.Dugme d = ui.dugme(k, anahtar).renk(renk).metin(metin).eylem(is);
        if (simge != null) {
            d.simge(simge, 0xFFFFFFFF);
        }
        if (renk == AhsapKit.DugmeRengi.TURUNCU) {
            d.yaziRengi(0xFFFFF4E6);
        }
        d.ciz();
    }

    /** Tam saniye → {@code mm:ss}. */
    static String zaman(double saniye) {
        // The value is floored to whole seconds, and negatives become 0. For example, 125.9 gives
        // "02:05".
        long s = Math.max(0, Math.round(Math.floor(saniye)));
        // Minutes are not capped at two digits, so 6000 s gives "100:00".
        return (s / 60 < 10 ? "0" : "") + (s / 60) + ":" + (s % 60 < 10 ? "0" : "") + (s % 60);
    }
}
