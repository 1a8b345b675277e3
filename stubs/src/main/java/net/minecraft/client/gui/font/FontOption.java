// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.gui.font;

import java.util.Map;
import java.util.Set;

public enum FontOption {
    /**
     * It declares no constants, unlike Minecraft's UNIFORM and JAPANESE_VARIANTS.
     */
    ;

    public record Filter(Map<FontOption, Boolean> values) {
        public static final Filter ALWAYS_PASS = new Filter(Map.of());

        public boolean apply(Set<FontOption> options) {
            for (Map.Entry<FontOption, Boolean> e : values.entrySet()) if (options.contains(e.getKey()) != e.getValue()) return false;
            return true;
        }
    }
}
