package com.selvovex.client.kozmetik.skin;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.KozmetikAyari;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Kendi HD skinlerimiz: dosyadan içe aktarma, dolap (yüklenenlerin listesi), seçim ve model.
 *
 * Yüklenen PNG'ler {@link YerelSkinKaynagi#klasor()} altında içeriğin SHA-256 özetiyle
 * ({@code sha256hex.png}) saklanır. Seçili dosya ve ince (slim) modelli dosyalar ayarlarda
 * ({@link KozmetikAyari#hdSkin}, {@link KozmetikAyari#inceSkinler}) tutulur. Seçim değişince
 * sunucuya {@link UzakSkinler#bildir()} ile bildirilir; oyuncunun kendi skini
 * {@link #uygula(PlayerSkin)} ile HD skinle değiştirilir.
 */
public final class HdSkinler {

    /** Bildirimin ekranda kaldığı süre (ms). */
    private static final long MESAJ_SURESI = 4000;

    private static final String DOSYA_DESENI = "[0-9a-f]{16,64}\\.png";

    private static final Map<String, Identifier> DOKULAR = new HashMap<>();
    private static final Set<String> BOZUK = new HashSet<>();

    /** Klasördeki skinler, en yenisi başta; değişiklikte null yapılıp yeniden okunur. */
    private static List<String> dolap;

    private static volatile boolean pencere;
    private static volatile String mesaj = "";
    private static volatile boolean mesajHata;
    private static volatile long mesajZamani;

    /** HD skin uygulanmamış son taban skin ve ondan üretilen sonuç. */
    private static PlayerSkin taban;
    private static PlayerSkin sonTaban;
    private static PlayerSkin sonSonuc;

    /** Hesaptan gelen, sunucudan indirilmesi beklenen skinin özeti ve modeli. */
    private static String bekleyenHesap;
    private static boolean bekleyenInce;

    private HdSkinler() {
    }

    private static KozmetikAyari ayar() {
        return ClientConfig.get().kozmetik;
    }

    // --- Seçim ---

    /** Seçili HD skinin dosya adı; varsayılan skinde boş. */
    public static String secili() {
        String d = ayar().hdSkin;
        return d != null && d.matches(DOSYA_DESENI) ? d : "";
    }

    /** Bu dosya ince (slim) modelle mi giyilir. */
    public static boolean ince(String dosya) {
        return dosya != null && ayar().inceSkinler.contains(dosya);
    }

    /** Dosyanın modelini Klasik ↔ İnce değiştirir. */
    public static void inceDegistir(String dosya) {
        inceAyarla(dosya, !ince(dosya));
        ClientConfig.kaydet();
        if (dosya.equals(secili())) {
            UzakSkinler.bildir();
        }
    }

    /** Dolaptaki bir dosyayı kuşanır. */
    public static void sec(String dosya) {
        if (!YerelSkinKaynagi.ORNEK.var(dosya)) {
            dolap = null;
            mesaj("Skin dosyası bulunamadı.", true);
            return;
        }
        bekleyenHesap = null;
        if (dosya.equals(secili())) {
            return;
        }
        ayar().hdSkin = dosya;
        sonSonuc = null;
        ClientConfig.kaydet();
        UzakSkinler.bildir();
    }

    /** HD skini çıkarır: oyuncu kendi (taban) skinine döner. */
    public static void varsayilan() {
        bekleyenHesap = null;
        if (secili().isEmpty()) {
            return;
        }
        ayar().hdSkin = "";
        sonSonuc = null;
        ClientConfig.kaydet();
        UzakSkinler.bildir();
    }

    /** Dosyayı dolaptan ve diskten siler; kuşanılıysa varsayılana dönülür. */
    public static void sil(String dosya) {
        try {
            YerelSkinKaynagi.ORNEK.sil(dosya);
        } catch (Exception e) {
            mesaj("Skin silinemedi: " + e.getMessage(), true);
            return;
        }
        dokuBirak(dosya);
        BOZUK.remove(dosya);
        dolap = null;
        ayar().inceSkinler.remove(dosya);
        if (dosya.equals(secili())) {
            varsayilan();
        } else {
            ClientConfig.kaydet();
        }
        mesaj("Skin silindi.", false);
    }

    /** Klasördeki HD skinlerin dosya adları, en son yüklenen başta. */
    public static List<String> dolap() {
        if (dolap != null) {
            return dolap;
        }
        List<String> liste = new ArrayList<>();
        Path klasor = YerelSkinKaynagi.klasor();
        if (Files.isDirectory(klasor)) {
            try (Stream<Path> s = Files.list(klasor)) {
                s.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().matches(DOSYA_DESENI))
                        .sorted(Comparator.comparingLong(HdSkinler::zaman).reversed())
                        .forEach(p -> liste.add(p.getFileName().toString()));
            } catch (Exception e) {
                SelvoVexClient.LOG.warn("Skin klasörü okunamadı: {}", e.toString());
            }
        }
        dolap = List.copyOf(liste);
        return dolap;
    }

    private static long zaman(Path p) {
        try {
            return Files.getLastModifiedTime(p).toMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Dosyanın dokusu; ilk istekte yüklenir. Okunamazsa ya da çizim iş parçacığı dışındaysa null. */
    public static Identifier doku(String dosya) {
        Identifier id = DOKULAR.get(dosya);
        if (id != null) {
            return id;
        }
        if (dosya == null || BOZUK.contains(dosya) || !Minecraft.getInstance().isSameThread()) {
            return null;
        }
        try {
            byte[] veri = YerelSkinKaynagi.ORNEK.oku(dosya);
            if (veri == null) {
                throw new IllegalStateException("dosya yok");
            }
            id = dokuKaydet(veri, "yerel/" + dosya.substring(0, dosya.length() - 4));
            DOKULAR.put(dosya, id);
            return id;
        } catch (Throwable t) {
            BOZUK.add(dosya);
            SelvoVexClient.LOG.warn("HD skin yüklenemedi ({}): {}", dosya, t.toString());
            return null;
        }
    }

    /**
     * Skin PNG'sini doğrular, 64x64'e tamamlar ve {@code selvovex:hdskin/<yol>} adıyla
     * keskin (NEAREST) doku olarak kaydeder. Yerel ve paylaşılan skinler bunu kullanır.
     */
    static Identifier dokuKaydet(byte[] veri, String yol) throws IOException {
        String hata = SkinDogrulama.hata(veri);
        if (hata != null) {
            throw new IllegalStateException(hata);
        }
        NativeImage img = isle(NativeImage.read(veri));
        Identifier id = Identifier.fromNamespaceAndPath("selvovex", "hdskin/" + yol);
        Minecraft.getInstance().getTextureManager()
                .register(id, new DynamicTexture(() -> "selvovex-hdskin", img) {
                    {
                        this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
                    }
                });
        return id;
    }

    // --- Dosyadan yükleme ---

    /** PNG seçme penceresini oyun iş parçacığını bekletmeden açar; seçilen skin içe aktarılıp kuşanılır. */
    public static void dosyaSec() {
        if (pencere) {
            return;
        }
        pencere = true;
        Thread t = new Thread(HdSkinler::pencereyiAc, "selvovex-skin-sec");
        t.setDaemon(true);
        t.start();
    }

    private static void pencereyiAc() {
        String yol;
        try (MemoryStack yigin = MemoryStack.stackPush()) {
            PointerBuffer desen = yigin.mallocPointer(1);
            desen.put(yigin.UTF8("*.png"));
            desen.flip();
            yol = TinyFileDialogs.tinyfd_openFileDialog("HD skin seç", null, desen, "PNG skin (*.png)", false);
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Dosya penceresi açılamadı: {}", t.toString());
            mesaj("Dosya penceresi açılamadı.", true);
            pencere = false;
            return;
        }
        if (yol == null) {                       // vazgeçildi
            pencere = false;
            return;
        }
        try {
            Path p = Path.of(yol);
            if (Files.size(p) > SkinDogrulama.EN_BUYUK_BAYT) {
                mesaj("Dosya çok büyük (en çok 5 MB).", true);
                pencere = false;
                return;
            }
            byte[] veri = Files.readAllBytes(p);
            String hata = SkinDogrulama.hata(veri);
            if (hata != null) {
                mesaj(hata, true);
                pencere = false;
                return;
            }
            Minecraft.getInstance().execute(() -> {
                try {
                    boolean vardi = YerelSkinKaynagi.ORNEK.var(ad(veri));
                    String dosya = iceAktar(veri);
                    sec(dosya);
                    mesaj(vardi ? "Bu skin zaten dolabında; kuşanıldı." : "HD skin yüklendi ve kuşanıldı.", false);
                } catch (Exception e) {
                    SelvoVexClient.LOG.warn("HD skin kaydedilemedi: {}", e.toString());
                    mesaj("Skin kaydedilemedi.", true);
                } finally {
                    pencere = false;
                }
            });
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Skin dosyası okunamadı ({}): {}", yol, e.toString());
            mesaj("Dosya okunamadı.", true);
            pencere = false;
        }
    }

    /** Dosya seçme penceresi açık mı. */
    public static boolean pencereAcik() {
        return pencere;
    }

    /** Süresi dolmamış son bildirim; yoksa boş. */
    public static String mesaj() {
        return System.currentTimeMillis() - mesajZamani < MESAJ_SURESI ? mesaj : "";
    }

    /** Son bildirim bir hata mı. */
    public static boolean mesajHata() {
        return mesajHata;
    }

    private static void mesaj(String m, boolean hata) {
        mesajHata = hata;
        mesaj = m;
        mesajZamani = System.currentTimeMillis();
    }

    /** Ekran kapanırken: kuşanılı olmayan skinlerin önizleme dokularını bırakır, bildirimi siler. */
    public static void birak() {
        String secili = secili();
        for (String d : new ArrayList<>(DOKULAR.keySet())) {
            if (!d.equals(secili)) {
                dokuBirak(d);
            }
        }
        dolap = null;
        mesajZamani = 0;
    }

    private static void dokuBirak(String dosya) {
        Identifier id = DOKULAR.remove(dosya);
        if (id != null) {
            Minecraft.getInstance().getTextureManager().release(id);
        }
    }

    // --- Oyuncunun skini ---

    /** HD skin uygulanmamış, oyunun verdiği son skin; henüz görülmediyse null. */
    public static PlayerSkin tabanSkin() {
        return taban;
    }

    /** Kendi skinimiz: HD skin seçiliyse onun dokusu ve modeliyle, değilse taban skin. */
    public static PlayerSkin uygula(PlayerSkin tabanSkin) {
        if (tabanSkin == null || tabanSkin == sonSonuc) {    // zaten uygulanmış skin yeniden gelebilir
            return tabanSkin;
        }
        taban = tabanSkin;
        String dosya = secili();
        if (dosya.isEmpty()) {
            return tabanSkin;
        }
        if (sonSonuc != null && sonTaban == tabanSkin) {
            return sonSonuc;
        }
        Identifier id = doku(dosya);
        if (id == null) {
            return tabanSkin;
        }
        sonTaban = tabanSkin;
        sonSonuc = new PlayerSkin(new ClientAsset.ResourceTexture(id, id), tabanSkin.cape(), tabanSkin.elytra(),
                ince(dosya) ? PlayerModelType.SLIM : PlayerModelType.WIDE, tabanSkin.secure());
        return sonSonuc;
    }

    /**
     * Eski tip 64×32 skini 64×64'e çevirir: üst yarı aynen kalır, alt yarıdaki sol kol ve sol
     * bacak sağ kol ve sağ bacağın aynalanmasıyla doldurulur. Başka boyutlar olduğu gibi döner.
     */
    public static NativeImage isle(NativeImage img) {
        int w = img.getWidth(), h = img.getHeight();
        if (w != h * 2 || w % 64 != 0) {
            return img;
        }
        int k = w / 64;
        NativeImage yeni = new NativeImage(w, w, true);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                yeni.setPixel(x, y, img.getPixel(x, y));
            }
        }
        img.close();
        uzuvAynala(yeni, k, 0, 16, 16, 48);     // sağ bacak → sol bacak
        uzuvAynala(yeni, k, 40, 16, 32, 48);    // sağ kol → sol kol
        return yeni;
    }

    /**
     * 4×12×4'lük uzuv kutusunu (u, v)'den (hu, hv)'ye aynalar: her yüz yatay çevrilir, sağ ve
     * sol yan yüzler yer değiştirir.
     */
    private static void uzuvAynala(NativeImage img, int k, int u, int v, int hu, int hv) {
        yuzAynala(img, k, u + 4, v, hu + 4, hv, 4, 4);            // üst
        yuzAynala(img, k, u + 8, v, hu + 8, hv, 4, 4);            // alt
        yuzAynala(img, k, u, v + 4, hu + 8, hv + 4, 4, 12);       // dış yan → iç yan
        yuzAynala(img, k, u + 4, v + 4, hu + 4, hv + 4, 4, 12);   // ön
        yuzAynala(img, k, u + 8, v + 4, hu, hv + 4, 4, 12);       // iç yan → dış yan
        yuzAynala(img, k, u + 12, v + 4, hu + 12, hv + 4, 4, 12); // arka
    }

    private static void yuzAynala(NativeImage img, int k, int x, int y, int hx, int hy, int w, int h) {
        int pw = w * k, ph = h * k;
        for (int dy = 0; dy < ph; dy++) {
            for (int dx = 0; dx < pw; dx++) {
                img.setPixel(hx * k + pw - 1 - dx, hy * k + dy, img.getPixel(x * k + dx, y * k + dy));
            }
        }
    }

    // --- Hesap ve paylaşım ---

    /**
     * Sunucunun bildirdiği, hesaba kayıtlı HD skin. Dolapta ya da paylaşım önbelleğinde varsa
     * hemen kuşanılır; yoksa sunucudan istenir ve {@link #indi} ile gelince kuşanılır. Boş özet
     * yerel seçimi değiştirmez.
     */
    public static void hesaptanGeldi(String ozet, boolean ince) {
        if (ozet == null || ozet.isEmpty()) {
            return;
        }
        String secili = secili();
        if (secili.startsWith(ozet)) {
            if (ince(secili) != ince) {
                inceAyarla(secili, ince);
                ClientConfig.kaydet();
            }
            return;
        }
        for (String d : dolap()) {
            if (d.startsWith(ozet)) {
                hesaptanKusan(d, ince);
                return;
            }
        }
        byte[] veri = UzakSkinler.onbellektenOku(ozet);
        if (veri != null && SkinDogrulama.hata(veri) == null && ad(veri).startsWith(ozet)) {
            try {
                hesaptanKusan(iceAktar(veri), ince);
                return;
            } catch (Exception e) {
                SelvoVexClient.LOG.warn("Hesap skini kaydedilemedi ({}): {}", ozet, e.toString());
            }
        }
        bekleyenHesap = ozet;
        bekleyenInce = ince;
        UzakSkinler.isteHesap(ozet);
    }

    /** Paylaşılan bir skin indi; hesaptan beklenen skinse dolaba alınıp kuşanılır. */
    public static void indi(String ozet, byte[] veri) {
        if (bekleyenHesap == null || !bekleyenHesap.equals(ozet)) {
            return;
        }
        boolean ince = bekleyenInce;
        bekleyenHesap = null;
        try {
            hesaptanKusan(iceAktar(veri), ince);
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Hesap skini kaydedilemedi ({}): {}", ozet, e.toString());
        }
    }

    /** Hesaptan gelen skini sunucuya yeniden bildirmeden kuşanır. */
    private static void hesaptanKusan(String dosya, boolean ince) {
        inceAyarla(dosya, ince);
        ayar().hdSkin = dosya;
        sonSonuc = null;
        ClientConfig.kaydet();
    }

    private static void inceAyarla(String dosya, boolean ince) {
        List<String> liste = ayar().inceSkinler;
        liste.remove(dosya);
        if (ince) {
            liste.add(dosya);
        }
        if (dosya.equals(secili())) {
            sonSonuc = null;
        }
    }

    /** Skini dolaba yazar (zaten varsa dokunmaz) ve dosya adını döner. */
    private static String iceAktar(byte[] veri) throws Exception {
        String dosya = ad(veri);
        YerelSkinKaynagi.ORNEK.yaz(dosya, veri);
        dolap = null;
        BOZUK.remove(dosya);
        return dosya;
    }

    /** İçeriğin dosya adı: SHA-256 özeti + {@code .png}. */
    private static String ad(byte[] veri) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(veri)) + ".png";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
