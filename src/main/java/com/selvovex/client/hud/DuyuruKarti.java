/*
 * Lays out and draws the announcement card purely through the `Yuzey` interface, so it needs only
 * measuring and drawing callbacks. `ciz` bounds the width from the screen, wraps the message with
 * `sar`, sizes the card to its content, and stacks the header, up to five lines and a countdown
 * bar. Every colour passes through `renk` to apply the fade alpha. It returns the card's bottom y.
 */
package com.selvovex.client.hud;

import java.util.ArrayList;
import java.util.List;

/**
 * Duyurunun çizimi, GuiGraphicsExtractor'dan bağımsız; çizim bir Yuzey üzerinden yapılır.
 *
 * Kart içeriğe göre daralıyor; en az 200, en çok 300 px.
 */
public final class DuyuruKarti {
    private DuyuruKarti() {}

    /**
     * Coordinates are GUI units as floats. `genislik` must measure exactly what `yazi` draws,
     * since wrapping and card width depend on it.
     */
    public interface Yuzey {
        void yuvarlak(float x1, float y1, float x2, float y2, float r, int renk);

        void cerceve(float x1, float y1, float x2, float y2, float r, int renk);

        float genislik(boolean kalin, float cap, String metin);

        void yazi(boolean kalin, float cap, String metin, float x, float ortaY, int renk);

        void ikon(float cx, float cy, float boy, int renk);
    }

    static final float GEN_EN_AZ = 200f;
    static final float GEN_EN_COK = 300f;
    static final float BOSLUK = 8f;
    static final float DAIRE = 22f;
    static final float ARA = 8f;
    static final float KOSE = 5f;
    static final float BASLIK_CAP = 6.2f;
    static final float METIN_CAP = 5f;
    static final float SATIR = 10f;
    static final float BASLIK_METIN = 5.5f;
    static final float CUBUK = 2f;
    static final float CUBUK_ALT = 3f;
    static final float CUBUK_UST = 7f;
    static final int EN_COK_SATIR = 5;

    static final int ZEMIN = 0xFF1A1C20;
    static final int KENAR = 0xFF2C2F35;
    static final int VURGU = 0xFFFF7A3C;
    static final int DAIRE_ZEMIN = 0xFF3A2519;
    static final int BASLIK = 0xFFFFFFFF;
    static final int GONDEREN = 0xFF8E939B;
    static final int METIN = 0xFFC4C8CE;

    /**
     * Kartı üst orta noktaya çizer. Dönüş değeri kartın alt kenarının y'si.
     */
    public static float ciz(Yuzey s, float cx, float y, float ekranW, String kim, String metin, float kalan,
            int alfa) {
        String baslik = "DUYURU";
        String gonderen = kim == null ? "" : kim.strip();

        // Screen 600 gives 300, and 250 gives 234. At 180 the 200 minimum wins even though the
        // card overflows the screen.
        float enCok = Math.max(GEN_EN_AZ, Math.min(GEN_EN_COK, ekranW - 16f));
        // Text starts 38 units in, so at full width a line may be 254 wide.
        float sol = BOSLUK + DAIRE + ARA;
        float metinEnCok = enCok - sol - BOSLUK;

        List<String> satirlar = sar(s, metin == null ? "" : metin.strip(), metinEnCok);

        float bw = s.genislik(true, BASLIK_CAP, baslik);
        float gw = gonderen.isEmpty() ? 0 : ARA * 0.75f + s.genislik(false, METIN_CAP, gonderen);
        float icerik = bw + gw;
        for (String l : satirlar) icerik = Math.max(icerik, s.genislik(false, METIN_CAP, l));
        // Content width plus 38 left and 10 right, clamped to the 200-unit minimum and the
        // screen-derived maximum.
        float w = Math.max(GEN_EN_AZ, Math.min(enCok, sol + icerik + BOSLUK + 2f));

        float x1 = Math.round(cx - w / 2f);
        float x2 = x1 + Math.round(w);
        float y1 = Math.round(y);

        float baslikOrta = y1 + 8f + BASLIK_CAP / 2f;
        float ilkOrta = baslikOrta + BASLIK_CAP / 2f + BASLIK_METIN + SATIR / 4f;
        float sonOrta = ilkOrta + (satirlar.size() - 1) * SATIR;
        float blokUst = baslikOrta - BASLIK_CAP / 2f;
        float blokAlt = satirlar.isEmpty() ? baslikOrta + BASLIK_CAP / 2f : sonOrta + SATIR / 4f;
        float cubukY = Math.round(blokAlt + CUBUK_UST);
        float y2 = cubukY + CUBUK + CUBUK_ALT;

        s.yuvarlak(x1, y1, x2, y2, KOSE, renk(ZEMIN, alfa));
        s.cerceve(x1, y1, x2, y2, KOSE, renk(KENAR, alfa));

        float dcx = x1 + BOSLUK + DAIRE / 2f;
        // The icon circle is centred on the header-and-text block, not on the whole card.
        float dcy = Math.round((blokUst + blokAlt) / 2f);
        s.yuvarlak(dcx - DAIRE / 2f, dcy - DAIRE / 2f, dcx + DAIRE / 2f, dcy + DAIRE / 2f, DAIRE / 2f,
                renk(DAIRE_ZEMIN, alfa));
        s.ikon(dcx, dcy, DAIRE * 0.56f, renk(VURGU, alfa));

        float tx = x1 + sol;
        s.yazi(true, BASLIK_CAP, baslik, tx, baslikOrta, renk(BASLIK, alfa));
        if (!gonderen.isEmpty()) {
            // Offset by (6.2−5)/2 = 0.6 so the smaller sender text lines up with the header.
            s.yazi(false, METIN_CAP, gonderen, tx + bw + ARA * 0.75f, baslikOrta + (BASLIK_CAP - METIN_CAP) / 2f,
                    renk(GONDEREN, alfa));
        }
        float oy = ilkOrta;
        for (String l : satirlar) {
            s.yazi(false, METIN_CAP, l, tx, oy, renk(METIN, alfa));
            oy += SATIR;
        }

        float cx1 = x1 + KOSE * 1.2f;
        float cx2 = x2 - KOSE * 1.2f;
        // The track is inset 6 on each side; a 200-wide card gives 188, so kalan 0.5 fills 94.
        float dolu = (cx2 - cx1) * Math.max(0f, Math.min(1f, kalan));
        // Fill narrower than the bar height is skipped, keeping its rounded ends from overlapping.
        if (dolu >= CUBUK) s.yuvarlak(cx1, cubukY, cx1 + dolu, cubukY + CUBUK, CUBUK / 2f, renk(VURGU, alfa));

        return y2;
    }

