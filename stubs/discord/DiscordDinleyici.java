// Discord'un yerine geçen sade program (stand-in): discord-ipc-0 soketini dinler, her çerçeveyi basar.
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Discord masaüstü uygulamasının yerel RPC soketinin yerine geçer: {@code $XDG_RUNTIME_DIR}, yoksa
 * {@code $TMPDIR}, yoksa {@code /tmp} altında {@code discord-ipc-0} Unix soketini açar. Bağlanan
 * istemcinin her çerçevesini ({@code [işlem kodu:int32 LE][uzunluk:int32 LE][JSON]})
 * "discord OP JSON" satırıyla basar; el sıkışmaya (0) READY olayıyla (1) yanıt verir. İstemci
 * soketi kapatınca "discord kapandi" basar ve sıradakini bekler.
 * Başlatma: {@code java stubs/discord/DiscordDinleyici.java &}
 */
public final class DiscordDinleyici {
    private static final String HAZIR = "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"v\":1,"
            + "\"user\":{\"id\":\"1\",\"username\":\"oyuncu\"}},\"nonce\":null}";

    private DiscordDinleyici() {}

    public static void main(String[] args) throws IOException {
        String kok = System.getenv("XDG_RUNTIME_DIR");
        if (kok == null || kok.isBlank()) kok = System.getenv("TMPDIR");
        if (kok == null || kok.isBlank()) kok = "/tmp";
        Path yol = Path.of(kok, "discord-ipc-0");
        Files.deleteIfExists(yol);
        try (ServerSocketChannel sunucu = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            sunucu.bind(UnixDomainSocketAddress.of(yol));
            yol.toFile().deleteOnExit();
            System.out.println("discord dinliyor " + yol);
            while (true) {
                try (SocketChannel istemci = sunucu.accept()) {
                    System.out.println("discord baglandi");
                    ByteBuffer baslik = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
                    while (oku(istemci, baslik.clear())) {
                        ByteBuffer govde = ByteBuffer.allocate(baslik.getInt(4));
                        if (!oku(istemci, govde)) break;
                        System.out.println("discord " + baslik.getInt(0) + " " + new String(govde.array(), StandardCharsets.UTF_8));
                        if (baslik.getInt(0) == 0) yaz(istemci, 1, HAZIR);
                    }
                } catch (IOException e) {
                    System.out.println("discord hata " + e);
                }
                System.out.println("discord kapandi");
            }
        }
    }

    /** Tamponu doldurur; istemci soketi kapattıysa false. */
    private static boolean oku(SocketChannel kanal, ByteBuffer tampon) throws IOException {
        while (tampon.hasRemaining()) {
            if (kanal.read(tampon) < 0) return false;
        }
        return true;
    }

    private static void yaz(SocketChannel kanal, int islemKodu, String json) throws IOException {
        byte[] govde = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer tampon = ByteBuffer.allocate(8 + govde.length).order(ByteOrder.LITTLE_ENDIAN);
        tampon.putInt(islemKodu).putInt(govde.length).put(govde).flip();
        while (tampon.hasRemaining()) kanal.write(tampon);
    }
}
