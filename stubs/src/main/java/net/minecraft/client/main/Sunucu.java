// Oyunun yerine geçen sade sınıf (stand-in): sunucunun yerine geçer; istemcinin gönderdiklerini basar.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ServerboundCustomQueryAnswerPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Scoreboard;

/**
 * Sunucunun yerine geçer: girişte "selvovex:giris" sorgusu, oyuna alış ve düz dünya,
 * vuruşların karşılığı; istemcinin gönderdiği her paketi ve çalınan sesleri konsola basar.
 */
public final class Sunucu {
    private static final Identifier GIRIS = Identifier.fromNamespaceAndPath("selvovex", "giris");
    private static final HexFormat HEX = HexFormat.of();
    private static ClientHandshakePacketListenerImpl elSikisma;
    private static Connection baglanti;
    private static int asama, bekle, islemNo, basilanSes;
    private static long gunZamani = 1000;
    /** Vuruşlar: gelenler bir tik bekler, sonra hasar alır (sunucunun cevabı gibi). */
    private static final List<LivingEntity> saldirilar = new ArrayList<>(), vurulacaklar = new ArrayList<>();
    private static final Map<String, Holder<MobEffect>> etkiler = new HashMap<>();

    private Sunucu() {}

    /** Bağlantı ekranı açılınca: birkaç tik sonra giriş sorgusu, sonra oyuna alış. */
    public static void baglan(ClientHandshakePacketListenerImpl dinleyici, ServerAddress adres) {
        elSikisma = dinleyici;
        baglanti = dinleyici.getConnection();
        asama = 1;
        bekle = 5;
        System.out.println("baglaniyor " + adres.host() + ":" + adres.port());
    }

    static void tik(Minecraft mc) {
        if (asama != 0 && --bekle <= 0) {
            if (asama == 1) { sorguGonder(); asama = 2; bekle = 5; }
            else { asama = 0; oyunaAl(mc); }
        }
        // Only hurtTime is set to 10, the game's length of the hurt flash. Unlike a real server's
        // hit, health is not lowered and no knockback is applied.
        for (LivingEntity e : vurulacaklar) e.hurtTime = 10;
        vurulacaklar.clear();
        vurulacaklar.addAll(saldirilar);
        saldirilar.clear();
        if (mc.level != null) mc.level.setDayTime(gunZamani++);
    }

