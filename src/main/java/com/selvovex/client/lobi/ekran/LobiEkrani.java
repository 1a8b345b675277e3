/*
 * Hosts a `SayfaYigini` as a non-pausing Minecraft screen, feeding it frames and routing mouse,
 * keyboard and text input to the shared `AhsapArayuz` and the top page. The stack receives
 * `kapandi`, a clock and `komutGonder` as callbacks. The screen closes through `kapandi` when the
 * stack asks, when the permission or connection check fails on a tick, or when drawing fails.
 * `herYerde` selects which of those two checks `tick` applies.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.McTuval;
import com.selvovex.client.screen.KozmetikEkrani;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Lobi menüsünün ekranı: {@link SayfaYigini}ni Minecraft'a bağlayan {@link Screen}.
 * Oyunu durdurmaz; lobi izni kalkınca kendini kapatır.
 */
public final class LobiEkrani extends Screen {

    /**
     * A single instance is used both for drawing frames and for handling clicks, keys and typed
     * characters.
     */
    private final AhsapArayuz ui = new AhsapArayuz();
    private final SayfaYigini yigin;
    /**
     * Once set, it is never cleared; every later frame is skipped until the screen closes.
     */
    private boolean bozuldu;
    /** Lobi dışında da açık kalabilir mi; o zaman yalnız bağlantı varlığı denetlenir. */
    private boolean herYerde;

    /**
     * The title comes from the root page, and the root is pushed immediately.
     */
    LobiEkrani(Sayfa kok) {
        super(Component.literal(kok.baslik()));
        this.yigin = new SayfaYigini(
                this::kapandi, System::currentTimeMillis, this::komutGonder);
        yigin.ac(kok);
    }

    SayfaYigini yigin() { return yigin; }

    void herYerde(boolean h) { this.herYerde = h; }

    /** Açık ekranı koruyup kökünü değiştirir: yığını sessizce boşaltır, yeni kökü açar. */
    void kokDegistir(Sayfa kok) {
        while (yigin.derinlik() > 0) yigin.geriZorlaSessiz();
        // The root is pushed only after the loop has emptied the stack, so it becomes the sole
        // page.
        yigin.ac(kok);
    }

    private void komutGonder(String komut) {
        // This one command is handled locally and replaces this screen.
        if ("#kanatlar".equals(komut)) {
            // Bu komut sunucuya gitmez; kozmetik ekranını istemcide açar.
            if (minecraft != null) minecraft.gui.setScreen(new KozmetikEkrani(null));
            return;
        }
        try {
            // Without a connection the command is dropped; runtime failures are logged and not
            // rethrown.
            if (minecraft != null && minecraft.getConnection() != null) {
                minecraft.getConnection().sendCommand(komut);
            }
        } catch (final RuntimeException e) {
            SelvoVexClient.LOG.warn("Komut gönderilemedi ({}): {}", komut, e.toString());
        }
    }

