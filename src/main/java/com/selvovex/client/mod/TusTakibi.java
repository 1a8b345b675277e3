package com.selvovex.client.mod;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Bas-konuş tuşlarını doğrudan okur; Minecraft tuş haritasını kullanmaz. */
public final class TusTakibi {

    private TusTakibi() {}

    /** Şu an basılı mı. Dünyada ve hiçbir ekran açık değilken. */
    public static boolean basili(int kod) {
        // 0 or negative means no key is bound.
        if (kod <= 0) return false;
        Minecraft mc = Minecraft.getInstance();
        // Sohbet, envanter, menü varken istemeden konuşmayalım.
        if (mc.gui.screen() != null || mc.player == null) return false;
        return InputConstants.isKeyDown(mc.getWindow(), kod);
    }

    /** Basıldığı bu karede mi oldu. */
    public static boolean basildi(int kod) {
        boolean simdi = basili(kod);
        // The previous state is stored per key only when basildi is called. An open screen reads
        // as released, so closing one while the key is held counts as a new press.
        Boolean once = ONCEKI.put(kod, simdi);
        return simdi && (once == null || !once);
    }

    private static final Map<Integer, Boolean> ONCEKI = new HashMap<>();

    /** Tuşun adı ("V", "B" …). */
    public static Component ad(int kod) {
        if (kod <= 0) return Component.literal("—");
        try {
            return InputConstants.Type.KEYSYM.getOrCreate(kod).getDisplayName();
        } catch (Throwable t) {
            return Component.literal("#" + kod);
        }
    }
}
