package com.selvovex.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovex.client.SelvoVexClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * İstemcinin TÜM kalıcı ayarlarının kökü. Tek JSON dosyası:
 * {@code <oyun>/config/selvovex-client.json}.
 *
 * <p>Dosya yoksa güvenli varsayılanlarla oluşturulur, bozuk/uyumsuz dosya
 * varsayılanlara döner ve çökmez.
 */
public class ClientConfig {

    /**
     * Changing this number rejects every existing file: coz returns null, yukle backs the file up
     * as .bozuk and rewrites it with defaults.
     */
    private static final int SEMA_SURUMU = 1;

    private static final String DOSYA_ADI = "selvovex-client.json";
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    /**
     * yukle and the reset paths replace this object entirely. A reference taken from get() before
     * that keeps pointing at the old instance.
     */
    private static ClientConfig ORNEK = new ClientConfig();

    /** Ayarların tek örneği. Yükleme yoksa varsayılanları döndürür. */
    public static ClientConfig get() {
        return ORNEK;
    }

    // =====[ Çekirdek ] =====

    public int version = SEMA_SURUMU;
    /** Gökkuşağı renginin döngü hızı. */
    public float rainbowSpeed = 0.2F;
    /** Discord Rich Presence açık mı. */
    public boolean discordRpc = true;
    /** Açılışta oyun penceresi büyütülsün mü. */
    public boolean buyukPencere = true;
    /** Favorilere alınan modların kimlikleri. */
    public List<String> favoriler = new ArrayList<>();
    /** Kuşanılan kozmetikler ve favori kozmetikler. */
    public KozmetikAyari kozmetik = new KozmetikAyari();

    // =====[ HUD modülleri ] =====
    // Alan adları modül kimlikleriyle aynıdır (HUD düzenleyici alanı kimlikle bulur).
    // Sol üstte bilgi sütunu ve altında tuşlar (kapalılar yanındaki sütunda); sağ üstte
    // etkiler (vanilla simgelerinin yeri), sağ ortada parti, sağ altta zırh. Skor
    // tablosu, hotbar ve iksir simgeleriyle çakışmaları HudManager'ın yerleşimi çözer.

