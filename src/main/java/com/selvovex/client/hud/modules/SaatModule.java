/*
 * Shows the local time as HUD text, with two toggles that choose among four time patterns. The
 * pattern is rebuilt from config on every getText call, so a toggle change shows on the next call.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Secenek;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Sistem saatine göre saat (örn: 14:32). */
public class SaatModule extends HudModule
{
	/**
	 * Fixed Turkish locale so the am/pm marker in the 12-hour patterns comes out the same whatever
	 * the system locale is.
	 */
	private static final Locale TR = Locale.forLanguageTag("tr");

	@Override public String getId() { return "saat"; }
	@Override public String getDisplayName() { return "Saat"; }
	@Override public ModuleSettings settings() { return ClientConfig.get().saat; }

	@Override
	protected List<Secenek> ozelSecenekler()
	{
		final Ayarlar.Saat a = ClientConfig.get().saat;
		return List.of(
			new Secenek.Anahtar("24 saat", () -> a.yirmiDort, v -> a.yirmiDort = v),
			new Secenek.Anahtar("Saniye", () -> a.saniye, v -> a.saniye = v));
	}

	@Override
	public String getText()
	{
		final Ayarlar.Saat a = ClientConfig.get().saat;
		// For example, 24-hour off and seconds on gives "hh:mm:ss a", a 12-hour clock with seconds
		// and an am/pm marker.
		final String kalip = a.yirmiDort
			? (a.saniye ? "HH:mm:ss" : "HH:mm")
			: (a.saniye ? "hh:mm:ss a" : "hh:mm a");
		// LocalTime.now() reads the system clock in the default time zone, so the shown time
		// follows the OS setting.
		return LocalTime.now().format(DateTimeFormatter.ofPattern(kalip, TR));
	}
}
