package com.selvovex.client.agent;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.net.ElSikisma;

import java.lang.instrument.Instrumentation;

/**
 * Java ajanının giriş noktası ({@code Premain-Class}): oyunun sınıflarına kancaları
 * ekleyen dönüştürücüyü kaydeder, açılış bekçisini başlatır ve oyun jetonunu okur.
 * Modun geri kalanı ilk açılış ya da HUD karesinde kurulur.
 */
public final class Ajan {

    private Ajan() {}

    /**
     * Oyunun ana sınıfından önce çalışır. Dönüştürücü ilk iş kaydedilir: bekçi ve el
     * sıkışma oyunun sınıflarını yükletebilir, daha önce yüklenenler kancasız kalırdı.
     * Hiçbir hata oyunun açılmasını engellemez.
     */
    public static void premain(String arguman, Instrumentation ins) {
        try {
            ins.addTransformer(new KancaDonusturucu());
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Kanca dönüştürücüsü kaydedilemedi; oyun kancasız açılıyor: {}", t.toString());
        }
        try {
            AcilisBekcisi.baslat();
            ElSikisma.yukle();
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Ajan başlangıcı hata verdi: {}", t.toString());
        }
    }
}
