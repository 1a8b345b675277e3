/*
 * Plays incoming Opus voice packets on its own daemon worker thread, which owns a private OpenAL
 * device and a context made current only on that thread. Network packets (gelen) and local
 * microphone test frames (test) are pushed onto a shared queue, and each push makes sure the
 * worker is running. The render thread calls kare each frame to publish volume, range, listener
 * pose and speaker eye positions through volatile fields and concurrent maps. The worker drains
 * the queue into one stream per channel and UUID, reorders packets by sequence, decodes them,
 * queues AL buffers and positions each source. If startup or playback throws, the engine is marked
 * broken and never restarted.
 */
package com.selvovex.client.ses;

import com.selvovex.client.SelvoVexClient;

import io.github.jaredmdobson.concentus.OpusDecoder;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;
import org.lwjgl.openal.EXTThreadLocalContext;
import org.lwjgl.system.MemoryUtil;

/**
 * Gelen sesi kendi iş parçacığında, kendi OpenAL bağlamında Minecraft sesinden
 * bağımsız çalar. Bağlam iş parçacığına özeldir, bu yüzden OpenAL'in
 * ALC_EXT_thread_local_context uzantısı gerekir.
 */
public final class Hoparlor {

    /** Kanallar. */
    public static final int YAKIN = 0;
    public static final int PARTI = 1;
    /** Mikrofon testi; kendi sesin. */
    public static final int TEST = 2;

    /**
     * One queued packet; network packets only ever carry YAKIN or PARTI here, and TEST is used
     * only by test().
     */
    private record Gelen(int kanal, UUID uuid, String ad, int sira, byte[] opus) {}

    /** Kim konuşuyor; kanal da taşınır. */
    public record Konusan(String ad, int kanal) {}

    /** Bir konuşanın tek kanaldaki sesi: bir OpenAL kaynağı ve bir Opus çözücü. */
    private static final class Akis {
        final int kanal;
        final UUID uuid;
        volatile String ad;
        /**
         * Time in ms of the last packet received; volatile because konusuyor and konusanlar read
         * it from other threads.
         */
        volatile long son;
        /**
         * OpenAL source id; it belongs to the worker's context, so only the worker thread touches
         * it.
         */
        int kaynak;
        OpusDecoder cozucu;
        /**
         * Buffer ids unqueued after playback, reused before new ones are generated.
         */
        final ArrayDeque<Integer> bos = new ArrayDeque<>();
        /**
         * Packets not yet decoded, keyed by sequence; the sorted map makes firstKey the oldest
         * one.
         */
        final TreeMap<Integer, byte[]> bekleyen = new TreeMap<>();
        /**
         * Sequence number to be played next.
         */
        int sonraki;
        boolean siraVar;
        /**
         * Becomes true when prebuffering ends, and false again when the source and the pending
         * packets are both empty.
         */
        boolean caliyor;
        /**
         * Number of loss-concealment frames produced in a row.
         */
        int kayip;

        Akis(int kanal, UUID uuid) {
            this.kanal = kanal;
            this.uuid = uuid;
        }
    }

    // Akışlar "kanal:uuid" anahtarıyla tutulur; aynı oyuncunun yakın ve parti sesi ayrı çalar.
    private static final ConcurrentLinkedQueue<Gelen> KUYRUK = new ConcurrentLinkedQueue<>();
    /**
     * Concurrent map because the render thread iterates it in kare, konusuyor and konusanlar while
     * the worker adds and removes entries.
     */
    private static final Map<String, Akis> AKISLAR = new ConcurrentHashMap<>();
    /**
     * Written by kare on the render thread and read by the worker in konumVeSes; only YAKIN
     * speakers get an entry.
     */
    private static final Map<UUID, float[]> KONUMLAR = new ConcurrentHashMap<>();

    /**
     * Fixed UUID for the local test stream, so its key never collides with a real player's.
     */
    private static final UUID BEN = new UUID(0L, 0L);

