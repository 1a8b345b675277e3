/*
 * Shows the user's own voice-chat microphone state on the first row, an optional test row with a
 * level meter, and one row per current speaker from Hoparlor. guncelle rebuilds the rows each
 * call, and boyut and ciz lay them out with the same satirY geometry. The first row is taller than
 * the rest. When voice chat is off and this is not a preview, the list stays empty and boyut
 * returns null.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.SesliSohbet;
import com.selvovex.client.ses.Hoparlor;
import com.selvovex.client.ses.Mikrofon;
import com.selvovex.client.ses.SesIkonlari;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Sesli sohbette kendi mikrofon durumunu ve altında konuşanları tek kutuda gösterir. Test açıkken mikrofon seviye çubuğu
 * da çizilir.
 */
public class KonusanlarModule extends HudModule {

    /**
     * Height of the first, own-state row; later rows use SATIR.
     */
    private static final int ILK_SATIR = 14;
    private static final int SATIR = 11;
    private static final int YESIL = 0xFF5FE58F;
    private static final int KIRMIZI = 0xFFF23F43;

    /**
     * renk 0 means "use the module color passed to ciz"; seviye marks the row that gets the
     * microphone level bar.
     */
    private record Satir(int ikon, String metin, int renk, boolean seviye) {
    }

    private final List<Satir> satirlar = new ArrayList<>();

    @Override
    public String getId() {
        return "konusanlar";
    }

    @Override
    public String getDisplayName() {
        return "Mikrofon ve Konuşanlar";
    }

    @Override
    public String aciklama() {
        return "Sesli sohbet: kendi mikrofon durumun ve kimlerin konuştuğu.";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().konusanlar;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String ornekMetin() {
        return "Mikrofon";
    }

    @Override
    public void guncelle(boolean onizleme) {
        satirlar.clear();
        Ayarlar.SesliSohbet a = ClientConfig.get().sesliSohbet;
        if (SesliSohbet.acik()) {
            // Read once into a local, so the null check and the row text use the same value.
            String hata = Mikrofon.hata;
            // Priority order: deafened, then muted, then error, then transmitting, then idle; only
            // the first match adds a row.
            if (a.sagir) {
                satirlar.add(new Satir(SesIkonlari.SAGIR, "Sağır", KIRMIZI, false));
            } else if (a.mikrofonKapali) {
                satirlar.add(new Satir(SesIkonlari.KAPALI, "Mikrofon kapalı", KIRMIZI, false));
            } else if (hata != null) {
                satirlar.add(new Satir(SesIkonlari.KAPALI, hata, KIRMIZI, false));
            } else if (Mikrofon.yayin != 0) {
                // Empty text gives an icon-only row; boyut then adds no text width.
                satirlar.add(new Satir(SesIkonlari.KONUSUYOR, "", 0, false));
            } else {
                satirlar.add(new Satir(SesIkonlari.NORMAL, "", 0, false));
            }
            if (a.test) {
                satirlar.add(new Satir(SesIkonlari.NORMAL, "Test", 0, true));
            }
            for (Hoparlor.Konusan k : Hoparlor.konusanlar()) {
                // Speakers on the party channel get a " · parti" suffix.
                satirlar.add(new Satir(SesIkonlari.KONUSUYOR, k.kanal() == Hoparlor.PARTI ? k.ad() + " · parti" : k.ad(), 0, false));
            }
        } else if (onizleme) {
            satirlar.add(new Satir(SesIkonlari.KONUSUYOR, "", 0, false));
            satirlar.add(new Satir(SesIkonlari.KONUSUYOR, "Emir", 0, false));
            satirlar.add(new Satir(SesIkonlari.KONUSUYOR, "Zeynep · parti", 0, false));
        }
    }

    private int satirY(int i) {
        // Row 0 starts at 0 and row i at 14 + (i - 1) * 11. Called with the row count, it gives
        // the total height; for example, 3 rows give 14 + 2 * 11 = 36.
        return i == 0 ? 0 : ILK_SATIR + (i - 1) * SATIR;
    }

    @Override
    public int[] boyut() {
        if (satirlar.isEmpty()) {
            return null;
        }
        Font f = HudManager.yazi();
        // Starting at ILK_SATIR keeps room for the icon of an icon-only first row.
        int g = ILK_SATIR;
        for (int i = 0; i < satirlar.size(); i++) {
            Satir s = satirlar.get(i);
            int ikon = i == 0 ? ILK_SATIR : SATIR;
            int yazi = s.metin().isEmpty() ? 0 : f.width(s.metin()) + 3;
            // Each row needs its icon column plus its text with a 3 px gap, plus 45 px when it
            // carries the level bar.
            g = Math.max(g, ikon + yazi + (s.seviye() ? 45 : 0));
        }
        return new int[] { g, satirY(satirlar.size()) };
    }

    @Override
    public void ciz(GuiGraphicsExtractor g, int renk) {
        Font f = HudManager.yazi();
        for (int i = 0; i < satirlar.size(); i++) {
            Satir s = satirlar.get(i);
            int y = satirY(i);
            int h = i == 0 ? ILK_SATIR : SATIR;
            // The icon is 2 px smaller than its row and is drawn 1 px down, which leaves a 1 px
            // margin on each side.
            int ikon = h - 2;
            SesIkonlari.ciz(g, s.ikon(), 1f, y + 1, ikon);
            int x = h + 1;
            int r = s.renk() != 0 ? s.renk() : renk;
            if (!s.metin().isEmpty()) {
                g.text(f, s.metin(), x, HudManager.ortaY(y, h), r, settings().golge);
                x += f.width(s.metin()) + 5;
            }
            if (s.seviye()) {
                // Maps -60..0 dB onto 0..1 and clamps it, so -30 dB fills half of the 40 px bar.
                float oran = Math.max(0f, Math.min(1f, (Mikrofon.seviyeDb + 60f) / 60f));
                float esik = Math.max(0f, Math.min(1f, (ClientConfig.get().sesliSohbet.esik + 60f) / 60f));
                int by = y + h / 2 - 1;
                g.fill(x, by, x + 40, by + 3, 0x66000000);
                // The fill turns green once the level reaches the voice threshold, and is grey
                // below it.
                g.fill(x, by, x + Math.round(40 * oran), by + 3, oran >= esik ? YESIL : 0xFFB4BABC);
                // A 1 px white tick marks the threshold position, reaching 1 px above and below
                // the 3 px bar.
                g.fill(x + Math.round(40 * esik), by - 1, x + Math.round(40 * esik) + 1, by + 4, 0xFFFFFFFF);
            }
        }
    }
}
