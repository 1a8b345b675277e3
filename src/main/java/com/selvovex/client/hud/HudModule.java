package com.selvovex.client.hud;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.mod.Mod;
import com.selvovex.client.mod.Secenek;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * HUD üzerinde gösterilen bir mod. Varsayılan olarak {@link #getText()}
 * metnini bir metin kutusunda çizer.
 */
public abstract class HudModule extends Mod {

    /** Son güncellemede hesaplanan metin. */
    protected String sonMetin;

    @Override
    public abstract String getId();

    /** Gösterilecek metin; null ya da boşsa metin kutusu çizilmez. */
    public abstract String getText();

    @Override
    public Kategori kategori() {
        return Kategori.HUD;
    }

    /**
     * Çizimden önce metni günceller.
     *
     * @param onizleme metin boşsa örnek metin kullanılsın mı
     */
    public void guncelle(final boolean onizleme) {
        String metin = this.getText();
        // Sample text only in preview; during normal drawing empty text stays empty, so the module
        // takes no space.
        if ((metin == null || metin.isEmpty()) && onizleme) {
            metin = this.ornekMetin();
        }
        this.sonMetin = metin;
    }

    /**
     * Modülün genişliği ve yüksekliği.
     *
     * @return {@code [genişlik, yükseklik]}, metin yoksa null
     */
    public int[] boyut() {
        // Null tells HudManager to skip the module; modules that draw something else must override
        // this.
        return this.metinKutusu() ? HudManager.yaziKutusu(this.sonMetin) : null;
    }

    /**
     * Son metni kutuda yatay ve dikey ortalayarak çizer.
     */
    public void ciz(final GuiGraphicsExtractor g, final int renk) {
        if (!this.metinKutusu()) return;
        final Font yazi = HudManager.yazi();
        // Same width as the box, which is at least 56 px, so short text is centred in the full
        // box. Drawn at the origin because HudManager already moved to the box.
        final int kutuG = HudManager.yaziKutusu(this.sonMetin)[0];
        g.text(yazi, this.sonMetin, (kutuG - yazi.width(this.sonMetin)) / 2,
                HudManager.ortaY(0, HudManager.METIN_KUTUSU_Y), renk, this.settings().golge);
    }

    /**
     * Gösterilecek bir metin var mı.
     */
    public boolean metinKutusu() {
        // Reflects the text from the last guncelle, not the current getText.
        return this.sonMetin != null && !this.sonMetin.isEmpty();
    }

    /** Önizlemede metin yoksa gösterilen metin. */
    public String ornekMetin() {
        return this.getDisplayName();
    }

    /**
     * Arka plan ve çerçeve ayarları destekleniyor mu.
     */
    public boolean arkaPlanDestekli() {
        return true;
    }

    /**
     * Yazı rengi ayarları destekleniyor mu.
     */
    public boolean renkDestekli() {
        return true;
    }

    /**
     * Modül arka planını ve çerçevesini kendisi mi çiziyor.
     */
    public boolean kendiKutusunuCizer() {
        return false;
    }

    /** Görünüm ayarları ve varsa modüle özel seçenekler. */
    @Override
    public List<Secenek> secenekler() {
        final List<Secenek> liste = new ArrayList<>();
        liste.add(new Secenek.Baslik("Görünüm"));
        final ModuleSettings s = this.settings();
        if (this.renkDestekli()) {
            liste.add(new Secenek.Renk("Yazı rengi", false, () -> s.color, v -> s.color = v));
            liste.add(new Secenek.Anahtar("Yazı RGB", () -> s.rainbow, v -> s.rainbow = v));
        }
        liste.add(new Secenek.Anahtar("Yazı gölgesi", () -> s.golge, v -> s.golge = v));
        if (this.arkaPlanDestekli()) {
            liste.add(new Secenek.Anahtar("Arka plan", () -> s.background, v -> s.background = v));
            liste.add(new Secenek.Renk("Arka plan rengi", true, () -> s.arkaPlanRengi, v -> s.arkaPlanRengi = v));
            liste.add(new Secenek.Anahtar("Çerçeve", () -> s.cerceve, v -> s.cerceve = v));
            liste.add(new Secenek.Renk("Çerçeve rengi", false, () -> s.cerceveRengi, v -> s.cerceveRengi = v));
            liste.add(new Secenek.Anahtar("Çerçeve RGB", () -> s.cerceveRgb, v -> s.cerceveRgb = v));
        }
        liste.add(new Secenek.Sayi("Boyut", 0.5, 3.0, 0.1, 1, "x",
                () -> s.position.scale <= 0.0f ? 1.0 : s.position.scale, v -> s.position.scale = (float) v));
        // Listed only when the module has a setting that can use the rainbow.
        if (this.renkDestekli() || this.arkaPlanDestekli()) {
            // Rainbow speed is one global value shared by all modules.
            final ClientConfig ayar = ClientConfig.get();
            liste.add(new Secenek.Sayi("RGB hızı (hepsi)", 0.05, 2.0, 0.05, 2, "",
                    () -> ayar.rainbowSpeed, v -> ayar.rainbowSpeed = (float) v));
        }
        final List<Secenek> ozel = this.ozelSecenekler();
        // The "Davranış" header appears only when the module adds its own options.
        if (!ozel.isEmpty()) {
            liste.add(new Secenek.Baslik("Davranış"));
            liste.addAll(ozel);
        }
        return liste;
    }

    /** Modüle özel seçenekler. */
    protected List<Secenek> ozelSecenekler() {
        return List.of();
    }
}
