// Oyunun yerine geçen sade sınıf (stand-in): oyunu başlatır; kare/tik döngüsü ve konsol.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Oyunu başlatır: pencere (854x480, GUI ölçeği 2), yükleme katmanı, ilk ekranlar ya da
 * doğrudan bağlantı; sonra kare (60/sn) ve tik (20/sn, her 3 karede bir) döngüsü.
 * Seçenekler: --gameDir DİZİN, --username AD, --quickPlayMultiplayer SUNUCU[:PORT].
 */
public final class Main {
    static final int KARE_HIZI = 60;
    static Minecraft mc;
    static LoadingOverlay overlay;
    private static File oyunDizini;
    private static int yukleme;
    static final Toplayici toplayici = new Toplayici();
    static long kareNo;
    /** Son karede kancalı yöntemlerin verdiği değerler ("durum" basar). */
    static float fov, bulaniklik, esyaInisi, yagmur;
    static double gamma;
    static long gunZamani;
    static PoseStack elPozu = new PoseStack();
    private static String hizliOyun;
    private static long sonrakiKare, fpsBasi;
    /** Kareler saniyede {@link #KARE_HIZI} kez; testler beklemeden sürer. */
    static boolean bekle = true;
    private static int fpsSayac;
    private static double dikeyHiz;
    /** Boşluğa basıldı: sonraki tikte (yerdeyse) zıplar. */
    static boolean zipla;

    private Main() {}

    public static void main(String[] args) {
        kur(args);
        Konsol.okumayiBaslat();
        System.out.println("hazir ekran=" + ekranAdi());
        Konsol.calistir();
        mc.destroy();
        System.out.println("cikis");
        System.out.flush();
        System.exit(0);
    }

