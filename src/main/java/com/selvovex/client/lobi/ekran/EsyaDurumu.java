/*
 * Maps an item to exactly one display state by checking its flags in a fixed priority: equipped,
 * owned, rank-gated, buyable, box-only, otherwise locked; the last three count as locked.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;

/**
 * Bir esyanin oyuncuya gore durumu; esya dugmesinin ve ipucunun nasil gorunecegini belirler.
 */
public enum EsyaDurumu {

    KUSANILI,
    KUSANILABILIR,
    SATILIK,
    RUTBE_KILITLI,
    KUTUDAN,
    KILITLI;

    public static EsyaDurumu of(LobiProtokolu.Esya e) {
        if (e.kusanili()) return KUSANILI;
        if (e.sahip()) return KUSANILABILIR;
        // Rank is checked before buyable, so a rank-flagged item that could also be bought shows
        // as RUTBE_KILITLI.
        if (e.var(LobiProtokolu.B_RUTBEYE)) return RUTBE_KILITLI;
        if (e.satinAlinabilir()) return SATILIK;
        if (e.var(LobiProtokolu.B_KUTUDAN)) return KUTUDAN;
        return KILITLI;
    }

    public boolean kilitli() {
        return this == RUTBE_KILITLI || this == KUTUDAN || this == KILITLI;
    }
}
