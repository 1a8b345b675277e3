package com.selvovex.client.mod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.hud.DuyuruBandi;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.lobi.ekran.LobiEkranlari;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.rapor.ReplayPaneli;
import com.selvovex.client.screen.arkadas.ArkadasPaneli;
import com.selvovex.client.screen.arkadas.ArkadasVerisi;
import com.selvovex.client.screen.parti.PartiBildirimi;
import com.selvovex.client.screen.parti.PartiPaneli;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Oyunun çağırdığı kancalar: modların kare başına işleri ve oyunun kendi
 * çizimlerinin yerine geçenler. Bir modun hatası diğerlerini durdurmaz.
 */
public final class Kancalar {

    /** Hatası bir kez günlüğe yazılmış işler (kancalar başka iş parçacıklarından da gelir). */
    private static final Set<String> HATA_YAZILDI = ConcurrentHashMap.newKeySet();
    /** Tam parlaklıkta oyunun parlaklık ayarının yerine geçen değer (en yüksek ayarın 16 katı). */
    private static final double TAM_PARLAKLIK = 16.0;
    /** Önceki karede bir ekran açık mıydı. */
    private static boolean ekranVardi;

    private Kancalar() {}

    /** Her HUD karesinde çağrılır: modların kare işleri, tuşlar ve HUD üstü paneller. */
    public static void kare(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        guvenli("otoKosma", () -> OtoKosma.kare(mc));
        guvenli("vurusTakibi", () -> VurusTakibi.kare(mc));
        guvenli("vurusRengi", () -> VurusRengi.kare(mc));
        guvenli("performans", Performans::kare);
        guvenli("tiklamalar", () -> Tiklamalar.kare(mc));
        guvenli("zoom", Zoom::kare);
        guvenli("freelook", () -> Freelook.kare(mc));
        guvenli("sesliSohbet", () -> SesliSohbet.kare(mc));
        guvenli("tuslar", () -> tuslar(mc));
        guvenli("duyuru", () -> DuyuruBandi.ciz(g, mc));
        guvenli("partiBildirimi", () -> PartiBildirimi.ciz(g, mc));
        guvenli("replay", () -> ReplayPaneli.kare(g, mc));
        guvenli("lobi", LobiEkranlari::gelistirmeKare);
    }

    /** İksir modülü açıkken ve ayarı seçiliyken vanilla etki simgeleri çizilmez. */
    public static boolean vanillaIksirGizli() {
        if (!ClientConfig.get().iksir.vanillaGizle) return false;
        for (HudModule m : HudManager.modules()) {
            if (m.getId().equals("iksir")) return m.isEnabled();
        }
        return false;
    }

    /** Ayarı olan ama başka okuyanı olmayan tuşlar: arkadaş ve parti paneli, işaret koyma. */
    private static void tuslar(Minecraft mc) {
        ClientConfig c = ClientConfig.get();
        // Basış kenarları her karede okunur ki önceki durum güncel kalsın.
        boolean arkadas = TusTakibi.basildi(c.arkadaslar.tus);
        boolean parti = TusTakibi.basildi(c.parti.tus);
        boolean isaret = TusTakibi.basildi(c.isaretler.tus);
        // Bir paneli tuşuyla kapatınca hâlâ basılı olan tuş paneli yeniden açmasın.
        boolean ekranVardiOnce = ekranVardi;
        ekranVardi = mc.gui.screen() != null;
        if (ekranVardiOnce) return;
        if (arkadas) ArkadasPaneli.ac();
        else if (parti) PartiPaneli.ac();
        if (isaret && Isaretler.ORNEK.isEnabled()) Isaretler.ekle("");
    }

    // ---- Ajanın oyunun koduna eklediği kancalar ----
    // Her biri hatayı yutar ve oyunun kendi değeriyle sürer; bir modun hatası oyunu bozmaz.

    /** Nişangah: mod kendi nişangahını çizdiyse true döner, oyununki çizilmez. */
    public static boolean nisangah(GuiGraphicsExtractor g) {
        try { return Nisangah.ciz(g); } catch (Throwable t) { hata("nisangah", t); return false; }
    }