    private static volatile boolean sagir;
    private static volatile float ses = 1f;
    private static volatile float menzil = 48f;
    /** x y z ileri(3) yukari(3). */
    private static volatile float[] dinleyici = {0, 0, 0, 0, 0, -1, 0, 1, 0};
    /**
     * Set by temizle and consumed at the top of the worker loop, because AL sources can only be
     * deleted on the thread that owns the context.
     */
    private static volatile boolean temizleIstegi;
    /** Son başarısızlığın mesajı; motor açılınca temizlenir. */
    public static volatile String hata;

    // ---- İşçi ----------------------------------------------------------------------

    private static volatile Thread is;
    /** Motor bir kez açılamadıysa yeniden denenmez. */
    private static volatile boolean motorBozuk;

    private static final int CERCEVE = 960; // 20 ms @ 48 kHz
    /** Çalmaya başlamadan önce beklenen paket sayısı. */
    private static final int ON_TAMPON = 3;
    /** Kaynakta sırada tutulan en çok tampon. */
    private static final int HEDEF_KUYRUK = 4;
    /** Bekleyen paket bundan fazlaysa en eskiler atılır. */
    private static final int EN_COK_BEKLEYEN = 12;
    /** Art arda en çok kayıp telafisi. */
    private static final int EN_COK_KAYIP = 5;
    /** Sıra bu kadar geriye düşerse gönderen sıfırlanmış sayılır. */
    private static final int SIRA_SIFIRLANDI = 250;
    /** Başlangıçta sesin yumuşakça açıldığı örnek sayısı. */
    private static final int YUMUSAK_GIRIS = 240;

    private static final int AL_LINEAR_DISTANCE_CLAMPED = 0xD004;
    private static final int AL_MAX_DISTANCE = 0x1023;

    private Hoparlor() {
    }

    // ---- Erişim --------------------------------------------------------------------

    /** Ağdan gelen ses paketini kuyruğa alır. */
    public static void gelen(FriendlyByteBuf buf) {
        // Wire layout: unsigned byte channel, two longs for the UUID, a name of up to 16 chars, a
        // varint sequence, then the rest of the buffer as the Opus payload.
        int kanal = buf.readUnsignedByte();
        UUID uuid = new UUID(buf.readLong(), buf.readLong());
        String ad = buf.readUtf(16);
        int sira = buf.readVarInt();
        int n = buf.readableBytes();
        // Empty payloads and payloads over 1000 bytes are dropped before any allocation.
        if (n <= 0 || n > 1000) {
            return;
        }
        byte[] opus = new byte[n];
        buf.readBytes(opus);
        // Caps the queue at 400 entries; extra packets are dropped instead of blocking the network
        // thread.
        if (KUYRUK.size() < 400) {
            // Any channel byte other than PARTI becomes YAKIN.
            KUYRUK.add(new Gelen(kanal == PARTI ? PARTI : YAKIN, uuid, ad, sira, opus));
        }
        // Cheap on every packet: motoruBaslat returns at once while the worker is alive or after
        // the engine is marked broken.
        motoruBaslat();
    }

    /** Mikrofon testi sesini ağa uğramadan doğrudan kuyruğa yazar. */
    static void test(int sira, byte[] opus) {
        if (KUYRUK.size() < 400) {
            KUYRUK.add(new Gelen(TEST, BEN, "Sen", sira, opus));
        }
        motoruBaslat();
    }