    /** Seçenekleri okur; oyunu, pencereyi ve yükleme katmanını kurar (konsol ve döngü başlamadan). */
    static void kur(String[] args) {
        System.setProperty("java.awt.headless", "true");
        String dizin = ".", ad = "Oyuncu";
        for (int i = 0; i + 1 < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> dizin = args[++i];
                case "--username" -> ad = args[++i];
                case "--quickPlayMultiplayer" -> hizliOyun = args[++i];
                default -> { }
            }
        }
        File oyunDizini = new File(dizin).getAbsoluteFile();
        oyunDizini.mkdirs();
        mc = new Minecraft(oyunDizini, new User(ad));
        Window pencere = Window.ac(854, 480);
        pencere.setGuiScale(2);
        mc.window = pencere;
        NativeImage skin = new NativeImage(64, 64, true);
        skin.fillRect(0, 0, 64, 64, 0xFF3C6E9E);
        mc.getTextureManager().register(DefaultPlayerSkin.getDefaultSkin().body().texturePath(), new DynamicTexture(() -> "varsayilan-skin", skin));
        acilis(oyunDizini);
    }

    /** Yükleme katmanını kurar; kareler ilerledikçe dolar (bkz. {@link #yuklemeKaresi()}). */
    private static void acilis(File oyunDizini) {
        Main.oyunDizini = oyunDizini;
        overlay = new LoadingOverlay();
    }

    /** Yükleme karesi: ilerleme dolunca ilk açılışta erişilebilirlik ekranı, sonra ana menü ya da hızlı bağlantı. */
    private static void yuklemeKaresi() {
        yukleme++;
        overlay.currentProgress = Math.min(1F, yukleme / 40F);
        if (yukleme == 45) {
            mc.getEntityRenderDispatcher().onResourceManagerReload();
            File ayarlar = new File(oyunDizini, "options.txt");
            if (!ayarlar.exists()) {
                try { Files.writeString(ayarlar.toPath(), "onboardAccessibility:false\n"); } catch (IOException e) { System.out.println("hata options.txt " + e); }
                mc.gui.setScreen(new AccessibilityOnboardingScreen(Main::ilkEkran));
            } else ilkEkran();
        } else if (yukleme == 60) overlay = null;
    }

    /** Hızlı bağlantı istendiyse bağlanır, yoksa ana menüyü açar. */
    static void ilkEkran() {
        if (hizliOyun != null) baglan(hizliOyun);
        else mc.gui.setScreen(new TitleScreen());
    }

    static void baglan(String adres) {
        ConnectScreen.startConnecting(new TitleScreen(), mc, ServerAddress.parseString(adres), new ServerData(adres, adres, ServerData.Type.OTHER), true, null);
    }

    static String ekranAdi() {
        Screen s = mc.gui.screen();
        return s == null ? "yok" : s.getClass().getName();
    }

    /** Bir kare: işler, (3 karede bir) tik, dünya, HUD, ekran, yükleme katmanı; sonra çıktılar. */
    static void kare() {
        long simdi = System.nanoTime();
        if (bekle && sonrakiKare > simdi) {
            try { Thread.sleep((sonrakiKare - simdi) / 1_000_000, (int) ((sonrakiKare - simdi) % 1_000_000)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        sonrakiKare = Math.max(simdi, sonrakiKare) + 1_000_000_000L / KARE_HIZI;
        mc.runAllTasks();
        // Ticks here follow the frame count, one on every third frame, so they come 20 times a
        // second only while frames are paced at 60 a second; with bekle false they speed up with
        // the frames. Minecraft itself paces its 20 ticks a second by elapsed time, apart from the
        // frame rate.
        if (kareNo % 3 == 0) tik();
        float kismi = kareNo % 3 / 3F;
        kareNo++;
        Window w = mc.getWindow();
        w.olaylariIsle();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(w);
        int fx = (int) (mc.mouseHandler.xpos() / w.getGuiScale()), fy = (int) (mc.mouseHandler.ypos() / w.getGuiScale());
        Screen ekran = mc.gui.screen();
        if (mc.level != null && mc.player != null) {
            dunyaKaresi(kismi);
            if (ekran == null || !opak(ekran)) mc.gui.extractRenderState(g, kismi);
        }
        mc.gui.extractScreen(g, fx, fy, kismi);
        if (overlay != null) {
            yuklemeKaresi();
            if (overlay != null) overlay.extractRenderState(g, fx, fy, kismi);
        }
        Konsol.kareSonu();
        Sunucu.ciktilariBas(mc);
        fpsSay();
    }

    /** Yükleme ekranları dünyayı tümüyle örter. */
    private static boolean opak(Screen s) {
        return s instanceof ConnectScreen || s instanceof LevelLoadingScreen || s instanceof ProgressScreen || s instanceof GenericMessageScreen;
    }

    private static void fpsSay() {
        long simdi = System.nanoTime();
        fpsSayac++;
        if (simdi - fpsBasi >= 1_000_000_000L) { mc.fps = fpsSayac; fpsSayac = 0; fpsBasi = simdi; }
    }

    private static void tik() {
        Sunucu.tik(mc);
        Screen ekran = mc.gui.screen();
        if (ekran != null) ekran.tick();
        if (mc.level != null && mc.player != null) {
            List<Entity> varliklar = new ArrayList<>();
            mc.level.entitiesForRendering().forEach(varliklar::add);
            for (Entity e : varliklar) e.tick();
            hareket(mc.player);
            dikey(mc.player);
            mc.particleEngine.tick();
            mc.gameRenderer.itemInHandRenderer.tick(mc.player);
        }
        mc.getSoundManager().tick();
    }

    /** Yön tuşlarıyla yürüme (koşarken daha hızlı). */
    private static void hareket(LocalPlayer p) {
        if (mc.gui.screen() != null) return;
        double ileri = (mc.options.keyUp.isDown() ? 1 : 0) - (mc.options.keyDown.isDown() ? 1 : 0);
        double yan = (mc.options.keyLeft.isDown() ? 1 : 0) - (mc.options.keyRight.isDown() ? 1 : 0);
        if (ileri == 0 && yan == 0) return;
        double hiz = mc.options.keySprint.isDown() && ileri > 0 ? 0.28 : 0.215;
        double a = Math.toRadians(p.getYRot());
        // The step of 0.215 or 0.28 blocks per tick is about 4.3 or 5.6 blocks a second, near
        // Minecraft's walking and sprinting speeds, but here it is applied at once through setPos,
        // with no acceleration or block collision.
        double dx = (-Math.sin(a) * ileri + Math.cos(a) * yan) * hiz, dz = (Math.cos(a) * ileri + Math.sin(a) * yan) * hiz;
        p.setPos(p.getX() + dx, p.getY(), p.getZ() + dz);
    }

    /** Zıplama (boşluğa basınca ya da basılıyken, yerdeyse) ve düşüş: tik başına 0.1 yerçekimi; katı bloğun üstüne iner. */
    private static void dikey(LocalPlayer p) {
        // In this stub a jump starts at 0.5 and each airborne tick takes 0.1 off with no drag,
        // unlike Minecraft's player, which jumps at 0.42 and loses 0.08 per tick with a 0.98 drag.
        if (p.onGround()) dikeyHiz = zipla || mc.gui.screen() == null && mc.options.keyJump.isDown() ? 0.5 : 0;
        else dikeyHiz -= 0.1;
        zipla = false;
        double y = p.getY() + dikeyHiz;
        p.fallDistance = dikeyHiz < 0 ? p.fallDistance - dikeyHiz : 0;
        if (dikeyHiz < 0 && p.level().getBlockState(BlockPos.containing(p.getX(), y, p.getZ())).isSolidRender()) {
            y = Math.floor(y) + 1;
            dikeyHiz = 0;
            p.fallDistance = 0;
        }
        p.setPos(p.getX(), y, p.getZ());
    }

    /** Kamera, gök (gün zamanı, yağmur), görüş açısı, parlaklık, bulanıklık, el, hedef seçimi ve dünya çizimi. */
    private static void dunyaKaresi(float kismi) {
        LocalPlayer p = mc.player;
        Camera kamera = mc.gameRenderer.mainCamera();
        Vec3 goz = p.getEyePosition();
        if (!mc.options.getCameraType().isFirstPerson()) {
            double y = Math.toRadians(p.getYRot()), x = Math.toRadians(p.getXRot());
            double yon = mc.options.getCameraType().name().endsWith("FRONT") ? -4 : 4;
            goz = goz.add(Math.sin(y) * Math.cos(x) * yon, Math.sin(x) * yon, -Math.cos(y) * Math.cos(x) * yon);
        }
        float yRot = p.getYRot() + (mc.options.getCameraType().name().endsWith("FRONT") ? 180 : 0);
        kamera.setup(goz, yRot, p.getXRot());
        gunZamani = mc.level.getDayTime();
        yagmur = mc.level.getRainLevel(kismi);
        fov = mc.gameRenderer.getFov(kismi);
        gamma = mc.gameRenderer.getGamma();
        bulaniklik = mc.gameRenderer.getMotionBlur();
        esyaInisi = mc.gameRenderer.itemInHandRenderer.getEquipProgress(kismi);
        elPozu = new PoseStack();
        mc.gameRenderer.itemInHandRenderer.applyItemArmTransform(elPozu, HumanoidArm.RIGHT, esyaInisi);
        hedefSec(p);
        toplayici.sifirla();
        mc.levelRenderer.kismi = kismi;
        mc.levelRenderer.renderLevel(new PoseStack(), toplayici, kamera);
    }

    /** Nişangahın altındaki canlı (3 blok içinde); yoksa hedef yok. */
    private static void hedefSec(LocalPlayer p) {
        Vec3 goz = p.getEyePosition();
        double y = Math.toRadians(p.getYRot()), x = Math.toRadians(p.getXRot());
        double bx = -Math.sin(y) * Math.cos(x), by = -Math.sin(x), bz = Math.cos(y) * Math.cos(x);
        Entity hedef = null;
        double enYakin = 3.0;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e == p || !(e instanceof LivingEntity)) continue;
            double t = kesisim(e.getBoundingBox(), goz, bx, by, bz);
            if (t >= 0 && t <= enYakin) { enYakin = t; hedef = e; }
        }
        mc.crosshairPickEntity = hedef;
        // With no living entity in reach, hitResult becomes null here; Minecraft also picks blocks
        // and gives a block hit or a miss result instead.
        mc.hitResult = hedef == null ? null : new EntityHitResult(hedef);
    }

    /** Işının kutuya giriş uzaklığı; kesmezse -1. */
    private static double kesisim(AABB k, Vec3 o, double dx, double dy, double dz) {
        double[] min = {k.minX, k.minY, k.minZ}, max = {k.maxX, k.maxY, k.maxZ}, b = {o.x, o.y, o.z}, d = {dx, dy, dz};
        double giris = 0, cikis = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) { if (b[i] < min[i] || b[i] > max[i]) return -1; continue; }
            double t1 = (min[i] - b[i]) / d[i], t2 = (max[i] - b[i]) / d[i];
            giris = Math.max(giris, Math.min(t1, t2));
            cikis = Math.min(cikis, Math.max(t1, t2));
        }
        return giris <= cikis ? giris : -1;
    }
}
