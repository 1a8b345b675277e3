/*
 * Stores named, colored waypoints in a lazily loaded nested map keyed by server, then dimension,
 * and draws them as floating labels. Every access goes through tumu(), which reads the JSON file
 * on first use. ekle and sil change the in-memory lists and then call kaydet, which rewrites the
 * whole file. buradakiListe picks the list for the current server and dimension and creates it
 * only when asked, so reads never add empty entries. dunyadaCiz, called through Kancalar.dunyaCiz,
 * places each visible label relative to the camera.
 */
package com.selvovex.client.mod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.screen.IsaretlerEkrani;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * İşaret noktaları: bulunduğun yere adlı, renkli işaretler koyarsın. İşaretler her
 * sunucu (tek oyunculuda her dünya) ve her boyut için ayrı tutulur ve
 * {@code config/selvovex-isaretler.json} dosyasına yazılır; dosya ilk kullanımda okunur.
 */
public final class Isaretler extends Mod {

    /**
     * Single instance; its enabled flag gates both world drawing and the placement key in
     * Kancalar.tuslar.
     */
    static final Isaretler ORNEK = new Isaretler();

    /**
     * kaydet and oku derive their .tmp and .bozuk sibling files from this name.
     */
    private static final String DOSYA_ADI = "selvovex-isaretler.json";
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /** Yeni işaretlere sırayla verilen renkler. */
    private static final int[] RENKLER = {
            0xF0571C, 0x4BD37F, 0x3FA7F5, 0xF5C542, 0xB06AF2, 0xE5484D, 0x2ED3C6, 0xF272B6};

    /** Dünyadaki yazının ölçeği (isim etiketi gibi), en uzak çizim mesafesi, ışığı ve arka planı. */
    private static final float YAZI_OLCEGI = 0.025F;
    /**
     * Labels farther than this many blocks are pulled in along their direction to this distance.
     */
    private static final double EN_UZAK = 48.0;
    private static final int TAM_ISIK = 0xF000F0;
    private static final int YAZI_ARKASI = 0x40000000;

    /** Sunucu anahtarı → boyut anahtarı → işaretler; null ise dosya henüz okunmadı. */
    private static Map<String, Map<String, List<Isaret>>> tumu;

    private Isaretler() {
    }

    @Override public String getId() { return "isaretler"; }
    @Override public String getDisplayName() { return "İşaret Noktaları"; }
    @Override public String aciklama() { return "Bulunduğun yere işaret koyarsın; işaretler haritada ve dünyada görünür."; }
    @Override public Kategori kategori() { return Kategori.OYNANIS; }

    @Override public ModuleSettings settings() { return ClientConfig.get().isaretler; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.Isaretler a = ClientConfig.get().isaretler;
        // The range slider's 0 position is labelled unlimited. This matches dunyadaCiz, which
        // applies the range only when menzil is above 0.
        return List.of(
                new Secenek.Dugme("İşaret noktaları", Isaretler::ekraniAc),
                new Secenek.Tus("İşaret koyma tuşu", () -> a.tus, v -> a.tus = v),
                new Secenek.Anahtar("Dünyada göster", () -> a.dunyada, v -> a.dunyada = v),
                new Secenek.Sayi("Görünme mesafesi", 0, 500, 25, 0, " blok",
                        () -> a.menzil, v -> a.menzil = (int) v)
                        .sifirda("Sınırsız"));
    }

    /** İşaret listesini açar; geri dönüldüğünde bu ayar ekranına gelinir. */
    private static void ekraniAc() {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(new IsaretlerEkrani(mc.gui.screen()));
    }

    // ---- işaretler ----

    /** Bulunulan sunucu ve boyuttaki işaretler (salt okunur); dünyada değilken boş. */
    public static List<Isaret> buradakiler() {
        // A null list means no level is loaded or no entry exists yet. The wrapper stops callers
        // from changing the stored list.
        List<Isaret> liste = buradakiListe(false);
        return liste == null ? List.of() : Collections.unmodifiableList(liste);
    }

