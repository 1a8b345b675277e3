// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> visit(StyledContentConsumer<T> tuketici, Style ust);

    default String getString() {
        StringBuilder b = new StringBuilder();
        visit((stil, metin) -> { b.append(metin); return Optional.empty(); }, Style.EMPTY);
        return b.toString();
    }

    interface StyledContentConsumer<T> { Optional<T> accept(Style stil, String metin); }
}
