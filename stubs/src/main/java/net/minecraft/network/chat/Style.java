// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final Integer renk;
    private final Boolean kalin;
    private final String ekleme;
    private final FontDescription yaziTipi;

    private Style(Integer renk, Boolean kalin, String ekleme, FontDescription yaziTipi) {
        this.renk = renk; this.kalin = kalin; this.ekleme = ekleme; this.yaziTipi = yaziTipi;
    }

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, kalin, ekleme, yaziTipi); }
    public Style withBold(boolean b) { return new Style(renk, b, ekleme, yaziTipi); }
    public Style withFont(FontDescription f) { return new Style(renk, kalin, ekleme, f); }
    public Style withInsertion(String s) { return new Style(renk, kalin, s, yaziTipi); }
    public String getInsertion() { return ekleme; }
    /** Çizici için: stilin RGB rengi (yoksa null) ve kalınlığı. */
    public Integer renk() { return renk; }
    public boolean kalin() { return Boolean.TRUE.equals(kalin); }
    /** Yazı tipi tanımı (yoksa null: varsayılan). */
    public FontDescription yaziTipi() { return yaziTipi; }

    /** Boş alanları üst stilden doldurur. */
    public Style applyTo(Style ust) {
        return new Style(renk != null ? renk : ust.renk, kalin != null ? kalin : ust.kalin,
                ekleme != null ? ekleme : ust.ekleme, yaziTipi != null ? yaziTipi : ust.yaziTipi);
    }
}
