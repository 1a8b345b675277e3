// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Ses cihazı yok: çalınan sesler sırayla kaydedilir; gecikmeliler süreleri dolunca (tick) eklenir. */
public final class SoundManager {
    private record Bekleyen(SoundInstance ses, long zaman) {}

    public final List<SoundInstance> calinanlar = new ArrayList<>();
    private final List<Bekleyen> bekleyenler = new ArrayList<>();
    private long tik;

    public void play(SoundInstance ses) { calinanlar.add(ses); }
    public void playDelayed(SoundInstance ses, int gecikme) { bekleyenler.add(new Bekleyen(ses, tik + gecikme)); }

    public void tick() {
        tik++;
        bekleyenler.removeIf(b -> b.zaman() <= tik && calinanlar.add(b.ses()));
    }
}
