/*
 * Rewrites game classes as they load so that each method listed in TABLO calls the project's
 * static hook methods at its start or before each of its returns. The static block groups the
 * table by class. transform looks up the loading class, and donustur runs the bytes through ASM
 * with a ClassVisitor that hands each matching method to a Yazici. Yazici emits each entry's
 * instruction recipe through its chained helpers: entry code once in visitCode, and return code
 * before every return opcode. Any failure leaves the class as it was and only logs a warning.
 */
package com.selvovex.client.agent;

import com.selvovex.client.SelvoVexClient;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Oyunun sınıflarına projenin kancalarını ekler: tablodaki her metodun başına ya da
 * her dönüşünün önüne {@code INVOKESTATIC} çağrıları. Sınıflar adıyla, metotlar adı ve
 * tanımıyla bulunur; tabloda olmayan sınıfa dokunulmaz. Bir sınıf değiştirilemezse bir
 * kez günlüğe yazılır ve sınıf olduğu gibi yüklenir (oyun o kancasız çalışır).
 *
 * <p>Yığın haritası çerçeveleri elle yazılır, ASM hiçbir sınıf yüklemez: eklenen dallar
 * yalnızca metot girişinde olur, orada yerel değişkenler metodun tanımından bellidir.
 */
final class KancaDonusturucu implements ClassFileTransformer {

    /** Eklenen kodun yeri. */
    enum Yer {
        /** Metodun başı. */
        GIRIS,
        /** Her dönüş komutunun hemen önü; dönüş değeri yığının üstündedir. */
        DONUS
    }

    /** Tablonun bir satırı: oyunun sınıfı, metodu, tanımı, yer ve eklenecek kod. */
    record Kanca(String sinif, String metot, String tanim, Yer yer, Consumer<Yazici> kod) {}

    /**
     * Common package prefix: table rows name classes relative to it, and k and t prepend it.
     */
    private static final String MC = "net/minecraft/";
    /**
     * Internal names in slash form of the project's hook owners, as INVOKESTATIC needs them; kanca
     * always targets KANCALAR.
     */
    private static final String KANCALAR = "com/selvovex/client/mod/Kancalar";
    private static final String YONLENDIRICI = "com/selvovex/client/screen/ScreenRouter";
    private static final String ANIMASYON = "com/selvovex/client/screen/AcilisAnimasyonu";
    private static final String ACILIS_EKRANI = "com/selvovex/client/screen/AcilisEkrani";
    /**
     * Descriptor used where a hook receives a game object typed only as Object.
     */
    private static final String NESNE = "Ljava/lang/Object;";

    /**
     * Type descriptors of game classes used to build the method descriptors in TABLO. They must
     * match the loaded game's descriptors exactly, or the row is reported as not found.
     */
    private static final String G = t("client/gui/GuiGraphicsExtractor");
    private static final String EKRAN = t("client/gui/screens/Screen");
    private static final String HEDEF = t("world/scores/Objective");
    private static final String VARLIK = t("world/entity/Entity");
    private static final String OYUNCU = t("world/entity/player/Player");
    private static final String TAMPON = t("network/FriendlyByteBuf");
    private static final String YUK = t("network/protocol/common/custom/CustomPacketPayload");
    private static final String SORGU = t("network/protocol/login/ClientboundCustomQueryPacket");
    private static final String SORGU_YUKU = t("network/protocol/login/custom/CustomQueryPayload");
    private static final String BAGLANTI = t("network/Connection");
    private static final String SKIN = t("world/entity/player/PlayerSkin");
    /**
     * PoseStack lives outside net/minecraft/, so its descriptor is written out in full instead of
     * being built with t.
     */
    private static final String POZ = "Lcom/mojang/blaze3d/vertex/PoseStack;";
    private static final String TOPLAYICI = t("client/renderer/SubmitNodeCollector");
    private static final String KAMERA = t("client/Camera");

