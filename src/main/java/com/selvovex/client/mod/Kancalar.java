package com.selvovex.client.mod;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.hud.DuyuruBandi;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.lobi.ekran.LobiEkranlari;
import com.selvovex.client.rapor.ReplayPaneli;
import com.selvovex.client.screen.arkadas.ArkadasPaneli;
import com.selvovex.client.screen.parti.PartiBildirimi;
import com.selvovex.client.screen.parti.PartiPaneli;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Oyunun çağırdığı kancalar: modların kare başına işleri ve oyunun kendi
 * çizimlerinin yerine geçenler. Bir modun hatası diğerlerini durdurmaz.
 */
public final class Kancalar {

    /** Hatası bir kez günlüğe yazılmış işler. */
    private static final Set<String> HATA_YAZILDI = new HashSet<>();
    /** Önceki karede bir ekran açık mıydı. */
    private static boolean ekranVardi;

    private Kancalar() {}

    /** Her HUD karesinde çağrılır: modların kare işleri, tuşlar ve HUD üstü paneller. */
    public static void kare(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        guvenli("otoKosma", () -> OtoKosma.kare(mc));
        guvenli("vurusTakibi", () -> VurusTakibi.kare(mc));
        guvenli("vurusRengi", () -> VurusRengi.kare(mc));
        guvenli("performans", Performans::kare);
        guvenli("tiklamalar", () -> Tiklamalar.kare(mc));
        guvenli("zoom", Zoom::kare);
        guvenli("freelook", () -> Freelook.kare(mc));
        guvenli("sesliSohbet", () -> SesliSohbet.kare(mc));
        guvenli("tuslar", () -> tuslar(mc));
        guvenli("duyuru", () -> DuyuruBandi.ciz(g, mc));
        guvenli("partiBildirimi", () -> PartiBildirimi.ciz(g, mc));
        guvenli("replay", () -> ReplayPaneli.kare(g, mc));
        guvenli("lobi", LobiEkranlari::gelistirmeKare);
    }

    /** İksir modülü açıkken ve ayarı seçiliyken vanilla etki simgeleri çizilmez. */
    public static boolean vanillaIksirGizli() {
        if (!ClientConfig.get().iksir.vanillaGizle) return false;
        for (HudModule m : HudManager.modules()) {
            if (m.getId().equals("iksir")) return m.isEnabled();
        }
        return false;
    }

    /** Ayarı olan ama başka okuyanı olmayan tuşlar: arkadaş ve parti paneli, işaret koyma. */
    private static void tuslar(Minecraft mc) {
        ClientConfig c = ClientConfig.get();
        // Basış kenarları her karede okunur ki önceki durum güncel kalsın.
        boolean arkadas = TusTakibi.basildi(c.arkadaslar.tus);
        boolean parti = TusTakibi.basildi(c.parti.tus);
        boolean isaret = TusTakibi.basildi(c.isaretler.tus);
        // Bir paneli tuşuyla kapatınca hâlâ basılı olan tuş paneli yeniden açmasın.
        boolean ekranVardiOnce = ekranVardi;
        ekranVardi = mc.gui.screen() != null;
        if (ekranVardiOnce) return;
        if (arkadas) ArkadasPaneli.ac();
        else if (parti) PartiPaneli.ac();
        if (isaret && Isaretler.ORNEK.isEnabled()) Isaretler.ekle("");
    }

    private static void guvenli(String ad, Runnable is) {
        try {
            is.run();
        } catch (Throwable t) {
            if (HATA_YAZILDI.add(ad)) {
                SelvoVexClient.LOG.warn("Kare işi hata verdi ({}): {}", ad, t.toString());
            }
        }
    }
}
