/*
 * Confirmation dialog built on DiyalogEkrani that supplies a two-colour description and two
 * buttons: confirming calls ScreenRouter.oyunuKapat, while cancelling or closing returns to the
 * screen shown before.
 */
package com.selvovex.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Oyundan çıkmadan önce onay isteyen diyalog; onaylanırsa oyun tamamen kapanır.
 */
public class CikisOnayScreen extends DiyalogEkrani {
    private final Screen onceki;

    public CikisOnayScreen(Screen onceki) {
        super(Component.literal("Oyundan çık"));
        this.onceki = onceki;
    }

    @Override
    protected Component aciklama() {
        return Component.literal("Oyundan çıkmak istediğine emin misin?")
                .withColor(0xE9EAEC)
                .append(Component.literal("\nSunucudan ayrılmak yerine oyun tamamen kapanacak.")
                        .withColor(0x8C9294));
    }

    @Override
    protected void dugmeler() {
        dugme(0, "Evet, Çık", b -> ScreenRouter.oyunuKapat())
                .ikon(2)
                .ikonRengi(0xFFE5484D);
        MenuButton vazgec = dugme(1, "Vazgeç", b -> onClose()).birincil();
        // Initial focus goes to the cancel button, so keyboard navigation starts on the choice
        // that keeps the game open.
        setInitialFocus(vazgec);
    }

    @Override
    public void onClose() {
        // Restores the stored previous screen; nothing happens while minecraft is still null.
        if (minecraft != null) minecraft.gui.setScreen(onceki);
    }
}