    /** Görüş açısı (yakınlaştırma). */
    public static float fov(float deger) {
        try { return Zoom.fov(deger); } catch (Throwable t) { hata("fov", t); return deger; }
    }

    /** Fare tekerleği; yakınlaştırma kullandıysa true (oyun kaydırmaz). */
    public static boolean tekerlek(double dikey) {
        try { return Zoom.tekerlek(dikey); } catch (Throwable t) { hata("tekerlek", t); return false; }
    }

    /** Fare hareketi; serbest bakış kamerayı kendisi döndürdüyse true (oyuncu dönmez). */
    public static boolean serbestBakis(double dx, double dy) {
        try { return Freelook.dondur(dx, dy); } catch (Throwable t) { hata("freelook", t); return false; }
    }

    /** Oyuncu dönüşünün çarpanı (yakınlaşmada fare yavaşlar). */
    public static double donusCarpani() {
        try { return Zoom.donusCarpani(); } catch (Throwable t) { hata("donusCarpani", t); return 1.0; }
    }

    /** Kameranın yatay açısı (serbest bakış). */
    public static float kameraYaw(float deger) {
        try { return Freelook.yaw(deger); } catch (Throwable t) { hata("freelook", t); return deger; }
    }

    /** Kameranın dikey açısı (serbest bakış). */
    public static float kameraPitch(float deger) {
        try { return Freelook.pitch(deger); } catch (Throwable t) { hata("freelook", t); return deger; }
    }

    /** Dünyanın gün saati (sabit saat). */
    public static long saat(long deger) {
        try { return ZamanHava.saat(deger); } catch (Throwable t) { hata("saat", t); return deger; }
    }

    /** Yağmur seviyesi (açık hava). */
    public static float yagmur(Level dunya, float deger) {
        try { return ZamanHava.yagmur(dunya, deger); } catch (Throwable t) { hata("yagmur", t); return deger; }
    }

    /** Varlık çizilmeyecekse true (performans). */
    public static boolean gizli(Entity varlik, double kx, double ky, double kz) {
        try { return Performans.gizli(varlik, kx, ky, kz); } catch (Throwable t) { hata("gizli", t); return false; }
    }

    /** Blok varlığı çizilmeyecekse true (performans). */
    public static boolean blokGizli(BlockEntity blok, boolean kuresel) {
        try { return Performans.blokGizli(blok, kuresel); } catch (Throwable t) { hata("blokGizli", t); return false; }
    }

    /** Parçacık eklenmeyecekse true (performans). */
    public static boolean parcacikEngelle(Particle parcacik) {
        try { return Performans.parcacikEngelle(parcacik); } catch (Throwable t) { hata("parcacik", t); return false; }
    }

    /** Oyuncunun isim etiketi gönderilirken: ses durumu ikonu. */
    public static void etiket(Object durum, Object poz, Object toplayici, Object kamera) {
        try { SesliSohbet.etiket(durum, poz, toplayici, kamera); } catch (Throwable t) { hata("etiket", t); }
    }

    /** Bir sunucuya girildi (giriş paketi): kanal kaydı ve sunucuya bağlı verilerin sıfırlanması. */
    public static void oyunaGirildi() {
        guvenli("arkadasVerisi", ArkadasVerisi::sifirla);
        guvenli("oyunKanali", OyunKanali::oyunaGirildi);
    }

    /** Parlaklık: tam parlaklık açıkken karanlık yer kalmaz. */
    public static double gamma(double deger) {
        try {
            return Fullbright.ORNEK.isEnabled() ? TAM_PARLAKLIK : deger;
        } catch (Throwable t) { hata("fullbright", t); return deger; }
    }

    /** Baktığın bloğun çerçeve rengi. */
    public static int cerceveRengi(int deger) {
        try {
            return BlokCercevesi.ORNEK.isEnabled() ? ClientConfig.get().blokCercevesi.color : deger;
        } catch (Throwable t) { hata("blokCercevesi", t); return deger; }
    }

    /** Baktığın bloğun çerçeve kalınlığı. */
    public static float cerceveKalinligi(float deger) {
        try {
            return BlokCercevesi.ORNEK.isEnabled() ? ClientConfig.get().blokCercevesi.kalinlik : deger;
        } catch (Throwable t) { hata("blokCercevesi", t); return deger; }
    }

