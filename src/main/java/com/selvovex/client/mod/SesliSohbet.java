/*
 * Provides the voice-chat module, which has three parts: an options list for the settings screen,
 * a per-frame update that drives the microphone and speaker, and a drawer that puts a status icon
 * beside player name tags. Each frame, kare reads the shared config and sends the status flag to
 * the server only when it changes. It then cycles the mute/deafen state on the toggle key, picks a
 * send target from the held keys with a short release grace period, and writes the result into
 * Mikrofon's static fields before starting or stopping it. sonBayrak, sonHedef and birakildi
 * persist between frames.
 */
package com.selvovex.client.mod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.ses.Hoparlor;
import com.selvovex.client.ses.Mikrofon;
import com.selvovex.client.ses.SesDurumlari;
import com.selvovex.client.ses.SesIkonlari;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.player.Player;

/** Sesli sohbet.
 *  Yakındakilere ya da partiye konuşma tuşu basılıyken konuşulur; ses
 *  konuşanın yönünden gelir.
 */
public final class SesliSohbet extends Mod {

    /**
     * Single shared instance; the static frame and name-tag hooks check its enabled state rather
     * than any per-call object.
     */
    static final SesliSohbet ORNEK = new SesliSohbet();

    private SesliSohbet() {}

    @Override public String getId() { return "sesliSohbet"; }
    @Override public String getDisplayName() { return "Sesli Sohbet"; }
    @Override public String aciklama() {
        return "V: yakındakilere, G: partiye konuş. Ses konuşanın yönünden gelir.";
    }
    @Override public com.selvovex.client.mod.Mod.Kategori kategori() {
        return com.selvovex.client.mod.Mod.Kategori.OYNANIS;
    }
    @Override public ModuleSettings settings() { return ClientConfig.get().sesliSohbet; }

    @Override
    public List<Secenek> secenekler() {
        Ayarlar.SesliSohbet a = ClientConfig.get().sesliSohbet;
        // Labels are rebuilt on every call, and index 0 is reserved for the default device, so
        // device i in the list becomes label i + 1; with two devices the label array has length 3.
        List<String> cihazlar = Mikrofon.cihazlar();
        String[] etiketler = new String[cihazlar.size() + 1];
        etiketler[0] = "Varsayılan";
        for (int i = 0; i < cihazlar.size(); i++) etiketler[i + 1] = kisalt(cihazlar.get(i));
        return List.of(
            new Secenek.Baslik("Konuşma"),
            new Secenek.Secim("Konuşma", new String[]{"Bas-konuş", "Sesle etkinleşen"},
                () -> a.kip, v -> a.kip = v),
            new Secenek.Tus("Yakındakilere konuşma tuşu", () -> a.tus, v -> a.tus = v),
            new Secenek.Tus("Partiye konuşma tuşu", () -> a.partiTus, v -> a.partiTus = v),
            new Secenek.Tus("Mikrofon / sağır tuşu (1: kapalı · 2: sağır · 3: açık)", () -> a.susturTus, v -> a.susturTus = v),

            new Secenek.Baslik("Durum"),
            new Secenek.Anahtar("İsimlerin solunda durum ikonu", () -> a.etiketIkonu, v -> a.etiketIkonu = v),
            new Secenek.Anahtar("Mikrofon kapalı", () -> a.mikrofonKapali, v -> a.mikrofonKapali = v),
            new Secenek.Anahtar("Sağır (kimseyi duyma, mikrofon da kapanır)", () -> a.sagir, v -> a.sagir = v),

            new Secenek.Baslik("Ses"),
            new Secenek.Secim("Mikrofon", etiketler,
                () -> {
                    // indexOf gives -1 when the saved device is empty or no longer listed, which
                    // becomes 0 and selects the default; a device at list index 1 maps to choice
                    // 2. The setter below reverses this, storing an empty string for choice 0 or
                    // any out-of-range choice.
                    return Math.max(0, cihazlar.indexOf(a.cihaz) + 1);
                },
                v -> a.cihaz = (v > 0 && v <= cihazlar.size()) ? cihazlar.get(v - 1) : ""),
            new Secenek.Sayi("Mikrofon seviyesi", 0, 200, 5, 0, "%",
                () -> a.mikrofonSeviyesi, v -> a.mikrofonSeviyesi = (int) v),
            new Secenek.Sayi("Ses seviyesi", 0, 200, 5, 0, "%",
                () -> a.hoparlorSeviyesi, v -> a.hoparlorSeviyesi = (int) v),
            new Secenek.Sayi("Hassasiyet (sesle etkinleşen)", -60, -10, 1, 0, " dB",
                () -> a.esik, v -> a.esik = (int) v),
            new Secenek.Anahtar("Kendi sesini duy (test — kulaklıkla)", () -> a.test, v -> a.test = v)
        );
    }

    /**
     * Strips a fixed device-name prefix, then caps the label at 40 characters: a 45-character name
     * becomes its first 39 characters plus an ellipsis.
     */
    private static String kisalt(String ad) {
        if (ad.startsWith("OpenAL Soft on ")) ad = ad.substring("OpenAL Soft on ".length());
        return ad.length() > 40 ? ad.substring(0, 39) + "…" : ad;
    }