    /** Her karede çağrılır: ses seviyesi, menzil, dinleyici ve konuşan konumlarını günceller. */
    public static void kare(Minecraft mc, boolean sagirMi, float seviye, double menzilBlok) {
        sagir = sagirMi;
        // Voice volume slider times seviye, e.g. 0.8 * 1.5 = 1.2; the value is clamped to 0..2
        // later in konumVeSes.
        ses = mc.options.getFinalSoundSourceVolume(SoundSource.VOICE) * seviye;
        menzil = (float) menzilBlok;
        Camera kamera = mc.gameRenderer.mainCamera();
        if (kamera != null && kamera.isInitialized()) {
            Vec3 p = kamera.position();
            Vector3fc ileri = kamera.forwardVector();
            Vector3fc yukari = kamera.upVector();
            // A new array is published with a single volatile write, so the worker never reads a
            // half-updated pose.
            dinleyici = new float[]{(float) p.x, (float) p.y, (float) p.z,
                    ileri.x(), ileri.y(), ileri.z(), yukari.x(), yukari.y(), yukari.z()};
        }
        // Yakın kanalda ses konumludur; konuşanın göz konumu kaydedilir.
        if (mc.level != null) {
            for (Akis a : AKISLAR.values()) {
                if (a.kanal != YAKIN) {
                    continue;
                }
                // A speaker missing from the loaded level loses their position, so the worker
                // falls back to relative, quieter playback.
                Player o = mc.level.getPlayerByUUID(a.uuid);
                if (o == null) {
                    KONUMLAR.remove(a.uuid);
                    continue;
                }
                Vec3 g = o.getEyePosition();
                KONUMLAR.put(a.uuid, new float[]{(float) g.x, (float) g.y, (float) g.z});
            }
        }
    }

    /** Kuyruğu ve konumları boşaltır; akışlar işçi tarafından silinir. */
    public static void temizle() {
        KUYRUK.clear();
        KONUMLAR.clear();
        // The worker sees this flag, then deletes every stream and its AL objects itself.
        temizleIstegi = true;
    }

    /** Oyuncu son 300 ms içinde konuştu mu (test kanalı hariç). */
    public static boolean konusuyor(UUID uuid) {
        long simdi = System.currentTimeMillis();
        for (Akis a : AKISLAR.values()) {
            // 300 ms window after the last packet; the same player may match on either the YAKIN
            // or the PARTI stream.
            if (a.kanal != TEST && a.uuid.equals(uuid) && simdi - a.son < 300) {
                return true;
            }
        }
        return false;
    }

    /** Şu an konuşanlar, ada göre sıralı. */
    public static List<Konusan> konusanlar() {
        long simdi = System.currentTimeMillis();
        List<Konusan> l = new ArrayList<>();
        for (Akis a : AKISLAR.values()) {
            if (a.kanal != TEST && simdi - a.son < 300) {
                l.add(new Konusan(a.ad, a.kanal));
            }
        }
        // Case-insensitive order by name; someone speaking on both channels appears twice.
        l.sort((x, y) -> x.ad().compareToIgnoreCase(y.ad()));
        return l;
    }

    // ---- İşçi döngüsü --------------------------------------------------------------

    private static synchronized void motoruBaslat() {
        // Synchronized, so a network packet and a test frame arriving together cannot start two
        // workers.
        if (motorBozuk) {
            return;
        }
        Thread t = is;
        if (t != null && t.isAlive()) {
            return;
        }
        is = new Thread(Hoparlor::dongu, "SelvoVex-Hoparlor");
        // Daemon thread, so it does not keep the JVM alive at exit.
        is.setDaemon(true);
        is.setPriority(9);
        is.start();
    }

