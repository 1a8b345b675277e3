// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent literal(String metin) { return new MutableComponent(metin); }
    static MutableComponent empty() { return literal(""); }

    MutableComponent copy();

    /**
     * Splits the text by style without the language-dependent bidirectional reordering the game
     * applies.
     */
    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence> parcalar = new ArrayList<>();
        visit((stil, metin) -> { parcalar.add(FormattedCharSequence.forward(metin, stil)); return Optional.empty(); }, Style.EMPTY);
        return FormattedCharSequence.composite(parcalar);
    }
}
