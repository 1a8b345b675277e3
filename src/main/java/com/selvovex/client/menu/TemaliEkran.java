package com.selvovex.client.menu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * İstemcinin açık temalı menü ekranı — bkz. {@link TemaDeposu}.
 */
public interface TemaliEkran {

    /**
     * The menu number that ogeGuncellendi compares to route item updates.
     */
    int menuNo();

    /** Tek bir öğenin güncel halini ekrana uygular. */
    void ogeGuncelle(MenuTemasi.Oge oge);

    /** Reddedilen tıklama (kilitli yuva) sesi. */
    static void kilitliSesi() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS, 0.8f));
    }
}
