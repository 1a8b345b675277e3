// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam {
    private final String ad;
    private Component onEk = Component.empty();
    private Component sonEk = Component.empty();

    public PlayerTeam(String ad) { this.ad = ad; }

    public void setPlayerPrefix(Component c) { onEk = c == null ? Component.empty() : c; }
    public void setPlayerSuffix(Component c) { sonEk = c == null ? Component.empty() : c; }

    public static MutableComponent formatNameForTeam(PlayerTeam takim, Component ad) {
        MutableComponent c = Component.empty();
        if (takim == null) return c.append(ad);
        // Only the prefix and suffix are added here, while the game also applies the team's colour
        // to the formatted name.
        return c.append(takim.onEk).append(ad).append(takim.sonEk);
    }
}
