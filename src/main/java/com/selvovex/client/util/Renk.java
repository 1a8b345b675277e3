/*
 * Converts between 0xFFRRGGBB colours and hue, saturation and brightness floats using plain
 * arithmetic. hsbToRgb fills the channels according to one of six hue sectors. rgbToHsb takes
 * brightness and saturation from the largest channel and the spread, and hue from which channel is
 * largest.
 */
package com.selvovex.client.util;

/**
 * Renk dönüşümleri (AWT'ye dayanmadan).
 */
public final class Renk {

    private Renk() {}

    /**
     * Ton, doygunluk ve parlaklıktan (HSB) renk.
     *
     * @param ton 0.0f-1.0f; tam sayı kısmı atılır
     * @return {@code 0xFFRRGGBB}
     */
    public static int hsbToRgb(float ton, float doygunluk, float parlaklik) {
        int r, g, b;
        // Zero or negative saturation gives grey, with every channel equal to brightness times
        // 255.
        if (doygunluk <= 0.0f) {
            r = g = b = Math.round(parlaklik * 255.0f);
        } else {
            // Keeps only the hue's fraction and scales it to 0..6: ton 1.25 gives h = 1.5, so
            // sector 1 and f = 0.5.
            float h = (ton - (float) Math.floor(ton)) * 6.0f;
            float f = h - (float) Math.floor(h);
            float p = parlaklik * (1.0f - doygunluk);
            float q = parlaklik * (1.0f - doygunluk * f);
            float t = parlaklik * (1.0f - doygunluk * (1.0f - f));
            float rr, gg, bb;
            switch ((int) h) {
                case 0 -> { rr = parlaklik; gg = t; bb = p; }
                case 1 -> { rr = q; gg = parlaklik; bb = p; }
                case 2 -> { rr = p; gg = parlaklik; bb = t; }
                case 3 -> { rr = p; gg = q; bb = parlaklik; }
                case 4 -> { rr = t; gg = p; bb = parlaklik; }
                default -> { rr = parlaklik; gg = p; bb = q; }
            }
            r = Math.round(rr * 255.0f);
            g = Math.round(gg * 255.0f);
            b = Math.round(bb * 255.0f);
        }
        // Clamping stops a brightness outside 0..1 from carrying into the neighbouring bytes.
        return 0xFF000000 | (sinirla(r) << 16) | (sinirla(g) << 8) | sinirla(b);
    }

    /**
     * Kırmızı, yeşil, mavi bileşenlerden (0-255) ton, doygunluk ve parlaklık.
     *
     * @return {@code {ton, doygunluk, parlaklık}}, her biri 0.0f-1.0f
     */
    public static float[] rgbToHsb(int r, int g, int b) {
        int enCok = Math.max(r, Math.max(g, b));
        int enAz = Math.min(r, Math.min(g, b));
        float parlaklik = enCok / 255.0f;
        // An all-black input gets saturation 0, which avoids dividing by zero.
        float doygunluk = enCok == 0 ? 0.0f : (enCok - enAz) / (float) enCok;
        float ton = 0.0f;
        if (doygunluk > 0.0f) {
            float fark = enCok - enAz;
            float kr = (enCok - r) / fark;
            float kg = (enCok - g) / fark;
            float kb = (enCok - b) / fark;
            // Each branch measures hue around the largest channel on a 0..6 scale: (0,0,255) gives
            // kr = kg = 1, so ton = 4 + 1 - 1 = 4, and 4/6 ≈ 0.667.
            if (r == enCok) ton = kb - kg;
            else if (g == enCok) ton = 2.0f + kr - kb;
            else ton = 4.0f + kg - kr;
            ton /= 6.0f;
            if (ton < 0.0f) ton += 1.0f;
        }
        return new float[]{ton, doygunluk, parlaklik};
    }

    private static int sinirla(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