    private static void dongu() {
        long aygit = 0;
        long baglam = 0;
        ShortBuffer tampon = null;
        try {
            // A null device name opens the default output device.
            aygit = ALC10.alcOpenDevice((ByteBuffer) null);
            if (aygit == 0) {
                throw new IllegalStateException("ses çıkış aygıtı açılamadı");
            }
            ALCCapabilities alc = ALC.createCapabilities(aygit);
            if (!alc.ALC_EXT_thread_local_context) {
                throw new IllegalStateException("OpenAL iş parçacığına özel bağlamı desteklemiyor");
            }
            // The context is made current only for this thread via alcSetThreadContext, which is
            // why the extension check above is needed.
            baglam = ALC10.alcCreateContext(aygit, (IntBuffer) null);
            if (baglam == 0 || !EXTThreadLocalContext.alcSetThreadContext(baglam)) {
                throw new IllegalStateException("OpenAL bağlamı kurulamadı");
            }
            // AL capabilities can only be created after the context is current.
            AL.createCapabilities(alc);
            AL10.alDistanceModel(AL_LINEAR_DISTANCE_CLAMPED);
            // Native buffer of one frame, reused for every alBufferData call and freed in finally.
            tampon = MemoryUtil.memAllocShort(CERCEVE);
            short[] pcm = new short[CERCEVE];
            hata = null;
            SelvoVexClient.LOG.info("[ses] hoparlör iş parçacığı açıldı (kendi OpenAL bağlamı)");

            while (true) {
                // Loop order per pass: honour a clear request, drain the queue, move the listener,
                // feed each stream, drop idle ones.
                if (temizleIstegi) {
                    temizleIstegi = false;
                    for (Akis a : AKISLAR.values()) {
                        sil(a);
                    }
                    AKISLAR.clear();
                }
                long simdi = System.currentTimeMillis();
                paketleriAl(simdi);
                dinleyiciyiGuncelle();
                for (Akis a : AKISLAR.values()) {
                    besle(a, simdi, pcm, tampon);
                    // A stream is removed once it is not playing, has nothing pending, and has
                    // been silent for over 4 s.
                    if (!a.caliyor && a.bekleyen.isEmpty() && simdi - a.son > 4000) {
                        sil(a);
                        AKISLAR.remove(a.kanal + ":" + a.uuid);
                    }
                }
                // Sleeps 4 ms while there is work, well under the 20 ms frame, and 20 ms when
                // idle.
                Thread.sleep(AKISLAR.isEmpty() && KUYRUK.isEmpty() ? 20 : 4);
            }
        } catch (InterruptedException ignored) {
            // An interrupt does not set motorBozuk, so a later packet can start a fresh worker.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            // Motor bozuk sayılır; bir daha başlatılmaz.
            motorBozuk = true;
            hata = "Ses çalınamıyor";
            SelvoVexClient.LOG.warn("[ses] hoparlör açılamadı, gelen ses çalınmayacak: {}", t.toString());
        } finally {
            try {
                for (Akis a : AKISLAR.values()) {
                    sil(a);
                }
                AKISLAR.clear();
                if (tampon != null) {
                    MemoryUtil.memFree(tampon);
                }
                // The thread context is detached before the context is destroyed.
                EXTThreadLocalContext.alcSetThreadContext(0L);
                if (baglam != 0) {
                    ALC10.alcDestroyContext(baglam);
                }
                if (aygit != 0) {
                    ALC10.alcCloseDevice(aygit);
                }
            } catch (Throwable ignored) {
                // Kapanışta oluşan hatalar yok sayılır.
            }
        }
    }

    // ---- Kare kare iş --------------------------------------------------------------

    private static void paketleriAl(long simdi) {
        int islenen = 0;
        Gelen g;
        while ((g = KUYRUK.poll()) != null && islenen++ < 400) {
            // While deafened, all but TEST packets are still drained from the queue but discarded.
            if (sagir && g.kanal() != TEST) {
                continue;
            }
            String anahtar = g.kanal() + ":" + g.uuid();
            Akis a = AKISLAR.get(anahtar);
            if (a == null) {
                // If no source can be created the packet is dropped; the next packet from that
                // speaker tries again.
                a = yeniAkis(g.kanal(), g.uuid());
                if (a == null) {
                    continue;
                }
                AKISLAR.put(anahtar, a);
            }
            a.son = simdi;
            a.ad = g.ad();
            if (!a.siraVar) {
                // İlk paketin sırası başlangıç kabul edilir.
                a.sonraki = g.sira();
                a.siraVar = true;
            }
            // Example: with sonraki 300, packet 298 gives -2 and is discarded, while packet 5
            // gives -295 (at most -250), so the stream restarts from 5 with a new decoder.
            int fark = g.sira() - a.sonraki;
            if (fark < 0) {
                if (fark <= -SIRA_SIFIRLANDI) {
                    // Gönderen sırayı sıfırlamış; baştan başlanır.
                    a.bekleyen.clear();
                    a.sonraki = g.sira();
                    a.cozucu = yeniCozucu();
                } else {
                    continue; // geç gelen eski paket atılır
                }
            }
            // Pending packets are capped at 64; a repeated sequence number overwrites the earlier
            // payload.
            if (a.bekleyen.size() < 64) {
                a.bekleyen.put(g.sira(), g.opus());
            }
        }
    }

