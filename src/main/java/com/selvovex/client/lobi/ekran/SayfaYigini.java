/*
 * Keeps the stack of pages shown in the panel, with the top page visible, and serves as their
 * navigator. `geri`, `kapat` and `komut` first ask the top page's `ayrilmaIstegi`; if the page
 * defers, it is given a runnable that does the forced version later. Each draw first checks the
 * watched request numbers and turns finished ones into notifications, then draws the top page,
 * then the notification strip. Notification expiry is measured against the injected clock.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * Paneldeki sayfa yığını: gezinmeyi, izlenen işlemleri ve bildirim şeridini
 * yönetir.
 */
public final class SayfaYigini implements Gezgin {
    /** Bildirimin ekranda kalma süresi (ms). */
    static final long BILDIRIM_MS = 3_500L;
    /**
     * Cap on visible notifications; when a new one would exceed it, the oldest is removed.
     */
    private static final int EN_COK_BILDIRIM = 2;

    /**
     * `bitis` is an absolute time on the `saat` clock, set when the notification is added.
     */
    private record Bildirim(String mesaj, boolean basari, long bitis) {}

    private final Deque<Sayfa> yigin = new ArrayDeque<>();
    private final Runnable kapatici;
    private final LongSupplier saat;
    /** Komut çalıştırıcısı. */
    private final Consumer<String> komutcu;

    /**
     * Request numbers in the order they were first watched; `izle` keeps out duplicates.
     */
    private final List<Integer> izlenen = new ArrayList<>();
    /**
     * Requests in this set report only failures; each entry is removed when its request finishes
     * or disappears.
     */
    private final Set<Integer> yalnizHata = new HashSet<>();
    private final List<Bildirim> bildirimler = new ArrayList<>();

    public SayfaYigini(Runnable kapatici, LongSupplier saat) {
        // Without a command handler, the command is dropped after the stack closes.
        this(kapatici, saat, k -> {});
    }

    public SayfaYigini(
            Runnable kapatici,
            LongSupplier saat,
            Consumer<String> komutcu) {
        this.kapatici = kapatici;
        this.saat = saat;
        this.komutcu = komutcu;
    }

    /**
     * Üst sayfaya ayrılmayı sorar; sayfa ertelemezse yığını kapatıp komutu
     * iletir.
     */
    @Override
    public void komut(String komut) {
        Sayfa s = yigin.peek();
        if (s != null && s.ayrilmaIstegi(() -> komutZorla(komut))) {
            return;
        }
        komutZorla(komut);
    }

    private void komutZorla(String komut) {
        // The stack is emptied before the close callback and the command run.
        yigin.clear();
        kapatici.run();
        komutcu.accept(komut);
    }

    /** En üstteki sayfa; yığın boşken null. */
    public Sayfa ust() {
        return yigin.peek();
    }

    @Override
    public int derinlik() {
        return yigin.size();
    }

    @Override
    public void ac(Sayfa s) {
        // Binding comes before `acildi`, so a page may already use `gezgin` there; `gorundu`
        // follows `acildi` on every open.
        s.bagla(this);
        yigin.push(s);
        s.acildi();
        s.gorundu();
    }

    @Override
    public void geri() {
        Sayfa s = yigin.peek();
        if (s != null && s.ayrilmaIstegi(this::geriZorla)) {
            return;
        }
        geriZorla();
    }

    /** {@link #geri}'nin üst sayfaya sormayan hâli. */
    void geriZorla() {
        // On an empty stack `poll` returns null; when nothing is left after the pop, the whole
        // panel closes.
        yigin.poll();
        Sayfa s = yigin.peek();
        if (s == null) {
            kapatici.run();
        } else {
            s.gorundu();
        }
    }

    /** Üst sayfayı sormadan düşürür; alttaki sayfaya haber vermez. */
    void geriZorlaSessiz() {
        // The page below gets no `gorundu` call, and the panel is not closed even if the stack
        // empties.
        yigin.poll();
    }

    @Override
    public void kapat() {
        Sayfa s = yigin.peek();
        if (s != null && s.ayrilmaIstegi(this::kapatZorla)) {
            return;
        }
        kapatZorla();
    }

    void kapatZorla() {
        yigin.clear();
        kapatici.run();
    }

