// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {
    private final String metin;
    private Style stil = Style.EMPTY;
    private final List<Component> ekler = new ArrayList<>();

    MutableComponent(String metin) { this.metin = metin; }

    public MutableComponent append(Component c) { ekler.add(c); return this; }
    public MutableComponent withStyle(Style s) { stil = s.applyTo(stil); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> f) { stil = f.apply(stil); return this; }
    public MutableComponent withColor(int rgb) { return withStyle(stil.withColor(rgb)); }

    @Override public MutableComponent copy() {
        MutableComponent k = new MutableComponent(metin);
        k.stil = stil;
        k.ekler.addAll(ekler);
        return k;
    }

    @Override public <T> Optional<T> visit(StyledContentConsumer<T> tuketici, Style ust) {
        Style s = stil.applyTo(ust);
        Optional<T> r = tuketici.accept(s, metin);
        for (int i = 0; r.isEmpty() && i < ekler.size(); i++) r = ekler.get(i).visit(tuketici, s);
        return r;
    }

    /**
     * Gives the plain text, whereas the game's toString gives a debug form with contents, style
     * and siblings.
     */
    @Override public String toString() { return getString(); }
}