    /** Kanca tablosu. */
    static final List<Kanca> TABLO = List.of(
            k("client/gui/Gui", "setScreen", "(" + EKRAN + ")V", Yer.GIRIS,
                    y -> y.yukle(1).cagir(YONLENDIRICI, "filtre", "(" + EKRAN + ")" + EKRAN).sakla(1)),
            k("client/gui/screens/Screen", "extractBackground", "(" + G + "IIF)V", Yer.GIRIS,
                    y -> y.yukle(0, 1).cagir(YONLENDIRICI, "arkaPlanCiz", "(" + EKRAN + G + ")V")),
            k("client/gui/Gui", "extractScreen", "(" + G + "IIF)V", Yer.GIRIS,
                    y -> y.yukle(0).sanal(MC + "client/gui/Gui", "screen", "()" + EKRAN).yukle(1)
                            .cagir(ANIMASYON, "once", "(" + EKRAN + G + ")V")),
            k("client/gui/Gui", "extractScreen", "(" + G + "IIF)V", Yer.DONUS,
                    y -> y.yukle(1).cagir(ANIMASYON, "sonra", "(" + G + ")V")),
            k("client/gui/screens/LoadingOverlay", "extractRenderState", "(" + G + "IIF)V", Yer.DONUS,
                    y -> y.yukle(1, 0).alan(MC + "client/gui/screens/LoadingOverlay", "currentProgress", "F")
                            .cagir(ACILIS_EKRANI, "cizDisaridan", "(" + NESNE + "F)V")),
            k("client/gui/Gui", "extractRenderState", "(" + G + "F)V", Yer.DONUS,
                    y -> y.yukle(1).cagir("com/selvovex/client/hud/HudManager", "cizDisaridan", "(" + NESNE + ")V")
                            .yukle(1).cagir(ACILIS_EKRANI, "hudSonu", "(" + G + ")V")),
            k("client/gui/Gui", "extractCrosshair", "(" + G + ")V", Yer.GIRIS,
                    y -> y.yukle(1).kanca("nisangah", "(" + G + ")Z").iptal()),
            k("client/gui/Gui", "extractEffects", "(" + G + ")V", Yer.GIRIS,
                    y -> y.kanca("vanillaIksirGizli", "()Z").iptal()),
            k("client/gui/components/PlayerTabOverlay", "extractRenderState",
                    "(" + G + "I" + t("world/scores/Scoreboard") + HEDEF + ")V", Yer.GIRIS,
                    y -> y.yukle(0, 1, 2).cagir("com/selvovex/client/screen/TabMenusu", "ciz",
                            "(" + t("client/gui/components/PlayerTabOverlay") + G + "I)Z").iptal()),
            k("client/gui/Gui", "extractSidebar", "(" + G + HEDEF + ")V", Yer.GIRIS,
                    y -> y.yukle(1, 2).cagir("com/selvovex/client/screen/YanSkorPaneli", "ciz", "(" + G + HEDEF + ")Z")
                            .iptal()),
            k("client/renderer/GameRenderer", "getFov", "(F)F", Yer.DONUS, y -> y.kanca("fov", "(F)F")),
            k("client/MouseHandler", "onScroll", "(D)V", Yer.GIRIS, y -> y.yukle(1).kanca("tekerlek", "(D)Z").iptal()),
            k("client/MouseHandler", "turnPlayer", "(DD)V", Yer.GIRIS,
                    y -> y.yukle(1, 2).kanca("serbestBakis", "(DD)Z").iptal()
                            .yukle(1).kanca("donusCarpani", "()D").komut(Opcodes.DMUL).sakla(1)
                            .yukle(2).kanca("donusCarpani", "()D").komut(Opcodes.DMUL).sakla(2)),
            k("client/Camera", "setup", "(" + t("world/phys/Vec3") + "FF)V", Yer.GIRIS,
                    y -> y.yukle(2).kanca("kameraYaw", "(F)F").sakla(2).yukle(3).kanca("kameraPitch", "(F)F").sakla(3)),
            k("world/level/Level", "getDayTime", "()J", Yer.DONUS, y -> y.kanca("saat", "(J)J")),
            k("world/level/Level", "getRainLevel", "(F)F", Yer.DONUS,
                    y -> y.yukle(0).komut(Opcodes.SWAP).kanca("yagmur", "(" + t("world/level/Level") + "F)F")),
            k("client/renderer/entity/EntityRenderDispatcher", "shouldRender", "(" + VARLIK + "DDD)Z", Yer.GIRIS,
                    y -> y.yukle(1, 2, 3, 4).kanca("gizli", "(" + VARLIK + "DDD)Z").iptal()),
            k("client/renderer/blockentity/BlockEntityRenderDispatcher", "shouldRender",
                    "(" + t("world/level/block/entity/BlockEntity") + "Z)Z", Yer.GIRIS,
                    y -> y.yukle(1, 2).kanca("blokGizli", "(" + t("world/level/block/entity/BlockEntity") + "Z)Z").iptal()),
            k("client/particle/ParticleEngine", "add", "(" + t("client/particle/Particle") + ")V", Yer.GIRIS,
                    y -> y.yukle(1).kanca("parcacikEngelle", "(" + t("client/particle/Particle") + ")Z").iptal()),
            k("client/renderer/entity/player/AvatarRenderer", "submitNameTag",
                    "(" + t("client/renderer/entity/state/AvatarRenderState") + POZ + TOPLAYICI
                            + t("client/renderer/state/level/CameraRenderState") + ")V", Yer.GIRIS,
                    y -> y.yukle(1, 2, 3, 4).kanca("etiket", "(" + NESNE + NESNE + NESNE + NESNE + ")V")),
            k("client/renderer/entity/EntityRenderDispatcher", "createPlayerRenderer",
                    "(" + t("world/entity/player/PlayerModelType") + ")" + t("client/renderer/entity/LivingEntityRenderer"),
                    Yer.DONUS,
                    y -> y.komut(Opcodes.DUP).cagir("com/selvovex/client/kozmetik/KanatKatmani", "ekle", "(" + NESNE + ")V")),
            k("client/renderer/item/ItemModelResolver", "updateForTopItem",
                    "(" + t("client/renderer/item/ItemStackRenderState") + t("world/item/ItemStack")
                            + t("world/item/ItemDisplayContext") + t("world/level/Level") + t("world/entity/ItemOwner") + "I)V",
                    Yer.GIRIS,
                    y -> y.yukle(1, 2, 3, 5).cagir("com/selvovex/client/npc/NpcGorunumu", "katman",
                            "(" + t("client/renderer/item/ItemStackRenderState") + t("world/item/ItemStack")
                                    + t("world/item/ItemDisplayContext") + t("world/entity/ItemOwner") + ")Z").iptal()),
            k("client/multiplayer/PlayerInfo", "getSkin", "()" + SKIN, Yer.DONUS,
                    y -> y.yukle(0).sanal(MC + "client/multiplayer/PlayerInfo", "getProfile", "()Lcom/mojang/authlib/GameProfile;")
                            .sanal("com/mojang/authlib/GameProfile", "id", "()Ljava/util/UUID;").komut(Opcodes.SWAP)
                            .cagir("com/selvovex/client/kozmetik/skin/UzakSkinler", "kafa", "(Ljava/util/UUID;" + SKIN + ")" + SKIN)),
            k("client/multiplayer/ClientPacketListener", "handleLogin",
                    "(" + t("network/protocol/game/ClientboundLoginPacket") + ")V", Yer.DONUS,
                    y -> y.kanca("oyunaGirildi", "()V")),
            k("network/protocol/common/ClientboundCustomPayloadPacket", "readPayload", "(" + TAMPON + ")" + YUK, Yer.GIRIS,
                    y -> y.yukle(1).cagir("com/selvovex/client/net/HamYuk", "oku", "(" + TAMPON + ")" + YUK).doluysaDon()),
            k("network/protocol/common/ServerboundCustomPayloadPacket", "writePayload", "(" + TAMPON + YUK + ")V", Yer.GIRIS,
                    y -> y.yukle(1, 2).cagir("com/selvovex/client/net/HamYuk", "yaz", "(" + TAMPON + YUK + ")Z").iptal()),
            k("client/multiplayer/ClientPacketListener", "handleCustomPayload", "(" + YUK + ")V", Yer.GIRIS,
                    y -> y.yukle(1).cagir("com/selvovex/client/net/OyunKanali", "gelen", "(" + YUK + ")Z").iptal()),
            k("network/protocol/login/ClientboundCustomQueryPacket", "readPayload",
                    "(" + t("resources/Identifier") + TAMPON + ")" + SORGU_YUKU, Yer.GIRIS,
                    y -> y.yukle(1, 2).cagir("com/selvovex/client/net/GirisKanali", "sorguOku",
                            "(" + t("resources/Identifier") + TAMPON + ")" + SORGU_YUKU).doluysaDon()),
            k("client/multiplayer/ClientHandshakePacketListenerImpl", "handleCustomQuery", "(" + SORGU + ")V", Yer.GIRIS,
                    y -> y.yukle(0).sanal(MC + "client/multiplayer/ClientHandshakePacketListenerImpl", "getConnection",
                            "()" + BAGLANTI).yukle(1)
                            .cagir("com/selvovex/client/net/GirisKanali", "cevapla", "(" + BAGLANTI + SORGU + ")Z").iptal()),
            k("client/Minecraft", "destroy", "()V", Yer.GIRIS,
                    y -> y.cagir("com/selvovex/client/discord/DiscordRpc", "kapat", "()V")),
            k("client/renderer/GameRenderer", "getGamma", "()D", Yer.DONUS, y -> y.kanca("gamma", "(D)D")),
            k("client/renderer/LevelRenderer", "renderHitOutline", "(" + t("core/BlockPos") + "IF)V", Yer.GIRIS,
                    y -> y.yukle(2).kanca("cerceveRengi", "(I)I").sakla(2)
                            .yukle(3).kanca("cerceveKalinligi", "(F)F").sakla(3)),
            k("client/renderer/entity/player/AvatarRenderer", "shouldShowName", "(" + OYUNCU + ")Z", Yer.DONUS,
                    y -> y.yukle(1).komut(Opcodes.SWAP).kanca("kendiIsmim", "(" + OYUNCU + "Z)Z")),
            k("client/renderer/GameRenderer", "getMotionBlur", "()F", Yer.DONUS, y -> y.kanca("bulaniklik", "(F)F")),
            k("client/renderer/ItemInHandRenderer", "getEquipProgress", "(F)F", Yer.DONUS, y -> y.kanca("esyaInisi", "(F)F")),
            k("client/renderer/ItemInHandRenderer", "applyItemArmTransform", "(" + POZ + t("world/entity/HumanoidArm") + "F)V",
                    Yer.DONUS, y -> y.yukle(1, 2).kanca("esyaTutusu", "(" + POZ + t("world/entity/HumanoidArm") + ")V")),
            k("client/renderer/entity/ItemEntityRenderer", "getSpin", "(" + t("world/entity/item/ItemEntity") + "F)F", Yer.DONUS,
                    y -> y.yukle(1).komut(Opcodes.SWAP).kanca("esyaDonusu", "(" + t("world/entity/item/ItemEntity") + "F)F")),
            k("world/entity/LivingEntity", "spawnEffectParticles", "()V", Yer.GIRIS,
                    y -> y.yukle(0).kanca("iksirParcacigiGizli", "(" + t("world/entity/LivingEntity") + ")Z").iptal()),
            k("client/renderer/LevelRenderer", "renderLevel", "(" + POZ + TOPLAYICI + KAMERA + ")V", Yer.DONUS,
                    y -> y.yukle(1, 2, 3).kanca("dunyaCiz", "(" + POZ + TOPLAYICI + KAMERA + ")V")));

