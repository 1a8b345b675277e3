package com.selvovex.client.menu;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.net.OyunKanali;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;

/**
 * İstemcinin özel menü mekanizması.
 *
 * <p>Menü sunucuda klasik bir sandık olarak açılır; sunucu ayrıca bir tema
 * gönderir. Tema ile sandık (satır sayısı ve başlıkla) eşleşince vanilla
 * sandık ekranı, aynı menüyle kurulmuş temalı ekranla değiştirilir. Hangisi
 * önce gelirse gelsin en çok {@link #BEKLEME_MS} kadar diğeri beklenir;
 * sonuç sunucuya {@code OyunKanali.temaSonucu} ile bildirilir.
 */
public final class TemaDeposu {

    /** Tema ile sandığın eşleşmesi için beklenen en uzun süre. */
    static final long BEKLEME_MS = 2000;

    /** Gelmiş ama sandığını bekleyen tema + ne zaman geldiği. */
    private static MenuTemasi bekleyen;
    private static long bekleyenZamani;

    /** Son açılan vanilla sandık ekranı: tema sonradan gelirse eşlenir. */
    private static ContainerScreen sonVanilla;
    private static long sonVanillaZamani;

    private TemaDeposu() {
    }

    public static void temaGeldi(MenuTemasi tema) {
        // Yalnız LİSTE ve KARO yerleşimlerinin temalı ekranı var.
        if (tema.yerlesim() != MenuTemasi.Yerlesim.LISTE
         && tema.yerlesim() != MenuTemasi.Yerlesim.KARO) return;

        Minecraft mc = Minecraft.getInstance();
        long simdi = System.currentTimeMillis();

        // Sandık önce geldiyse ve hâlâ açıksa hemen temalıya çevir.
        Screen acik = mc.gui.screen();
        // Checking that the chest is still the open screen prevents a late theme from reopening a
        // chest the player already closed.
        if (sonVanilla != null && acik == sonVanilla
                && simdi - sonVanillaZamani <= BEKLEME_MS && eslesir(sonVanilla, tema)) {
            ContainerScreen vanilla = sonVanilla;
            sonVanilla = null;
            mc.gui.setScreen(temali(vanilla, tema));
            SelvoVexClient.LOG.info("Menü #{} temalı (sandık önce gelmişti): {}",
                    tema.menuNo(), tema.baslik());
            OyunKanali.temaSonucu(tema.menuNo(), MenuTemasi.UYGULANDI);
            return;
        }
        // Önceki bekleyen tema eşleşmeden yerini yenisine bırakır.
        if (bekleyen != null) OyunKanali.temaSonucu(bekleyen.menuNo(), 2);
        bekleyen = tema;
        bekleyenZamani = simdi;
    }

    /**
     * Sunucudan gelen tek yuva yaması → AÇIK temalı menüye uygular.
     * Ekran henüz açılmamışsa bekleyen menüye uygular (sandık geldiğinde
     * güncel haliyle eşleşsin). Ekran başka menüye aitse etkisiz.
     */
    public static void ogeGuncellendi(int menuNo, MenuTemasi.Oge oge) {
        if (Minecraft.getInstance().gui.screen() instanceof TemaliEkran ekran && ekran.menuNo() == menuNo) {
            ekran.ogeGuncelle(oge);
        } else if (bekleyen != null && bekleyen.menuNo() == menuNo) {
            // Updates are applied to the waiting theme, so the chest is matched against its latest
            // state.
            bekleyen = bekleyen.ogeDegistir(oge);
        }
    }

    /**
     * Açılan sandık ekranı bekleyen temayla eşleşirse yerine temalı ekranı
     * döndürür; yoksa sandığı sonradan gelecek tema için saklar.
     */
    public static Screen sandikAciliyor(ContainerScreen ekran) {
        long simdi = System.currentTimeMillis();
        if (bekleyen != null) {
            // Expiry is checked only here, when a chest opens. After dropping the theme, this
            // chest is still kept for a later theme.
            if (simdi - bekleyenZamani > BEKLEME_MS) {
                // Süre doldu: bekleyen tema düşer.
                OyunKanali.temaSonucu(bekleyen.menuNo(), MenuTemasi.ZAMAN_ASIMI);
                bekleyen = null;
            } else if (eslesir(ekran, bekleyen)) {
                MenuTemasi tema = bekleyen;
                bekleyen = null;
                // Cleared so that a theme arriving later cannot match a chest that has already
                // been themed.
                sonVanilla = null;
                OyunKanali.temaSonucu(tema.menuNo(), MenuTemasi.UYGULANDI);
                return temali(ekran, tema);
            }
        }
        // Tema sonradan gelirse bu sandığı yakalayabilsin.
        sonVanilla = ekran;
        sonVanillaZamani = simdi;
        return ekran;
    }

    /** Bekleyen durumu sıfırlar. */
    public static void temizle() {
        bekleyen = null;
        sonVanilla = null;
    }

    private static boolean eslesir(ContainerScreen ekran, MenuTemasi tema) {
        // Both the row count and the exact title text must be equal.
        return ekran.getMenu().getRowCount() == tema.satir()
                && ekran.getTitle().getString().equals(tema.baslik());
    }

    /** Aynı menü nesnesiyle temalı ekranı kurar. */
    private static Screen temali(ContainerScreen vanilla, MenuTemasi tema) {
        Minecraft mc = Minecraft.getInstance();
        // LİSTE yerleşimi oyun seçiciye, KARO yerleşimi lobi seçiciye.
        return tema.yerlesim() == MenuTemasi.Yerlesim.LISTE
                ? new OyunSeciciEkrani(vanilla.getMenu(), mc.player.getInventory(), vanilla.getTitle(), tema)
                : new LobiSeciciEkrani(vanilla.getMenu(), mc.player.getInventory(), vanilla.getTitle(), tema);
    }
}
