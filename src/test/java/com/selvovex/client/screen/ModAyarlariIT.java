package com.selvovex.client.screen;

import static net.minecraft.client.main.TestOyunu.durum;
import static net.minecraft.client.main.TestOyunu.komut;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Metin;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.TestOyunu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Mod ayar ekranları ajanla yüklü oyunda, oyuncunun tıkladığı gibi: duraklatma menüsünden modlar
 * paneli, bir modun seçenekleri, profiller ve işaret noktaları. Tıklanan yer, ekranın çizdiği
 * yazılardan bulunur; yazısız simgeler panelin taslak birimiyle (ölçek iki yazının arasından) bulunur.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModAyarlariIT {

    /**
     * Shared by all the ordered tests: each test starts on the screen the previous one left open.
     */
    private static Minecraft mc;
    private static Path ayarlar;
    /** Panel taslağının (1672x941, ortası 836,483) bir biriminin GUI pikseli. */
    private static double olcek;

    /** Haritası açık oyun, sunucuya girilmiş. */
    @BeforeAll
    static void oyunuKur() throws Exception {
        // Must run before kur, because it empties this class's game folder. The map is switched on
        // here so the marker test can count its pixels.
        TestOyunu.ayarlar(ModAyarlariIT.class, "{\"version\": 1, \"harita\": {\"enabled\": true}}");
        // ayar() and the profile and marker file checks read from this folder.
        ayarlar = TestOyunu.oyunDizini(ModAyarlariIT.class).toPath().resolve("config");
        mc = TestOyunu.kur(ModAyarlariIT.class, "--quickPlayMultiplayer", "localhost");
        komut("kare 40");
    }

    /** Duraklatma menüsünden modlar paneli açılır; arama süzer, karta basmak modu açar, dişli ayarlarını açar. */
    @Test
    @Order(1)
    void modlarPaneliDuraklatmaMenusundenAcilir() throws Exception {
        komut("tus ESCAPE");
        tikla("Mod Ayarları");
        assertInstanceOf(ModSettingsScreen.class, mc.gui.screen());
        // İlk satırda FPS ile Tuşlar kartı arası üç kart (255.25 + 13 taslak birimi).
        olcek = (orta(yazi("Tuşlar"))[0] - orta(yazi("FPS"))[0]) / (3 * 268.25);
        // Typing filters the cards, so "FPS" must no longer be among the drawn texts.
        komut("yaz nişan");
        assertFalse(yazilar().contains("FPS"), yazilar().toString());
        // Clicking the card itself toggles the mod, and the file shows it without saving.
        tikla("Nişangâh");
        assertTrue(ayar("nisangah", "enabled").getAsBoolean());
        disli("Nişangâh");
        assertTrue(yazilar().contains("ÖZEL NİŞANGÂH AYARLARI"), yazilar().toString());
    }

    /** Değişen ayar anında yazılır; kaydetmeden çıkınca uyarı gelir, "Kaydetmeden Çık" geri alır. */
    @Test
    @Order(2)
    void kaydedilmeyenDegisiklikGeriAlinir() throws Exception {
        // The toggle is written to the file at once; ESCAPE then shows the warning screen, which
        // can undo it.
        tikla("Ortada nokta");
        assertTrue(ayar("nisangah", "nokta").getAsBoolean());
        komut("tus ESCAPE");
        assertInstanceOf(KaydedilmemisAyarEkrani.class, mc.gui.screen());
        tikla("Kaydetmeden Çık");
        assertInstanceOf(ModSettingsScreen.class, mc.gui.screen());
        // Leaving without saving writes the old value back to the file.
        assertFalse(ayar("nisangah", "nokta").getAsBoolean());
    }

    /** Seçim listeden seçilir; kaydırıcı ucunu aşan tık sınırda kalır; sıfırlama ikinci tıkta olur, modu kapatmaz. */
    @Test
    @Order(3)
    void secimKaydiriciVeSifirlama() throws Exception {
        // Reopens the crosshair options from the mod list the previous test returned to.
        disli("Nişangâh");
        // Opens the shape dropdown at its current value. "Daire" is then picked from the list,
        // which yazi() prefers because the list is drawn last.
        tikla("Artı");
        tikla("Daire");
        assertEquals(2, ayar("nisangah", "sekil").getAsInt());
        // Saydamlık 10-100, adım 5: ray 1026.5-1283.5; tık 1011-1299 arasında sayılır.
        double y = orta(yazi("Saydamlık"))[1];
        // Both clicks fall just outside the rail but inside the click band, so they clamp: 1295
        // gives 100% (opaque white), 1016 gives 10% (alpha 0x1A, 26 of 255).
        tikla(x(1295), y);
        assertEquals(0xFFFFFFFF, ayar("nisangah", "color").getAsInt());
        tikla(x(1016), y);
        assertEquals(0x1AFFFFFF, ayar("nisangah", "color").getAsInt());
        // The first click only arms the reset, so the slider still reads 10%.
        tikla("Varsayılana Dön");
        assertTrue(yazilar().contains("10%"), yazilar().toString());
        tikla("Emin misin?");
        assertTrue(yazilar().contains("100%"), yazilar().toString());
        tikla("Kaydet");
        // After the reset the shape is 0 and the colour is opaque white, and the mod stays
        // enabled.
        assertEquals(List.of(0, -1, true), List.of(ayar("nisangah", "sekil").getAsInt(), ayar("nisangah", "color").getAsInt(),
                ayar("nisangah", "enabled").getAsBoolean()));
    }

    /** "Etkin" sekmesi açık modları, "Favoriler" yıldızlananları gösterir. */
    @Test
    @Order(4)
    void sekmelerVeFavoriler() throws Exception {
        komut("tus ESCAPE");
        tikla("Mod Ayarları");
        tikla("Etkin");
        assertTrue(yazilar().containsAll(List.of("FPS", "Nişangâh")) && !yazilar().contains("Tam Parlaklık"), yazilar().toString());
        tikla("Tümü");
        yildiz("FPS");
        // Favourites are stored as a JSON array of mod ids.
        assertEquals("[\"fps\"]", ayar("favoriler").toString());
        tikla("Favoriler");
        assertTrue(yazilar().contains("FPS") && !yazilar().contains("CPS"), yazilar().toString());
        // A second click on the star removes the favourite, which leaves the empty-tab message.
        yildiz("FPS");
        assertTrue(yazilar().contains("Henüz favori yok — kartlardaki yıldıza tıkla."), yazilar().toString());
        // Returns to "Tümü" so later tests can find every card.
        tikla("Tümü");
    }

    /** HUD düzenleyicisi göstergeyi değiştirip kaydederek dönünce modun ayarlarından çıkmak uyarı getirmez. */
    @Test
    @Order(5)
    void hudDuzenleyicisindenDonunceUyariGelmez() {
        disli("FPS");
        tikla("HUD Konumunu Düzenle");
        // The gauge is found by its text ending in " FPS", and the mouse is moved over it before
        // the scroll.
        double[] fps = orta(metinler().stream().filter(m -> m.metin().endsWith(" FPS")).findFirst().orElseThrow());
        komut("fare " + fps[0] + " " + fps[1]);
        komut("tekerlek 1"); // göstergenin ölçeği büyür
        tikla("Kaydet");
        // Saving in the editor must leave no pending change, so ESCAPE goes straight back to the
        // list and not to the warning screen.
        komut("tus ESCAPE");
        assertInstanceOf(ModSettingsScreen.class, mc.gui.screen());
    }

    /** Sunucunun kapattığı modun kartında "SUNUCU KAPATTI" yazar. */
    @Test
    @Order(6)
    void sunucununKapattigiModKartindaYazar() {
        komut("paket selvovex:oyun 060103667073");
        // Marka yazı tipinde etiket kartın genişliğine kısaltılır ("SUNUCU KA…").
        assertTrue(yazilar().stream().anyMatch(y -> y.startsWith("SUNUCU KA")), yazilar().toString());
        // The second packet must remove the label again.
        komut("paket selvovex:oyun 0600");
        assertFalse(yazilar().stream().anyMatch(y -> y.startsWith("SUNUCU KA")));
    }

    /** Profil adla kaydedilir, sonra ayar değişse de yüklenince geri gelir; çöp kutusuna iki tıkla silinir. */
    @Test
    @Order(7)
    void profilKaydedilirYuklenirSilinir() throws Exception {
        tikla("Profiller");
        tikla("Profil adı...");
        komut("yaz Deneme");
        // The profile stores the current settings, in which the crosshair mod is enabled.
        tikla("Kaydet");
        Path profil = ayarlar.resolve("selvovex-profiller/Deneme.json");
        assertTrue(Files.exists(profil));
        tikla("Modlara Dön");
        komut("yaz nişan");
        // Clicking the card turns the mod off, so loading the profile has something to restore.
        tikla("Nişangâh");
        assertFalse(ayar("nisangah", "enabled").getAsBoolean());
        tikla("Profiller");
        tikla("Yükle");
        assertTrue(ayar("nisangah", "enabled").getAsBoolean());
        double y = orta(yazi("Deneme"))[1];
        tikla(x(1324), y); // satırın çöp kutusu: taslak x 1297-1351
        // The first click on the bin only arms deletion; this second click deletes the file.
        tikla(x(1324), y);
        assertFalse(Files.exists(profil));
        assertTrue(yazilar().contains("Henüz profil yok — bir ad yazıp Kaydet'e bas."), yazilar().toString());
    }

    /** İşaret tuşu (B) bulunduğun bloğa işaret koyar: dünyada adı ve uzaklığı, haritada renkli noktası görünür. */
    @Test
    @Order(8)
    void isaretTusuBulunduguYereIsaretKoyar() throws Exception {
        // Up to three ESCAPEs close any nested screens; the loop stops once no screen is open.
        for (int i = 0; i < 3 && mc.gui.screen() != null; i++) komut("tus ESCAPE");
        TestOyunu.kareler(() -> haritaNoktasi() > 0); // girişten sonra açılış ekranı HUD'un üstünde yarım saniye solar
        // A baseline count is needed because the map's "K" already uses the marker colour.
        int once = haritaNoktasi();
        mc.player.setPos(8.5, -60, 0.5);
        komut("tus B");
        // These frames let the key press place the marker before the player moves away.
        komut("kare 2");
        // From x 0.5, the marker on block x 8 is shown 8 m away.
        mc.player.setPos(0.5, -60, 0.5);
        assertEquals("[İşaret 1 (8 m)]", durum("etiketler", "kare 2"));
        assertTrue(haritaNoktasi() > once);
    }

    /** İşaret tuşu ayardan yeniden atanır; işaret ekranında satıra basmak işareti gizler (dünyada yazmaz), çöp kutusu siler. */
    @Test
    @Order(9)
    void isaretEkranindaGizlenirVeSilinir() throws Exception {
        komut("tus ESCAPE");
        tikla("Mod Ayarları");
        komut("yaz işaret");
        disli("İşaret Noktaları");
        // Clicking the key button starts rebinding, and the next key pressed is taken.
        tikla("B");
        assertTrue(yazilar().contains("Bir tuşa bas…"), yazilar().toString());
        komut("tus N");
        // 78 is the GLFW key code for N.
        assertEquals(78, ayar("isaretler", "tus").getAsInt());
        tikla("Aç");
        // Pressing the row hides the marker, so no name tags are drawn in the world.
        tikla("İşaret 1");
        assertEquals("[]", durum("etiketler", "kare 2"));
        tikla(x(1324), orta(yazi("İşaret 1"))[1]);
        // The bin on the row removes the marker from the stored file.
        assertFalse(Files.readString(ayarlar.resolve("selvovex-isaretler.json")).contains("İşaret 1"));
        assertTrue(yazilar().contains("Bu dünyada işaret yok — oyunda N tuşuna bas ya da yukarıdan ekle."), yazilar().toString());
    }

    // ---- ekranın yazıları ve tıklama ----

    /** Açık ekranı oyunun çizdiği gibi (arka plan, içerik) ama açılış animasyonu olmadan çizer. */
    private static List<Metin> metinler() {
        // Draws a fresh frame instead of reading the last one, so the opening animation has no
        // effect. The mouse at -1,-1 hovers nothing.
        Screen s = mc.gui.screen();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.getWindow());
        s.extractBackground(g, -1, -1, 0F);
        s.extractRenderState(g, -1, -1, 0F);
        return g.metinler();
    }

    private static List<String> yazilar() {
        return metinler().stream().map(Metin::metin).toList();
    }

    /** Açık ekranda bu yazının en son çizileni (açılır liste içeriğin üstünde çizilir). */
    private static Metin yazi(String metin) {
        return metinler().stream().filter(m -> m.metin().equals(metin)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError(metin + " yok: " + yazilar()));
    }

    private static double[] orta(Metin m) {
        return new double[] {m.x() + m.w() / 2.0, m.y() + m.h() / 2.0};
    }

    /** Taslak x'inin GUI karşılığı (panel ekranın ortasında). */
    private static double x(double taslak) {
        // Example: with olcek 0.5 on a GUI 960 wide, taslak 1324 maps to 480 + 488 * 0.5 = 724.
        return mc.getWindow().getGuiScaledWidth() / 2.0 + (taslak - 836) * olcek;
    }

    private static void tikla(String metin) {
        double[] o = orta(yazi(metin));
        tikla(o[0], o[1]);
    }

    private static void tikla(double x, double y) {
        komut("tikla " + x + " " + y);
    }

    /** Kartın sağ üst köşesindeki dişli: kart adının 98.6 birim sağında, 84 birim üstünde. */
    private static void disli(String kart) {
        double[] o = orta(yazi(kart));
        tikla(o[0] + 98.6 * olcek, o[1] - 84 * olcek);
    }

    /** Kartın sol üst köşesindeki yıldız. */
    private static void yildiz(String kart) {
        double[] o = orta(yazi(kart));
        // This mirrors the gear in disli: same height, same distance, but to the left.
        tikla(o[0] - 98.6 * olcek, o[1] - 84 * olcek);
    }

    /** Ayar dosyasındaki bir değer (alan, alt alan...). */
    private static JsonElement ayar(String... yol) throws Exception {
        JsonElement e = JsonParser.parseString(Files.readString(ayarlar.resolve("selvovex-client.json")));
        // A missing field gives null from Gson, and the next step then throws.
        for (String alan : yol) e = e.getAsJsonObject().get(alan);
        return e;
    }

    /** Son karenin sağ üst çeyreğinde ilk işaretin renginde (0xF0571C, haritanın "K"sı da bu renkte) piksel sayısı. */
    private static int haritaNoktasi() {
        var resim = TestOyunu.sonKare().resim();
        int n = 0;
        // Only the top-right quarter is scanned. The compared value includes full alpha, so only
        // opaque pixels count.
        for (int y = 0; y < resim.getHeight() / 2; y++) {
            for (int x = resim.getWidth() / 2; x < resim.getWidth(); x++) if (resim.getRGB(x, y) == 0xFFF0571C) n++;
        }
        return n;
    }
}
