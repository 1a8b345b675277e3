/*
 * Builds a HUD label for where the player is. It shows the detected game mode's label first, then
 * the server address, then a single-player label. It returns null while there is no player, or
 * when none of these apply.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.discord.ModTespiti;
import com.selvovex.client.discord.OyunModu;
import com.selvovex.client.hud.HudModule;

import net.minecraft.client.Minecraft;

/** Sunucu ve oyun modu kimliği. */
public class SunucuModule extends HudModule
{
	@Override public String getId() { return "sunucu"; }
	@Override public String getDisplayName() { return "Sunucu / Mod"; }
	@Override public ModuleSettings settings() { return ClientConfig.get().sunucu; }

	@Override
	public String getText()
	{
		final Minecraft mc = Minecraft.getInstance();
		// No player means no world is loaded, so nothing is shown.
		if (mc.player == null) return null; // menüde gösterilmez

		final OyunModu mod = ModTespiti.tespit(mc);
		// A null result and BILINMEYEN are both treated as no mode found, and both fall through to
		// the address.
		if (mod != null && mod != OyunModu.BILINMEYEN) return mod.etiket;

		// Bilinen bir moda uymuyorsa adresi göster.
		if (mc.getCurrentServer() != null) return mc.getCurrentServer().ip;
		// Single player has no current server entry, so it needs its own label here.
		return mc.hasSingleplayerServer() ? "Tek oyunculu" : null;
	}

	/**
	 * Fixed sample text that does not depend on the connection state.
	 */
	@Override public String ornekMetin() { return "Skyblock"; }
}
