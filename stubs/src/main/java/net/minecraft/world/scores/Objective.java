// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class Objective {
    private final Scoreboard skorbord;
    private final String ad;
    private final Component baslik;

    public Objective(Scoreboard skorbord, String ad, Component baslik) {
        this.skorbord = skorbord; this.ad = ad; this.baslik = baslik;
    }

    public Scoreboard getScoreboard() { return skorbord; }
    public Component getDisplayName() { return baslik; }
}
