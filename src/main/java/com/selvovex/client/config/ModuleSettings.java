package com.selvovex.client.config;

/**
 * Bir modun ortak ayarları: açık/kapalı, HUD konumu ve görünüm. Modlara özel
 * ayarlar {@link Ayarlar} içindeki alt sınıflardadır.
 */
public class ModuleSettings {

    public boolean enabled;
    /** HUD modüllerinde ekrandaki yer; HUD'da çizilmeyen modlarda null. */
    public HudPosition position;
    /** Yazı rengi, ARGB. */
    public int color = 0xFFFFFFFF;
    /** Yazı rengi gökkuşağı gibi dönsün mü. */
    public boolean rainbow = false;
    /** Yazı gölgeli mi. */
    public boolean golge = true;
    /** Arka plan çizilsin mi. */
    public boolean background = true;
    /** Arka plan rengi, ARGB (yarı saydam siyah). */
    public int arkaPlanRengi = 0x66000000;
    /** Çerçeve çizilsin mi. */
    public boolean cerceve = false;
    /** Çerçeve rengi, ARGB. */
    public int cerceveRengi = 0xFFFFFFFF;
    /** Çerçeve rengi gökkuşağı gibi dönsün mü. */
    public boolean cerceveRgb = false;

    public ModuleSettings() {}

    public ModuleSettings(boolean acik, HudPosition konum) {
        this.enabled = acik;
        this.position = konum;
    }
}