    /** İsim etiketi gösterilsin mi: üçüncü şahıs bakışında kendi adın da. */
    public static boolean kendiIsmim(Player oyuncu, boolean deger) {
        try {
            Minecraft mc = Minecraft.getInstance();
            return deger || KendiIsmim.ORNEK.isEnabled() && oyuncu != null && oyuncu == mc.player
                    && !mc.options.getCameraType().isFirstPerson();
        } catch (Throwable t) { hata("kendiIsmim", t); return deger; }
    }

    /** Hareket bulanıklığının gücü (0 = yok). */
    public static float bulaniklik(float deger) {
        try {
            return HareketBulanikligi.ORNEK.isEnabled() ? ClientConfig.get().hareketBulanikligi.guc : deger;
        } catch (Throwable t) { hata("hareketBulanikligi", t); return deger; }
    }

    /** Eldeki eşyanın kalkma oranı (1 = tam yukarıda): eski animasyonda eşya değişince el inmez. */
    public static float esyaInisi(float deger) {
        try {
            return EskiAnimasyon.ORNEK.isEnabled() && ClientConfig.get().eskiAnimasyon.esyaInmez ? 1.0F : deger;
        } catch (Throwable t) { hata("eskiAnimasyon", t); return deger; }
    }

    /** Birinci şahısta eldeki eşyanın duruşu: eski tutuşta 1.7'deki gibi biraz yukarıda, öne ve içe eğik. */
    public static void esyaTutusu(PoseStack poz, HumanoidArm kol) {
        try {
            if (!EskiAnimasyon.ORNEK.isEnabled() || !ClientConfig.get().eskiAnimasyon.eskiTutus) return;
            float yan = kol == HumanoidArm.LEFT ? -1.0F : 1.0F;
            poz.translate(0.0F, 0.06F, -0.08F);
            poz.mulPose(Axis.YP.rotationDegrees(yan * -6.0F));
            poz.mulPose(Axis.XP.rotationDegrees(8.0F));
        } catch (Throwable t) { hata("eskiAnimasyon", t); }
    }

    /** Yerdeki eşyanın dönüş açısı: eşya fiziğinde eşya dönmez, yere yatar (bloklar ayarla). */
    public static float esyaDonusu(ItemEntity esya, float deger) {
        try {
            if (!EsyaFizigi.ORNEK.isEnabled()) return deger;
            boolean blok = esya.getItem().getItem() instanceof BlockItem;
            return !blok || ClientConfig.get().esyaFizigi.bloklar ? 0.0F : deger;
        } catch (Throwable t) { hata("esyaFizigi", t); return deger; }
    }

    /** Varlığın iksir parçacıkları çıkmayacaksa true: kendi parçacıkların (üçüncü şahısta ayarla). */
    public static boolean iksirParcacigiGizli(LivingEntity varlik) {
        try {
            Minecraft mc = Minecraft.getInstance();
            return IksirParcacigi.ORNEK.isEnabled() && varlik != null && varlik == mc.player
                    && (mc.options.getCameraType().isFirstPerson() || ClientConfig.get().iksirParcacigi.ucuncuSahis);
        } catch (Throwable t) { hata("iksirParcacigi", t); return false; }
    }

    /** Dünya çizildikten sonra: işaret noktaları dünyada. */
    public static void dunyaCiz(PoseStack poz, SubmitNodeCollector toplayici, Camera kamera) {
        try { Isaretler.dunyadaCiz(poz, toplayici, kamera); } catch (Throwable t) { hata("isaretler", t); }
    }

    private static void hata(String ad, Throwable t) {
        if (HATA_YAZILDI.add(ad)) SelvoVexClient.LOG.warn("Kanca hata verdi ({}): {}", ad, t.toString());
    }

    private static void guvenli(String ad, Runnable is) {
        try {
            is.run();
        } catch (Throwable t) {
            if (HATA_YAZILDI.add(ad)) {
                SelvoVexClient.LOG.warn("Kare işi hata verdi ({}): {}", ad, t.toString());
            }
        }
    }
}