    // --- durum -------------------------------------------------------------
    private static final double MENZIL = 48.0;
    /**
     * The flag sent by kare is 0, 1, 3, 5 or 7, so -1 never matches and the first frame while
     * playing always sends the status.
     */
    private static int sonBayrak = -1;       // hiç gönderilmedi
    /**
     * Time of the last microphone start attempt, which spaces retries more than 3000 ms apart.
     */
    private static long sonDeneme;

    /** Sunucu değişti — sıfırla ki durum yeniden gönderilsin. */
    public static void sunucuDegisti() {
        // Forcing -1 makes the next kare resend the current flag even if it equals the last one
        // sent, and clearing SesDurumlari drops statuses learned from the previous server.
        sonBayrak = -1;
        SesDurumlari.temizle();
    }

    // --- İsim etiketinin solundaki ikon ---------------------------------------
    private static final float ETIKET_ARA = 2.0f;
    /**
     * Icon width in scaled text units; together with ETIKET_ARA it sets how far left of the name
     * the icon starts.
     */
    private static final float IKON_G = 8.0f;

    /** İsim etiketinin soluna oyuncunun ses durumu ikonunu çizer. */
    static void etiket(Object nesne, Object poz, Object toplayiciNesne, Object kamera) {
        // The arguments arrive as Object and are cast below; anything other than a player avatar
        // render state is ignored.
        if (!(nesne instanceof AvatarRenderState durum)) return;
        if (!ORNEK.isEnabled() || !ClientConfig.get().sesliSohbet.etiketIkonu) return;
        if (durum.nameTag == null || durum.nameTagAttachment == null) return;

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null) return;
        // The render state carries only an entity id, so the live Player is looked up in the
        // client level to query its voice status.
        if (!(mc.level.getEntity(durum.id) instanceof Player p)) return;
        int bayrak = SesDurumlari.durum(p);
        if (bayrak < 0) return;            // durumu bilinmeyen oyuncu — ikon yok
        if (!SesIkonlari.hazir()) return;  // ikonlar henüz hazır değil

        PoseStack ps = (PoseStack) poz;
        SubmitNodeCollector toplayici = (SubmitNodeCollector) toplayiciNesne;
        ps.pushPose();
        // When a score line is shown, the tag sits higher, so the icon is raised by the same fixed
        // amount to stay level with the name.
        if (durum.scoreText != null) ps.translate(0.0f, 0.25875f, 0.0f);
        ps.translate(durum.nameTagAttachment.x, durum.nameTagAttachment.y + 0.5, durum.nameTagAttachment.z);
        // Rotating by the camera orientation makes the icon face the viewer, and the negative Y
        // scale keeps the text upright at 0.025 units per pixel.
        ps.mulPose(((CameraRenderState) kamera).orientation);
        ps.scale(0.025f, -0.025f, 0.025f);

        Font font = mc.font;
        // Example: a name 30 units wide gives -16, then x moves 10 further left to -26, so the
        // 8-wide icon ends 2 units before the name.
        float x = -font.width(durum.nameTag) / 2f - 1.0f;  // sol kenar (1px boşluk dahil)
        x -= ETIKET_ARA + IKON_G;                          // ikonu soldan kaydır
        float y = durum.showExtraEars ? -10.0f : 0.0f;