    /**
     * Oyuncunun durduğu bloğa yeni bir işaret koyar ve kaydeder. Ad boşsa
     * "İşaret N" adı verilir.
     */
    public static void ekle(String ad) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Creates the server and dimension entries if they are missing; the result is null only
        // when no level is loaded.
        List<Isaret> liste = buradakiListe(true);
        if (liste == null) return;
        // Null names and whitespace-only names both fall back to a generated name.
        String temiz = ad == null ? "" : ad.strip();
        if (temiz.isEmpty()) temiz = yeniAd(liste);
        BlockPos b = mc.player.blockPosition();
        // The color is chosen before the add, so the new waypoint is not counted among the used
        // colors.
        liste.add(new Isaret(temiz, b.getX(), b.getY(), b.getZ(), yeniRenk(liste)));
        kaydet();
    }

    /** İşareti siler ve kaydeder. */
    public static void sil(Isaret isaret) {
        // Searches every server and dimension, not only the current one. remove matches by
        // identity, since Isaret does not override equals. The file is saved only when something
        // was actually removed.
        for (Map<String, List<Isaret>> boyutlar : tumu().values()) {
            for (List<Isaret> liste : boyutlar.values()) {
                if (liste.remove(isaret)) {
                    kaydet();
                    return;
                }
            }
        }
    }

    /** Tüm işaretleri dosyaya yazar; önce geçici dosyaya yazıp yerine taşır. */
    public static void kaydet() {
        JsonObject kok = new JsonObject();
        for (Map.Entry<String, Map<String, List<Isaret>>> s : tumu().entrySet()) {
            JsonObject boyutlar = new JsonObject();
            for (Map.Entry<String, List<Isaret>> b : s.getValue().entrySet()) {
                // Empty lists are skipped, and a server with no non-empty dimension is left out.
                // Deleting the last waypoint therefore drops its keys from the file, while the
                // empty in-memory maps remain.
                if (b.getValue().isEmpty()) continue;
                JsonArray dizi = new JsonArray();
                for (Isaret i : b.getValue()) dizi.add(i.jsonYaz());
                boyutlar.add(b.getKey(), dizi);
            }
            if (!boyutlar.isEmpty()) kok.add(s.getKey(), boyutlar);
        }
        Path dosya = dosya();
        try {
            Files.createDirectories(dosya.getParent());
            // Writing a .tmp sibling and then moving it over the target leaves the previous file
            // intact if the write fails partway.
            Path gecici = dosya.resolveSibling(DOSYA_ADI + ".tmp");
            Files.writeString(gecici, GSON.toJson(kok), StandardCharsets.UTF_8);
            Files.move(gecici, dosya, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            SelvoVexClient.LOG.warn("İşaretler kaydedilemedi: {}", e.toString());
        }
    }

    /**
     * Dünya çizildikten sonra çağrılır: "dünyada göster" açıkken görünür işaretlerin adını
     * ve uzaklığını bloğun üstünde, kameraya dönük ve duvarın ardından da görünür yazar.
     * {@link #EN_UZAK} bloktan uzaktakiler aynı yönde o uzaklığa çizilir (görüş mesafesinde
     * kaybolmasın); yazı 8 bloktan ötede ekranda hep aynı boyda kalır.
     */
    static void dunyadaCiz(PoseStack poz, SubmitNodeCollector toplayici, Camera kamera) {
        Ayarlar.Isaretler a = ClientConfig.get().isaretler;
        // Returns early when the mod is off, world display is off, or the camera is not
        // initialized yet.
        if (!ORNEK.isEnabled() || !a.dunyada || !kamera.isInitialized()) return;
        Font font = Minecraft.getInstance().font;
        Vec3 k = kamera.position();
        // lookAlong builds the camera's view rotation and conjugate inverts it, which turns the
        // text plane to face the camera.
        Quaternionf yon = new Quaternionf().lookAlong(kamera.forwardVector(), kamera.upVector()).conjugate();
        for (Isaret i : buradakiler()) {
            // Range test and label use the block centre (y + 0.5), while the drawing anchor below
            // sits at y + 1.5, one block higher.
            double uzaklik = i.mesafe(k);
            // Hidden waypoints are always skipped; the distance limit applies only when menzil is
            // above 0.
            if (!i.gorunur || a.menzil > 0 && uzaklik > a.menzil) continue;
            double dx = i.x + 0.5 - k.x, dy = i.y + 1.5 - k.y, dz = i.z + 0.5 - k.z;
            // The floor of 0.001 keeps the divisions below finite when the camera sits on the
            // anchor.
            double d = Math.max(0.001, Math.sqrt(dx * dx + dy * dy + dz * dz));
            double cizilen = Math.min(d, EN_UZAK);
            // Example: at d = 100, cizilen is 48 and the scale is 0.025 × 6 = 0.15; at d = 4 the
            // scale stays 0.025. Scaling with the drawn distance past 8 blocks keeps the on-screen
            // size constant.
            float olcek = YAZI_OLCEGI * (float) Math.max(1.0, cizilen / 8.0);
            // The distance is rounded to whole metres, so 36.6 blocks shows as 37 m.
            FormattedCharSequence metin = Component.literal(i.ad + " (" + Math.round(uzaklik) + " m)").getVisualOrderText();
            poz.pushPose();
            // Moves cizilen blocks from the camera toward the anchor. A waypoint 100 blocks away
            // is drawn 48 blocks out on the same line.
            poz.translate(dx * cizilen / d, dy * cizilen / d, dz * cizilen / d);
            poz.mulPose(yon);
            // The negative y scale flips the text's downward-growing y axis so the text is not
            // upside down.
            poz.scale(olcek, -olcek, olcek);
            // Offsetting by half the width centres the text; SEE_THROUGH draws it through walls,
            // and the color gets a fully opaque alpha byte.
            toplayici.submitText(poz, -font.width(metin) / 2.0F, 0.0F, metin, false, Font.DisplayMode.SEE_THROUGH,
                    TAM_ISIK, 0xFF000000 | i.renk, YAZI_ARKASI, 0);
            // The pop matches the push, so the next waypoint starts from the caller's pose.
            poz.popPose();
        }
    }

    /** Boş ad için ilk kullanılmayan "İşaret N". */
    private static String yeniAd(List<Isaret> liste) {
        // Counts up from size + 1 until no waypoint has that name. With three waypoints, one of
        // them named İşaret 4, this returns İşaret 5.
        for (int n = liste.size() + 1; ; n++) {
            String ad = "İşaret " + n;
            if (liste.stream().noneMatch(i -> i.ad.equals(ad))) return ad;
        }
    }

    /** Listede henüz kullanılmayan ilk renk; hepsi kullanıldıysa sıradaki. */
    private static int yeniRenk(List<Isaret> liste) {
        // Returns the first palette color not in use. Once all eight are used, it cycles by list
        // size; for example, 10 waypoints give index 10 % 8 = 2.
        for (int renk : RENKLER) {
            if (liste.stream().noneMatch(i -> i.renk == renk)) return renk;
        }
        return RENKLER[liste.size() % RENKLER.length];
    }

    /** Bulunulan yerin listesi; dünyada değilken null. {@code olustur} ise yoksa açılır. */
    private static List<Isaret> buradakiListe(boolean olustur) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        String sunucu = sunucuAnahtari(mc);
        // The dimension key is the dimension's toString text.
        String boyut = mc.level.dimension().toString();
        Map<String, List<Isaret>> boyutlar = tumu().get(sunucu);
        if (boyutlar == null) {
            // A read-only lookup returns null instead of adding an empty server entry.
            if (!olustur) return null;
            boyutlar = new LinkedHashMap<>();
            tumu().put(sunucu, boyutlar);
        }
        List<Isaret> liste = boyutlar.get(boyut);
        // Without olustur, a missing dimension stays missing and null is returned.
        if (liste == null && olustur) {
            liste = new ArrayList<>();
            boyutlar.put(boyut, liste);
        }
        return liste;
    }

    /** Çok oyunculuda sunucu adresi, tek oyunculuda dünyanın adı. */
    private static String sunucuAnahtari(Minecraft mc) {
        if (mc.getCurrentServer() != null) {
            // Trimming and lower-casing with the root locale makes addresses that differ only in
            // case or surrounding spaces share one key.
            return "sunucu:" + mc.getCurrentServer().ip.strip().toLowerCase(Locale.ROOT);
        }
        if (mc.hasSingleplayerServer()) {
            try {
                return "dunya:" + mc.getSingleplayerServer().getWorldData().getLevelName();
            } catch (Throwable t) {
                // When reading the world name fails, every such world shares this one key and its
                // waypoints.
                return "dunya:";
            }
        }
        // With neither a server entry nor a local server, all such cases share this key.
        return "bilinmeyen";
    }

    private static Map<String, Map<String, List<Isaret>>> tumu() {
        // Lazy load on first access. oku never returns null, so the file is read at most once.
        if (tumu == null) tumu = oku();
        return tumu;
    }

    private static Path dosya() {
        return ClientConfig.ayarKlasoru().resolve(DOSYA_ADI);
    }

    /** Dosyayı okur; yoksa boş döner, bozuksa yanına {@code .bozuk} kopyası alır. */
    private static Map<String, Map<String, List<Isaret>>> oku() {
        Map<String, Map<String, List<Isaret>>> sonuc = new LinkedHashMap<>();
        Path dosya = dosya();
        // A missing file is not an error; the map starts empty and no backup is made.
        if (!Files.exists(dosya)) return sonuc;
        try {
            // Any shape mismatch throws and is caught below, discarding the whole file rather than
            // one entry. This includes a non-object root, a non-array dimension, or missing x, y
            // or z.
            JsonObject kok = JsonParser.parseString(Files.readString(dosya, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> s : kok.entrySet()) {
                Map<String, List<Isaret>> boyutlar = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> b : s.getValue().getAsJsonObject().entrySet()) {
                    List<Isaret> liste = new ArrayList<>();
                    for (JsonElement e : b.getValue().getAsJsonArray()) liste.add(Isaret.jsonOku(e.getAsJsonObject()));
                    boyutlar.put(b.getKey(), liste);
                }
                sonuc.put(s.getKey(), boyutlar);
            }
            return sonuc;
        } catch (IOException | RuntimeException e) {
            Path yedek = dosya.resolveSibling(DOSYA_ADI + ".bozuk");
            try {
                // The bad file is copied, not moved, so it stays in place until the next kaydet
                // replaces it.
                Files.copy(dosya, yedek, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException k) {
                SelvoVexClient.LOG.warn("Bozuk işaret dosyası kenara alınamadı: {}", k.toString());
            }
            SelvoVexClient.LOG.warn("İşaret dosyası okunamadı ({}); boş başlanıyor, eski dosya: {}", e.toString(), yedek);
            return new LinkedHashMap<>();
        }
    }

    /** Tek bir işaret noktası: blok konumu, ad ve renk (0xRRGGBB). */
    public static final class Isaret {
        /**
         * Name and position are final; only gorunur can change after creation.
         */
        public final String ad;
        public final int x, y, z;
        public final int renk;
        /** Haritada ve dünyada gösterilsin mi. */
        public boolean gorunur = true;

        Isaret(String ad, int x, int y, int z, int renk) {
            this.ad = ad;
            this.x = x;
            this.y = y;
            this.z = z;
            this.renk = renk;
        }

        /** Bloğun ortasına olan uzaklık (blok). */
        public double mesafe(Vec3 konum) {
            // A player standing on the block at its centre, at feet height, is 0.5 away.
            double dx = x + 0.5 - konum.x;
            double dy = y + 0.5 - konum.y;
            double dz = z + 0.5 - konum.z;
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }

        private JsonObject jsonYaz() {
            JsonObject o = new JsonObject();
            o.addProperty("ad", ad);
            o.addProperty("x", x);
            o.addProperty("y", y);
            o.addProperty("z", z);
            // Masking drops any alpha byte, so 0x4BD37F is written as #4BD37F.
            o.addProperty("renk", String.format("#%06X", renk & 0xFFFFFF));
            o.addProperty("gorunur", gorunur);
            return o;
        }

        private static Isaret jsonOku(JsonObject o) {
            // A missing name or color falls back to an empty name or the first palette color. A
            // missing coordinate, or a malformed hex color rejected by parseInt, throws and fails
            // the whole load.
            String renk = o.has("renk") ? o.get("renk").getAsString() : "";
            Isaret i = new Isaret(
                    o.has("ad") ? o.get("ad").getAsString() : "",
                    o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt(),
                    renk.startsWith("#") ? Integer.parseInt(renk.substring(1), 16) & 0xFFFFFF : RENKLER[0]);
            // A missing gorunur field means visible.
            i.gorunur = !o.has("gorunur") || o.get("gorunur").getAsBoolean();
            return i;
        }
    }
}
