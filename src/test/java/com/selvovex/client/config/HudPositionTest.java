package com.selvovex.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudPositionTest {

    private static HudPosition yer(float x, float y, float olcek) {
        HudPosition p = new HudPosition(HudPosition.Anchor.SAG_ALT, x, y);
        p.scale = olcek;
        return p;
    }

    @Test
    void kirpSinirlaraCeker() {
        HudPosition p = yer(-0.5f, 1.5f, 10.0f);
        p.kirp();
        assertEquals(0.0f, p.x);
        assertEquals(1.0f, p.y);
        assertEquals(3.0f, p.scale);

        p = yer(Float.NaN, 0.25f, 0.1f);
        p.kirp();
        assertEquals(0.0f, p.x);
        assertEquals(0.25f, p.y);
        assertEquals(0.5f, p.scale);

        // Geçersiz ölçek 1'e döner
        for (float olcek : new float[]{0.0f, -2.0f, Float.NaN}) {
            p = yer(0.5f, Float.NaN, olcek);
            p.kirp();
            assertEquals(0.0f, p.y);
            assertEquals(1.0f, p.scale);
        }
    }

    @Test
    void kopyaBagimsizdir() {
        HudPosition p = yer(0.2f, 0.3f, 1.5f);
        p.sabitElle = true;
        p.kilitli = true;
        HudPosition k = p.kopya();
        assertTrue(k.ayniYer(p) && k.sabitElle && k.kilitli);
        k.x = 0.9f;
        assertEquals(0.2f, p.x);

        HudPosition h = new HudPosition();
        h.kopyala(p);
        assertTrue(h.ayniYer(p) && h.kilitli);
        h.kopyala(null);
        assertTrue(h.ayniYer(p));
    }

    @Test
    void ayniYerVarsayilanlariDenkSayar() {
        HudPosition bos = new HudPosition(null, 0.1f, 0.1f);
        bos.scale = 0.0f;
        HudPosition sol = new HudPosition(HudPosition.Anchor.SOL_UST, 0.1005f, 0.1f);
        assertTrue(bos.ayniYer(sol) && sol.ayniYer(bos));
        sol.x = 0.102f;
        assertFalse(bos.ayniYer(sol));
        assertFalse(bos.ayniYer(new HudPosition(HudPosition.Anchor.ORTA, 0.1f, 0.1f)));
        assertFalse(bos.ayniYer(null));
    }

    @Test
    void anchorSutunVeSatirdanBulunur() {
        for (HudPosition.Anchor a : HudPosition.Anchor.values()) {
            assertEquals(a, HudPosition.Anchor.of(a.sutun, a.satir));
        }
        assertEquals(HudPosition.Anchor.SAG_ORTA, HudPosition.Anchor.of(2, 1));
        assertEquals(HudPosition.Anchor.SOL_ALT, HudPosition.Anchor.of(0, 2));
        assertEquals(HudPosition.Anchor.SAG_UST, HudPosition.Anchor.of(5, -3));
    }
}
