// Oyunun yerine geçen sade sınıf (stand-in): oyuncuyu ve sunucuyu oynatan konsol.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Standart girdiden bir satır bir komut okur; okuyucu iş parçacığı yalnızca kuyruğa atar,
 * komutları oyun iş parçacığı çalıştırır. Her komut "= ..." ile başlayan bir sonuç satırı basar.
 * Girdi terminal değilse (betik) kareler yalnızca "kare N" ile ilerler; girdi bitince oyun kapanır.
 */
final class Konsol {
    private static final BlockingQueue<String> SATIRLAR = new LinkedBlockingQueue<>();
    private static final String SON = new String("son");
    private static final List<Runnable> KARE_SONRASI = new ArrayList<>();
    private static boolean betik;
    private static int basiliFare = -1, kapNo, sonTikTus = -1;
    private static long sonTikKare = -100;
    private static double sonTikX, sonTikY;

    private Konsol() {}

    static void okumayiBaslat() {
        betik = System.console() == null || !System.console().isTerminal();
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String s; (s = r.readLine()) != null; ) SATIRLAR.add(s);
            } catch (IOException e) {
                System.out.println("konsol okunamadi: " + e);
            }
            SATIRLAR.add(SON);
        }, "konsol");
        t.setDaemon(true);
        t.start();
    }

    /** Oyun bitene dek: betikte komut komut, terminalde komutlar ve sürekli kareler. */
    static void calistir() {
        Minecraft mc = Main.mc;
        while (mc.isRunning()) {
            if (betik) {
                String s;
                try { s = SATIRLAR.take(); } catch (InterruptedException e) { return; }
                if (s == SON) return;
                komut(s);
            } else {
                for (String s; mc.isRunning() && (s = SATIRLAR.poll()) != null; ) {
                    if (s == SON) return;
                    komut(s);
                }
                if (mc.isRunning()) Main.kare();
            }
        }
    }

    /** Kare bitince: "tus"/"tikla" ile basılanlar bırakılır (bir kare basılı görünsünler). */
    static void kareSonu() {
        List<Runnable> l = List.copyOf(KARE_SONRASI);
        KARE_SONRASI.clear();
        l.forEach(Runnable::run);
    }

    static void komut(String satir) {
        String[] p = satir.trim().split("\\s+", 2);
        String ad = p[0], arg = p.length > 1 ? p[1] : "";
        if (ad.isEmpty() || ad.startsWith("#")) return;
        try {
            System.out.println("= " + ad + " " + calistir(ad, arg));
        } catch (Exception e) {
            System.out.println("= " + ad + " hata " + e);
        }
        Sunucu.ciktilariBas(Main.mc);
        System.out.flush();
    }

    private static String calistir(String ad, String arg) throws IOException {
        Minecraft mc = Main.mc;
        String[] a = arg.isEmpty() ? new String[0] : arg.split("\\s+");
        switch (ad) {
            case "kare" -> {
                int n = a.length > 0 ? Integer.parseInt(a[0]) : 1;
                for (int i = 0; i < n && mc.isRunning(); i++) Main.kare();
                return Main.kareNo + " ekran=" + Main.ekranAdi();
            }
            case "tus" -> {
                int k = tusKodu(a[0]);
                String s = bas(k);
                KARE_SONRASI.add(() -> birak(k));
                return a[0] + " " + s;
            }
            case "tut" -> { return a[0] + " " + bas(tusKodu(a[0])); }
            case "birak" -> { birak(tusKodu(a[0])); return a[0]; }
            case "yaz" -> {
                Screen s = mc.gui.screen();
                if (s == null) return "ekran yok";
                arg.codePoints().forEach(c -> s.charTyped(new CharacterEvent(c, degistiriciler())));
                return arg.codePointCount(0, arg.length()) + " harf";
            }
            case "tikla" -> { return tikla(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 && a[2].equals("sag")); }
            case "fare" -> { return fare(Double.parseDouble(a[0]), Double.parseDouble(a[1])); }
            case "tekerlek" -> {
                mc.mouseHandler.onScroll(Double.parseDouble(a[0]));
                return a[0] + (mc.player != null ? " yuva=" + mc.player.getInventory().getSelectedSlot() : "");
            }
            case "ekran" -> { return ekran(a, arg); }
            case "baglan" -> {
                Main.baglan(a.length > 0 ? a[0] : "localhost");
                return "baglaniyor";
            }
            case "paket" -> {
                if (mc.connection == null) return "hata bagli degil";
                byte[] veri = HexFormat.of().parseHex(a.length > 1 ? a[1] : "");
                return a[0] + " " + Sunucu.paket(mc, a[0], veri) + " bayt";
            }
            case "cek" -> { return cek(arg); }
            case "durum" -> { Durum.bas(); return "bitti"; }
            case "oyuncu" -> {
                if (mc.level == null) return "hata dunya yok";
                LocalPlayer o = mc.player;
                double x = a.length > 3 ? Double.parseDouble(a[1]) : o.getX() - Math.sin(Math.toRadians(o.getYRot())) * 2.5;
                double y = a.length > 3 ? Double.parseDouble(a[2]) : o.getY();
                double z = a.length > 3 ? Double.parseDouble(a[3]) : o.getZ() + Math.cos(Math.toRadians(o.getYRot())) * 2.5;
                Entity e = Sunucu.oyuncu(mc, a[0], x, y, z);
                return a[0] + " id=" + e.getId() + " konum=" + e.position();
            }
            case "etki" -> {
                if (mc.player == null) return "hata dunya yok";
                Sunucu.etki(mc, a[0], a.length > 1 ? Integer.parseInt(a[1]) : 30, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                return a[0];
            }
            case "npc" -> {
                if (mc.level == null) return "hata dunya yok";
                LocalPlayer o = mc.player;
                Sunucu.npc(mc, a[0], a.length > 3 ? Double.parseDouble(a[1]) : o.getX(), a.length > 3 ? Double.parseDouble(a[2]) : o.getY(),
                        a.length > 3 ? Double.parseDouble(a[3]) : o.getZ() + 3);
                return a[0];
            }
            case "skor" -> {
                if (mc.level == null) return "hata dunya yok";
                if (a[0].equals("baslik")) Sunucu.skorBasligi(mc, arg.split("\\s+", 2)[1]);
                else Sunucu.skor(mc, a[0], Integer.parseInt(a[1]), a.length > 2 && a[2].equals("rgb"));
                return arg;
            }
            case "ping" -> {
                if (mc.player == null) return "hata dunya yok";
                mc.getConnection().getPlayerInfo(mc.player.getUUID()).latency = Integer.parseInt(a[0]);
                return a[0] + " ms";
            }
            case "boyut" -> {
                if (mc.level == null) return "hata dunya yok";
                mc.level.boyutDegistir(ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(a[0])));
                return String.valueOf(mc.level.dimension());
            }
            case "at" -> {
                if (mc.level == null) return "hata dunya yok";
                Item esya = BuiltInRegistries.ITEM.getOptional(Identifier.parse(a[0])).orElse(null);
                if (esya == null) return "hata bilinmeyen esya " + a[0];
                LocalPlayer o = mc.player;
                double yon = Math.toRadians(o.getYRot());
                ItemEntity e = new ItemEntity(mc.level, o.getX() - Math.sin(yon) * 1.5, o.getY(), o.getZ() + Math.cos(yon) * 1.5, new ItemStack(esya));
                mc.level.addEntity(e);
                return a[0] + " id=" + e.getId() + " blok=" + (esya instanceof BlockItem);
            }
            case "tekoyuncu" -> {
                Sunucu.tekOyuncu(mc, a.length > 0 ? a[0] : "Yeni Dünya");
                return "dunya=" + mc.getSingleplayerServer().getWorldData().getLevelName() + " yerel=" + mc.isLocalServer();
            }
            case "hava" -> {
                if (mc.level == null) return "hata dunya yok";
                mc.level.setRainLevel(a[0].equals("yagmur") ? 1F : 0F);
                return a[0];
            }
            case "cik" -> { mc.stop(); return "kapaniyor"; }
            default -> { return "bilinmeyen komut"; }
        }
    }

    /** GLFW adı (Y, ESCAPE, LEFT_ALT, MOUSE_BUTTON_LEFT; 0-9 klavyenin rakamları) ya da sayı. */
    private static int tusKodu(String ad) {
        String b = ad.toUpperCase(java.util.Locale.ROOT);
        for (String on : new String[] {"GLFW_KEY_", "GLFW_"}) {
            try { return GLFW.class.getField(on + b).getInt(null); } catch (ReflectiveOperationException e) { /* sıradaki önek */ }
        }
        if (b.matches("\\d+")) return Integer.parseInt(b);
        throw new IllegalArgumentException("bilinmeyen tus " + ad);
    }

    private static int degistiriciler() {
        var b = Main.mc.getWindow().pressedKeys;
        int m = 0;
        if (b.contains(GLFW.GLFW_KEY_LEFT_SHIFT) || b.contains(GLFW.GLFW_KEY_RIGHT_SHIFT)) m |= GLFW.GLFW_MOD_SHIFT;
        if (b.contains(GLFW.GLFW_KEY_LEFT_CONTROL) || b.contains(GLFW.GLFW_KEY_RIGHT_CONTROL)) m |= GLFW.GLFW_MOD_CONTROL;
        if (b.contains(GLFW.GLFW_KEY_LEFT_ALT) || b.contains(GLFW.GLFW_KEY_RIGHT_ALT)) m |= GLFW.GLFW_MOD_ALT;
        return m;
    }

    /** Tuşa basış: açık ekrana, ekran yoksa oyunun tuşlarına gider. Fare tuşları (0-7) tıklamadır. */
    private static String bas(int k) {
        Minecraft mc = Main.mc;
        if (k <= GLFW.GLFW_MOUSE_BUTTON_LAST) return fareBas(k);
        mc.getWindow().pressedKeys.add(k);
        Screen s = mc.gui.screen();
        if (s != null) return "ekran=" + s.keyPressed(new KeyEvent(k, 0, degistiriciler()));
        KeyMapping.set(k, false, true);
        oyunTusu(mc, k);
        return "oyun ekran=" + Main.ekranAdi();
    }

    private static void birak(int k) {
        Minecraft mc = Main.mc;
        if (k <= GLFW.GLFW_MOUSE_BUTTON_LAST) { fareBirak(k); return; }
        mc.getWindow().pressedKeys.remove(k);
        KeyMapping.set(k, false, false);
    }

    /** Oyunun kendi tuşları (ekran yokken). */
    private static void oyunTusu(Minecraft mc, int k) {
        boolean dunya = mc.level != null && mc.player != null;
        switch (k) {
            case GLFW.GLFW_KEY_ESCAPE -> { if (dunya) mc.gui.setScreen(new PauseScreen()); }
            case GLFW.GLFW_KEY_E -> { if (dunya) mc.gui.setScreen(new InventoryScreen()); }
            case GLFW.GLFW_KEY_T -> { if (dunya) mc.gui.setScreen(new ChatScreen("", false)); }
            case GLFW.GLFW_KEY_SLASH -> { if (dunya) mc.gui.setScreen(new ChatScreen("/", false)); }
            case GLFW.GLFW_KEY_SPACE -> Main.zipla = dunya;
            case GLFW.GLFW_KEY_F1 -> mc.gui.hud.hidden = !mc.gui.hud.hidden;
            case GLFW.GLFW_KEY_F5 -> mc.options.setCameraType(CameraType.values()[(mc.options.getCameraType().ordinal() + 1) % CameraType.values().length]);
            default -> {
                if (dunya && k >= GLFW.GLFW_KEY_1 && k <= GLFW.GLFW_KEY_9) mc.player.getInventory().setSelectedSlot(k - GLFW.GLFW_KEY_1);
            }
        }
    }

    private static String fareBas(int tus) {
        Minecraft mc = Main.mc;
        double olcek = mc.getWindow().getGuiScale(), x = mc.mouseHandler.xpos() / olcek, y = mc.mouseHandler.ypos() / olcek;
        mc.mouseHandler.onButton(tus, true);
        basiliFare = tus;
        Screen s = mc.gui.screen();
        if (s != null) {
            boolean cift = tus == sonTikTus && Main.kareNo - sonTikKare <= 15 && x == sonTikX && y == sonTikY;
            sonTikTus = tus; sonTikKare = Main.kareNo; sonTikX = x; sonTikY = y;
            return "ekran=" + s.mouseClicked(new MouseButtonEvent(x, y, tus, degistiriciler()), cift);
        }
        KeyMapping.set(tus, true, true);
        if (tus == GLFW.GLFW_MOUSE_BUTTON_RIGHT && mc.player != null && !mc.player.getMainHandItem().isEmpty()) mc.player.startUsingItem(InteractionHand.MAIN_HAND);
        if (tus == GLFW.GLFW_MOUSE_BUTTON_LEFT && mc.player != null && !mc.player.isUsingItem()) {
            mc.player.swing(InteractionHand.MAIN_HAND, true);
            if (mc.crosshairPickEntity != null) Sunucu.saldiri(mc.crosshairPickEntity);
            mc.player.resetAttackStrengthTicker();
        }
        return "oyun";
    }

    private static void fareBirak(int tus) {
        Minecraft mc = Main.mc;
        double olcek = mc.getWindow().getGuiScale();
        mc.mouseHandler.onButton(tus, false);
        KeyMapping.set(tus, true, false);
        if (basiliFare == tus) basiliFare = -1;
        if (tus == GLFW.GLFW_MOUSE_BUTTON_RIGHT && mc.player != null) mc.player.stopUsingItem();
        Screen s = mc.gui.screen();
        if (s != null) s.mouseReleased(new MouseButtonEvent(mc.mouseHandler.xpos() / olcek, mc.mouseHandler.ypos() / olcek, tus, degistiriciler()));
    }

    /** GUI koordinatında tıklama: ekran varsa imleç oraya gider, basılır ve bırakılır. */
    private static String tikla(double x, double y, boolean sag) {
        Minecraft mc = Main.mc;
        int tus = sag ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        double olcek = mc.getWindow().getGuiScale();
        if (mc.gui.screen() != null) mc.mouseHandler.onMove(x * olcek, y * olcek);
        String s = fareBas(tus);
        if (mc.gui.screen() != null) {
            mc.gui.screen().mouseReleased(new MouseButtonEvent(x, y, tus, degistiriciler()));
            basiliFare = -1;
            KARE_SONRASI.add(() -> mc.mouseHandler.onButton(tus, false));
        } else KARE_SONRASI.add(() -> fareBirak(tus));
        return s + " ekran=" + Main.ekranAdi();
    }

    /** İmleç GUI koordinatına gider; ekran yokken oyuncu döner, tuş basılıysa ekranda sürükler. */
    private static String fare(double x, double y) {
        Minecraft mc = Main.mc;
        double olcek = mc.getWindow().getGuiScale();
        double dx = x - mc.mouseHandler.xpos() / olcek, dy = y - mc.mouseHandler.ypos() / olcek;
        mc.mouseHandler.onMove(x * olcek, y * olcek);
        Screen s = mc.gui.screen();
        if (s != null && basiliFare >= 0) s.mouseDragged(new MouseButtonEvent(x, y, basiliFare, degistiriciler()), dx, dy);
        return mc.player == null ? "" : "bakis=" + mc.player.getYRot() + "," + mc.player.getXRot();
    }

    private static String ekran(String[] a, String arg) {
        Minecraft mc = Main.mc;
        switch (a[0]) {
            case "duraklat" -> mc.gui.setScreen(new PauseScreen());
            case "baslik" -> mc.gui.setScreen(new TitleScreen());
            case "envanter" -> mc.gui.setScreen(new InventoryScreen());
            case "sunucular" -> mc.gui.setScreen(new JoinMultiplayerScreen());
            case "sandik" -> {
                if (mc.player == null) return "hata dunya yok";
                ChestMenu menu = new ChestMenu(++kapNo, Integer.parseInt(a[1]));
                mc.player.containerMenu = menu;
                String baslik = arg.split("\\s+", 3).length > 2 ? arg.split("\\s+", 3)[2] : "Sandık";
                mc.gui.setScreen(new ContainerScreen(menu, mc.player.getInventory(), Component.literal(baslik)));
            }
            case "koptu" -> Sunucu.kopar(mc, arg.split("\\s+", 2).length > 1 ? arg.split("\\s+", 2)[1] : "Bağlantı kesildi");
            default -> { return "bilinmeyen ekran"; }
        }
        return a[0] + " ekran=" + Main.ekranAdi();
    }

    /** Son kareyi PNG'ye yazar ve çizilen yazıları kutularıyla basar. */
    private static String cek(String dosya) throws IOException {
        GuiGraphicsExtractor g = GuiGraphicsExtractor.son();
        if (g == null) return "hata kare yok";
        g.pngYaz(Path.of(dosya));
        List<GuiGraphicsExtractor.Metin> m = g.metinler();
        for (GuiGraphicsExtractor.Metin t : m) System.out.println("yazi " + t.x() + " " + t.y() + " " + t.w() + " " + t.h() + " " + t.metin());
        return dosya + " " + m.size() + " yazi kare=" + Main.kareNo;
    }
}
