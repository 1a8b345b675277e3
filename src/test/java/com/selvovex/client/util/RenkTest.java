/*
 * Checks Renk's HSB/RGB conversion both ways: fixed primaries and gray, a hue whose integer part
 * is dropped, and a round trip over an RGB grid that must return the same packed ARGB value with
 * alpha 0xFF.
 */
package com.selvovex.client.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RenkTest {

    @Test
    void bilinenRenkler() {
        assertEquals(0xFFFF0000, Renk.hsbToRgb(0.0f, 1.0f, 1.0f));
        assertEquals(0xFF00FF00, Renk.hsbToRgb(1.0f / 3.0f, 1.0f, 1.0f));
        assertEquals(0xFF0000FF, Renk.hsbToRgb(2.0f / 3.0f, 1.0f, 1.0f));
        // Tonun tam sayı kısmı atılır
        assertEquals(Renk.hsbToRgb(0.25f, 0.8f, 0.6f), Renk.hsbToRgb(2.25f, 0.8f, 0.6f));
        // Doygunluk yoksa gri
        assertEquals(0xFF808080, Renk.hsbToRgb(0.7f, 0.0f, 0.5f));

        assertArrayEquals(new float[]{0.0f, 1.0f, 1.0f}, Renk.rgbToHsb(255, 0, 0));
        // Magenta's hue 5/6 is not exact in float, so a 1e-6 tolerance is allowed.
        assertArrayEquals(new float[]{5.0f / 6.0f, 1.0f, 1.0f}, Renk.rgbToHsb(255, 0, 255), 1e-6f);
        assertArrayEquals(new float[]{0.0f, 0.0f, 0.0f}, Renk.rgbToHsb(0, 0, 0));
    }

    @Test
    void ikiYonAyniRengiVerir() {
        // Tonun altı diliminin hepsinden geçen bir ızgara
        for (int r = 0; r < 256; r += 15) {
            for (int g = 0; g < 256; g += 17) {
                // Steps 15, 17 and 51 each land on 255, so every channel covers both 0 and 255.
                for (int b = 0; b < 256; b += 51) {
                    float[] hsb = Renk.rgbToHsb(r, g, b);
                    // For example, r=15, g=34, b=51 packs to 0xFF0F2233.
                    int rgb = 0xFF000000 | r << 16 | g << 8 | b;
                    assertEquals(rgb, Renk.hsbToRgb(hsb[0], hsb[1], hsb[2]), () -> Integer.toHexString(rgb));
                }
            }
        }
    }
}
