// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft;

public enum ChatFormatting {
    ;

    /** § ile başlayan biçim kodlarını atar. */
    public static String stripFormatting(String s) {
        return s == null ? null : s.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