    /** Sınıf adı → o sınıfın kancaları. */
    private static final Map<String, List<Kanca>> SINIFLAR = new HashMap<>();

    static {
        // Grouping by class lets transform skip every unlisted class with one map lookup. A class
        // such as Gui collects several rows, and one method (extractScreen) appears twice, once
        // for each Yer.
        for (Kanca k : TABLO) SINIFLAR.computeIfAbsent(k.sinif(), s -> new ArrayList<>()).add(k);
    }

    /**
     * Builds a row with MC prepended, so sinif is a full internal name such as
     * net/minecraft/client/gui/Gui, the same form transform receives.
     */
    private static Kanca k(String sinif, String metot, String tanim, Yer yer, Consumer<Yazici> kod) {
        return new Kanca(MC + sinif, metot, tanim, yer, kod);
    }

    /** {@code net/minecraft/} altındaki bir sınıfın tür tanımı. */
    private static String t(String sinif) {
        // For example, t("client/Camera") gives Lnet/minecraft/client/Camera;.
        return "L" + MC + sinif + ";";
    }

    @Override
    public byte[] transform(ClassLoader yukleyici, String ad, Class<?> onceki, ProtectionDomain alan, byte[] baytlar) {
        // Returning null tells the JVM to keep the original bytes, so a null name or a class with
        // no rows is passed through untouched.
        List<Kanca> kancalar = ad == null ? null : SINIFLAR.get(ad);
        if (kancalar == null) return null;
        try {
            return donustur(baytlar, kancalar);
        } catch (Throwable t) {
            uyar("{} değiştirilemedi, kancasız çalışacak: {}", ad, t.toString());
            return null;
        }
    }

