// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(SoundEvent sound, SoundSource source, float pitch, float volume) implements SoundInstance {
    /** Ses düzeyi verilmezse arayüz tıkının düzeyi (ArayuzSesleri.tik) kullanılır. */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> ses, float perde) { return forUI(ses.value(), perde, 0.25f); }

    public static SimpleSoundInstance forUI(SoundEvent ses, float perde, float duzey) {
        return new SimpleSoundInstance(ses, SoundSource.MASTER, perde, duzey);
    }
}
