/*
 * Gathers every mod into one registry. Each non-HUD mod's singleton ORNEK is exposed as a constant
 * here. hepsi builds a fresh list with the HudManager modules first, followed by these fixed mods.
 */
package com.selvovex.client.mod;

import com.selvovex.client.hud.HudManager;

import java.util.ArrayList;
import java.util.List;

/** Tüm modların (HUD modülleri ve diğerleri) tek listesi. */
public final class Modlar {

    public static final Mod NISANGAH = Nisangah.ORNEK;
    public static final Mod FULLBRIGHT = Fullbright.ORNEK;
    public static final Mod VURUS_RENGI = VurusRengi.ORNEK;
    public static final Mod BLOK_CERCEVESI = BlokCercevesi.ORNEK;
    public static final Mod ZAMAN_HAVA = ZamanHava.ORNEK;
    public static final Mod KENDI_ISMIM = KendiIsmim.ORNEK;
    public static final Mod PARCACIK = Parcacik.ORNEK;
    public static final Mod HAREKET_BULANIKLIGI = HareketBulanikligi.ORNEK;
    public static final Mod ESKI_ANIMASYON = EskiAnimasyon.ORNEK;
    public static final Mod ESYA_FIZIGI = EsyaFizigi.ORNEK;
    public static final Mod IKSIR_PARCACIGI = IksirParcacigi.ORNEK;
    public static final Mod ZOOM = Zoom.ORNEK;
    public static final Mod FREELOOK = Freelook.ORNEK;
    public static final Mod ISARETLER = Isaretler.ORNEK;
    public static final Mod SESLI_SOHBET = SesliSohbet.ORNEK;
    public static final Mod OTO_KOSMA = OtoKosma.ORNEK;
    public static final Mod PERFORMANS = Performans.ORNEK;

    /**
     * This list is immutable and keeps the order in which the constants are written. hepsi appends
     * it in that order after the HUD modules, so reordering it here reorders the combined list.
     */
    private static final List<Mod> DIGERLERI = List.of(
            NISANGAH, FULLBRIGHT, VURUS_RENGI, BLOK_CERCEVESI, ZAMAN_HAVA, KENDI_ISMIM,
            PARCACIK, HAREKET_BULANIKLIGI, ESKI_ANIMASYON, ESYA_FIZIGI, IKSIR_PARCACIGI,
            ZOOM, FREELOOK, ISARETLER, SESLI_SOHBET, OTO_KOSMA, PERFORMANS);

    private Modlar() {
    }

    /** HUD modülleri önce, sonra diğer modlar. */
    public static List<Mod> hepsi() {
        // A new ArrayList is built on every call, so callers can add to or remove from the
        // returned list without affecting DIGERLERI or the collection HudManager returns.
        List<Mod> liste = new ArrayList<>(HudManager.modules());
        liste.addAll(DIGERLERI);
        return liste;
    }
}