    public ModuleSettings fps = new ModuleSettings(true, yer(HudPosition.Anchor.SOL_UST, 0.0f, 0.0f));
    /**
     * Left-column modules sit 0.065 apart vertically, for example ping at 0.065 and coords at
     * 0.13.
     */
    public ModuleSettings ping = new ModuleSettings(true, yer(HudPosition.Anchor.SOL_UST, 0.0f, 0.065f));
    public ModuleSettings coords = new ModuleSettings(true, yer(HudPosition.Anchor.SOL_UST, 0.0f, 0.13f));
    public ModuleSettings cps = new ModuleSettings(true, yer(HudPosition.Anchor.SOL_UST, 0.0f, 0.195f));
    public Ayarlar.Tuslar tuslar = new Ayarlar.Tuslar(true, yer(HudPosition.Anchor.SOL_UST, 0.0f, 0.26f));
    public Ayarlar.Zirh zirh = new Ayarlar.Zirh(true, yer(HudPosition.Anchor.SAG_ALT, 0.0f, 0.0f));
    public Ayarlar.Iksir iksir = new Ayarlar.Iksir(true, yer(HudPosition.Anchor.SAG_UST, 0.0f, 0.0f));
    public Ayarlar.Pusula pusula = new Ayarlar.Pusula(false, yer(HudPosition.Anchor.ORTA_UST, 0.5f, 0.0f));
    public ModuleSettings kombo = new ModuleSettings(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.0f));
    public ModuleSettings menzil = new ModuleSettings(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.065f));
    public Ayarlar.Saat saat = new Ayarlar.Saat(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.13f));
    public ModuleSettings oturum = new ModuleSettings(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.195f));
    public ModuleSettings bellek = new ModuleSettings(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.26f));
    public ModuleSettings sunucu = new ModuleSettings(false, yer(HudPosition.Anchor.SOL_UST, 0.3f, 0.325f));
    public Ayarlar.EsyaSayaci esyaSayaci = new Ayarlar.EsyaSayaci(false, yer(HudPosition.Anchor.SAG_ALT, 0.0f, 0.14f));
    public Ayarlar.Harita harita = new Ayarlar.Harita(false, yer(HudPosition.Anchor.SAG_UST, 0.0f, 0.0f));
    /** Yalnızca sesli sohbet açıkken görünür. */
    public ModuleSettings konusanlar = new ModuleSettings(true, yer(HudPosition.Anchor.SAG_UST, 0.0f, 0.2f));
    /** Yalnızca partideyken görünür. */
    public ModuleSettings partiHud = new ModuleSettings(true, yer(HudPosition.Anchor.SAG_ORTA, 0.0f, 0.5f));

    // =====[ Modlar ] =====
    // Görüntüyü ya da oynanışı değiştirenler kapalı başlar; yalnızca tuşla
    // kullanılanlar ve sunucu özellikleri açık başlar.

    public Ayarlar.Nisangah nisangah = new Ayarlar.Nisangah();
    public ModuleSettings fullbright = new ModuleSettings();
    public Ayarlar.VurusRengi vurusRengi = new Ayarlar.VurusRengi();
    public Ayarlar.BlokCercevesi blokCercevesi = new Ayarlar.BlokCercevesi();
    public Ayarlar.ZamanHava zamanHava = new Ayarlar.ZamanHava();
    public ModuleSettings kendiIsmim = new ModuleSettings();
    public Ayarlar.Parcacik parcacik = new Ayarlar.Parcacik();
    public Ayarlar.HareketBulanikligi hareketBulanikligi = new Ayarlar.HareketBulanikligi();
    public Ayarlar.EskiAnimasyon eskiAnimasyon = new Ayarlar.EskiAnimasyon();
    public Ayarlar.EsyaFizigi esyaFizigi = new Ayarlar.EsyaFizigi();
    public Ayarlar.IksirParcacigi iksirParcacigi = new Ayarlar.IksirParcacigi();
    /**
     * acik turns on the mods that are used only by key or are server features. Every other mod
     * keeps its constructor's enabled value.
     */
    public Ayarlar.Zoom zoom = acik(new Ayarlar.Zoom());
    public Ayarlar.Freelook freelook = new Ayarlar.Freelook();
    public Ayarlar.Isaretler isaretler = acik(new Ayarlar.Isaretler());
    public Ayarlar.SesliSohbet sesliSohbet = acik(new Ayarlar.SesliSohbet());
    public Ayarlar.OtoKosma otoKosma = new Ayarlar.OtoKosma();
    public Ayarlar.Performans performans = new Ayarlar.Performans();
    /** Arkadaş paneli (tuşu). */
    public Ayarlar.Arkadaslar arkadaslar = acik(new Ayarlar.Arkadaslar());
    /** Parti paneli (tuşu ve bildirimleri). */
    public Ayarlar.Parti parti = acik(new Ayarlar.Parti());

    private static HudPosition yer(final HudPosition.Anchor bag, final float x, final float y) {
        return new HudPosition(bag, x, y);
    }

    /**
     * Generic, so the field keeps its specific settings type.
     */
    private static <T extends ModuleSettings> T acik(final T ayar) {
        ayar.enabled = true;
        return ayar;
    }

    // =====[ Dosya ] =====

    /** Ayar klasörü: {@code <oyun>/config}. */
    public static Path ayarKlasoru() {
        // Falls back when the game instance or its directory is not available yet. Any error,
        // including a null, ends up here.
        Path kok = null;
        try {
            kok = Minecraft.getInstance().gameDirectory.toPath();
        } catch (final Throwable ignored) {
            // Oyun henüz kurulmadıysa aşağıdaki yol kullanılır
        }
        if (kok == null) {
            final String dizin = System.getProperty("selvovex.oyunDizini");
            // Without the property or with a blank value, the working directory is used.
            kok = dizin != null && !dizin.isBlank() ? Path.of(dizin) : Path.of("").toAbsolutePath();
        }
        return kok.resolve("config");
    }

    private static Path dosya() {
        return ayarKlasoru().resolve(DOSYA_ADI);
    }

    /**
     * Ayarları dosyadan okur. Dosya yoksa varsayılanlarla oluşturulur; bozuk ya da
     * başka şema sürümündeyse yanına {@code .bozuk} kopyası alınır ve varsayılanlara
     * dönülür.
     */
    public static synchronized void yukle() {
        final Path dosya = dosya();
        // Writing defaults immediately means later starts find an existing file.
        if (!Files.exists(dosya)) {
            ORNEK = new ClientConfig();
            kaydet();
            SelvoVexClient.LOG.info("Ayar dosyası yoktu, varsayılanlarla oluşturuldu: {}", dosya);
            return;
        }
        String sorun;
        try {
            final ClientConfig okunan = coz(Files.readString(dosya, StandardCharsets.UTF_8));
            if (okunan != null) {
                ORNEK = okunan;
                SelvoVexClient.LOG.info("Ayarlar yüklendi: {}", dosya);
                return;
            }
            sorun = "boş ya da başka şema sürümü";
        } catch (final IOException | RuntimeException e) {
            sorun = e.toString();
        }
        // Only the latest broken file is kept, because REPLACE_EXISTING overwrites an earlier
        // .bozuk.
        final Path yedek = dosya.resolveSibling(DOSYA_ADI + ".bozuk");
        // Even if this copy fails, the defaults below still overwrite the original file.
        try {
            Files.copy(dosya, yedek, StandardCopyOption.REPLACE_EXISTING);
        } catch (final IOException e) {
            SelvoVexClient.LOG.warn("Bozuk ayar dosyası kenara alınamadı: {}", e.toString());
        }
        SelvoVexClient.LOG.warn("Ayar dosyası okunamadı ({}); varsayılanlar kullanılıyor, eski dosya: {}", sorun, yedek);
        ORNEK = new ClientConfig();
        kaydet();
    }

    /** Ayarları dosyaya yazar; önce geçici dosyaya yazıp yerine taşır. */
    public static synchronized void kaydet() {
        final Path dosya = dosya();
        try {
            Files.createDirectories(dosya.getParent());
            // The real file is replaced only after the whole text has been written, so a failed
            // write leaves the previous file in place.
            final Path gecici = dosya.resolveSibling(DOSYA_ADI + ".tmp");
            Files.writeString(gecici, GSON.toJson(ORNEK), StandardCharsets.UTF_8);
            Files.move(gecici, dosya, StandardCopyOption.REPLACE_EXISTING);
        } catch (final IOException | RuntimeException e) {
            SelvoVexClient.LOG.warn("Ayarlar kaydedilemedi: {}", e.toString());
        }
    }

    /** Şu anki ayarların JSON hâli; değişiklik denetimi ve geri alma için. */
    public static synchronized String anlikGoruntu() {
        return GSON.toJson(ORNEK);
    }

    /**
     * {@link #anlikGoruntu()} ile alınmış hâli geri yazar ve kaydeder. Değerler
     * mevcut nesnelerin içine yazılır; açık ekranların tuttuğu ayar nesneleri geçerli kalır.
     */
    public static synchronized void geriYukle(final String goruntu) {
        final ClientConfig eski;
        try {
            // Malformed JSON throws and is logged. An empty text or another schema version returns
            // null and changes nothing.
            eski = coz(goruntu);
        } catch (final RuntimeException e) {
            SelvoVexClient.LOG.warn("Ayarlar geri yüklenemedi: {}", e.toString());
            return;
        }
        if (eski == null) return;
        // hepsi is true, so non-module fields are also replaced by the snapshot's values.
        aktar(eski, true);
        kaydet();
    }

    /**
     * Bir modun ayarlarını varsayılanlarına döndürür (kaydetmez). Açık/kapalı durumu
     * ve HUD'daki yeri korunur; ölçek sıfırlanır.
     *
     * @return ayar bu yapılandırmanın bir alanı değilse false
     */
    public static synchronized boolean varsayilanaDon(final ModuleSettings ayar) {
        if (ayar == null) return false;
        final ClientConfig varsayilan = new ClientConfig();
        for (final Field alan : alanlar(ClientConfig.class)) {
            try {
                // Compares by identity, so only the field holding this exact object matches, not
                // one with equal values.
                if (alan.get(ORNEK) != ayar) continue;
                final Object kaynak = alan.get(varsayilan);
                // A field whose default holds a different class cannot be copied field by field,
                // so nothing is changed.
                if (!(kaynak instanceof final ModuleSettings v) || v.getClass() != ayar.getClass()) return false;
                final boolean acik = ayar.enabled;
                // The old position is copied first because icineYaz copies the default position
                // into the same HudPosition object and would overwrite it.
                final HudPosition yer = ayar.position == null ? null : ayar.position.kopya();
                icineYaz(ayar, v);
                ayar.enabled = acik;
                if (yer != null && ayar.position != null) {
                    // Keep the default scale while restoring the old anchor and offsets, so only
                    // the scale is reset.
                    final float olcek = ayar.position.scale;
                    ayar.position.kopyala(yer);
                    ayar.position.scale = olcek;
                }
                return true;
            } catch (final ReflectiveOperationException e) {
                SelvoVexClient.LOG.warn("Varsayılana dönülemedi: {}", e.toString());
                return false;
            }
        }
        return false;
    }

    // =====[ İç işler ] =====

    /**
     * JSON metnini okur; eksik (eski dosyada olmayan) alanlar varsayılanlarla doldurulur.
     *
     * @return metin boşsa ya da şema sürümü farklıysa null
     * @throws RuntimeException JSON bozuksa
     */
    static ClientConfig coz(final String metin) {
        final ClientConfig c = GSON.fromJson(metin, ClientConfig.class);
        // Gson returns null for empty or whitespace-only text. A version mismatch is treated the
        // same way.
        if (c == null || c.version != SEMA_SURUMU) return null;
        try {
            // Fields left null after parsing, such as an explicit null or a nested value the file
            // lacks, get the defaults of a fresh instance.
            eksikleriDoldur(c, new ClientConfig());
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    /**
     * Kaynaktaki değerleri şu anki ayarlara yazar. Mod ayarları yerinde güncellenir.
     *
     * @param hepsi false ise yalnızca mod ayarları ve RGB hızı (profil yüklemesi)
     */
    static synchronized void aktar(final ClientConfig kaynak, final boolean hepsi) {
        try {
            for (final Field alan : alanlar(ClientConfig.class)) {
                final Object yeni = alan.get(kaynak);
                final Object eski = alan.get(ORNEK);
                // Same-class module settings are updated in place, so screens holding these
                // objects keep seeing current values.
                if (yeni instanceof final ModuleSettings y && eski instanceof final ModuleSettings e
                        && y.getClass() == e.getClass()) {
                    icineYaz(e, y);
                } else if (hepsi || yeni instanceof ModuleSettings) {
                    alan.set(ORNEK, yeni);
                }
            }
            // rainbowSpeed is the only non-module value a profile load carries over.
            if (!hepsi) ORNEK.rainbowSpeed = kaynak.rainbowSpeed;
        } catch (final ReflectiveOperationException e) {
            SelvoVexClient.LOG.warn("Ayarlar aktarılamadı: {}", e.toString());
        }
    }

    /** Aynı sınıftan iki ayar nesnesi: kaynağın alanlarını hedefe yazar; konum yerinde kopyalanır. */
    private static void icineYaz(final ModuleSettings hedef, final ModuleSettings kaynak)
            throws ReflectiveOperationException {
        for (final Field alan : alanlar(hedef.getClass())) {
            final Object deger = alan.get(kaynak);
            // The position is copied into the existing object. If the target's position is null,
            // the source object itself is assigned and the two then share it.
            if (deger instanceof final HudPosition k && alan.get(hedef) instanceof final HudPosition h) {
                h.kopyala(k);
            } else {
                alan.set(hedef, deger);
            }
        }
    }

    /**
     * Null kalmış alanları varsayılandakiyle doldurur; ayar sınıflarının içine iner.
     * Eski bir dosyadan okunan HUD modülünün konumu böylece boş kalmaz.
     */
    private static void eksikleriDoldur(final Object hedef, final Object varsayilan)
            throws ReflectiveOperationException {
        for (final Field alan : alanlar(hedef.getClass())) {
            final Object deger = alan.get(hedef);
            final Object v = alan.get(varsayilan);
            if (deger == null) {
                alan.set(hedef, v);
            } else if (v != null && deger.getClass() == v.getClass() && !deger.getClass().isEnum()
                    && deger.getClass().getPackageName().equals(ClientConfig.class.getPackageName())) {
                eksikleriDoldur(deger, v);
            }
        }
    }

    /** Sınıfın ve üst sınıflarının kaydedilen (static ve transient olmayan) alanları. */
    private static List<Field> alanlar(final Class<?> sinif) {
        final List<Field> liste = new ArrayList<>();
        // Walks up the superclasses, so the enabled and position fields declared in ModuleSettings
        // are included for subclasses too.
        for (Class<?> c = sinif; c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field f : c.getDeclaredFields()) {
                final int m = f.getModifiers();
                // Static and transient fields are skipped, matching what Gson saves by default.
                // Synthetic fields such as outer-instance references are also skipped.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // Needed for private fields.
                f.setAccessible(true);
                liste.add(f);
            }
        }
        return liste;
    }
}
