/*
 * Holds the settings types of the client's modules, each a nested class extending ModuleSettings
 * with public, mutable fields whose initialisers are the defaults. The class itself only groups
 * them, and its private constructor keeps it from being instantiated. Some types add a constructor
 * taking the enabled flag and HUD position that passes them to ModuleSettings. Others set the
 * inherited color field in their no-argument constructor, and the rest rely on the implicit
 * constructor.
 */
package com.selvovex.client.config;

/**
 * İstemci modüllerinin ayar sınıfları.
 */
public final class Ayarlar {
    private Ayarlar() {}

    /**
     * The no-argument constructor keeps the ModuleSettings defaults; the two-argument form passes
     * the enabled flag and position up to ModuleSettings while this class's field initialisers
     * still apply.
     */
    public static class Tuslar extends ModuleSettings {
        public boolean fare = true;
        public boolean bosluk = true;
        public boolean cps = true;
        public Tuslar() {}
        public Tuslar(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class Zirh extends ModuleSettings {
        public int dayaniklilik = 0;
        public boolean el = true;
        public boolean yatay = true;
        public Zirh() {}
        public Zirh(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class Iksir extends ModuleSettings {
        public boolean ikon = true;
        public boolean seviye = true;
        public boolean vanillaGizle = true;
        public Iksir() {}
        public Iksir(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    /** Pusula. */
    public static class Pusula extends ModuleSettings {
        public boolean derece = true;
        public Pusula() {}
        public Pusula(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class Saat extends ModuleSettings {
        public boolean yirmiDort = true;
        public boolean saniye = false;
        public Saat() {}
        public Saat(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class EsyaSayaci extends ModuleSettings {
        public boolean sifirlar = false;
        public boolean yatay = true;
        public EsyaSayaci() {}
        public EsyaSayaci(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class Harita extends ModuleSettings {
        /**
         * Size and zoom defaults are plain ints, and nothing in this class limits their range.
         */
        public int boyut = 96;
        public int yakinlik = 1;
        public boolean donsun = false;
        public boolean isaretler = true;
        public boolean koordinat = true;
        public Harita() {}
        public Harita(boolean acik, HudPosition konum) { super(acik, konum); }
    }

    public static class Nisangah extends ModuleSettings {
        public int sekil = 0;
        public int boy = 5;
        public int bosluk = 2;
        public int kalinlik = 1;
        public boolean nokta = false;
        public boolean kontur = true;
        public boolean hedefRengi = false;
        /**
         * Sets the inherited color in the constructor, overriding the ModuleSettings default; this
         * type has no enabled/position constructor.
         */
        public Nisangah() { this.color = 0xFFFFFFFF; }
    }

    public static class VurusRengi extends ModuleSettings {
        /**
         * Only the color differs from the ModuleSettings defaults here.
         */
        public VurusRengi() { this.color = 0xB2FF0000; }
    }

    public static class BlokCercevesi extends ModuleSettings {
        /**
         * Thickness is a float, unlike the int kalinlik in Nisangah.
         */
        public float kalinlik = 2.0f;
        public BlokCercevesi() { this.color = 0xCCF0571C; }
    }

    /**
     * From here down, no class declares a constructor, so only the implicit no-argument one
     * exists, with ModuleSettings defaults plus these field initialisers.
     */
    public static class ZamanHava extends ModuleSettings {
        public boolean zamanSabit = true;
        public int zaman = 6000;
        public boolean acikHava = true;
    }

    public static class IksirParcacigi extends ModuleSettings {
        public boolean ucuncuSahis = false;
    }

    public static class Parcacik extends ModuleSettings {
        public int carpan = 2;
        public boolean herVurus = true;
        public boolean buyulu = false;
    }

    public static class HareketBulanikligi extends ModuleSettings {
        public float guc = 0.5f;
    }

    public static class EskiAnimasyon extends ModuleSettings {
        public boolean esyaInmez = true;
        public boolean kullanirkenSallama = true;
        public boolean eskiTutus = true;
    }

    public static class EsyaFizigi extends ModuleSettings {
        public boolean bloklar = false;
    }

    public static class Zoom extends ModuleSettings {
        /**
         * Key fields hold GLFW key codes, so defaults are written as GLFW constants.
         */
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_C;
        public float carpan = 4.0f;
        public boolean yumusak = true;
        public boolean tekerlek = true;
        public boolean hassasiyet = true;
    }

    public static class Freelook extends ModuleSettings {
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_ALT;
        public boolean basiliTut = true;
    }

    public static class SesliSohbet extends ModuleSettings {
        public int kip = 0;
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_V;
        public int partiTus = org.lwjgl.glfw.GLFW.GLFW_KEY_G;
        public int susturTus = org.lwjgl.glfw.GLFW.GLFW_KEY_M;
        public int sagirTus = org.lwjgl.glfw.GLFW.GLFW_KEY_N;
        public boolean etiketIkonu = true;
        public boolean mikrofonKapali = false;
        public boolean sagir = false;
        public String cihaz = "";
        public int mikrofonSeviyesi = 100;
        public int hoparlorSeviyesi = 100;
        public int esik = -45;
        /**
         * Being transient, it also stays out of Java serialization.
         */
        public transient boolean test = false; // kaydedilmez
    }

    public static class Arkadaslar extends ModuleSettings {
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_Y;
    }

    public static class Parti extends ModuleSettings {
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_U;
        public boolean bildirim = true;
        public boolean sohbetBildirim = false;
    }

    public static class Isaretler extends ModuleSettings {
        public int tus = org.lwjgl.glfw.GLFW.GLFW_KEY_B;
        public boolean dunyada = true;
        public int menzil = 0;
    }

    public static class Performans extends ModuleSettings {
        public boolean gizlenenleriCizme = true;
        public int varlikMesafesi = 0;
        public boolean oyuncular = false;
        public int esyaMesafesi = 24;
        public boolean blokVarliklari = true;
        public int blokVarlikMesafesi = 0;
        public int parcacikMesafesi = 48;
    }

    public static class OtoKosma extends ModuleSettings {
        public int kip = 0;
        /**
         * Unlike the other key fields, it defaults to 0 rather than a GLFW key constant.
         */
        public int tus = 0;
    }
}
