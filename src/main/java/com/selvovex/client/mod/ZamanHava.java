/*
 * Changes only how the client shows time and weather. saat and yagmur receive the game's value and
 * return it unchanged or overridden, depending on the module and its settings. The time choice in
 * the options list stores one of the ZAMANLAR tick values and reads back the nearest entry, so any
 * stored time still maps to a valid choice.
 */
package com.selvovex.client.mod;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;

import java.util.List;

import net.minecraft.world.level.Level;

/** Kendi ekranımızda zamanı sabitle ve yağmuru gizle — yalnız görünüm. */
public final class ZamanHava extends Mod {

    static final ZamanHava ORNEK = new ZamanHava();

    private ZamanHava() {}

    @Override public String getId() { return "zamanHava"; }
    @Override public String getDisplayName() { return "Zaman ve Hava"; }
    @Override public String aciklama() {
        return "Kendi ekranında saati sabitler, yağmuru gizler. Sunucuyu etkilemez.";
    }
    @Override public Kategori kategori() { return Kategori.GORSEL; }
    @Override public ModuleSettings settings() { return ClientConfig.get().zamanHava; }

    /** Bir Minecraft günü, tik cinsinden. */
    private static final int GUN = 24000;

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.ZamanHava a = ClientConfig.get().zamanHava;
        return List.of(
            new Secenek.Anahtar("Saati sabitle", () -> a.zamanSabit, v -> a.zamanSabit = v),
            new Secenek.Secim("Zaman", new String[]{"Sabah", "Öğle", "Akşam", "Gece", "Gece yarısı"},
                () -> zamanSirasi(a.zaman), v -> a.zaman = ZAMANLAR[v]),
            new Secenek.Anahtar("Hep açık hava", () -> a.acikHava, v -> a.acikHava = v)
        );
    }

    /** Zaman seçimindeki her seçeneğin gün içi saati (tik). */
    private static final int[] ZAMANLAR = {1000, 6000, 12500, 14000, 18000};

    /** Kayıtlı saate en yakın seçeneğin sırası. */
    private static int zamanSirasi(int zaman) {
        // Only a strictly smaller distance replaces the current best, so ties keep the earlier
        // entry: 9250 is 3250 from both 6000 and 12500 and yields index 1.
        int en = 0;
        for (int i = 1; i < ZAMANLAR.length; i++)
            if (Math.abs(ZAMANLAR[i] - zaman) < Math.abs(ZAMANLAR[en] - zaman)) en = i;
        return en;
    }

    /** Saat sabitken günü koruyup yalnız gün içindeki saati değiştirir. */
    static long saat(long tik) {
        if (!ORNEK.isEnabled()) return tik;
        Ayarlar.ZamanHava a = ClientConfig.get().zamanHava;
        if (!a.zamanSabit) return tik;
        // floorDiv and floorMod keep the day and the time of day correct for negative values: tick
        // 50000 with time 6000 gives day 2 and returns 54000, and a stored -1000 becomes 23000.
        long gun = Math.floorDiv(tik, GUN);
        return gun * GUN + Math.floorMod(a.zaman, GUN);
    }

    /** Açık hava seçiliyse istemci dünyasında yağmur seviyesini sıfırlar. */
    static float yagmur(Level dunya, float seviye) {
        // A null or server-side level passes through unchanged, so only the client's own view
        // loses the rain.
        if (dunya == null || !dunya.isClientSide() || !ORNEK.isEnabled()) return seviye;
        return ClientConfig.get().zamanHava.acikHava ? 0.0F : seviye;
    }
}
