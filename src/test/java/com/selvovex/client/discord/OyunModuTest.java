/*
 * Checks that OyunModu lookup by name and by id both accept the dotted capital İ, resolving
 * SURVİVAL to SURVIVAL.
 */
package com.selvovex.client.discord;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OyunModuTest {

    @Test
    void buyukNoktaliIKatlanir() {
        // "İ" küçültülünce "i" + birleşen nokta olmamalı
        assertEquals(OyunModu.SURVIVAL, OyunModu.ara("SURVİVAL"));
        assertEquals(OyunModu.SURVIVAL, OyunModu.kimlikten("SURVİVAL"));
    }
}
