// Ses kartının yerine geçen sade program (stand-in): asound.conf'un borularını gerçek zaman hızında sürer.
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Ses kartı olmayan makinede mikrofonun ve hoparlörün yerine geçer. Çalışma dizininde (oyun
 * klasörü) iki adlandırılmış boru açar; biçim asound.conf'taki gibi S16_LE, 48 kHz, mono:
 * <ul>
 *   <li>{@code ses-giris}: mikrofon. 20 ms'de bir 20 ms'lik 440 Hz ton yazar.</li>
 *   <li>{@code ses-cikis}: hoparlör. 20 ms'de bir 20 ms'lik ses okur, {@code ses-cikis.raw}'a ekler
 *       (program başlarken dosya silinir).</li>
 * </ul>
 * ALSA'nın {@code null} aygıtı beklemediğinden çalma ve kayıt hızını bu borular belirler.
 * Aygıt kapanınca boru yeniden açılır. Başlatma: {@code java stubs/ses/SesKarti.java &}
 */
public final class SesKarti {
    private static final int HZ = 48000;
    private static final int KARE = HZ / 50 * 2;
    private static final long KARE_NS = 20_000_000L;

    private SesKarti() {}

    public static void main(String[] args) throws Exception {
        for (String boru : new String[] {"ses-giris", "ses-cikis"}) {
            if (!Files.exists(Path.of(boru))) new ProcessBuilder("mkfifo", boru).inheritIO().start().waitFor();
        }
        Thread.ofPlatform().daemon().start(SesKarti::mikrofon);
        hoparlor();
    }

    /** Boruya sürekli ton yazar; okuyan kapanınca yeniden açar. */
    private static void mikrofon() {
        byte[] kare = new byte[KARE];
        long ornek = 0;
        while (true) {
            try (OutputStream o = new FileOutputStream("ses-giris")) {
                System.out.println("ses-karti mikrofon acildi");
                for (long zaman = System.nanoTime(); ; zaman += KARE_NS) {
                    for (int i = 0; i < KARE; i += 2, ornek++) {
                        int s = (int) (8000 * Math.sin(2 * Math.PI * 440 * ornek / HZ));
                        kare[i] = (byte) s;
                        kare[i + 1] = (byte) (s >> 8);
                    }
                    o.write(kare);
                    bekle(zaman);
                }
            } catch (IOException e) {
                System.out.println("ses-karti mikrofon kapandi");
            }
        }
    }

    /** Borudan okuduğunu dosyaya ekler; yazan kapanınca yeniden açar. */
    private static void hoparlor() throws IOException {
        Path cikis = Path.of("ses-cikis.raw");
        Files.deleteIfExists(cikis);
        while (true) {
            try (InputStream i = new FileInputStream("ses-cikis")) {
                System.out.println("ses-karti hoparlor acildi");
                for (long zaman = System.nanoTime(); ; zaman += KARE_NS) {
                    byte[] kare = i.readNBytes(KARE);
                    if (kare.length == 0) break;
                    Files.write(cikis, kare, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    bekle(zaman);
                }
            }
            System.out.println("ses-karti hoparlor kapandi");
        }
    }

    private static void bekle(long zaman) {
        long kalan = zaman + KARE_NS - System.nanoTime();
        if (kalan > 0) {
            try { Thread.sleep(kalan / 1_000_000, (int) (kalan % 1_000_000)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }
}