    @Override
    public void izle(int istekNo) {
        // Request number 0 or less means no request, so it is ignored, as is a number already
        // watched.
        if (istekNo > 0 && !izlenen.contains(istekNo)) {
            izlenen.add(istekNo);
        }
    }

    @Override
    public void izleHata(int istekNo) {
        izle(istekNo);
        if (istekNo > 0) {
            yalnizHata.add(istekNo);
        }
    }

    @Override
    public void bildir(String mesaj, boolean basari) {
        if (mesaj == null || mesaj.isBlank()) {
            return;
        }
        // For example, added when the clock reads 10 000, a notification expires at 13 500 and is
        // dropped at the first draw at or after that time.
        bildirimler.add(new Bildirim(mesaj, basari, saat.getAsLong() + BILDIRIM_MS));
        // Yığılma koruması: en eski bildirim düşer.
        while (bildirimler.size() > EN_COK_BILDIRIM) {
            bildirimler.remove(0);
        }
    }

    /**
     * Esc: önce açık açılır listeyi kapatır, sonra odağı bırakır, sonra
     * sayfanın kendi Esc'ini dener; hiçbiri değilse geri gider. Hep
     * {@code true} döner.
     */
    public boolean esc(AhsapArayuz ui) {
        if (ui.acilirAcik()) {
            ui.acilirKapat();
            return true;
        }
        if (ui.odakli()) {
            ui.odakBirak();
            return true;
        }
        Sayfa s = yigin.peek();
        if (s != null && s.esc()) {
            return true;
        }
        geri();
        return true;
    }

    public void ciz(AhsapArayuz ui) {
        Sayfa s = yigin.peek();
        if (s == null) {
            return;
        }
        // Runs before the page draws, so results that finish this frame show in this frame's
        // strip.
        islemleriDenetle();
        s.ciz(ui);
        bildirimleriCiz(ui);
    }

    /** Biten izlenen işlemlerin sonucunu bildirir; kaybolan işlemleri
     *  izlemeden çıkarır. */
    private void islemleriDenetle() {
        Iterator<Integer> it = izlenen.iterator();
        while (it.hasNext()) {
            int no = it.next();
            LobiVerisi.Islem i = LobiVerisi.islem(no);
            // A request with no record left is dropped without any notification.
            if (i == null) {
                it.remove();
                yalnizHata.remove(no);
                continue;
            }
            if (i.durum() == LobiVerisi.IslemDurumu.SURUYOR) {
                continue;
            }
            it.remove();
            boolean basari = i.durum() == LobiVerisi.IslemDurumu.BASARILI;
            // Yalnız hatası izlenen işlemin başarısı bildirilmez.
            boolean sessiz = yalnizHata.remove(no) && basari;
            if (i.sonuc() != null && !sessiz) {
                bildir(i.sonuc().mesaj(), basari);
            }
        }
    }

    /** Bildirim şeridi — panelin hemen altında, panel yoksa ekranın altında;
     *  süresi dolanlar düşer. */
    private void bildirimleriCiz(AhsapArayuz ui) {
        long simdi = saat.getAsLong();
        bildirimler.removeIf(b -> b.bitis() <= simdi);
        if (bildirimler.isEmpty()) {
            return;
        }
        AhsapKit.Kutu p = ui.panelKutusu();
        // Without a panel the strip sits 18 px above the screen bottom. Otherwise it starts 2 px
        // below the panel, but no lower than leaves 15 px per notification above the bottom. For
        // example, with a screen height of 240 and two notifications, that limit is 208.
        int y =
                p == null
                        ? ui.ekranH() - 18
                        : Math.min(p.alt() + 2, ui.ekranH() - 2 - (bildirimler.size() * 15));
        for (Bildirim b : bildirimler) {
            String m = ui.kisalt(b.mesaj(), ui.ekranW() - 24);
            int w = ui.genislik(m) + 12;
            int h = 13;
            int x = (ui.ekranW() - w) / 2;
            int kenar = b.basari() ? -13654741 : -4179669;
            // The outer fill in the status colour, followed by a dark fill inset by 1 px, leaves a
            // 1 px coloured border around each notification.
            ui.tuval().doldur(x, y, x + w, y + h, kenar);
            ui.tuval().doldur(x + 1, y + 1, x + w - 1, y + h - 1, 0xF0120C08);
            ui.yazi(m, x + 6, y + 3, b.basari() ? -8462246 : -46531);
            y += h + 2;
        }
    }

}
