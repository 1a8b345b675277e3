/*
 * Narrows the view while the configured key is held: kare runs every frame, picks a target
 * magnification and eases a shared static factor toward it. fov and donusCarpani then divide by
 * that factor, and tekerlek lets the scroll wheel replace the configured factor until the key is
 * released.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

/** Yakınlaştırma: tuşa basılıyken FOV daraltılır, yumuşak geçişle. */
public final class Zoom extends Mod {

    static final Zoom ORNEK = new Zoom();

    private static boolean aktif;
    /**
     * Current magnification, where 1 means no zoom; fov divides the view angle by it and
     * donusCarpani divides mouse turning by it.
     */
    private static float mevcut = 1f;
    private static float hedef = -1f; // <0 = ayar çarpanı
    private static long sonKare;

    private Zoom() {}

    @Override public String getId() { return "zoom"; }
    @Override public String getDisplayName() { return "Yakınlaştırma"; }
    @Override public String aciklama() { return "Tuşa basılıyken yakınlaştırır; tekerlekle yakınlık ayarlanır."; }
    @Override public Kategori kategori() { return Kategori.OYNANIS; }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().zoom;
    }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.Zoom a = ClientConfig.get().zoom;
        return List.of(
                new Secenek.Tus("Tuş", () -> a.tus, v -> a.tus = v),
                new Secenek.Sayi("Yakınlık", 1.5, 10.0, 0.5, 1, "x",
                        () -> a.carpan, v -> a.carpan = (float) v),
                new Secenek.Anahtar("Yumuşak geçiş", () -> a.yumusak, v -> a.yumusak = v),
                new Secenek.Anahtar("Tekerlekle ayar", () -> a.tekerlek, v -> a.tekerlek = v),
                new Secenek.Anahtar("Fare hassasiyeti düşsün", () -> a.hassasiyet, v -> a.hassasiyet = v));
    }

    /** Her karede çağrılır; yakınlığı hedefe doğru ilerletir. */
    static void kare() {
        Ayarlar.Zoom a = ClientConfig.get().zoom;
        aktif = ORNEK.isEnabled() && TusTakibi.basili(a.tus);
        // Releasing the key drops any wheel-chosen factor, so the next press starts again from the
        // setting.
        if (!aktif) hedef = -1f;

        float istenen = aktif ? (hedef > 0 ? hedef : Math.max(1f, a.carpan)) : 1f;

        long simdi = System.nanoTime();
        // Seconds since the previous frame, capped at 0.1 so a stall cannot jump the zoom; the
        // very first frame assumes about 60 fps.
        float dt = sonKare == 0 ? 0.016f : Math.min(0.1f, (simdi - sonKare) / 1_000_000_000f);
        sonKare = simdi;

        if (!a.yumusak) {
            mevcut = istenen;
        } else {
            // Exponential easing: at 60 fps dt*14 is about 0.224, so moving from 1 toward a target
            // of 4 gives 1 + 3*0.224 ≈ 1.67 on the first frame.
            mevcut += (istenen - mevcut) * Math.min(1f, dt * 14f);
            // Snaps once within 0.01 so the easing ends exactly on the target instead of
            // approaching it forever.
            if (Math.abs(istenen - mevcut) < 0.01f) mevcut = istenen;
        }
    }

    static float fov(float fov) {
        return mevcut <= 1.001f ? fov : fov / mevcut;
    }

    /** Tekerlek olayı yakalandıysa true döner. */
    static boolean tekerlek(double dikey) {
        Ayarlar.Zoom a = ClientConfig.get().zoom;
        if (!aktif || !a.tekerlek || dikey == 0) return false;
        float h = hedef > 0 ? hedef : Math.max(1f, a.carpan);
        // One notch scales by 1.25 or 0.8, so a factor of 4 becomes 5 or 3.2, and the next line
        // clamps the result to 1.1–50.
        h *= dikey > 0 ? 1.25f : 0.8f;
        hedef = Math.max(1.1f, Math.min(50f, h));
        return true;
    }

    /** Yakınlaşmada fareyi de yavaşlat (isteğe bağlı). */
    static double donusCarpani() {
        return (aktif && ClientConfig.get().zoom.hassasiyet && mevcut > 1f) ? 1.0 / mevcut : 1.0;
    }
}
