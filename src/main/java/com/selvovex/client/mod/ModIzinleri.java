/*
 * Holds the set of mod ids the server has switched off. sunucudan replaces the whole set and
 * sifirla clears it. izinli lowercases its argument, so lookups match the stored ids, which are
 * lowercased and trimmed.
 */
package com.selvovex.client.mod;

import com.selvovex.client.SelvoVexClient;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Sunucunun kapattığı modların listesi.
 */
public final class ModIzinleri {

    /**
     * This field is only ever reassigned to a new unmodifiable set and never changed in place, so
     * other threads see either the old set or the new one as a whole.
     */
    private static volatile Set<String> kapali = Set.of();

    private ModIzinleri() {
    }

    public static boolean izinli(String modId) {
        return !kapali.contains(modId.toLowerCase(Locale.ROOT));
    }

    public static Set<String> kapalilar() {
        return kapali;
    }

    public static void sunucudan(Collection<String> kimlikler) {
        kapali = kimlikler.stream()
                .map(k -> k.toLowerCase(Locale.ROOT).trim())
                .filter(k -> !k.isEmpty())
                .collect(Collectors.toUnmodifiableSet());
        if (!kapali.isEmpty()) {
            SelvoVexClient.LOG.info("Bu sunucuda kapalı modlar: {}", kapali);
        }
    }

    public static void sifirla() {
        kapali = Set.of();
    }
}