    /**
     * Greedy word wrap: each word joins the current line while the line still fits. Otherwise the
     * line is flushed and the word starts a new one.
     */
    static List<String> sar(Yuzey s, String metin, float enCok) {
        List<String> l = new ArrayList<>();
        if (metin.isEmpty()) return l;
        StringBuilder satir = new StringBuilder();
        for (String sozcuk : metin.split("\\s+")) {
            String aday = satir.isEmpty() ? sozcuk : satir + " " + sozcuk;
            if (s.genislik(false, METIN_CAP, aday) <= enCok) {
                satir.setLength(0);
                satir.append(aday);
                continue;
            }
            if (!satir.isEmpty()) l.add(satir.toString());
            satir.setLength(0);
            // Tek başına sıra genişliğinden büyük sözcüğü kır; karakter-karakter.
            String kalan = sozcuk;
            // An overlong word is split into the longest fitting prefixes, each at least one
            // character. A single character wider than the limit is kept as is, so the loop always
            // ends.
            while (s.genislik(false, METIN_CAP, kalan) > enCok && kalan.length() > 1) {
                int n = kalan.length() - 1;
                while (n > 1 && s.genislik(false, METIN_CAP, kalan.substring(0, n)) > enCok) n--;
                l.add(kalan.substring(0, n));
                kalan = kalan.substring(n);
            }
            satir.append(kalan);
        }
        if (!satir.isEmpty()) l.add(satir.toString());
        // Past five lines, the fifth is trimmed until it fits with an ellipsis. Trailing spaces
        // are dropped before the ellipsis.
        if (l.size() > EN_COK_SATIR) {
            List<String> k = new ArrayList<>(l.subList(0, EN_COK_SATIR));
            String son = k.get(EN_COK_SATIR - 1);
            while (!son.isEmpty() && s.genislik(false, METIN_CAP, son + "…") > enCok) {
                son = son.substring(0, son.length() - 1);
            }
            k.set(EN_COK_SATIR - 1, son.stripTrailing() + "…");
            return k;
        }
        return l;
    }

    static int renk(int argb, int alfa) {
        // Scales the colour's own alpha by alfa, clamped to 0–255: 0xFF at 128 gives 0x80, and RGB
        // is untouched.
        int a = Math.round((argb >>> 24) * Math.max(0, Math.min(255, alfa)) / 255f);
        return (a << 24) | (argb & 0xFFFFFF);
    }
}
