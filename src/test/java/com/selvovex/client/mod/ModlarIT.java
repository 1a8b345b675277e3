package com.selvovex.client.mod;

import static net.minecraft.client.main.TestOyunu.durum;
import static net.minecraft.client.main.TestOyunu.komut;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovex.client.config.ClientConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Modlar ajanla yüklü oyunda: ayar dosyasında açık modlar oyunun değerlerini (görüş açısı, gün
 * saati, parlaklık, çizilenler...) kancalardan değiştirir; sunucu bir modu kapatabilir.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModlarIT {

    /** Sunucunun oyun kanalına gönderdiği yük: "paket KANAL HEX". */
    private static final String OYUN = "paket selvovex:oyun ";
    private static Minecraft mc;

    /**
     * Modlar ayar dosyasında açık; oto koşma tuşla (K) açılıp kapanır, yakınlaştırma geçişsiz;
     * kombo ve mesafe göstergeleri açık, vuruş parçacıkları yalnızca kritikte (üç kat).
     */
    @BeforeAll
    static void oyunuKur() throws Exception {
        TestOyunu.ayarlar(ModlarIT.class, """
                {"version": 1,
                 "nisangah": {"enabled": true, "color": -16711936},
                 "vurusRengi": {"enabled": true, "color": -1308622593},
                 "fullbright": {"enabled": true}, "blokCercevesi": {"enabled": true},
                 "zamanHava": {"enabled": true}, "kendiIsmim": {"enabled": true},
                 "hareketBulanikligi": {"enabled": true}, "eskiAnimasyon": {"enabled": true},
                 "esyaFizigi": {"enabled": true}, "iksirParcacigi": {"enabled": true},
                 "freelook": {"enabled": true}, "performans": {"enabled": true},
                 "otoKosma": {"enabled": true, "kip": 1, "tus": 75},
                 "zoom": {"enabled": true, "yumusak": false},
                 "kombo": {"enabled": true}, "menzil": {"enabled": true},
                 "parcacik": {"enabled": true, "carpan": 3, "herVurus": false}}
                """);
        mc = TestOyunu.kur(ModlarIT.class, "--quickPlayMultiplayer", "localhost");
        // Gives the game 40 frames to join before any test runs.
        komut("kare 40");
        assertNotNull(mc.player, "oyuna girilmedi");
    }

    /** Nişangâh seçilen renkte (yeşil) çizilir; oyunun beyaz nişangâhı çizilmez. */
    @Test
    @Order(1)
    void nisangahSecilenRenkteCizilir() {
        // Sağ kolun ilk pikseli (GUI 216,120; ölçek 2): oyunun nişangâhında beyaz olurdu.
        TestOyunu.kareler(() -> TestOyunu.sonKare().resim().getRGB(433, 241) == 0xFF00FF00);
        assertEquals(0xFF00FF00, TestOyunu.sonKare().resim().getRGB(433, 241));
    }

    /** Gün saati ayardaki öğle saatinde durur, sunucunun yağmuru görünmez. */
    @Test
    @Order(3)
    void saatSabitYagmurGorunmez() {
        assertEquals("6000", durum("gunZamani", "hava yagmur", "kare 4"));
        assertEquals("0.0", durum("yagmur"));
        // Clears the weather so later frames are not affected.
        komut("hava acik");
    }

    /** FPS artırıcı toprağa gömülü varlığı çizmez, açıktakini çizer. */
    @Test
    @Order(4)
    void gomuluVarlikCizilmez() {
        int once = Integer.parseInt(durum("cizilenVarlik", "kare 1"));
        // Of the two new entities only the unburied one is drawn, so the count rises by exactly 1.
        assertEquals(once + 1, Integer.parseInt(durum("cizilenVarlik", "npc Acik 0.5 -59.5 5", "npc Gomulu 0.5 -63.5 5", "kare 1")));
    }

    /** Her sol tık basışı bir kez sayılır (basılı tutmak da bir kez), CPS modülünde görünür. */
    @Test
    @Order(5)
    void solTiklamalarSayilir() {
        // One click plus one press held for three frames counts as 2.
        for (String k : List.of("tikla 5 5", "kare 2", "tut MOUSE_BUTTON_LEFT", "kare 3", "birak MOUSE_BUTTON_LEFT", "kare 1")) komut(k);
        List<String> yazilar = TestOyunu.sonKare().metinler().stream().map(m -> m.metin()).toList();
        assertTrue(yazilar.contains("2 | 0 CPS"), yazilar.toString());
    }

    /** Yakınlaştırma tuşu basılıyken görüş açısı daralır; tekerlek daha da yakınlaştırır, yuva değişmez. */
    @Test
    @Order(6)
    void zoomTusuVeTekerlekFovuDaraltir() {
        // 70 / 4 = 17.5. One wheel step gives 70 / 5 = 14.0, and the hotbar slot stays 0.
        assertEquals("17.5", durum("fov", "tut C", "kare 2"));
        assertEquals("= tekerlek 1 yuva=0", TestOyunu.sonuc("tekerlek 1"));
        assertEquals("14.0", durum("fov", "kare 2"));
        // Releasing the key restores the normal 70.
        assertEquals("70.0", durum("fov", "birak C", "kare 2"));
    }

    /** Oto koşma koşma tuşunu basılı tutar; "tuşla aç-kapa" kipinde K ile kapanır ve açılır. */
    @Test
    @Order(7)
    void otoKosmaTusuylaAcilipKapanir() {
        // Mode 1 is the toggle mode; each K press flips sprinting.
        assertEquals("true", durum("kosma.tusu", "kare 1"));
        assertEquals("false", durum("kosma.tusu", "tus K", "kare 2"));
        assertEquals("true", durum("kosma.tusu", "tus K", "kare 2"));
    }

    /** Tam parlaklık, hareket bulanıklığı, blok çerçevesi (aşağı bakınca) ve üçüncü şahısta kendi ismin. */
    @Test
    @Order(8)
    void gorselModlarOyunDegerleriniDegistirir() {
        assertEquals("16.0", durum("gamma", "fare 0 150", "kare 2"));
        assertEquals("0.5", durum("bulaniklik"));
        assertTrue(durum("cerceve").endsWith(" renk=ccf0571c kalinlik=2.0"), durum("cerceve"));
        assertEquals("true", durum("kendiEtiketi", "fare 0 0", "tus F5", "kare 1"));
        // F5 cycles three views, so two more presses return to first person for later tests.
        komut("tus F5");
        komut("tus F5");
    }

    /** Eski animasyonda eşya değişince el inmez (oyunda iner, tik tik kalkar). */
    @Test
    @Order(9)
    void esyaDegisinceElInmez() {
        assertEquals("1.0", durum("esyaInisi", "tus KEY_2", "kare 4"));
        // Switches back so later tests hold the first hotbar slot.
        komut("tus KEY_1");
    }

    /** Eşya fiziğinde yerdeki (blok olmayan) eşya dönmez; blok eşyası "Bloklar da yere yatsın" açılınca döner. */
    @Test
    @Order(10)
    void yerdekiEsyaDonmez() {
        assertEquals("0.0", durum("esyaDonusu", "kare 1"));
        assertNotEquals("0.0", durum("esyaDonusu", "at grass_block", "kare 4"));
        // With blocks included, block items also lie flat and stop spinning.
        ClientConfig.get().esyaFizigi.bloklar = true; // oyuncu ayarı açtı
        assertEquals("0.0", durum("esyaDonusu", "kare 1"));
    }

    /** Kendi iksir parçacıkların birinci şahısta çıkmaz; üçüncü şahısta (ayar kapalı) çıkar. */
    @Test
    @Order(11)
    void kendiIksirParcaciginGizlenir() {
        int once = eklenenParcacik("etki hiz 3");
        assertEquals(once, eklenenParcacik("kare 9"));
        // Third person shows the particles, so the count must grow.
        assertTrue(eklenenParcacik("tus F5", "kare 9") > once);
        komut("tus F5");
        komut("tus F5");
    }

    /** Serbest bakış tuşu basılıyken fare kamerayı döndürür, oyuncu bakışını korur. */
    @Test
    @Order(12)
    void serbestBakisKamerayiDondurur() {
        komut("tut LEFT_ALT");
        komut("kare 1");
        String bakis = TestOyunu.sonuc("fare 0 0");
        assertEquals(bakis, TestOyunu.sonuc("fare 100 0"));
        // The mouse turns only the camera: its yaw leads the player's by 30.
        assertEquals(30F, aci("kamera", "yaw", "kare 1") - aci("oyuncu", "yaw"), 1e-4);
        komut("fare 0 0");
        komut("birak LEFT_ALT");
    }

    /** Sunucu (paket 6) tam parlaklığı kapatınca oyunun parlaklığı döner; boş listeyle yeniden açılır. */
    @Test
    @Order(13)
    void sunucununKapattigiModCalismaz() {
        // Packet 6 with a one-name list disables fullbright; 0600 is packet 6 with an empty list,
        // which enables it again.
        assertEquals("0.5", durum("gamma", OYUN + "06010a66756c6c627269676874", "kare 1"));
        assertEquals("16.0", durum("gamma", OYUN + "0600", "kare 1"));
    }

    /** Kapalı mod adı büyük harf ve boşlukla da eşleşir; 64'ten çok adlı liste yok sayılır. */
    @Test
    @Order(14)
    void modIzinListesiKurallari() {
        assertEquals("0.5", durum("gamma", OYUN + "06010d202046554c4c42524947485420", "kare 1"));
        // 0x41 = 65 one-byte names, one over the 64 limit. The list is ignored, so the earlier
        // disable stays in force.
        assertEquals("0.5", durum("gamma", OYUN + "0641" + "0178".repeat(65), "kare 1"));
        // Clears the list so later tests run with fullbright enabled.
        komut(OYUN + "0600");
    }

    /** Tekerlekle yakınlık 50 katta ve 1.1 katta durur; serbest bakışta kamera 90 dereceden aşağı bakmaz. */
    @Test
    @Order(15)
    void asiriDegerlerSinirdaKalir() {
        komut("tut C");
        komut("kare 2");
        for (int i = 0; i < 20; i++) komut("tekerlek 1");
        // The zoom stops at 50x, so 70 / 50 = 1.4 however many steps are taken.
        assertEquals(70 / 50F, Float.parseFloat(durum("fov", "kare 2")), 1e-4);
        for (int i = 0; i < 20; i++) komut("tekerlek -1");
        assertEquals(70 / 1.1F, Float.parseFloat(durum("fov", "kare 2")), 1e-4);
        komut("birak C");
        komut("tut LEFT_ALT");
        komut("kare 1");
        // Pitch is clamped at 90 degrees even after a 1000-unit mouse move.
        assertEquals(90F, aci("kamera", "pitch", "fare 0 1000", "kare 1"), 1e-4);
        komut("fare 0 0");
        komut("birak LEFT_ALT");
    }

    /** Üçüncü şahıs bakışında nişangâh hiç çizilmez (oyununki de). */
    @Test
    @Order(16)
    void ucuncuSahistaNisangahYok() {
        komut("tus F5");
        komut("kare 1");
        assertEquals(0xFF000000, TestOyunu.sonKare().resim().getRGB(433, 241));
        komut("tus F5");
        komut("tus F5");
    }

    /** FPS artırıcı oyuncuları duvar arkasında da çizer. */
    @Test
    @Order(17)
    void gomuluOyuncuCizilir() {
        int once = Integer.parseInt(durum("cizilenVarlik", "kare 1"));
        assertEquals(once + 1, Integer.parseInt(durum("cizilenVarlik", "oyuncu Gomulu 0.5 -63.5 7", "kare 1")));
    }

    /** Öndeki oyuncuya vuruş: hasar kaplamasıyla seçilen renkte çizilir; kombo ve mesafe göstergelerde sayılır. */
    @Test
    @Order(18)
    void vurusRengindeCizilirKomboVeMesafeSayilir() {
        // The overlay colour is the configured 0xB20000FF.
        assertEquals("1 renk=b20000ff", durum("hasarKaplamasi", "oyuncu Hedef", "kare 1", "tikla 5 5", "kare 6"));
        komut("tikla 5 5");
        komut("kare 6");
        // The distance uses a comma as the decimal separator.
        assertTrue(TestOyunu.yazilar().containsAll(List.of("2 kombo", "2,98 blok")), TestOyunu.yazilar().toString());
    }

    /** Başka birinin vuruşuyla (sunucu oyuncuya hasar verince) kombo zinciri kırılır. */
    @Test
    @Order(19)
    void vuruluncaKomboSifirlanir() {
        komut("tikla 5 5");
        komut("kare 6");
        // Setting hurtTime stands in for the server damaging the player.
        mc.player.hurtTime = 10; // sunucu oyuncuya hasar verdi
        komut("kare 1");
        assertTrue(TestOyunu.yazilar().contains("Kombo yok"), TestOyunu.yazilar().toString());
    }

    /** Eski eşya tutuşu elin duruşunu değiştirir; eşya kullanırken vuruş eli yalnızca ayar açıkken sallar. */
    @Test
    @Order(20)
    void eskiTutusVeKullanirkenSallama() {
        String eskiTutus = durum("elDonusumu", "kare 1");
        // Later tests run with these settings off.
        ClientConfig.get().eskiAnimasyon.eskiTutus = false; // oyuncu ayarları kapatır
        assertNotEquals(eskiTutus, durum("elDonusumu", "kare 1"));
        assertEquals("true sallama=true", durum("kullanim", "kare 20", "tut MOUSE_BUTTON_RIGHT", "tikla 5 5", "kare 1"));
        ClientConfig.get().eskiAnimasyon.kullanirkenSallama = false;
        assertEquals("true sallama=false", durum("kullanim", "kare 20", "tikla 5 5", "kare 1"));
        komut("birak MOUSE_BUTTON_RIGHT");
    }

    /** Düşerken vuruş (kritik) çarpanın bir eksiği kadar kritik parçacığı ekler; yerde vuruş ("her vuruşta" kapalı) eklemez. */
    @Test
    @Order(21)
    void kritikVurustaParcacikEklenir() {
        int once = eklenenParcacik("kare 1");
        assertEquals(once, eklenenParcacik("tikla 5 5", "kare 6"));
        komut("oyuncu Havada 0.5 -58 3"); // düşerken göz hizasında
        komut("tus SPACE");
        // Waits up to 60 frames for the fall to start; a crit needs the player falling.
        for (int i = 0; i < 60 && mc.player.fallDistance <= 0; i++) komut("kare 1");
        // carpan is 3, so a crit adds 3 - 1 = 2 particles.
        assertEquals(once + 2, eklenenParcacik("tikla 5 5", "kare 6"));
    }

    /** Komutlardan sonra kameranın ya da oyuncunun "durum"daki açısı (yaw ya da pitch). */
    private static float aci(String satir, String ad, String... komutlar) {
        // Pulls the value after "name=" out of the status line.
        return Float.parseFloat(durum(satir, komutlar).replaceAll(".* " + ad + "=(\\S+).*", "$1"));
    }

    /** Komutlardan sonra şimdiye dek eklenen parçacık sayısı. */
    private static int eklenenParcacik(String... komutlar) {
        // The first token of the status line is the running particle count.
        return Integer.parseInt(durum("parcacik", komutlar).split(" ")[0]);
    }
}
