/*
 * Captures microphone audio on a daemon thread and sends it as Opus packets on a voice channel.
 * The loop reads 960-sample mono frames at 48 kHz from OpenAL, removes DC offset, applies gain and
 * clamps, measures the frame's RMS level, then fades a noise gate in or out. It chooses a channel
 * from the fixed target or from voice activation, encodes, and passes the packet to OyunKanali
 * and, in test mode, to Hoparlor. The public volatile fields are settings and status shared with
 * other threads. baslat and durdur control the loop through the generation counter nesil.
 */
package com.selvovex.client.ses;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.net.OyunKanali;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusSignal;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALUtil;
import org.lwjgl.system.MemoryUtil;

/**
 * Mikrofonu al (OpenAL capture), DC süzgeci, kazanç ve gürültü kapısı uygula,
 * Opus'la kodla, yakın veya parti kanalından yolla.
 *
 * Kapı, DC süzülmüş çerçevenin RMS seviyesine bakar: -58 dB üstü ses 300 ms
 * boyunca kapıyı açık tutar. Sesle etkinleştirmede ayrıca {@link #esikDb}
 * eşiği ve 400 ms kuyruk kullanılır.
 */
public final class Mikrofon {

    public static final int HZ = 48000;
    public static final int CERCEVE = 960;           // 20 ms / mono

    /**
     * Channel codes passed to OyunKanali.sesGonder and published in yayin; 0 in hedef or yayin
     * means no channel.
     */
    public static final int YAKIN = 40;
    public static final int PARTI = 41;

    /** 0 = sabit kanal yok · YAKIN · PARTI */
    public static volatile int hedef = 0;
    /**
     * Voice activation is consulted only while hedef is 0, and it always picks YAKIN.
     */
    public static volatile boolean sesleEtkin;
    /**
     * Read once per frame and applied after the DC filter, before clamping.
     */
    public static volatile float kazanc = 1.0f;
    /** RMS dB eşiği. */
    public static volatile float esikDb = -45.0f;
    /**
     * When set, every frame is encoded and handed to Hoparlor.test even if no channel is chosen.
     */
    public static volatile boolean test = false;
    /**
     * An empty string opens the default device; changing it makes the running loop exit.
     */
    public static volatile String cihaz = "";
    /**
     * RMS level of the last frame in dB; it reads -100 on silence and after the loop ends.
     */
    public static volatile float seviyeDb = -100.0f;
    /**
     * Channel used for the latest frame, or 0 when nothing is being sent.
     */
    public static volatile int yayin = 0;
    /**
     * Status text set on failure and cleared by baslat.
     */
    public static volatile String hata = null;

    private static volatile Thread iplik;
    /**
     * Each baslat and durdur increments this; a loop keeps running only while its captured value
     * still matches.
     */
    private static volatile int nesil;
    /**
     * Packet sequence number, written only by the capture thread and advanced once per encoded
     * packet.
     */
    private static int sira;

    private Mikrofon() {}

    public static synchronized void baslat() {
        // A live thread is left alone, so repeated calls do not open the device twice.
        if (iplik != null && iplik.isAlive()) return;
        final int benim = ++nesil;
        hata = null;
        iplik = new Thread(() -> dongu(benim), "SelvoVex-Mikrofon");
        iplik.setDaemon(true);
        iplik.start();
    }

    /**
     * No interrupt is sent; the thread sees the changed generation at its next loop check (after
     * one frame or a 4 ms sleep) and closes the device in its finally block.
     */
    public static synchronized void durdur() {
        nesil++;
        iplik = null;
        yayin = 0;
    }

    public static boolean calisiyor() {
        Thread t = iplik;
        return t != null && t.isAlive();
    }

    /** Sistemdeki mikrofon aygıtları. */
    public static List<String> cihazlar() {
        try {
            // Device handle 0 asks OpenAL for the capture device list; any failure gives an empty
            // list.
            List<String> l = ALUtil.getStringList(0L, ALC11.ALC_CAPTURE_DEVICE_SPECIFIER);
            return l == null ? List.of() : new ArrayList<>(l);
        } catch (Throwable t) {
            return List.of();
        }
    }

