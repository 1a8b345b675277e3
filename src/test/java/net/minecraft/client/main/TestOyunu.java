package net.minecraft.client.main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Testlerin oyuna girişi (-javaagent ile yüklenmiş ajanla): oyunun yerine geçeni Main gibi kurar,
 * yükleme (ve hızlı oyunda sunucuya giriş) bitene dek kareleri çalıştırır; konsol komutlarını
 * oyuncunun yazdığı gibi çalıştırıp bastıkları satırları döndürür. Her test sınıfı kendi oyun
 * klasörüyle bir kez kurar.
 */
public final class TestOyunu {
    /**
     * The screen whose opening animation has already been waited out; it is kept from one call to
     * the next.
     */
    private static Object tiklananEkran;

    private TestOyunu() {}

    /**
     * Oyun klasörü {@code selvovex.oyunDizini/SINIF}; args Main'in seçenekleridir (--quickPlayMultiplayer...).
     * Bağlanılıyorsa dünya yükleme ekranı kapanana (oyuna girilene) dek kareler çalışır.
     */
    public static Minecraft kur(Class<?> sinif, String... args) {
        // --gameDir comes first so each test class gets its own folder; the caller's arguments
        // follow it.
        List<String> secenekler = new ArrayList<>(List.of("--gameDir", oyunDizini(sinif).getPath()));
        secenekler.addAll(Arrays.asList(args));
        Main.bekle = false;
        Main.kur(secenekler.toArray(String[]::new));
        while (Main.overlay != null || Main.mc.gui.screen() instanceof LevelLoadingScreen || Main.mc.gui.screen() instanceof ConnectScreen) Main.kare();
        return Main.mc;
    }

    /** kur'dan önce: oyun klasörünü boşaltır, ayar dosyasını (config/selvovex-client.json) bu JSON ile yazar. */
    public static void ayarlar(Class<?> sinif, String json) throws IOException {
        Path dizin = oyunDizini(sinif).toPath();
        if (Files.exists(dizin)) {
            // Reverse order deletes children before their folders; a delete that fails is ignored.
            try (Stream<Path> s = Files.walk(dizin)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        }
        Files.createDirectories(dizin.resolve("config"));
        Files.writeString(dizin.resolve("config/selvovex-client.json"), json);
    }

    public static File oyunDizini(Class<?> sinif) {
        return new File(System.getProperty("selvovex.oyunDizini"), sinif.getSimpleName());
    }

    /** Konsol komutu; komutun (ve kareler çalıştıysa onların) bastığı satırlar. */
    public static List<String> komut(String satir) {
        PrintStream eski = System.out;
        ByteArrayOutputStream tampon = new ByteArrayOutputStream();
        // Output is captured while the command runs, including output from any frames it runs.
        // finally restores System.out even if the command throws.
        System.setOut(new PrintStream(tampon, true, StandardCharsets.UTF_8));
        try {
            Konsol.komut(satir);
        } finally {
            System.setOut(eski);
        }
        String cikti = tampon.toString(StandardCharsets.UTF_8);
        // The captured text is also echoed to the real output.
        eski.print(cikti);
        return cikti.lines().toList();
    }

    /** Komutun "= AD ..." sonuç satırı. */
    public static String sonuc(String satir) {
        // The last such line wins; the result is an empty string when no such line is printed.
        return komut(satir).stream().filter(s -> s.startsWith("= ")).reduce((a, b) -> b).orElse("");
    }

    /** Sunucudan "selvovex:oyun" kanalına VERI gelir ("paket" komutu), sonra bir kare; basılan satırlar. */
    public static List<String> oyunPaketi(byte[] veri) {
        List<String> satirlar = new ArrayList<>(komut("paket selvovex:oyun " + HexFormat.of().formatHex(veri)));
        satirlar.addAll(komut("kare 1"));
        return satirlar;
    }

    /** Sunucu "selvovex:oyun" kanalından yükü gönderir (paket komutu). */
    public static List<String> paket(FriendlyByteBuf yuk) {
        // Consumes every readable byte of yuk.
        byte[] veri = new byte[yuk.readableBytes()];
        yuk.readBytes(veri);
        return komut("paket selvovex:oyun " + HexFormat.of().formatHex(veri));
    }

    /** Son karede çizilen yazılar. */
    public static List<String> yazilar() {
        return sonKare().metinler().stream().map(GuiGraphicsExtractor.Metin::metin).toList();
    }

    /**
     * En son çizilen METIN yazısının ortasına tıklar, sonra iki kare. Modun ekranları 200 ms'lik (saatle)
     * açılış animasyonuyla çizilir: yeni bir ekranda önce o süre, sonra yazının kutusu iki karede aynı
     * kalana dek kare çalışır.
     */
    public static List<String> tikla(String metin) {
        List<String> satirlar = new ArrayList<>();
        if (Main.mc.gui.screen() != tiklananEkran) {
            tiklananEkran = Main.mc.gui.screen();
            // 250 ms outlasts the 200 ms animation.
            for (long son = System.nanoTime() + 250_000_000L; System.nanoTime() < son; ) satirlar.addAll(komut("kare 1"));
        }
        GuiGraphicsExtractor.Metin m = null, once;
        int kare = 0;
        do {
            once = m;
            satirlar.addAll(komut("kare 1"));
            m = sonKare().metinler().stream().filter(t -> t.metin().equals(metin)).reduce((a, b) -> b)
                    .orElseThrow(() -> new AssertionError(metin + " çizilmedi: " + yazilar()));
        } while (!m.equals(once) && ++kare < 60);
        // Halves use integer division: a box 45 wide at x 10 is clicked at x 32.
        satirlar.addAll(komut("tikla " + (m.x() + m.w() / 2) + " " + (m.y() + m.h() / 2)));
        satirlar.addAll(komut("kare 2"));
        return satirlar;
    }

    /** Koşul tutana dek (en çok iki saniye) kare çalıştırır: saatle ilerleyen çizimler için (girişten sonra açılışın HUD üstündeki solması). */
    public static void kareler(BooleanSupplier kosul) {
        // The condition is checked before each frame, so no frame runs if it already holds.
        for (long son = System.nanoTime() + 2_000_000_000L; !kosul.getAsBoolean() && System.nanoTime() < son; ) Main.kare();
    }

    /** Önce verilen komutları çalıştırır; sonra "durum" komutunun AD satırındaki değer. */
    public static String durum(String ad, String... komutlar) {
        for (String k : komutlar) komut(k);
        // Skips the two spaces, the name and "=": for "etiketler" that is 12 characters.
        return komut("durum").stream().filter(s -> s.startsWith("  " + ad + "=")).findFirst().orElseThrow().substring(ad.length() + 3);
    }

    public static int kareNo() {
        // The frame counter is narrowed to int.
        return (int) Main.kareNo;
    }

    /** Son çizilen kare (cek'in kullandığı). */
    public static GuiGraphicsExtractor sonKare() {
        return GuiGraphicsExtractor.son();
    }
}
