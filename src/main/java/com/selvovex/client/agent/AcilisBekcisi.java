/*
 * Tracks game start-up from outside the game's own loading path and leaves evidence if the window
 * never appears. baslat prepares the selvovex folder, writes the "agent" stage to acilis.json and
 * starts a daemon watcher thread that waits on the PENCERE latch. pencereAcildi releases that
 * latch, writes the "pencere" stage and may start a once-a-second FPS log. If the latch is still
 * closed at a threshold, the watcher builds a thread dump, logs it and appends it to
 * acilis-dokumu.txt. The volatile klasor is shared by the calling thread and the watcher, and each
 * writer skips file output while it is null.
 */
package com.selvovex.client.agent;

import com.selvovex.client.SelvoVexClient;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Açılış bekçisi: açılış aşamasını {@code selvovex/acilis.json} dosyasına yazar;
 * oyun penceresi 45 ve 110 saniye içinde açılmazsa iş parçacığı dökümü alıp
 * günlüğe ve {@code selvovex/acilis-dokumu.txt} dosyasına yazar.
 */
public final class AcilisBekcisi {

    /**
     * Thresholds are cumulative seconds counted from when the watcher starts, not separate
     * intervals; bekle waits 45 seconds, then 110 - 45 = 65 more.
     */
    static final long[] DOKUM_SANIYELERI = {45, 110};

    /**
     * The latch with count 1 is the only signal between pencereAcildi and the watcher; once it
     * reaches zero, await returns true at once.
     */
    private static final CountDownLatch PENCERE = new CountDownLatch(1);
    private static final long PID = ProcessHandle.current().pid();
    /**
     * Taken at class initialisation, so the time logged in pencereAcildi is measured from when
     * this class was first loaded.
     */
    private static final long BASLANGIC = System.currentTimeMillis();
    /** {@code selvovex/} klasörü; kurulamadıysa null kalır ve dosya yazılmaz. */
    private static volatile Path klasor;

    private AcilisBekcisi() {}

    /** Klasörü hazırlar, ilk aşama işaretini yazar ve bekçi iş parçacığını başlatır. */
    public static void baslat() {
        try {
            // The root comes from the selvovex.oyunDizini system property; if it is absent or
            // blank, the absolute working directory is used.
            String dizin = System.getProperty("selvovex.oyunDizini");
            java.nio.file.Path kok = dizin != null && !dizin.isBlank()
                    ? java.nio.file.Path.of(dizin) : java.nio.file.Path.of("").toAbsolutePath();
            Path k = kok.resolve("selvovex");
            Files.createDirectories(k);
            // The dump file is appended to, so a file left from an earlier launch is removed here
            // to hold only this launch's dumps.
            Files.deleteIfExists(k.resolve("acilis-dokumu.txt"));
            // Assigned only after the folder exists, so any failure above leaves klasor null and
            // every later file write is skipped.
            klasor = k;
            durumYaz("agent");
        } catch (Exception e) { SelvoVexClient.LOG.warn("Açılış işareti yazılamadı: {}", e.toString()); }
        // Started even if folder setup failed; dumps then reach only the log.
        Thread bekci = new Thread(AcilisBekcisi::bekle, "SH-acilis-bekcisi");
        // Daemon, so a watcher still waiting never keeps the JVM alive on exit.
        bekci.setDaemon(true);
        bekci.start();
    }

    /** Pencere açıldı — bekçiyi durdurur, aşama işaretini günceller ve istenirse FPS günlüğünü başlatır. */
    public static void pencereAcildi() {
        // A second call returns here, so the stage is not written twice and no second FPS thread
        // is started.
        if (PENCERE.getCount() == 0) return; // zaten açılmıştı; ikinci yol gene kurulmasın
        PENCERE.countDown();
        long ms = System.currentTimeMillis() - BASLANGIC;
        SelvoVexClient.LOG.info("Oyun penceresi açıldı ({} ms)", ms);
        durumYaz("pencere");
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (Boolean.getBoolean("selvovex.fpsGunluk")) fpsGunluguBaslat();
    }

    /** {@code selvovex.fpsGunluk} açıkken saniyede bir FPS'i ve geçerli ekranı günlüğe yazar. */
    private static void fpsGunluguBaslat() {
        Thread t = new Thread(() -> {
            Minecraft mc = Minecraft.getInstance();
            for (;;) {
                // An interrupt ends the logging thread; otherwise it runs until the JVM exits.
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
                // A null screen means no menu is open, logged as "oyun".
                Screen ekran = mc.gui.screen();
                SelvoVexClient.LOG.info("[fps] {} · {}", mc.getFps(),
                        ekran == null ? "oyun" : ekran.getClass().getSimpleName());
            }
        }, "SH-fps-gunlugu");
        t.setDaemon(true);
        t.start();
    }

    private static void bekle() {
        long gecen = 0;
        // Trace: if the window opens at 30 s, the first await returns true and there is no dump.
        // If it never opens, there is a dump at 45 s, another at 110 s, and then the thread exits.
        for (long esik : DOKUM_SANIYELERI) {
            try {
                if (PENCERE.await(esik - gecen, TimeUnit.SECONDS)) return;
            } catch (InterruptedException e) {
                return;
            }
            gecen = esik;
            dokumAl(esik);
        }
    }

