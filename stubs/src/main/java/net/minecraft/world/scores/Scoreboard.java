// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Scoreboard {
    private final Map<String, Objective> hedefler = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> gosterim = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, Map<String, PlayerScoreEntry>> skorlar = new HashMap<>();
    private final Map<String, PlayerTeam> takimlar = new HashMap<>();
    private final Map<String, PlayerTeam> oyuncuTakimi = new HashMap<>();

    public Objective addObjective(String ad, Component baslik) {
        Objective o = new Objective(this, ad, baslik);
        // A repeated name silently replaces the earlier objective here, whereas the game's
        // scoreboard throws IllegalArgumentException.
        hedefler.put(ad, o);
        return o;
    }

    public void setDisplayObjective(DisplaySlot yer, Objective o) {
        if (o == null) gosterim.remove(yer); else gosterim.put(yer, o);
    }

    public Objective getDisplayObjective(DisplaySlot yer) { return gosterim.get(yer); }

    // Sahibin bu hedefteki skorunu yazar; gorunen null ise adı görünür.
    public void setScore(String sahip, Objective o, int deger, Component gorunen) {
        skorlar.computeIfAbsent(o, k -> new LinkedHashMap<>()).put(sahip, new PlayerScoreEntry(sahip, deger, gorunen));
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective o) {
        Map<String, PlayerScoreEntry> m = skorlar.get(o);
        return m == null ? List.of() : new ArrayList<>(m.values());
    }

    public PlayerTeam addPlayerTeam(String ad) { return takimlar.computeIfAbsent(ad, PlayerTeam::new); }
    public void addPlayerToTeam(String oyuncu, PlayerTeam takim) { oyuncuTakimi.put(oyuncu, takim); }
    public PlayerTeam getPlayersTeam(String oyuncu) { return oyuncuTakimi.get(oyuncu); }
}