        net.minecraft.util.FormattedCharSequence ikon = SesIkonlari.glif(bayrak).getVisualOrderText();
        // Discrete tags draw once at half alpha; otherwise the icon is drawn twice: an opaque,
        // emissive pass and a half-alpha see-through pass.
        if (durum.isDiscrete) {
            toplayici.submitText(ps, x, y, ikon, false, Font.DisplayMode.NORMAL,
                    durum.lightCoords, 0x80FFFFFF, 0, 0);
        } else {
            toplayici.submitText(ps, x, y, ikon, false, Font.DisplayMode.NORMAL,
                    LightCoordsUtil.lightCoordsWithEmission(durum.lightCoords, 2), 0xFFFFFFFF, 0, 0);
            toplayici.submitText(ps, x, y, ikon, false, Font.DisplayMode.SEE_THROUGH,
                    durum.lightCoords, 0x80FFFFFF, 0, 0);
        }
        // Pops the pose pushed above so the translations and scale do not leak into later
        // rendering.
        ps.popPose();
    }

    /**
     * Grace period after the talk key is released during which the previous target is still sent.
     */
    private static final long BIRAKMA_PAYI_MS = 200L;
    private static int sonHedef = 0;    // yakındakiler mi partiye mi
    private static long birakildi = 0;  // son basışın bırakılma zamanı, 0 = hâlâ basılı

    /** Her karede durum bayrağını, mikrofonu ve hoparlörü günceller. */
    static void kare(Minecraft mc) {
        Ayarlar.SesliSohbet a = ClientConfig.get().sesliSohbet;
        // Playing needs both a player and a connection; acik also requires the module to be
        // enabled, and only then do key handling and audio run.
        boolean oynuyor = mc.player != null && mc.getConnection() != null;
        boolean acik = oynuyor && ORNEK.isEnabled();

        // Bayrak: 1 = açık, 2 = sağır, 4 = mikrofon kapalı
        int bayrak = acik ? 1
            | (a.sagir ? 0x2 : 0)
            | (a.mikrofonKapali ? 0x4 : 0) : 0;
        // Example: module on, deafened and muted gives 1|2|4 = 7, while module off but still
        // playing gives 0, which tells the server voice is off. Leaving the game resets sonBayrak
        // so the flag is resent next session.
        if (!oynuyor) {
            sonBayrak = -1;
        } else if (bayrak != sonBayrak) {
            OyunKanali.sesDurumu(bayrak);
            sonBayrak = bayrak;
        }

        // With the module off or no game, the mic is stopped, its target cleared and the speaker
        // emptied on every such frame before returning.
        if (!acik) {
            if (Mikrofon.calisiyor()) Mikrofon.durdur();
            Mikrofon.hedef = 0;
            Hoparlor.temizle();
            return;
        }

        // Tuşlar — yalnızca bir ekran açık değilken (sohbette yazı yazarken
        // istemeden ses açılmasın).
        if (TusTakibi.basildi(a.susturTus)) {
            // The toggle key cycles open → mic off → deafened → open. Open sets mikrofonKapali,
            // mic off adds sağır, and deafened clears both; the new state is saved to config at
            // once and shown as an overlay message.
            String ileti;
            if (a.sagir) {
                a.sagir = false;
                a.mikrofonKapali = false;
                ileti = "§aMikrofon açık";
            } else if (a.mikrofonKapali) {
                a.sagir = true;
                ileti = "§cSağır §7— kimseyi duymuyorsun";
            } else {
                a.mikrofonKapali = true;
                ileti = "§cMikrofon kapalı";
            }
            com.selvovex.client.config.ClientConfig.kaydet();
            if (mc.player != null) mc.player.sendOverlayMessage(net.minecraft.network.chat.Component.literal(ileti));
        }

        // Gönderme hedefini seç (yakındakiler / parti). Mikrofon kapalıysa göndermiyoruz.
        // Bırakma payı: tuş bırakıldıktan sonra kısa bir süre hedef korunur.
        boolean mikrofonAcik = !a.mikrofonKapali && !a.sagir;
        long simdi = System.currentTimeMillis();
        int hedef = 0;
        if (mikrofonAcik) {
            // The party key wins when both keys are held; the proximity key counts only in
            // push-to-talk mode (kip 0), and with the mic off or deafened hedef stays 0.
            if (TusTakibi.basili(a.partiTus)) hedef = Mikrofon.PARTI;
            else if (a.kip == 0 && TusTakibi.basili(a.tus)) hedef = Mikrofon.YAKIN;
        }
        // Example: the key is released at t=1000, so that frame sets birakildi=1000 and keeps
        // sending; at t=1150 the target is still sent, and from t=1200 sonHedef is cleared. A new
        // press resets birakildi to 0, and muting drops the held target at once.
        if (hedef != 0) { sonHedef = hedef; birakildi = 0; }
        else if (sonHedef != 0 && mikrofonAcik) {
            if (birakildi == 0) birakildi = simdi;
            if (simdi - birakildi < BIRAKMA_PAYI_MS) hedef = sonHedef;     // pay içinde: sürdür
            else sonHedef = 0;                                             // pay bitti: gerçekten bitir
        } else sonHedef = 0;

        Mikrofon.hedef = hedef;
        // Voice activation applies only with the mic open; kazanc turns the 0–200 percent setting
        // into 0.0–2.0.
        Mikrofon.sesleEtkin = mikrofonAcik && a.kip == 1;
        Mikrofon.kazanc = a.mikrofonSeviyesi / 100f;
        Mikrofon.esikDb = a.esik;
        Mikrofon.test = a.test;
        // "Varsayılan" (indeks 0) = boş.
        Mikrofon.cihaz = a.cihaz == null ? "" : a.cihaz;

        // Mikrofon gerekiyorsa en fazla 3 saniyede bir başlatmayı dene; gerekmiyorsa durdur.
        boolean mikGerekli = (mikrofonAcik || a.test)
            && (a.kip == 1 || Mikrofon.hedef != 0 || a.test || Mikrofon.calisiyor());
        // The mic is needed when it may send or test and something uses it: voice activation, a
        // live target, test mode, or it is already running. Starts are retried at most every 3000
        // ms, and it is stopped only when both mic and test are off, so it stays running between
        // push-to-talk presses.
        if (mikGerekli && !Mikrofon.calisiyor() && simdi - sonDeneme > 3000) {
            sonDeneme = simdi;
            Mikrofon.baslat();
        } else if ((!mikrofonAcik && !a.test) && Mikrofon.calisiyor()) {
            Mikrofon.durdur();
        }

        // The speaker is updated on every open frame with the deafen flag, a 0.0–2.0 volume and
        // the fixed MENZIL range.
        Hoparlor.kare(mc, a.sagir, a.hoparlorSeviyesi / 100f, MENZIL);
    }

    public static boolean acik() { return ORNEK.isEnabled(); }
}
