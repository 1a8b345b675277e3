/*
 * Shows the replay controls over the live scene without pausing the game or drawing a background.
 * Each frame it asks ReplayPaneli.aktif(), and once that is false it closes itself. Otherwise it
 * draws the panel through a shared AhsapArayuz and sends clicks to the same instance. ESC or the
 * inventory key closes it, and other keys go to the default Screen handling.
 */
package com.selvovex.client.rapor;

import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.McTuval;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

/**
 * Replay sırasında açılan kontrol ekranı.
 *
 * <p>Çizim {@link ReplayPaneli}'ne bırakılır. Ekran kare başına {@code aktif()} sorar;
 * replay biterse kendi kendine kapanır. ESC ya da envanter tuşu ekranı kapatır.
 */
final class ReplayKontrolEkrani extends Screen {

	/**
	 * The same instance is used for drawing and for hit-testing clicks, so mouseClicked works
	 * against whatever the last frame drew.
	 */
	private final AhsapArayuz ui = new AhsapArayuz();

	ReplayKontrolEkrani() {
		super(Component.literal("Replay"));
	}

	@Override
	public boolean isPauseScreen() {
		return false; // oyun duraklamaz
	}

	/** Arka plan çizilmez; sahne görünür kalır. */
	@Override
	public void extractBackground(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
		// This check runs every frame. When the replay stops, the close goes through the client's
		// execute and nothing is drawn.
		if (!ReplayPaneli.aktif()) {
			// Replay bitti; ekranı kapat.
			if (minecraft != null) minecraft.execute(this::onClose);
			return;
		}
		McTuval t = new McTuval(g, font);
		// If the kit is not ready, this frame is skipped and the check runs again on the next one.
		if (!AhsapKit.hazir(t)) return;
		// Panel drawing must stay between kareBasla and kareBitir.
		ui.kareBasla(t, width, height, fareX, fareY, System.currentTimeMillis(), false);
		ReplayPaneli.ciz(ui, true);
		ui.kareBitir();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
		// The click sound plays only when tikla reports EYLEM, and sound errors are ignored. The
		// method always returns true, so the screen consumes every click.
		if (ui.tikla(olay.x(), olay.y(), olay.button()) == AhsapArayuz.Tik.EYLEM) {
			try {
				if (minecraft != null) {
					minecraft.getSoundManager().play(
							SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
				}
			} catch (RuntimeException ignored) {
			}
		}
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent olay) {
		// ESC and the inventory key both close the screen; every other key goes to the default
		// Screen handling.
		if (olay.key() == GLFW.GLFW_KEY_ESCAPE
				|| (minecraft != null && minecraft.options.keyInventory.matches(olay))) {
			onClose();
			return true;
		}
		return super.keyPressed(olay);
	}
}
