/*
 * Shows the pause menu, laid out on a fixed-size reference draft and projected onto the window
 * with the scale s. init derives s from the screen height, then builds five stacked buttons whose
 * draft y positions go through yf. Each button either clears the screen or opens another screen
 * with this one as its parent. extractBackground dims the game and, once the brand texture is
 * ready, draws the logo centred above the buttons.
 */
package com.selvovex.client.screen;

import com.selvovex.client.screen.arkadas.TasarimIkon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

/**
 * ESC (duraklatma) menusu: ustte marka logosu, altinda bes dugme.
 */
public class SelvoVexPauseScreen extends Screen {

    /** Tasarim sabit boyutlu bir taslak tuvalinde yerlestirilir ve ekranin
     *  ortasina gore s olcegiyle ekrana tasinir. */
    private static final float TASLAK_Y = 941.0F;    // referans taslagin yuksekligi
    private static final float MERKEZ_X = 836.0F;     // taslagin yatay merkezi
    private static final float LOGO_BOY = 190.0F;
    private static final float LOGO_ALT = 306.0F;

    private static final int BEYAZ = 0xFFF2F3F5;
    private static final int KIRMIZI = 0xFFE5484D;

    /** Taslaktan ekrana olcek; init'te ekran yuksekligine gore hesaplanir. */
    private float s = 0.5F;

    /**
     * Maps a draft x to screen x around the window centre; with width 854 and s 0.5, xf(561) = 427
     * + (561 - 836) * 0.5 = 289.5, which rounds to a left edge of 290.
     */
    private float xf(float tx) {
        return width / 2.0F + (tx - MERKEZ_X) * s;
    }

    private float yf(float ty) {
        // 470.5 is half of TASLAK_Y, so the draft's vertical centre lands on the screen centre.
        return height / 2.0F + (ty - 470.5F) * s;
    }

    private final List<EscDugmesi> dugmeler = new ArrayList<>();
    private EscDugmesi ilk;

    public SelvoVexPauseScreen() {
        super(Component.literal("Oyun Menüsü"));
    }

    /**
     * For height 480, 480 / 941 * 0.88 ≈ 0.449 lies inside the clamp, so s ≈ 0.449.
     */
    @Override
    protected void init() {
        // Olcek ekran yuksekligine gore secilir, 0.26 ile 0.66 arasinda sinirlanir.
        s = Math.max(0.26F, Math.min(0.66F, height / TASLAK_Y * 0.88F));

        // init can run more than once, so stale buttons from an earlier layout are dropped before
        // the new ones are added.
        dugmeler.clear();

        final int x = Math.round(xf(561.0F)); // dugmelerin sol kenari
        final int w = Math.round(550 * s);
        final int h = Math.round(69 * s);

        // Ilk satirin taslaktaki y konumu ve satirlar arasi esit aralik.
        final float d1 = 328.0F;
        // At s = 0.5 rows sit 41.75 px apart, while each button is Math.round(34.5) = 35 px tall,
        // leaving a gap of about 7 px.
        final float ara = 83.5F;
        // The first button is kept so it can receive the initial focus at the end of init.
        ilk = dugme(x, d1, w, h, "Oyuna Dön",
                (g, ix, iy, b, r) -> TasarimIkon.OYNAT.ciz(g, ix + b / 2.0F, iy + b / 2.0F, b, r), BEYAZ,
                b -> { if (minecraft != null) minecraft.gui.setScreen(null); });
        dugme(x, d1 + ara, w, h, "Kozmetikler", (g, ix, iy, b, r) -> EscIkonlari.ikon(g, EscIkonlari.TISORT, ix, iy, b, r), BEYAZ,
                b -> { if (minecraft != null) minecraft.gui.setScreen(new KozmetikEkrani(this)); });
        dugme(x, d1 + 2 * ara, w, h, "Mod Ayarları", (g, ix, iy, b, r) -> EscIkonlari.ikon(g, EscIkonlari.KAYDIRICI, ix, iy, b, r), BEYAZ,
                b -> { if (minecraft != null) minecraft.gui.setScreen(new ModSettingsScreen(this)); });
        dugme(x, d1 + 3 * ara, w, h, "Seçenekler",
                (g, ix, iy, b, r) -> TasarimIkon.DISLI.ciz(g, ix + b / 2.0F, iy + b / 2.0F, b, r), BEYAZ,
                b -> { if (minecraft != null)
                    minecraft.gui.setScreen(new OptionsScreen(this, minecraft.options, true)); });
        dugme(x, d1 + 4 * ara, w, h, "Çıkış Yap", (g, ix, iy, b, r) -> EscIkonlari.ikon(g, EscIkonlari.CIKIS, ix, iy, b, r), KIRMIZI, b -> {
            if (minecraft != null) minecraft.gui.setScreen(new CikisOnayScreen(this));
        });

        setInitialFocus(ilk);
    }

    private EscDugmesi dugme(int x, float ty, int w, int h, String etiket,
                             EscDugmesi.IkonCizici ikon, int ikonRengi, Button.OnPress eylem) {
        EscDugmesi d = new EscDugmesi(x, Math.round(yf(ty)), w, h, etiket, ikon, ikonRengi, () -> false, eylem);
        dugmeler.add(d);
        // Registering the widget makes the screen render it and route input to it; the dugmeler
        // list only tracks it.
        addRenderableWidget(d);
        return d;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        // The 0x99 alpha leaves the game partly visible behind the dark tint.
        g.fill(0, 0, width, height, 0x990B0908); // oyun arkada kararir

        // Marka logosu yatayda ortalanir, alt kenari LOGO_ALT hizasinda durur.
        if (BrandTexture.hazir()) {
            int gw = BrandTexture.genislik();
            int gh = BrandTexture.yukseklik();
            final float boy = LOGO_BOY * s;
            g.pose().pushMatrix();
            // The translate puts the logo's bottom edge on yf(LOGO_ALT), and the scale maps the gw
            // by gh texture onto a boy by boy square.
            g.pose().translate(width / 2.0F - boy / 2.0F, yf(LOGO_ALT) - boy);
            g.pose().scale(boy / gw, boy / gh);
            g.blit(RenderPipelines.GUI_TEXTURED, BrandTexture.kimlik(), 0, 0, 0.0F, 0.0F, gw, gh, gw, gh);
            g.pose().popMatrix();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public void onClose() {
        // Closing, for example with ESC, returns straight to the game with no screen open.
        if (minecraft != null) minecraft.gui.setScreen(null);
    }
}
