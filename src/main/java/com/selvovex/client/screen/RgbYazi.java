package com.selvovex.client.screen;

import com.selvovex.client.util.Renk;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * RGB yazı: {@value #ISARET} işaretli stilleri zamana göre dönen bir renge boyar.
 * Renk {@link #TUR_MS} süresinde tonların tamamını bir kez dolaşır.
 */
public final class RgbYazi {
    /**
     * Compared with a style's insertion value. Only styles carrying exactly this insertion get
     * recoloured.
     */
    public static final String ISARET = "sh-rgb";

    /** Tüm renk döngüsünün süresi (ms). */
    static final long TUR_MS = 5_000L;

    private RgbYazi() {}

    /** Zaman damgası için döngüdeki renk (24 bit RGB, sabit doygunluk ve parlaklık). */
    public static int renk(long zamanMs) {
        // floorMod keeps negative times in range. For example, 1250 ms gives hue 0.25.
        float ton = Math.floorMod(zamanMs, TUR_MS) / (float) TUR_MS;
        // Alpha bits are masked off, leaving a plain 24-bit RGB value.
        return Renk.hsbToRgb(ton, 0.75f, 1f) & 0xFFFFFF;
    }

    /** Bileşen içindeki {@value #ISARET} stilleri anlık renge boyanır; gerisi olduğu gibi kalır. */
    public static Component canlandir(Component c) {
        return canlandir(c, System.currentTimeMillis());
    }

    /** Hazır görünüme de aynı boyama. */
    public static FormattedCharSequence canlandir(FormattedCharSequence s) {
        if (s == null) return null;
        // The colour is fixed when the wrapper is created, not each time the sequence is read.
        int rgb = renk(System.currentTimeMillis());
        return hedef -> s.accept((i, stil, kod) -> hedef.accept(i,
                ISARET.equals(stil.getInsertion()) ? stil.withColor(rgb) : stil, kod));
    }

    /** Çekirdek: zaman parametre olarak verilir; işaret yoksa bileşen aynen döner. */
    static Component canlandir(Component c, long zamanMs) {
        // Unmarked input comes back as the same instance. Marked input is rebuilt as a flat list
        // of literal parts, each keeping its own style.
        if (c == null) return null;
        List<Style> stiller = new ArrayList<>();
        List<String> metinler = new ArrayList<>();
        // Held in an array so the visitor lambda can set it.
        boolean[] rgbVar = {false};
        c.visit((stil, metin) -> {
            stiller.add(stil);
            metinler.add(metin);
            if (ISARET.equals(stil.getInsertion())) rgbVar[0] = true;
            // Returning empty keeps the visit going through every part.
            return Optional.empty();
        }, Style.EMPTY);
        if (!rgbVar[0]) return c;
        int rgb = renk(zamanMs);
        MutableComponent m = Component.empty();
        for (int i = 0; i < metinler.size(); i++) {
            Style st = stiller.get(i);
            if (ISARET.equals(st.getInsertion())) st = st.withColor(rgb);
            m.append(Component.literal(metinler.get(i)).withStyle(st));
        }
        return m;
    }
}
