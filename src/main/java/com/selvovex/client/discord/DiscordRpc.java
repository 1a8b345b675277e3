package com.selvovex.client.discord;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvovex.client.SelvoVexClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Discord'un yerel IPC soketine (RPC) bağlanıp "<b>Oynuyor …</b>" etkinliğini
 * yayımlayan, bağımlılıksız (saf Java) istemci.
 *
 * <h2>Protokol (kısaca)</h2>
 * Discord, makinede şu yollarda dinler:
 * <ul>
 *   <li><b>Windows:</b> {@code \\.\pipe\discord-ipc-N} (adlandırılmış borular)</li>
 *   <li><b>Linux/macOS:</b> {@code $XDG_RUNTIME_DIR}, yoksa {@code $TMPDIR}, yoksa {@code /tmp}
 *       altında {@code /discord-ipc-N} (Unix soketi)</li>
 * </ul>
 * N = 0..9 denenir; ilk açılan kullanılır.
 *
 * Çerçeve biçimi <b>little-endian</b>: {@code [opcode:int32][uzunluk:int32][JSON]}.
 * <ul>
 *   <li>opcode 0 = HANDSHAKE (ilk mesaj), 1 = FRAME (olay)</li>
 *   <li>Handshake: {@code {"v":1,"client_id":"<APP_ID>"}}</li>
 *   <li>Etkinlik: cmd {@code SET_ACTIVITY} (FRAME içinde)</li>
 * </ul>
 *
 * Discord kapalıysa/yoksa bağlantı başarısız olur ve sessizce geçilir.
 * Uygulama kimliği {@link #UYGULAMA_KIMLIGI} boşken bu sınıf hiçbir şey yapmaz.
 */
public final class DiscordRpc {

    /** Discord uygulamasının <b>Application ID</b>'si. Boşsa RPC hiç açılmaz. */
    public static final String UYGULAMA_KIMLIGI = "YOUR_DISCORD_APPLICATION_ID";

    /** Sunucu adresi (buton + durum satırı için). */
    public static final String SITE_ADRESI = "https://oyun-sunucusu.example";

    /** Denenecek soket indeksi sayısı. */
    private static final int BORU_SAYISI = 10;

    /** Etkinliği bu aralıkta (sn) yeniden yayımla. */
    private static final int GUNCELLEME_SANIYE = 15;

    private static volatile boolean bagli = false;
    private static ScheduledExecutorService zamanlayici;

    /** Bağlı transport: Windows'ta adlandırılmış boru, Unix'te soket. null = bağlı değil. */
    private static Kanal boru;

    // ---- Mevcut durum (PresenceUpdater buradan besler) ----
    private static volatile String detay = "Ana menüde";
    private static volatile String durum = "";
    private static volatile OyunModu mod = OyunModu.BILINMEYEN;
    private static volatile String oyuncuAdi = "";
    private static volatile long baslangic = System.currentTimeMillis() / 1000L;

    private DiscordRpc() {}

    /** İstemciyi ayağa kurar ve arka planda bağlantı/güncelleme döngüsünü başlatır. */
    public static void baslat() {
        // Only an empty id skips startup; no scheduler is created then, which is why kapat must
        // tolerate a null zamanlayici.
        if (UYGULAMA_KIMLIGI.isEmpty()) {
            SelvoVexClient.LOG.info("Discord RPC atlandı: uygulama kimliği tanımlı değil (DiscordRpc.UYGULAMA_KIMLIGI).");
            return;
        }
        // Daemon thread, so a pending reconnect or send never keeps the JVM alive at shutdown.
        zamanlayici = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "SelvoVex-DiscordRPC");
            t.setDaemon(true);
            return t;
        });
        // First attempt after 2 s, then 15 s after each run finishes. The single thread means
        // dongu never overlaps itself, so boru and bagli are only touched by one loop at a time.
        zamanlayici.scheduleWithFixedDelay(DiscordRpc::dongu, 2, GUNCELLEME_SANIYE, TimeUnit.SECONDS);
    }

    /**
     * Etkinliği güncelle. Mod değişince başlangıç zaman damgası sıfırlanır.
     * Çağrılar ucuzdur; ağ işi arka plan döngüsünde yapılır.
     */
    public static void durumBildir(OyunModu yeniMod, String yeniDetay, String altSatir, String oyuncu) {
        // The start time resets only when the mode really changes, so repeated calls with the same
        // mode keep the elapsed time running.
        OyunModu m = (yeniMod == null) ? OyunModu.BILINMEYEN : yeniMod;
        if (m != mod) {
            mod = m;
            baslangic = System.currentTimeMillis() / 1000L; // mod değişince süreyi sıfırla
        }
        // Nulls become "" so gonderAktivite can call isEmpty and addProperty without null checks.
        detay = (yeniDetay == null) ? "" : yeniDetay;
        durum = (altSatir == null) ? "" : altSatir;
        oyuncuAdi = (oyuncu == null) ? "" : oyuncu;
    }

    /** Zamanlayıcıyı durdurur ve boruyu kapatır (oyun kapanırken çağır). */
    public static void kapat() {
        // zamanlayici is null if baslat returned early or was never called.
        if (zamanlayici != null) zamanlayici.shutdownNow();
        kapatBoru();
    }

    // ===========================================================
    //  Döngü: bağlan (gerekirse) + etkinliği gönder
    // ===========================================================

    private static void dongu() {
        try {
            // Any failure while sending drops the channel and clears bagli, so the next tick
            // starts over with baglan.
            if (!bagli && !baglan()) return;       // Discord yok → sessizce bekle
            gonderAktivite();
        } catch (Exception e) {
            // Discord kapandı/boru koptu → yeniden bağlanmayı tetikle
            kapatBoru();
        }
    }

    private static boolean baglan() {
        // Indices are tried in order 0..9; the first one that both opens and accepts the handshake
        // wins.
        for (int i = 0; i < BORU_SAYISI; i++) {
            String yol = boruYolu(i, System.getenv());
            try {
                // boru is set before the handshake because yaz writes through it; if the handshake
                // fails, kapatBoru resets it to null before the next index.
                boru = ac(yol);
                // ---- Handshake ----
                JsonObject el = new JsonObject();
                el.addProperty("v", 1);
                el.addProperty("client_id", UYGULAMA_KIMLIGI);
                yaz(0, el.toString());
                // Set only after the handshake write succeeded. The reply is never parsed; on Unix
                // it is drained by the next bosalt.
                bagli = true;
                SelvoVexClient.LOG.info("Discord RPC bağlandı ({})", yol);
                return true;
            } catch (Exception ignored) {
                kapatBoru();           // yoksa / hazır değilse sıradaki yola
            }
        }
        return false;
    }

    static boolean windowsMu() {
        // A missing os.name falls back to "", which selects the Unix path.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    /** Belirtilen indeks için platforma uygun boru/soket yolunu üretir. */
    static String boruYolu(int indeks, Map<String, String> ortam) {
        if (windowsMu()) {
            // The Java literal yields \\.\pipe\discord-ipc-N.
            return "\\\\.\\pipe\\discord-ipc-" + indeks;
        }
        return unixSoketYolu(indeks, ortam);
    }

    /** Taban dizin: $XDG_RUNTIME_DIR, yoksa $TMPDIR, yoksa /tmp (sondaki '/' atılır). */
    static String unixSoketYolu(int indeks, Map<String, String> ortam) {
        String temel = ortam.get("XDG_RUNTIME_DIR");
        // A blank variable counts as unset.
        if (temel == null || temel.isBlank()) {
            temel = ortam.get("TMPDIR");
        }
        if (temel == null || temel.isBlank()) {
            temel = "/tmp";
        }
        // Trailing slashes are trimmed but a lone "/" is kept; e.g. "/run/x/" gives
        // "/run/x/discord-ipc-0", "/" gives "//discord-ipc-0".
        while (temel.length() > 1 && temel.endsWith("/")) {
            temel = temel.substring(0, temel.length() - 1);
        }
        return temel + "/discord-ipc-" + indeks;
    }

    // ---- Platformdan bağımsız boru soyutlaması ----
    private interface Kanal extends Closeable {
        void yaz(byte[] veri) throws IOException;
    }

    private static Kanal ac(String yol) throws IOException {
        return windowsMu() ? new WindowsBorusu(yol) : new UnixSoketi(Path.of(yol));
    }

    /** Windows borusu: {@code \\.\pipe\...} yolu klasik {@link RandomAccessFile} ile açılır. */
    private static final class WindowsBorusu implements Kanal {
        private final java.io.RandomAccessFile dosya;
        WindowsBorusu(String yol) throws IOException {
            // Writes here block with no deadline, unlike the Unix channel.
            this.dosya = new java.io.RandomAccessFile(yol, "rw");
        }
        @Override public void yaz(byte[] veri) throws IOException { dosya.write(veri); }
        @Override public void close() throws IOException { dosya.close(); }
    }

    /** Unix alan soketi: Java 16+ {@link SocketChannel} (UNIX) ve {@code Path} adresiyle. */
    private static final class UnixSoketi implements Kanal {
        private final SocketChannel kanal;
        UnixSoketi(Path yol) throws IOException {
            // UNIX-family socket channels require Java 16 or later.
            SocketChannel k = SocketChannel.open(java.net.StandardProtocolFamily.UNIX);
            try {
                k.connect(UnixDomainSocketAddress.of(yol));
                // Connect runs while still blocking; non-blocking mode afterwards lets bosalt read
                // return 0 instead of waiting for data.
                k.configureBlocking(false);
            } catch (IOException e) {
                // bağlanma başarısız oldu: kaynağı sızdırma
                k.close();
                throw e;
            }
            this.kanal = k;
        }
        // Soketi engellemeden besle: önce gelen baytları boşalt, sonra en fazla
        // 2 sn boyunca yazmayı dene.
        @Override public void yaz(byte[] veri) throws IOException {
            // Discord's replies are never read elsewhere; draining them here keeps the receive
            // side from filling up and detects a closed peer.
            bosalt(); // gelen baytları yut (engellemez)
            ByteBuffer b = ByteBuffer.wrap(veri);
            // write returning 0 means the send buffer is full; the loop polls every 5 ms and gives
            // up after 2 s.
            long son = System.nanoTime() + TimeUnit.SECONDS.toNanos(2); // takılı kalmasın
            while (b.hasRemaining()) {
                if (kanal.write(b) > 0) continue; // yer açıldı, yazmaya devam
                if (System.nanoTime() > son)
                    throw new IOException("Discord soketi yazmayı kabul etmiyor");
                try { Thread.sleep(5); } catch (InterruptedException e) {
                    // The interrupt flag is restored; shutdownNow interrupts this thread, and the
                    // IOException ends up in dongu, which closes the channel.
                    Thread.currentThread().interrupt();
                    throw new IOException("kesildi", e);
                }
            }
        }
        // Gelen baytları tükenene dek boşalt ve at; 0 ⇒ henüz veri yok (normal),
        // -1 ⇒ Discord bağlantıyı kapattı (o zaman yeniden bağlanalım).
        private void bosalt() throws IOException {
            // The content is discarded; the buffer is cleared and reused after each read.
            ByteBuffer c = ByteBuffer.allocate(8192);
            int n;
            while ((n = kanal.read(c)) > 0) c.clear();
            // After the loop n is the last read result, either 0 or -1.
            if (n < 0) throw new IOException("Discord bağlantıyı kapattı");
        }
        @Override public void close() throws IOException { kanal.close(); }
    }

    private static void gonderAktivite() throws IOException {
        // Zaman damgası (saniye, UNIX epoch) → Discord "X dakikadır …" gösterir.
        JsonObject zaman = new JsonObject();
        zaman.addProperty("start", baslangic);

        // Read once so the image and the label come from the same mode.
        OyunModu m = mod;

        JsonObject gorseller = new JsonObject();
        gorseller.addProperty("large_image", m.gorsel);
        gorseller.addProperty("large_text", oyuncuAdi.isEmpty()
                ? m.etiket : m.etiket + " — " + oyuncuAdi);

        JsonArray dugmeler = new JsonArray();
        JsonObject siteDugme = new JsonObject();
        siteDugme.addProperty("label", "Sunucuya katıl");
        siteDugme.addProperty("url", SITE_ADRESI);
        dugmeler.add(siteDugme);

        JsonObject aktivite = new JsonObject();
        aktivite.addProperty("details", detay);          // üst satır: ne yapılıyor
        // state is omitted when empty, while details is always sent, even as "".
        if (!durum.isEmpty()) aktivite.addProperty("state", durum); // alt satır
        aktivite.add("timestamps", zaman);
        aktivite.add("assets", gorseller);
        aktivite.add("buttons", dugmeler);

        JsonObject args = new JsonObject();
        args.addProperty("pid", ProcessHandle.current().pid());
        args.add("activity", aktivite);

        JsonObject cerceve = new JsonObject();
        cerceve.addProperty("cmd", "SET_ACTIVITY");
        cerceve.add("args", args);
        // A fresh random nonce for every frame.
        cerceve.addProperty("nonce", UUID.randomUUID().toString());

        yaz(1, cerceve.toString());
    }

    /** {@code [opcode][uzunluk][JSON]} çerçevesini little-endian olarak yaz. */
    private static void yaz(int islemKodu, String json) throws IOException {
        byte[] govde = json.getBytes(StandardCharsets.UTF_8);
        // 8 header bytes plus the UTF-8 body; the length is a byte count, not a char count. A
        // 50-byte body gives a 58-byte array starting 01 00 00 00 32 00 00 00 for opcode 1.
        ByteBuffer tampon = ByteBuffer.allocate(8 + govde.length).order(ByteOrder.LITTLE_ENDIAN);
        tampon.putInt(islemKodu);
        tampon.putInt(govde.length);
        tampon.put(govde);
        // Requires a non-null boru; it is only reached after ac succeeded.
        boru.yaz(tampon.array());
    }

    private static void kapatBoru() {
        // bagli is cleared first, so the next tick reconnects. Calling this repeatedly is
        // harmless, and close errors are ignored.
        bagli = false;
        if (boru != null) {
            try { boru.close(); } catch (IOException ignored) {}
            boru = null;
        }
    }
}
