package com.selvovex.client.menu.ahsap;

import java.util.function.Consumer;

/** Menü çizimi için Minecraft'tan bağımsız çizim arayüzü. */
public interface Tuval {
    void doldur(int x1, int y1, int x2, int y2, int renk);

    void doku(String klasor, String ad, int x, int y, int u, int v, int w, int h);

    /** Dokunun boyutu; doku yoksa null. */
    int[] dokuBoyutu(String klasor, String ad);

    /** Dokuyu uzatmadan alanın merkezine yerleştirir; taşan kısım ortadan kırpılır. */
    default void dokuOlcekli(String klasor, String ad, int x, int y, int w, int h) {
        int[] b = dokuBoyutu(klasor, ad);
        if (b == null) {
            return;
        }
        // Example: a 64×32 texture in a 40×40 area gives bw=40, bh=32. It is drawn at x, y+4 from
        // source u=12, v=0.
        int bw = Math.min(w, b[0]);
        int bh = Math.min(h, b[1]);
        doku(klasor, ad, x + (w - bw) / 2, y + (h - bh) / 2, (b[0] - bw) / 2, (b[1] - bh) / 2, bw, bh);
    }

    int yaziGenisligi(String metin);

    void yazi(String metin, int x, int y, int renk);

    /** {@link #yazi(String, int, int, int)}'nin {@code ox}/{@code oy} ile ölçeklenmiş sürümü. */
    void yazi(String metin, int x, int y, int renk, float ox, float oy);

    int arayuzOlcegi();

    /** Eşyayı {@code kat} ölçeğiyle çizer; eşya çözülemezse false döner. */
    boolean esya(String malzeme, int x, int y, int kat);

    /** Oyuncunun yüzünü çizer. */
    void kafa(String oyuncuAdi, int x, int y, int boy);

    void kirp(int x1, int y1, int x2, int y2);

    void kirpmaBitir();

    /** El biçimli imleç ister. */
    void elImleci();

    /** Birleşik doku çizer; varsayılan uygulama desteklemez. */
    default boolean bilesik(String ad, String anahtar, int x, int y, int w, int h,
                            Consumer<BilesikDoku.Basici> boya) {
        // False tells the caller to draw a fallback.
        return false;
    }
}
