package com.selvovex.client.discord;

import net.minecraft.client.Minecraft;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.Scoreboard;

/**
 * Oyuncunun hangi modda olduğunu tespit eder. İki kaynak birleşir:
 *  1) <b>Sunucunun bildirdiği kimlik</b> — {@link #sunucudanBildir(String)} ile
 *     verilir; varsa önceliklidir.
 *  2) <b>Sidebar skor tablosu</b> — başlık ve satırlarda anahtar kelime
 *     eşlemesiyle mod aranır.
 *
 * Hiçbir sinyal yoksa {@link OyunModu#BILINMEYEN} döner.
 */
public final class ModTespiti {

    /** Sunucunun son bildirdiği mod. {@code null} = hiç bildirmedi. */
    private static volatile OyunModu sunucununBildirdigi = null;

    private ModTespiti() {}

    /** Sunucu bir mod kimliği bildirdiğinde çağır (ör. {@code "skyblock"}). */
    public static void sunucudanBildir(String kimlik) {
        // An unrecognised id resolves to null, which wipes any earlier report and falls back to
        // the scoreboard.
        sunucununBildirdigi = OyunModu.kimlikten(kimlik);
    }

    /** Bağlantı kapanınca bayat bilgiyi sil. */
    public static void unut() {
        sunucununBildirdigi = null;
    }

    /**
     * Şu anki seans için mod tespiti.
     *  - {@code null}     → henüz dünyada değiliz.
     *  - bir {@link OyunModu} → sunucu bildirdi ya da skor tablosundan tahmin edildi.
     *  - {@code BILINMEYEN} → dünyada ama mod belirsiz.
     */
    public static OyunModu tespit(Minecraft mc) {
        // null means not in a world; callers map it to BILINMEYEN.
        if (mc == null || mc.level == null || mc.player == null) return null;

        OyunModu bildirilen = sunucununBildirdigi;
        // A mode reported by the server always wins over scoreboard guessing.
        if (bildirilen != null) return bildirilen;

        // Throwable is caught, so even linkage errors from scoreboard classes only lead to
        // BILINMEYEN.
        try {
            OyunModu skorborddan = skorborddanOku(mc);
            if (skorborddan != null) return skorborddan;
        } catch (Throwable ignored) {
            // istemci/sunucu sınıflarının beklenmedik hali tüm RPC'yi düşürmesin
        }
        return OyunModu.BILINMEYEN;
    }

    /** Sidebar başlığı + satır başlıklarından anahtar kelime eşleşmesi arar. */
    private static OyunModu skorborddanOku(Minecraft mc) {
        Scoreboard skorbord = mc.level.getScoreboard();
        Objective hedef = skorbord.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (hedef == null) return null;

        // 1) Başlıkta mod adı aranır.
        OyunModu basliktan = OyunModu.ara(hedef.getDisplayName().getString());
        // The title is checked before the rows, and the first match wins.
        if (basliktan != null) return basliktan;

        // 2) Satırlar (ör. "mod: SkyBlock").
        for (PlayerScoreEntry satir : skorbord.listPlayerScores(hedef)) {
            // Rows are checked in list order; the first row that matches decides.
            OyunModu satirdan = OyunModu.ara(satir.ownerName().getString());
            if (satirdan != null) return satirdan;
        }
        return null;
    }
}
