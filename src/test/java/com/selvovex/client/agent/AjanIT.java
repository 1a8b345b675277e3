/*
 * Tests the packaged client jar while it runs as a Java agent, checking each hook's effect from
 * the game's side. The tests share one static game built in oyunuKur and run in @Order sequence,
 * because the startup marker file moves from the "agent" stage to the "pencere" stage as the game
 * progresses. Later tests check that the vanilla pause screen is replaced, and they re-transform
 * every hook-table entry to confirm that each injected call resolves. The last test rebuilds the
 * game for each screen it opens, because each of those screens shuts the game down.
 */
package com.selvovex.client.agent;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;
import com.selvovex.client.screen.SelvoVexPauseScreen;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Paketlenmiş jar ajan olarak yüklüyken ({@code -javaagent}) çalışır: oyunun yerine
 * geçen sınıflar yüklenirken kancalanır, testler kancaların sonucunu oyunun
 * tarafından görür.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AjanIT {

    /**
     * The marker path and the game directory both come from the selvovex.oyunDizini property,
     * which the test run has to supply before this class initialises.
     */
    private static final Path ISARET = Path.of(System.getProperty("selvovex.oyunDizini"), "selvovex", "acilis.json");
    private static Minecraft mc;

    /** Oyunun Main'inin kurduğu en az durum: oyun, pencere, yazı tipi. */
    @BeforeAll
    static void oyunuKur() {
        // Only the minimum state is built here: an 854×480 window at GUI scale 2 and a font
        // without a backing source, so that screens and overlays can be drawn off-screen.
        mc = new Minecraft(Path.of(System.getProperty("selvovex.oyunDizini")).toFile(), new User("Deneme"));
        mc.window = new Window(0, 854, 480);
        mc.window.setGuiScale(2);
        mc.font = new Font(null);
        // This is set before the Order 2 test so that the first loading frame finds it and starts
        // the per-second FPS log thread.
        System.setProperty("selvovex.fpsGunluk", "true");
    }

    @Test
    @Order(1)
    void premainAcilisIsaretiniYazar() throws Exception {
        String json = Files.readString(ISARET, StandardCharsets.UTF_8);
        assertTrue(json.contains("\"asama\":\"agent\""), json);
        // The trailing comma pins the whole number, so a pid of 12 cannot match a marker that
        // holds "pid":123.
        assertTrue(json.contains("\"pid\":" + ProcessHandle.current().pid() + ","), json);
    }

    @Test
    @Order(2)
    void ilkYuklemeKaresiPencereIsaretiniYazar() throws Exception {
        // Drawing one loading frame at 0.5 progress into an off-screen extractor runs the hooked
        // code that rewrites the marker to the "pencere" stage.
        LoadingOverlay yukleme = new LoadingOverlay();
        yukleme.currentProgress = 0.5f;
        yukleme.extractRenderState(new GuiGraphicsExtractor(mc.getWindow()), 0, 0, 0f);
        String json = Files.readString(ISARET, StandardCharsets.UTF_8);
        assertTrue(json.contains("\"asama\":\"pencere\""), json);
        // -Dselvovex.fpsGunluk: pencereyle saniyelik FPS günlüğü başlar (beklemeden yalnızca iş parçacığına bakılır)
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("SH-fps-gunlugu")));
    }

    @Test
    @Order(3)
    void vanillaDuraklatmaEkraniModunkiOlur() {
        // The hook swaps the vanilla pause screen at setScreen time, and the screen is cleared
        // afterwards so later tests start with no screen open.
        mc.gui.setScreen(new PauseScreen());
        assertInstanceOf(SelvoVexPauseScreen.class, mc.gui.screen());
        mc.gui.setScreen(null);
    }

    /** Tablodaki her metot bulunur, eklenen her çağrı projede public static bir metoda gider, sınıf doğrulanır. */
    @Test
    @Order(5)
    void herKancaYerindeVeCagrilariCozulur() throws Exception {
        for (KancaDonusturucu.Kanca k : KancaDonusturucu.TABLO) {
            String yer = k.sinif() + "." + k.metot() + k.tanim();
            byte[] ozgun;
            // The untransformed bytes are read as a resource by internal name plus ".class", then
            // transformed with this single hook. A null result is treated as "method not found".
            try (InputStream in = ClassLoader.getSystemResourceAsStream(k.sinif() + ".class")) {
                assertNotNull(in, yer);
                ozgun = in.readAllBytes();
            }
            byte[] yeni = KancaDonusturucu.donustur(ozgun, List.of(k));
            assertNotNull(yeni, "metot bulunamadı: " + yer);
            List<String[]> cagrilar = cagrilar(yeni, k.metot(), k.tanim());
            // A hook that injects no call into the project fails here, because every table entry
            // must add at least one call.
            assertFalse(cagrilar.isEmpty(), yer);
            for (String[] c : cagrilar) {
                // Passing false for initialize loads the owner class without running its static
                // initialisers, which is enough to inspect its declared methods.
                Class<?> sahip = Class.forName(c[0].replace('/', '.'), false, ClassLoader.getSystemClassLoader());
                boolean var = false;
                for (Method m : sahip.getDeclaredMethods()) {
                    // The flag accumulates over declared methods only, so a matching name and
                    // descriptor counts only if that class itself declares the method as public
                    // static.
                    var |= m.getName().equals(c[1]) && Type.getMethodDescriptor(m).equals(c[2])
                            && Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers());
                }
                assertTrue(var, yer + " → " + String.join(" ", c));
            }
            // Ajanın değiştirdiği sınıf yüklenip doğrulanır (yanlış çerçeve VerifyError verirdi).
            Class.forName(k.sinif().replace('/', '.'), true, ClassLoader.getSystemClassLoader());
        }
    }

    /** Geliştirme kipi dışında ana menü ya da sunucu listesi açılmak istenince oyun kapanır (her biri yeni bir oyunda). */
    @Test
    @Order(6)
    void anaMenuVeSunucuListesiGelistirmeDisindaOyunuKapatir() {
        // Each screen gets a fresh game because the previous one has already been shut down;
        // runAllTasks drains the queued work so that the shutdown happens before isRunning is
        // checked.
        for (Screen ekran : List.of(new TitleScreen(), new JoinMultiplayerScreen())) {
            oyunuKur();
            mc.gui.setScreen(ekran);
            mc.runAllTasks();
            assertFalse(mc.isRunning(), ekran.getClass().getSimpleName());
        }
    }

    /** Metotta projeye giden çağrılar: sahip, ad, tanım. */
    private static List<String[]> cagrilar(byte[] sinif, String metot, String tanim) {
        List<String[]> sonuc = new ArrayList<>();
        // Passing flags 0 makes the reader parse the whole class. Returning null from visitMethod
        // skips every method except the one with the exact name and descriptor.
        new ClassReader(sinif).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int erisim, String ad, String t, String imza, String[] istisnalar) {
                if (!ad.equals(metot) || !t.equals(tanim)) return null;
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitMethodInsn(int komut, String sahip, String ad, String t, boolean arayuz) {
                        // Only method-invoke instructions whose owner starts with com/selvovex/
                        // are recorded, as {owner, name, descriptor}; calls into the game or the
                        // JDK are ignored.
                        if (sahip.startsWith("com/selvovex/")) sonuc.add(new String[] {sahip, ad, t});
                    }
                };
            }
        }, 0);
        return sonuc;
    }
}