    private static void sorguGonder() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(1);      // biçim
        buf.writeVarInt(1);    // istenen en düşük istemci yapısı
        islemNo++;
        System.out.println("giris-sorgusu " + GIRIS + " islem=" + islemNo);
        // The query packet goes straight to the handshake listener's handler instead of being read
        // from the network, so it is handled on this tick's call stack.
        elSikisma.handleCustomQuery(new ClientboundCustomQueryPacket(islemNo, ClientboundCustomQueryPacket.readPayload(GIRIS, buf)));
        ciktilariBas(Minecraft.getInstance());
    }

    private static void oyunaAl(Minecraft mc) {
        ClientPacketListener l = new ClientPacketListener(baglanti);
        mc.connection = l;
        l.handleLogin(new ClientboundLoginPacket(GameType.SURVIVAL));
        dunyaKur(mc);
        System.out.println("oyuna-girildi " + mc.getUser().getName());
    }

    /** Tek oyunculu dünya: yerel sunucu kurulur, giriş sorgusu olmadan oyuna alınır. */
    static void tekOyuncu(Minecraft mc, String ad) {
        mc.singleplayerServer = new IntegratedServer(new WorldData(ad));
        mc.currentServer = null;
        baglanti = new Connection();
        oyunaAl(mc);
    }

    /** Düz dünya (64x64, y -64..-61), başlangıç eşyaları, yerde bir eşya, bir sandık. */
    private static void dunyaKur(Minecraft mc) {
        ClientLevel level = mc.level;
        BlockState[] katman = {new BlockState("bedrock", new MapColor(0x707070), true), new BlockState("dirt", new MapColor(0x976D4D), true),
                new BlockState("dirt", new MapColor(0x976D4D), true), new BlockState("grass_block", new MapColor(0x7FB238), true)};
        for (int x = -32; x < 32; x++) for (int z = -32; z < 32; z++) for (int y = 0; y < 4; y++) level.setBlock(new BlockPos(x, -64 + y, z), katman[y]);
        LocalPlayer p = mc.player;
        p.setPos(0.5, -60, 0.5);
        Inventory env = p.getInventory();
        env.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        env.setItem(1, new ItemStack(Items.GOLDEN_APPLE, 8));
        env.setItem(2, new ItemStack(Items.ENDER_PEARL, 16));
        env.setItem(3, new ItemStack(Items.ARROW, 64));
        env.setItem(4, new ItemStack(Items.SPLASH_POTION, 3));
        env.setItem(36, new ItemStack(Items.IRON_BOOTS));
        env.setItem(37, new ItemStack(Items.IRON_LEGGINGS));
        env.setItem(38, new ItemStack(Items.DIAMOND_CHESTPLATE));
        env.setItem(39, new ItemStack(Items.DIAMOND_HELMET));
        level.addEntity(new ItemEntity(level, 2.5, -60, 2.5, new ItemStack(Items.GOLDEN_APPLE)));
        BlockPos sandik = new BlockPos(0, -60, 6);
        level.setBlock(sandik, new BlockState("chest", new MapColor(0x8F7748), true));
        level.addBlockEntity(new BlockEntity(level, sandik));
    }

    /** Başka bir oyuncu dünyaya ve sekme listesine girer. */
    static Player oyuncu(Minecraft mc, String ad, double x, double y, double z) {
        UUID kimlik = UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8));
        GameProfile profil = new GameProfile(kimlik, ad);
        Player o = new Player(mc.level, profil);
        o.setPos(x, y, z);
        mc.level.addEntity(o);
        mc.connection.oyuncular.put(kimlik, new PlayerInfo(profil, DefaultPlayerSkin.get(kimlik), true, GameType.SURVIVAL, 30));
        return o;
    }

    /** Yerel oyuncuya etki verir (süre saniye, seviye 1'den). */
    static void etki(Minecraft mc, String ad, int saniye, int seviye) {
        // Effects are not looked up in the game's registry. Each new name gets its own MobEffect,
        // and it is cached in etkiler, so the same name keeps mapping to the same holder.
        Holder<MobEffect> e = etkiler.computeIfAbsent(ad, k -> Holder.direct(new MobEffect(Component.literal(k), true)));
        mc.player.addEffect(new MobEffectInstance(e, saniye * 20, seviye - 1, true));
    }

    /** NPC modeli taşıyan bir eşya gösterimi koyar. */
    static void npc(Minecraft mc, String ad, double x, double y, double z) {
        ItemStack s = new ItemStack(Items.TOTEM_OF_UNDYING);
        s.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of("selvovex:npc/" + ad)));
        Display.ItemDisplay d = new Display.ItemDisplay(mc.level, s);
        d.setPos(x, y, z);
        mc.level.addEntity(d);
    }

    /** Yan skor tablosu başlığı: yeni bir hedef yan panele konur. */
    static void skorBasligi(Minecraft mc, String baslik) {
        Scoreboard s = mc.level.getScoreboard();
        s.setDisplayObjective(DisplaySlot.SIDEBAR, s.addObjective("yan", Component.literal(baslik)));
    }

    /** Yan paneldeki bir satırın değeri; panel yoksa "Son Hükümdar" başlığıyla kurulur. rgb: ad "sh-rgb" ile işaretli gelir. */
    static void skor(Minecraft mc, String sahip, int deger, boolean rgb) {
        Scoreboard s = mc.level.getScoreboard();
        if (s.getDisplayObjective(DisplaySlot.SIDEBAR) == null) skorBasligi(mc, "Son Hükümdar");
        s.setScore(sahip, s.getDisplayObjective(DisplaySlot.SIDEBAR), deger, rgb ? Component.literal(sahip).withStyle(Style.EMPTY.withInsertion("sh-rgb")) : null);
    }

    /** İstemci bir varlığa vurdu: sunucu hasarı bir tik sonra verir. */
    static void saldiri(Entity e) {
        System.out.println("saldiri " + (e instanceof Player p ? p.getGameProfile().name() : "varlik#" + e.getId()));
        if (e instanceof LivingEntity c) saldirilar.add(c);
    }

    /** Sunucu bağlantıyı keser: dünya kapanır, kopma ekranı açılır. */
    static void kopar(Minecraft mc, String sebep) {
        // Unlike the game's disconnect, these fields are simply set to null. Nothing stops
        // singleplayerServer, and the static baglanti keeps its value.
        mc.level = null; mc.player = null; mc.cameraEntity = null; mc.connection = null; mc.gameMode = null;
        mc.gui.setScreen(new DisconnectedScreen(Component.literal("Bağlantı koptu"), new DisconnectionDetails(Component.literal(sebep))));
    }

    /** Sunucudan özel yük gelir: kanal + baytlar çözülür, bağlantı dinleyicisine verilir. */
    static int paket(Minecraft mc, String kanal, byte[] veri) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeIdentifier(Identifier.parse(kanal));
        buf.writeBytes(veri);
        mc.connection.handleCustomPayload(ClientboundCustomPayloadPacket.readPayload(buf));
        return veri.length;
    }

    /** İstemcinin gönderdiği paketleri ve yeni çalınan sesleri basar. */
    static void ciktilariBas(Minecraft mc) {
        if (baglanti != null) for (Packet p; (p = baglanti.gonderilenler.poll()) != null; ) System.out.println(yaz(p));
        List<SoundInstance> sesler = mc.getSoundManager().calinanlar;
        if (basilanSes > sesler.size()) basilanSes = 0;
        for (; basilanSes < sesler.size(); basilanSes++) {
            SoundInstance s = sesler.get(basilanSes);
            System.out.println(s instanceof SimpleSoundInstance ss ? "ses " + ss.sound().location() + " perde=" + ss.pitch() + " duzey=" + ss.volume() : "ses " + s);
        }
    }

    private static String yaz(Packet paket) {
        return switch (paket) {
            case ServerboundCustomPayloadPacket p -> {
                FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
                ServerboundCustomPayloadPacket.writePayload(b, p.payload());
                Identifier id = b.readIdentifier();
                yield "gonderildi " + id + " " + HEX.formatHex(kalan(b));
            }
            case ServerboundCustomQueryAnswerPacket c -> "giris-cevabi islem=" + c.transactionId() + " " + cevap(c);
            case ServerboundChatCommandPacket k -> "komut " + k.command();
            case ServerboundChatPacket s -> "sohbet " + s.message();
            case ServerboundContainerClickPacket k -> "kap-tiklama kap=" + k.containerId() + " durum=" + k.stateId() + " yuva=" + k.slotNum()
                    + " tus=" + k.buttonNum() + " tur=" + k.containerInput();
            default -> "gonderildi-paket " + paket;
        };
    }

    /** Giriş cevabı: SelvoVex biçimiyse alanları, değilse ham baytları. */
    private static String cevap(ServerboundCustomQueryAnswerPacket c) {
        if (c.payload() == null) return "yok";
        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        c.payload().write(b);
        int bas = b.readerIndex();
        try {
            String s = "bicim=" + b.readUnsignedByte() + " yapi=" + b.readVarInt() + " jeton=" + b.readUtf() + " surum=" + b.readUtf();
            if (!b.isReadable()) return s;
        } catch (RuntimeException e) {
            // SelvoVex biçimi değil
        }
        b.readerIndex(bas);
        return HEX.formatHex(kalan(b));
    }

    private static byte[] kalan(FriendlyByteBuf b) {
        byte[] r = new byte[b.readableBytes()];
        b.readBytes(r);
        return r;
    }
}
