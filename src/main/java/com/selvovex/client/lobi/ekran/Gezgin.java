package com.selvovex.client.lobi.ekran;

/**
 * Sayfalarin gezinme, istek izleme, bildirim ve komut gonderme baglantisi.
 */
public interface Gezgin {

    String ISTEMCI_KANATLAR = "#kanatlar";

    void ac(Sayfa sayfa);

    /**
     * Bir duzey geri gider.
     */
    void geri();

    /**
     * Ekrani kapatir.
     */
    void kapat();

    /**
     * Verilen istek numarasini izler.
     */
    void izle(int istekNo);

    /**
     * Varsayilan olarak izle ile aynidir.
     */
    default void izleHata(int istekNo) {
        // Implementations that don't override this track failing requests exactly like ordinary
        // ones.
        izle(istekNo);
    }

    void bildir(String mesaj, boolean basari);

    /**
     * Acik sayfa yiginindaki duzey sayisi.
     */
    int derinlik();

    void komut(String komut);
}
