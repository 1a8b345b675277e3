// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = hedef -> true;

    boolean accept(FormattedCharSink hedef);

    static FormattedCharSequence forward(String metin, Style stil) {
        return hedef -> {
            for (int i = 0; i < metin.length(); ) {
                // A lone surrogate reaches the sink as its raw value, while the game's decomposer
                // sends the replacement character.
                int kod = metin.codePointAt(i);
                if (!hedef.accept(i, stil, kod)) return false;
                i += Character.charCount(kod);
            }
            return true;
        };
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parcalar) {
        List<FormattedCharSequence> l = List.copyOf(parcalar);
        return hedef -> {
            for (FormattedCharSequence p : l) if (!p.accept(hedef)) return false;
            return true;
        };
    }
}