    /** Önce .tmp dosyasına yazar, sonra atomik taşır — başkası eksik dosya görmesin. Hataları günlüğe yazar. */
    private static void durumYaz(String asama) {
        Path k = klasor;
        if (k == null) return; // klasör kurulamadı — yazılmaz
        try {
            // The JSON is built by hand, and the stage names passed in are the fixed literals
            // "agent" and "pencere".
            String json = "{\"pid\":" + PID + ",\"asama\":\"" + asama
                    + "\",\"zaman\":" + System.currentTimeMillis() + "}";
            Path gecici = k.resolve("acilis.json.tmp");
            Files.writeString(gecici, json, StandardCharsets.UTF_8);
            try {
                Files.move(gecici, k.resolve("acilis.json"),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception atomikDegil) {
                // Falls back to a plain replacing move when the file system cannot move
                // atomically.
                Files.move(gecici, k.resolve("acilis.json"), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Açılış işareti yazılamadı ({}): {}", asama, e.toString());
        }
    }

    private static void dokumAl(long saniye) {
        String dokum;
        try {
            // Throwable is caught so a failed dump only skips this threshold; the watcher still
            // waits for the next one.
            dokum = dokumMetni(saniye);
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Açılış dökümü alınamadı: {}", t.toString());
            return;
        }
        SelvoVexClient.LOG.warn("Oyun penceresi {} saniyedir açılmadı — iş parçacığı dökümü:\n{}", saniye, dokum);
        Path k = klasor;
        if (k == null) return; // klasör yok — döküm yalnızca günlükte kalır
        try {
            // CREATE plus APPEND puts the 110 s dump after the 45 s one in the same file.
            Files.writeString(k.resolve("acilis-dokumu.txt"),
                    dokum + "\n\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            SelvoVexClient.LOG.warn("Açılış dökümü dosyaya yazılamadı: {}", e.toString());
        }
    }

    /** Sistem bilgisini, iş parçacığı yığınlarını ve kilitlenmeleri metne döker. */
    static String dokumMetni(long saniye) {
        StringBuilder sb = new StringBuilder(32_768);
        sb.append("=== Son Hükümdar açılış dökümü — ").append(saniye)
          .append(" sn, pencere açılmadı — ").append(Instant.now()).append(" ===\n");
        sb.append("java: ").append(System.getProperty("java.vendor")).append(' ')
          .append(System.getProperty("java.runtime.version"))
          .append(" (").append(System.getProperty("java.home")).append(")\n");
        sb.append("os: ").append(System.getProperty("os.name")).append(' ')
          .append(System.getProperty("os.version")).append(' ')
          .append(System.getProperty("os.arch"))
          .append(" · çekirdek: ").append(Runtime.getRuntime().availableProcessors())
          .append(" · bellek (azami): ").append(Runtime.getRuntime().maxMemory() / (1024 * 1024))
          .append(" MB\n");

        try {
            ThreadMXBean mx = ManagementFactory.getThreadMXBean();
            // findDeadlockedThreads returns null when no thread is deadlocked, hence the null
            // check.
            long[] kilitli = mx.findDeadlockedThreads();
            if (kilitli != null && kilitli.length > 0) {
                sb.append("!!! KİLİTLENME (deadlock): ").append(kilitli.length)
                  .append(" iş parçacığı birbirini bekliyor\n");
            }
            // Both true flags ask for locked monitors and ownable synchronizers, which the loops
            // below print.
            for (ThreadInfo ti : mx.dumpAllThreads(true, true)) {
                sb.append('\n').append('"').append(ti.getThreadName()).append("\" #")
                  .append(ti.getThreadId())
                  .append(ti.isDaemon() ? " daemon" : "")
                  .append(' ').append(ti.getThreadState());
                if (ti.getLockName() != null) sb.append(" — bekliyor: ").append(ti.getLockName());
                if (ti.getLockOwnerName() != null) sb.append(" (tutan: \"").append(ti.getLockOwnerName()).append("\")");
                sb.append('\n');
                StackTraceElement[] yigin = ti.getStackTrace();
                MonitorInfo[] monitorler = ti.getLockedMonitors();
                for (int i = 0; i < yigin.length; i++) {
                    sb.append("    at ").append(yigin[i]).append('\n');
                    for (MonitorInfo m : monitorler) {
                        // Each held monitor is printed under the stack frame that locked it, by
                        // matching its locked stack depth to the frame index i.
                        if (m.getLockedStackDepth() == i) {
                            sb.append("      - tutuyor: ").append(m).append('\n');
                        }
                    }
                }
                for (LockInfo l : ti.getLockedSynchronizers()) {
                    sb.append("    - tutuyor (senkronizör): ").append(l).append('\n');
                }
            }
        } catch (Throwable yonetimYok) {
            sb.append("(ThreadMXBean yok: ").append(yonetimYok).append(")\n");
            // Fallback when the management API is unavailable: stacks only, with no lock or daemon
            // information.
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                sb.append('\n').append('"').append(t.getName()).append("\" ")
                  .append(t.getState()).append('\n');
                for (StackTraceElement s : e.getValue()) {
                    sb.append("    at ").append(s).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