    private static void dongu(int benim) {
        long aygit = 0L;
        ShortBuffer tampon = null;
        // Snapshot of the chosen device; the loop condition compares it with cihaz to notice a
        // change.
        String acilan = cihaz;
        try {
            aygit = ALC11.alcCaptureOpenDevice(
                    acilan.isEmpty() ? null : acilan, HZ, AL10.AL_FORMAT_MONO16, CERCEVE * 10);
            if (aygit == 0L) {
                hata = "Mikrofon açılamadı";
                SelvoVexClient.LOG.warn("[ses] mikrofon açılamadı ({})",
                        acilan.isEmpty() ? "varsayılan" : acilan);
                return;
            }
            ALC11.alcCaptureStart(aygit);
            OpusEncoder kodlayici = new OpusEncoder(HZ, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            // At 24 kbit/s a 20 ms frame averages about 60 bytes, well inside the 1000-byte output
            // buffer.
            kodlayici.setBitrate(24000);
            kodlayici.setSignalType(OpusSignal.OPUS_SIGNAL_VOICE);
            kodlayici.setComplexity(5);
            // Off-heap buffer; the finally block frees it with memFree.
            tampon = MemoryUtil.memAllocShort(CERCEVE);
            short[] pcm = new short[CERCEVE];
            byte[] cikti = new byte[1000];
            long sonSes = 0;
            float dcOnceki = 0;        // DC süzgeç durumu
            float dcCikis = 0;
            float kapi = 1.0f;         // ~2 ms açılış · ~20 ms kapanış geçişi
            // Starting at 0 makes the gate target 0, so with kapi at 1 the first quiet frame fades
            // out.
            long sonYuksek = 0;
            // The disconnect check below runs only when the device supports this extension.
            boolean kopmaBilinir = ALC10.alcIsExtensionPresent(aygit, "ALC_EXT_disconnect");
            long sonOrnek = System.currentTimeMillis();
            SelvoVexClient.LOG.info("[ses] mikrofon açıldı ({})",
                    acilan.isEmpty() ? "varsayılan" : acilan);
            while (benim == nesil && acilan.equals(cihaz)) {
                int hazir = ALC10.alcGetInteger(aygit, ALC11.ALC_CAPTURE_SAMPLES);
                if (hazir < CERCEVE) {
                    // Veri gelmiyorsa saniyede bir aygıtın bağlı olup olmadığını denetle
                    long simdi = System.currentTimeMillis();
                    if (kopmaBilinir && simdi - sonOrnek > 1000) {
                        sonOrnek = simdi;
                        // 787 = ALC_CONNECTED (ALC_EXT_disconnect)
                        if (ALC10.alcGetInteger(aygit, 787) == 0) {
                            hata = "Mikrofon bağlantısı koptu";
                            SelvoVexClient.LOG.warn("[ses] mikrofon bağlantısı koptu ({})",
                                    acilan.isEmpty() ? "varsayılan" : acilan);
                            return;
                        }
                    }
                    Thread.sleep(4);
                    continue;
                }
                // Reset on every read, so the connection check fires only after more than a second
                // without a full frame.
                sonOrnek = System.currentTimeMillis();
                tampon.clear();
                ALC11.alcCaptureSamples(aygit, tampon, CERCEVE);
                float k = kazanc;
                double toplam = 0;
                for (int i = 0; i < CERCEVE; ++i) {
                    float x = tampon.get(i);
                    // DC engelleyici yüksek geçiren süzgeç
                    dcCikis = x - dcOnceki + 0.9974f * dcCikis;
                    dcOnceki = x;
                    // Example: gain 2 and a filtered value of 20000 give 40000, clamped to 32767.
                    int v = Math.round(dcCikis * k);
                    v = Math.max(-32768, Math.min(32767, v));
                    pcm[i] = (short) v;
                    toplam += (double) v * v;
                }
                // The RMS is normalized to full scale: an RMS of 328 gives about 0.01, or roughly
                // -40 dB.
                double ortalama = Math.sqrt(toplam / CERCEVE) / 32767.0;
                // Tam sessizlikte log10(0) hesaplanmasın.
                float db = ortalama <= 0 ? -100.0f : (float) (20.0 * Math.log10(ortalama));
                seviyeDb = db;

                long simdi = System.currentTimeMillis();
                // -58 dB corresponds to an RMS of about 41 on the 16-bit scale.
                if (db > -58.0f) sonYuksek = simdi;
                float kapiHedef = simdi - sonYuksek < 300 ? 1.0f : 0.0f;
                if (kapi != kapiHedef || kapiHedef < 1.0f) {
                    // Opening steps 1/96 per sample, so a full open takes 96 samples (2 ms);
                    // closing steps 1/960, a whole 20 ms frame.
                    float adim = kapiHedef > kapi ? 1f / 96f : 1f / 960f;
                    for (int i = 0; i < CERCEVE; ++i) {
                        kapi = kapiHedef > kapi ? Math.min(kapiHedef, kapi + adim)
                                                : Math.max(kapiHedef, kapi - adim);
                        pcm[i] = (short) (pcm[i] * kapi);
                    }
                }
                int kanal = hedef;
                // sonSes starts at 0, so voice activation stays off until a frame exceeds esikDb.
                if (kanal == 0 && sesleEtkin) {
                    if (db > esikDb) sonSes = simdi;
                    if (simdi - sonSes < 400) kanal = YAKIN;   // konuşma bitince kısa süre daha yayında kal
                }
                yayin = kanal;

                if (kanal == 0 && !test) continue;       // gönderilmeyecekse kodlama yapma
                int n = kodlayici.encode(pcm, 0, CERCEVE, cikti, 0, cikti.length);
                if (n <= 0) continue;
                // A copy is needed because cikti is reused for the next frame.
                byte[] paket = Arrays.copyOf(cikti, n);
                if (kanal != 0) OyunKanali.sesGonder(kanal, sira, paket);
                if (test) Hoparlor.test(sira, paket);
                sira++;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared before the thread ends.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            hata = "Mikrofon hatası";
            SelvoVexClient.LOG.warn("[ses] mikrofon hatası: {}", t.toString());
        } finally {
            if (aygit != 0L) {
                try { ALC11.alcCaptureStop(aygit); ALC11.alcCaptureCloseDevice(aygit); } catch (Throwable ignored) {}
            }
            if (tampon != null) MemoryUtil.memFree(tampon);
            // Runs on every exit path, so other threads never see a stale channel or level.
            yayin = 0;
            seviyeDb = -100.0f;
        }
    }
}