    private void kapandi() {
        // Closes only if this is still the current screen, so a screen opened meanwhile is left
        // alone.
        if (minecraft != null && minecraft.gui.screen() == this) minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() { return false; }

    public void tick() {
        // Her yerde açılan ekran yalnız bağlantı kopunca, lobi ekranı lobi izni kalkınca kapanır.
        final boolean izin = herYerde
                ? minecraft != null && minecraft.getConnection() != null
                : LobiEkranlari.izinli();
        // The check runs every tick, so losing permission or the connection closes the menu within
        // a tick.
        if (!izin) kapandi();
    }

    // Arka planı ahşap kit çiziyor.
    public void extractBackground(final GuiGraphicsExtractor g, final int fareX, final int fareY,
                          final float kare) {
        AhsapKit.arkaPlan(g, width, height);
    }

    @Override public void extractRenderState(final GuiGraphicsExtractor g, final int fareX, final int fareY,
                             final float kare) {
        if (bozuldu) return; // Çizim bir kez patladıysa her karede tekrar patlamasın; kapanışı bekliyoruz.
        try {
            final McTuval t = new McTuval(g, font);
            // Missing kit textures are handled like a drawing failure.
            if (!AhsapKit.hazir(t)) {
                bozuldu = true;
                SelvoVexClient.LOG.warn("Ahşap kit dokuları yok — lobi ekranı açılamadı.");
                // The close is queued with `execute` instead of being done in the middle of
                // rendering.
                if (minecraft != null) minecraft.execute(this::kapandi);
                return;
            }
            final Sayfa s = yigin.ust();
            // The top page's modal flag is passed into the frame.
            ui.kareBasla(t, width, height, fareX, fareY,
                    System.currentTimeMillis(), s != null && s.modal());
            yigin.ciz(ui);
            ui.kareBitir();
        } catch (final RuntimeException e) {
            // Çizim patlarsa ekran donmasın: menüyü kapatıyoruz.
            bozuldu = true;
            SelvoVexClient.LOG.error("Lobi ekranı çizilemedi, kapatılıyor: {}", e.toString(), e);
            if (minecraft != null) minecraft.execute(this::kapandi);
        }
    }

    @Override public boolean mouseClicked(final MouseButtonEvent olay, final boolean cift) {
        final AhsapArayuz.Tik tik = ui.tikla(olay.x(), olay.y(), olay.button());
        // The click sound plays only when the click triggered an action; every click is consumed.
        if (tik == AhsapArayuz.Tik.EYLEM) ses();
        return true;
    }

    // Bırakma ve sürükleme olayları ekranın tamamında yutuluyor.
    @Override public boolean mouseReleased(final MouseButtonEvent olay) { return true; }
    @Override public boolean mouseDragged(final MouseButtonEvent olay, final double dx, final double dy) { return true; }

    @Override public boolean mouseScrolled(final double mx, final double my, final double yatay, final double dikey) {
        final Sayfa s = yigin.ust();
        // Açılır liste açıkken ya da modal diyalog varken sayfa kaydırılmaz.
        if (s != null && dikey != 0 && !ui.acilirAcik() && !s.modal()) s.tekerlek(dikey);
        return true;
    }

    @Override public boolean keyPressed(final KeyEvent olay) {
        final int tus = olay.key();
        if (tus == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
            // Esc always goes to the stack, which pairs with `shouldCloseOnEsc` returning false.
            yigin.esc(ui);
            return true;
        }
        // Enter (ana ve numpad) önce sayfaya sorulur; sayfa kullanmazsa arayüze düşer.
        if ((tus == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER || tus == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER)) {
            final Sayfa s = yigin.ust();
            if (s != null && s.enter(ui)) return true;
        }
        // Envanter tuşu yalnız metin odağı yokken menüyü kapatır.
        if (ui.tus(tus, olay.modifiers(), this::pano)) return true;
        if (!ui.odakli() && minecraft != null && minecraft.options.keyInventory.matches(olay)) {
            yigin.kapat();
            return true;
        }
        // Unused keys are still consumed so they don't reach the game.
        return true;
    }

    @Override public boolean charTyped(final CharacterEvent olay) {
        // Characters not allowed in chat are swallowed without reaching the arayüz.
        if (!olay.isAllowedChatCharacter()) return true;
        ui.karakter(olay.codepointAsString());
        return true;
    }

    private String pano() {
        try {
            // Clipboard failures yield null instead of propagating.
            return minecraft == null ? null : minecraft.keyboardHandler.getClipboard();
        } catch (final RuntimeException e) {
            return null;
        }
    }

    public boolean shouldCloseOnEsc() { return false; }

    /**
     * Closing is routed through the stack rather than straight to Minecraft.
     */
    @Override public void onClose() { yigin.kapat(); }

    /** Düğme tıklama sesi. */
    private void ses() {
        // Failures to play the sound are ignored so a click never fails.
        try {
            if (minecraft != null) minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        } catch (final RuntimeException ignored) {
        }
    }
}
