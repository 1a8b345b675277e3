/*
 * Dialog over ModAyarEkrani for unsaved settings: one button discards changes through
 * ayar.iptalEtVeCik, the other saves through ayar.kaydetVeCik, and both then lead to hedef.
 */
package com.selvovex.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Kaydetmeden çık / Kaydet ikilisi. Escape ayar ekranına döner.
 */
public class KaydedilmemisAyarEkrani extends DiyalogEkrani {

    private final ModAyarEkrani ayar;
    /**
     * The destination after either choice; Escape ignores it and returns to ayar.
     */
    private final Screen hedef;

    KaydedilmemisAyarEkrani(ModAyarEkrani ayar, Screen hedef) {
        super(Component.literal("Kaydedilmemiş ayarların var"));
        this.ayar = ayar;
        this.hedef = hedef;
    }

    @Override
    protected Component aciklama() {
        return Component.literal("Yaptığın değişiklikleri kaydetmek istiyor musun?")
                .withColor(0xE9EAEC)
                .append(Component.literal("\nKaydetmezsen ayarlar önceki hâline döner.")
                        .withColor(0x8C9294));
    }

    @Override
    protected void dugmeler() {
        // Slot 0 discards, shown with icon 6 in a red tint.
        dugme(0, "Kaydetmeden Çık", b -> ayar.iptalEtVeCik(hedef)).ikon(6).ikonRengi(0xFFE5484D);
        MenuButton kaydet = dugme(1, "Kaydet", b -> ayar.kaydetVeCik(hedef)).birincil().ikon(9);
        // Keyboard focus starts on the save button rather than the discard button.
        setInitialFocus(kaydet);
    }

    @Override
    public void onClose() {
        // Escape bir kapanma değil, geri gitmektir.
        if (minecraft != null) minecraft.gui.setScreen(ayar);
    }
}
