package com.selvovex.client.mod;

import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/**
 * Tüm modların (HUD modülleri ve diğerleri) ortak tabanı: kimlik, ad,
 * açıklama, kategori, ayarlar ve seçenekler.
 */
public abstract class Mod {

    /** Modun türü. */
    public enum Kategori {
        HUD, GORSEL, OYNANIS, PERFORMANS
    }

    /** Kimlik; {@code ClientConfig} içindeki ayar alanının adıyla aynıdır. */
    public abstract String getId();

    /** Menüde görünen ad. */
    public abstract String getDisplayName();

    /** Mod ayar ekranında adın altında görünen kısa açıklama. */
    public String aciklama() {
        return "";
    }

    public abstract Kategori kategori();

    /** Modun kalıcı ayarları; ayarı yoksa null. */
    public abstract ModuleSettings settings();

    /** Mod ayar ekranında gösterilen seçenekler. */
    public List<Secenek> secenekler() {
        return List.of();
    }

    /** Ayarlarda açık ve sunucu kapatmamışsa true. */
    public boolean isEnabled() {
        ModuleSettings s = settings();
        return s != null && s.enabled && !sunucuKapatti();
    }

    /** Bu sunucu modu kapattı mı. */
    public boolean sunucuKapatti() {
        return !ModIzinleri.izinli(getId());
    }
}