    private static void besle(Akis a, long simdi, short[] pcm, ShortBuffer tampon) {
        // Finished buffers are reclaimed first, so the queued count below counts only audio not
        // yet played.
        geriAl(a);
        int kuyrukta = AL10.alGetSourcei(a.kaynak, AL10.AL_BUFFERS_QUEUED);
        boolean alCaliyor = AL10.alGetSourcei(a.kaynak, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;

        boolean baslangic = false;
        if (!a.caliyor) {
            // Yeterli paket birikince ya da akış 60 ms durunca çalmaya başlanır.
            boolean yeterli = a.bekleyen.size() >= ON_TAMPON
                    || (!a.bekleyen.isEmpty() && simdi - a.son > 60);
            if (!yeterli) {
                // Position and gain are still updated while waiting for prebuffering.
                konumVeSes(a);
                return;
            }
            a.caliyor = true;
            a.kayip = 0;
            baslangic = true;
        }

        // Çok birikmişse gecikmeyi azaltmak için en eskiler atılır.
        if (a.bekleyen.size() > EN_COK_BEKLEYEN) {
            while (a.bekleyen.size() > ON_TAMPON) {
                a.bekleyen.pollFirstEntry();
            }
            a.sonraki = a.bekleyen.firstKey();
        }

        // Kaynak kuyruğunu sıradaki paketlerle doldur; eksik paket için kayıp telafisi üret.
        while (kuyrukta < HEDEF_KUYRUK) {
            byte[] paket = a.bekleyen.remove(a.sonraki);
            int n;
            if (paket != null) {
                n = coz(a, paket, pcm);
                a.kayip = 0;
            } else {
                // A missing packet is concealed only if the stream still seems alive and fewer
                // than 2 buffers are queued; otherwise the loop waits for the packet to arrive.
                boolean suruyor = !a.bekleyen.isEmpty() || simdi - a.son < 100;
                if (!suruyor || kuyrukta >= 2) {
                    break;
                }
                // After 5 concealed frames in a row, playback skips ahead to the oldest pending
                // packet, or stops if none is pending.
                if (a.kayip >= EN_COK_KAYIP) {
                    if (a.bekleyen.isEmpty()) {
                        break;
                    }
                    a.sonraki = a.bekleyen.firstKey();
                    a.kayip = 0;
                    continue;
                }
                n = coz(a, null, pcm);
                a.kayip++;
            }
            // The sequence advances even when decoding returns no samples, so a bad packet is
            // skipped rather than retried.
            a.sonraki++;
            if (n <= 0) {
                continue;
            }
            if (baslangic) {
                // Tıkırtı olmasın diye ilk örnekler yumuşakça açılır.
                for (int i = 0; i < Math.min(n, YUMUSAK_GIRIS); i++) {
                    // Linear ramp: sample i is scaled by i/240, so sample 0 is silent and sample
                    // 120 is halved.
                    pcm[i] = (short) (pcm[i] * i / YUMUSAK_GIRIS);
                }
                baslangic = false;
            }
            int b = a.bos.isEmpty() ? AL10.alGenBuffers() : a.bos.pop();
            tampon.clear();
            // flip sets the limit to n samples, so alBufferData uploads only the decoded part.
            tampon.put(pcm, 0, n).flip();
            AL10.alBufferData(b, AL10.AL_FORMAT_MONO16, tampon, 48000);
            AL10.alSourceQueueBuffers(a.kaynak, b);
            kuyrukta++;
        }
        // Also restarts a source that stopped after running dry.
        if (kuyrukta > 0 && !alCaliyor) {
            AL10.alSourcePlay(a.kaynak);
        }
        // Back to prebuffer mode, so the next speech burst waits for ON_TAMPON packets again.
        if (kuyrukta == 0 && a.bekleyen.isEmpty()) {
            a.caliyor = false;
        }
        konumVeSes(a);
    }

    private static int coz(Akis a, byte[] paket, short[] pcm) {
        try {
            // paket == null ise çözücü kayıp paket telafisi üretir.
            return a.cozucu.decode(paket, 0, paket == null ? 0 : paket.length, pcm, 0, CERCEVE, false);
        } catch (Throwable t) {
            return 0;
        }
    }

    private static void konumVeSes(Akis a) {
        float kazanc = ses;
        if (a.kanal == YAKIN) {
            // Konum biliniyorsa ses dünyada konumlanır, yoksa dinleyiciye göre kısık çalar.
            float[] k = KONUMLAR.get(a.uuid);
            if (k != null) {
                AL10.alSourcei(a.kaynak, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE);
                AL10.alSource3f(a.kaynak, AL10.AL_POSITION, k[0], k[1], k[2]);
                // menzil, in blocks, sets this source's maximum distance each frame, so range
                // changes apply at once.
                AL10.alSourcef(a.kaynak, AL_MAX_DISTANCE, menzil);
            } else {
                AL10.alSourcei(a.kaynak, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
                AL10.alSource3f(a.kaynak, AL10.AL_POSITION, 0, 0, 0);
                kazanc *= 0.4f;
            }
        }
        // Gain is clamped to 0..2, matching the AL_MAX_GAIN of 2 set in yeniAkis.
        AL10.alSourcef(a.kaynak, AL10.AL_GAIN, Math.max(0, Math.min(2, kazanc)));
    }

    private static void dinleyiciyiGuncelle() {
        float[] d = dinleyici;
        AL10.alListener3f(AL10.AL_POSITION, d[0], d[1], d[2]);
        // Orientation is the forward vector followed by the up vector, six floats in all.
        AL10.alListenerfv(AL10.AL_ORIENTATION, new float[]{d[3], d[4], d[5], d[6], d[7], d[8]});
    }

    private static Akis yeniAkis(int kanal, UUID uuid) {
        try {
            // Clears any earlier error, so the check below reflects only alGenSources.
            AL10.alGetError();
            int kaynak = AL10.alGenSources();
            if (AL10.alGetError() != AL10.AL_NO_ERROR || kaynak == 0) {
                return null;
            }
            Akis a = new Akis(kanal, uuid);
            a.kaynak = kaynak;
            a.cozucu = yeniCozucu();
            AL10.alSourcef(kaynak, AL10.AL_ROLLOFF_FACTOR, 1f);
            AL10.alSourcef(kaynak, AL10.AL_REFERENCE_DISTANCE, 0f);
            AL10.alSourcef(kaynak, AL10.AL_MAX_GAIN, 2f);
            // Non-YAKIN sources stay fixed at the listener, so party and test audio is not
            // positioned in the world.
            if (kanal != YAKIN) {
                AL10.alSourcei(kaynak, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
                AL10.alSource3f(kaynak, AL10.AL_POSITION, 0, 0, 0);
            }
            // Discards any error left by the setup calls, so it does not show up in the next
            // check.
            AL10.alGetError();
            return a;
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("[ses] kaynak açılamadı: {}", t.toString());
            return null;
        }
    }

    private static OpusDecoder yeniCozucu() {
        try {
            return new OpusDecoder(48000, 1);
        } catch (Throwable t) {
            // From yeniAkis this is caught and gives null; from the sequence reset in paketleriAl
            // it reaches dongu, which marks the engine broken.
            throw new IllegalStateException("Opus çözücü kurulamadı", t);
        }
    }

    private static void geriAl(Akis a) {
        // Unqueued buffer ids go into bos for reuse instead of being deleted.
        int biten = AL10.alGetSourcei(a.kaynak, AL10.AL_BUFFERS_PROCESSED);
        for (int i = 0; i < biten; i++) {
            a.bos.push(AL10.alSourceUnqueueBuffers(a.kaynak));
        }
    }

    private static void sil(Akis a) {
        try {
            // Stopping first makes every queued buffer processed, so geriAl can unqueue all of
            // them before the source and buffers are deleted.
            AL10.alSourceStop(a.kaynak);
            geriAl(a);
            AL10.alDeleteSources(a.kaynak);
            for (int b : a.bos) {
                AL10.alDeleteBuffers(b);
            }
            a.bos.clear();
        } catch (Throwable ignored) {
            // Silme hataları yok sayılır.
        }
    }
}
