package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.AhsapKit.Kutu;
import com.selvovex.client.menu.ahsap.PikselSimge;

/**
 * Sayfa yığınındaki bir gezinti sayfası.
 */
public abstract class Sayfa {
    protected Gezgin gezgin;

    /**
     * Must run before ciz. The method references gezgin::kapat and gezgin::geri read gezgin
     * immediately and need it non-null.
     */
    final void bagla(Gezgin g) {
        gezgin = g;
    }

    /** Panelin başlığı. */
    public abstract String baslik();

    /** Yığına girişte bir kez; veri isteği, durum kurulumu. */
    public void acildi() {}

    /** Her görünür oluşta — açılıştan sonra ve alttaki sayfa üste çıkınca. */
    public void gorundu() {}

    /** Sayfayı çizer. */
    public abstract void ciz(AhsapArayuz ui);

    /** Sayfa modal mı. */
    public boolean modal() {
        return false;
    }

    /** Esc'i sayfa karşıladıysa {@code true}; o zaman gezgin geri gitmez. */
    public boolean esc() {
        return false;
    }

    /**
     * Sayfadan ayrılmadan önce sorulur. {@code true} dönerse gezgin çıkışı
     * yapmaz ve çıkışı {@code devam} çağrısına bırakır; {@code false} ise
     * çıkış hemen sürer.
     */
    public boolean ayrilmaIstegi(Runnable devam) {
        return false;
    }

    /** Enter'ı sayfa karşıladıysa {@code true}. */
    public boolean enter(AhsapArayuz ui) {
        return false;
    }

    /** Tekerleği sayfa karşıladıysa {@code true}. */
    public boolean tekerlek(double dikey) {
        return false;
    }

    /**
     * Başlıklı paneli çizer ve içerik alanını döndürür; panelin kapatma
     * düğmesi gezgini kapatır.
     */
    protected AhsapKit.Kutu panel(AhsapArayuz ui, int icW, int icH) {
        return ui.panel(icW, icH, baslik(), gezgin::kapat);
    }

    /** Standart geri düğmesi. */
    protected void geriDugmesi(AhsapArayuz ui, Kutu k) {
        ui.dugme(k, "geri")
                .renk(AhsapKit.DugmeRengi.KAHVE)
                .simge(PikselSimge.OK_SOL, -1)
                .metin("GERİ")
                .eylem(gezgin::geri)
                .ciz();
    }

    /**
     * Veri bekleme kapısı: kaynaklardan birinin verisi yoksa yükleniyor ya da
     * hata ekranı (tekrar dene) çizer. Veri varken kaynak yenileniyorsa köşeye
     * bekleme noktaları, yenilenemediyse tıklanınca yeniden deneyen bir uyarı
     * koyar.
     *
     * @return {@code true} ⇒ veri hazır, çizime devam et
     */
    protected boolean veriBekle(AhsapArayuz ui, Kutu alan, LobiVerisi.Kaynak<?>... kaynaklar) {
        // The first source without data decides the screen. Later sources are not examined.
        for (LobiVerisi.Kaynak<?> k : kaynaklar) {
            if (k.veri() != null) {
                continue;
            }
            if (k.hatali()) {
                ui.hata(alan, "Veri alınamadı", hataMetni(k), k::tekrarDene);
            } else {
                ui.yukleniyor(alan, null);
            }
            return false;
        }
        // With all data present, only the first source that is refreshing or failed gets a marker.
        // For each source, refreshing is checked before failure.
        int x = alan.sag() - 2;
        for (LobiVerisi.Kaynak<?> k : kaynaklar) {
            if (k.yukleniyor()) {
                ui.noktalar(x - 16, alan.y() + 2);
                return true;
            }
            if (k.hatali()) {
                Kutu u = new Kutu(x - 6, alan.y() + 1, 6, 9);
                PikselSimge.UNLEM.ciz(ui.tuval(), u.x() + 2, u.y() + 1, -46531);
                ui.ipucu(u, "Güncellenemedi: " + hataMetni(k) + "\nTekrar denemek için tıkla.");
                // The region key includes the source name so each source's retry area stays
                // distinct.
                ui.bolge(u, "tazele:" + k.ad(), k::tekrarDene);
                return true;
            }
        }
        return true;
    }

    /**
     * Kaynak hatasının kullanıcıya gösterilecek metni; bilinmeyen kodlarda
     * sunucunun mesajı, o da boşsa genel bir cümle.
     */
    static String hataMetni(LobiVerisi.Kaynak<?> k) {
        // hataKodu must be non-null, since a switch on a null String throws.
        return switch (k.hataKodu()) {
            case "ZAMAN_ASIMI" -> "Sunucu cevap vermedi.";
            case "BOZUK_PAKET" -> "Sunucudan gelen veri okunamadı.";
            case "DESTEK_YOK" -> "Bu sunucu bu ekranı desteklemiyor.";
            case "MESGUL" -> "Çok hızlı — bir saniye sonra tekrar dene.";
            default -> k.hataMesaji().isBlank() ? "Bağlantı hatası." : k.hataMesaji();
        };
    }

    protected static boolean suruyor(int istekNo) {
        // Non-positive numbers mean no request, and nothing is looked up.
        if (istekNo <= 0) {
            return false;
        }
        LobiVerisi.Islem i = LobiVerisi.islem(istekNo);
        // A request that is no longer known counts as not running.
        return i != null && i.durum() == LobiVerisi.IslemDurumu.SURUYOR;
    }
}
