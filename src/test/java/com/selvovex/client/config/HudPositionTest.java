/*
 * Tests HudPosition's clamping of x, y and scale, the independence of copies, and Anchor lookup by
 * column and row.
 */
package com.selvovex.client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.selvovex.client.config.HudPosition.Anchor;

import org.junit.jupiter.api.Test;

class HudPositionTest {

    /**
     * The helper builds a SAG_ALT position with the given values and clamps it, so each case
     * checks kirp alone.
     */
    private static HudPosition kirpilmis(float x, float y, float olcek) {
        HudPosition p = new HudPosition(Anchor.SAG_ALT, x, y);
        p.scale = olcek;
        p.kirp();
        return p;
    }

    @Test
    void kirpSinirlaraCeker() {
        // Clamping gives x and y the range 0 to 1 and scale the range 0.5 to 3: -0.5 becomes 0,
        // 1.5 becomes 1, 10 becomes 3, and 0.1 becomes 0.5.
        HudPosition p = kirpilmis(-0.5f, 1.5f, 10.0f);
        assertArrayEquals(new float[]{0.0f, 1.0f, 3.0f}, new float[]{p.x, p.y, p.scale});
        p = kirpilmis(0.25f, 0.75f, 0.1f);
        assertArrayEquals(new float[]{0.25f, 0.75f, 0.5f}, new float[]{p.x, p.y, p.scale});
        // Geçersiz değerler varsayılana döner
        for (float olcek : new float[]{0.0f, -2.0f, Float.NaN}) {
            // NaN coordinates fall back to 0, and zero, negative or NaN scale falls back to 1.
            p = kirpilmis(Float.NaN, Float.NaN, olcek);
            assertArrayEquals(new float[]{0.0f, 0.0f, 1.0f}, new float[]{p.x, p.y, p.scale});
        }
    }

    @Test
    void kopyaBagimsizdir() {
        HudPosition p = new HudPosition(Anchor.ORTA, 0.2f, 0.3f);
        p.scale = 1.5f;
        p.sabitElle = p.kilitli = true;
        HudPosition k = p.kopya();
        assertTrue(k.ayniYer(p) && k.sabitElle && k.kilitli);
        k.x = 0.9f;
        // kopyala(null) leaves k unchanged, and editing the copy does not reach the original.
        k.kopyala(null);
        assertEquals(0.9f, k.x);
        assertEquals(0.2f, p.x);
    }

    @Test
    void anchorSutunVeSatirdanBulunur() {
        for (Anchor a : Anchor.values()) assertEquals(a, Anchor.of(a.sutun, a.satir));
        assertEquals(Anchor.SAG_ORTA, Anchor.of(2, 1));
        assertEquals(Anchor.SOL_ALT, Anchor.of(0, 2));
        // Columns run 0 to 2 from left to right and rows 0 to 2 from top to bottom; out-of-range
        // input (5, -3) is clamped to (2, 0), which is SAG_UST.
        assertEquals(Anchor.SAG_UST, Anchor.of(5, -3));
    }
}
