package com.selvovex.client.menu.ahsap;

/** Ölçek katsayılarını arayüz ölçeğindeki tam fiziksel piksellere hizalar. */
public final class PikselOlcek {
    private PikselOlcek() {
    }

    /** Hedefe en yakın, en az 1 olan ve fiziksel piksele hizalı büyütme katsayısı. */
    public static float buyutme(int arayuzOlcegi, float hedef) {
        if (arayuzOlcegi <= 1) return 1f;
        // Example: scale 3, target 1.5 gives round(4.5)=5 physical pixels, so 5/3≈1.667. The
        // result is never below 1.
        int fiziksel = Math.max(arayuzOlcegi, Math.round(hedef * arayuzOlcegi));
        return fiziksel / (float) arayuzOlcegi;
    }

    /** Hedefe en yakın, en çok 1 olan ve fiziksel piksele hizalı küçültme katsayısı. */
    public static float kucultme(int arayuzOlcegi, float hedef) {
        if (arayuzOlcegi <= 1) return 1f;
        // Physical pixels are held between 1 and the scale, so the result lies in [1/scale, 1].
        int fiziksel = Math.max(1, Math.min(arayuzOlcegi, Math.round(hedef * arayuzOlcegi)));
        return fiziksel / (float) arayuzOlcegi;
    }
}