    /** Kancaları sınıfa ekler; hiçbir metot bulunamadıysa null döner. */
    static byte[] donustur(byte[] baytlar, List<Kanca> kancalar) {
        ClassReader okuyucu = new ClassReader(baytlar);
        // Passing the reader lets ASM copy the constant pool and unmodified methods over.
        // COMPUTE_MAXS recomputes max stack and locals for the inserted calls but not frames, so
        // no class is loaded for type merging, and Yazici writes its own frames.
        ClassWriter yazici = new ClassWriter(okuyucu, ClassWriter.COMPUTE_MAXS);
        // Rows that matched a method; compared afterwards against the full list to report rows
        // whose name or descriptor matched nothing.
        List<Kanca> bulunan = new ArrayList<>();
        // EXPAND_FRAMES makes the reader deliver uncompressed frames, which lets Yazici add its
        // own F_NEW frames into the same stream.
        okuyucu.accept(new ClassVisitor(Opcodes.ASM9, yazici) {
            @Override
            public MethodVisitor visitMethod(int erisim, String ad, String tanim, String imza, String[] istisnalar) {
                MethodVisitor mv = super.visitMethod(erisim, ad, tanim, imza, istisnalar);
                // Abstract and native methods have no body, so visitCode would never run for them;
                // they are returned unwrapped.
                if ((erisim & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) return mv;
                List<Kanca> bunlar = new ArrayList<>();
                for (Kanca k : kancalar) {
                    // A match needs both name and descriptor, so overloads of the same name are
                    // told apart.
                    if (k.metot().equals(ad) && k.tanim().equals(tanim)) bunlar.add(k);
                }
                if (bunlar.isEmpty()) return mv;
                bulunan.addAll(bunlar);
                // The reader's class name is the internal name that becomes the type of this in
                // the entry frame.
                return new Yazici(mv, okuyucu.getClassName(), erisim, tanim, bunlar);
            }
        }, ClassReader.EXPAND_FRAMES);
        for (Kanca k : kancalar) {
            if (!bulunan.contains(k)) uyar("Kanca yeri bulunamadı: {}.{}{}", k.sinif(), k.metot(), k.tanim());
        }
        // With no match the writer's output is discarded, and null keeps the original bytes.
        return bulunan.isEmpty() ? null : yazici.toByteArray();
    }

    /**
     * Best-effort warning: a failure inside the logger is swallowed so that it cannot escape into
     * transform.
     */
    private static void uyar(String ileti, Object... degerler) {
        try {
            SelvoVexClient.LOG.warn(ileti, degerler);
        } catch (Throwable ignored) {
            // günlük de yoksa oyun yine açılmalı
        }
    }

    /**
     * Bir metoda kanca kodunu ekler. Tablodaki kod bu sınıfın kısa komutlarıyla yazılır;
     * parametreler sırayla anılır: 0 = this, 1 = ilk parametre (statik metotta da).
     */
    static final class Yazici extends MethodVisitor {
        /**
         * Internal name of the owning class; tur(0) turns it into the type of this.
         */
        private final String sinif;
        /**
         * Static methods have no this, so their parameter slots start at 0 instead of 1 (see
         * yuva).
         */
        private final boolean statik;
        /**
         * Parameter types from the descriptor, indexed by position minus one in yukle and sakla.
         */
        private final Type[] parametreler;
        /**
         * Return type: iptal takes its default value and return opcode from it, and doluysaDon
         * takes its frame stack type from it.
         */
        private final Type donus;
        private final List<Kanca> kancalar;
        /** Metot girişindeki yereller, yığın haritası çerçevesi biçiminde. */
        private final Object[] yereller;

        Yazici(MethodVisitor mv, String sinif, int erisim, String tanim, List<Kanca> kancalar) {
            super(Opcodes.ASM9, mv);
            this.sinif = sinif;
            this.statik = (erisim & Opcodes.ACC_STATIC) != 0;
            this.parametreler = Type.getArgumentTypes(tanim);
            this.donus = Type.getReturnType(tanim);
            this.kancalar = kancalar;
            // Builds the frame's local list: this first when not static, then one entry per
            // parameter. Long and double take a single entry here even though they use two slots,
            // as ASM's frame format expects. Example: Camera.setup(Vec3,F,F) gives
            // [net/minecraft/client/Camera, net/minecraft/world/phys/Vec3, FLOAT, FLOAT].
            List<Object> y = new ArrayList<>();
            if (!statik) y.add(sinif);
            for (Type p : parametreler) {
                y.add(switch (p.getSort()) {
                    // Booleans, chars, bytes and shorts are all held as int on the verifier's
                    // stack and in its locals.
                    case Type.BOOLEAN, Type.CHAR, Type.BYTE, Type.SHORT, Type.INT -> Opcodes.INTEGER;
                    case Type.FLOAT -> Opcodes.FLOAT;
                    case Type.LONG -> Opcodes.LONG;
                    case Type.DOUBLE -> Opcodes.DOUBLE;
                    // Objects and arrays use their internal name; for arrays that is the
                    // descriptor, which frames accept.
                    default -> p.getInternalName();
                });
            }
            this.yereller = y.toArray();
        }

        @Override
        public void visitCode() {
            // Entry hooks are emitted right after the method starts, before any original
            // instruction, in table order. At that point the locals are exactly the parameters,
            // and this is what keeps the handwritten frames correct.
            super.visitCode();
            for (Kanca k : kancalar) {
                if (k.yer() == Yer.GIRIS) k.kod().accept(this);
            }
        }

        @Override
        public void visitInsn(int komut) {
            // IRETURN through RETURN covers all six return opcodes. ATHROW lies outside this
            // range, so a method that leaves by an exception runs no return hook. Hook code runs
            // with the return value on top of the stack and must leave a value of the same type.
            // For example, kanca("fov","(F)F") consumes the float and pushes its replacement.
            if (komut >= Opcodes.IRETURN && komut <= Opcodes.RETURN) {
                for (Kanca k : kancalar) {
                    if (k.yer() == Yer.DONUS) k.kod().accept(this);
                }
            }
            // The original return is emitted after the hook code, so it returns whatever the hook
            // left on the stack.
            super.visitInsn(komut);
        }

        /**
         * Pushes each listed parameter with the load opcode for its type. For example, yukle(1, 2)
         * on turnPlayer(DD) emits DLOAD 1 and then DLOAD 3.
         */
        Yazici yukle(int... siralar) {
            for (int s : siralar) mv.visitVarInsn(tur(s).getOpcode(Opcodes.ILOAD), yuva(s));
            return this;
        }

        /**
         * Writes the top of the stack back into the parameter, so the original code that follows
         * sees the hook's value. The table uses this to replace arguments such as the yaw in
         * Camera.setup.
         */
        Yazici sakla(int sira) {
            mv.visitVarInsn(tur(sira).getOpcode(Opcodes.ISTORE), yuva(sira));
            return this;
        }

        /**
         * Hook calls are static and non-interface. The descriptor must match the target exactly,
         * otherwise the JVM throws a linkage error when the call runs.
         */
        Yazici cagir(String sahip, String ad, String tanim) {
            mv.visitMethodInsn(Opcodes.INVOKESTATIC, sahip, ad, tanim, false);
            return this;
        }

        /** {@code Kancalar} sınıfındaki bir kancayı çağırır. */
        Yazici kanca(String ad, String tanim) {
            return cagir(KANCALAR, ad, tanim);
        }

        /**
         * Calls an instance method on the object already on the stack, for example a getter of the
         * hooked class after yukle(0).
         */
        Yazici sanal(String sahip, String ad, String tanim) {
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, sahip, ad, tanim, false);
            return this;
        }

        /**
         * Reads an instance field from the object on the stack, typed by the given descriptor.
         */
        Yazici alan(String sahip, String ad, String tanim) {
            mv.visitFieldInsn(Opcodes.GETFIELD, sahip, ad, tanim);
            return this;
        }

        /**
         * Raw opcode. The table uses it for DUP, SWAP and DMUL to rearrange or combine stack
         * values, e.g. SWAP puts a loaded this below the return value.
         */
        Yazici komut(int komut) {
            mv.visitInsn(komut);
            return this;
        }

        /** Yığındaki boolean true ise metottan hemen döner (void ya da false/0/null). Yalnızca girişte. */
        Yazici iptal() {
            // IFEQ pops the boolean. A 0 jumps to devam and the original body runs; any other
            // value falls through to the early return.
            Label devam = new Label();
            mv.visitJumpInsn(Opcodes.IFEQ, devam);
            // Pushes the zero value of the return type so the early return type-checks. For
            // example, shouldRender(...)Z returns false through ICONST_0 and IRETURN.
            switch (donus.getSort()) {
                case Type.VOID -> { }
                case Type.LONG -> mv.visitInsn(Opcodes.LCONST_0);
                case Type.FLOAT -> mv.visitInsn(Opcodes.FCONST_0);
                case Type.DOUBLE -> mv.visitInsn(Opcodes.DCONST_0);
                case Type.OBJECT, Type.ARRAY -> mv.visitInsn(Opcodes.ACONST_NULL);
                default -> mv.visitInsn(Opcodes.ICONST_0);
            }
            // getOpcode turns IRETURN into the matching variant for the type, or into RETURN for
            // void.
            mv.visitInsn(donus.getOpcode(Opcodes.IRETURN));
            // The stack is empty at devam, so the frame lists only the entry locals.
            girisCercevesi(devam);
            return this;
        }

        /** Yığındaki nesne null değilse onu döndürür, null ise atılır ve metot sürer. Yalnızca girişte. */
        Yazici doluysaDon() {
            Label devam = new Label();
            // DUP keeps one copy for ARETURN, because IFNULL consumes the other.
            mv.visitInsn(Opcodes.DUP);
            mv.visitJumpInsn(Opcodes.IFNULL, devam);
            mv.visitInsn(Opcodes.ARETURN);
            // At devam the remaining copy is a null of the return type, so the frame records one
            // stack entry of that type before POP discards it.
            girisCercevesi(devam, donus.getInternalName());
            mv.visitInsn(Opcodes.POP);
            return this;
        }

        /** Etiketi koyar ve girişteki yerellerle çerçevesini yazar. */
        private void girisCercevesi(Label etiket, Object... yigin) {
            mv.visitLabel(etiket);
            // F_NEW writes the full frame rather than a delta. The frame holds because only hook
            // code runs before this point, and sakla stores only values of the parameter's own
            // type.
            mv.visitFrame(Opcodes.F_NEW, yereller.length, yereller, yigin.length, yigin);
            mv.visitInsn(Opcodes.NOP); // özgün kodun ilk çerçevesi (varsa) aynı yere düşmesin
        }

        private Type tur(int sira) {
            // 0 is this, typed as the owning class; n is parameter n. For example, tur(1) is
            // parametreler[0].
            return sira == 0 ? Type.getObjectType(sinif) : parametreler[sira - 1];
        }

        /**
         * Slot index: this takes slot 0 in instance methods, and long and double parameters take
         * two slots each. Example: for renderHitOutline(BlockPos,I,F), sira 3 gives 1 + 1 + 1 = 3,
         * and for turnPlayer(D,D), sira 2 gives 1 + 2 = 3.
         */
        private int yuva(int sira) {
            if (sira == 0) return 0;
            int yuva = statik ? 0 : 1;
            for (int i = 0; i < sira - 1; i++) yuva += parametreler[i].getSize();
            return yuva;
        }
    }
}
