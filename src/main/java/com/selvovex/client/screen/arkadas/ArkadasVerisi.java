/*
 * Holds the social panel's client-side data in static fields: incoming packets are decoded into
 * friends, incoming and outgoing requests, blocks, party members, chat histories, search results
 * and a notification. Typed social commands are applied to these fields ahead of the server's
 * reply, and the getters serve them to the panel. Every change to lists, chats, settings or
 * notifications bumps surum, so the panel can compare a saved number instead of diffing lists.
 * geldi() links the data to the connection captured when the last full state packet arrived, and
 * the sample preview mode skips that check. List fields hold immutable lists that are swapped for
 * new ones rather than edited; chat histories are the exception and are appended in place.
 */
package com.selvovex.client.screen.arkadas;

import com.selvovex.client.ses.ArayuzSesleri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Sosyal panelin istemci tarafı canlı verisi.
 *
 * <p>Veri yalnız bellekte tutulur ve {@link #sifirla()} ile temizlenir. Her değişiklikte
 * sürüm numarası artar; panel listeyi yeniden oluşturmadan önce veri değişmiş mi diye
 * buna bakabilir.
 */
public final class ArkadasVerisi {

    public record Arkadas(UUID uuid, String ad, String takma, boolean cevrimici, boolean favori, String sunucu, long sonGorulme, long beri) {
        /**
         * Puts the nickname first and the account name in parentheses, e.g. takma "xyz", ad "abc"
         * gives "xyz (abc)"; a null or blank nickname gives just ad.
         */
        public String gorunenAd() {
            return (takma != null && !takma.isBlank()) ? takma + " (" + ad + ")" : ad;
        }
    }

    public record Istek(UUID uuid, String ad, long zaman) {}

    public record Engel(UUID uuid, String ad) {}

    public record Mesaj(boolean benden, String metin, long zaman) {}

    /**
     * In this code iliski becomes 2 after a request is sent, 1 after one is accepted and 0 after a
     * cancel or delete.
     */
    public record Aday(String ad, boolean cevrimici, String sunucu, int iliski) {}

    /** Panelin son kullanıcı hareketine verdiği tepkinin üst şeridi. */
    public record Bildirim(int tur, String metin, long zaman) {
        /**
         * bildir plays the success sound for BASARI and the error sound for HATA; BILGI, or any
         * other value, plays nothing.
         */
        public static final int BILGI = 0;
        public static final int BASARI = 1;
        public static final int HATA = 2;
    }

    /**
     * Not enough by itself to mean the data is current; geldi() also checks the connection or
     * preview flag.
     */
    private static boolean geldi;
    private static String durum = "CEVRIMICI";
    private static String mesajIzni = "HERKES";
    private static String istekIzni = "HERKES";
    private static String davetIzni = "HERKES";
    private static boolean arkadasBildirimi = true;
    /**
     * These are replaced with new immutable lists and never edited in place, so a list a caller
     * already holds does not change under it.
     */
    private static List<Arkadas> arkadaslar = List.of();
    private static List<Istek> gelen = List.of();
    private static List<Istek> giden = List.of();
    private static List<Engel> engeller = List.of();

    /**
     * Keys are lowercased player names. Values are mutable ArrayLists, because mesajOku appends to
     * them.
     */
    private static final Map<String, List<Mesaj>> SOHBETLER = new HashMap<>();

    private static String aramaOnek = "";
    private static List<Aday> aramaSonuc = List.of();

    private static Bildirim bildirim;
    /** Sunucu, sosyal veriyi okuyamadığını bildirdiyse true. */
    private static boolean okunamadi;
    /** Partideki oyuncuların UUID'leri. */
    private static Set<UUID> parti = Set.of();
    /** Her veri değişiminde artan sürüm numarası. */
    private static long surum;

    private ArkadasVerisi() {}

    /**
     * Sosyal durum paketini çözer. Ayarlar okundukça yazılır; listeler sona kadar biriktirilip
     * tek seferde değiştirilir.
     *
     * @return paketin paneli açma isteği
     */
    public static boolean durumOku(FriendlyByteBuf buf) {
        // Fields must be read in exactly the server's write order: two flag bytes, four settings
        // strings, friends, incoming requests, outgoing requests, blocks, then an optional
        // trailing byte.
        boolean ac = buf.readUnsignedByte() == 1;
        okunamadi = buf.readUnsignedByte() == 1;

        // Settings are assigned as soon as they are read, so they keep their new values even if a
        // count check further down throws.
        durum = buf.readUtf(16);
        mesajIzni = buf.readUtf(16);
        istekIzni = buf.readUtf(16);
        davetIzni = buf.readUtf(16);

        // sinirli throws for a count outside 0..1000, which stops decoding before any list field
        // below is replaced.
        int n = sinirli(buf.readVarInt(), 1000);
        List<Arkadas> a = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            UUID uuid = uuid(buf.readUtf(36));
            String ad = buf.readUtf(16);
            String takma = buf.readUtf(32);
            // Bit 0 marks online and bit 1 marks favorite; e.g. bayrak 3 gives an online favorite,
            // and 2 gives an offline favorite.
            int bayrak = buf.readUnsignedByte();
            String sunucu = buf.readUtf(64);
            long gorulme = buf.readLong();
            long beri = buf.readLong();
            a.add(new Arkadas(uuid, ad, takma, (bayrak & 1) != 0, (bayrak & 2) != 0, sunucu, gorulme, beri));
        }

        // Two calls to the same reader take the incoming list first and the outgoing list second,
        // as they appear in the packet.
        List<Istek> gelenler = istekler(buf);
        List<Istek> gidenler = istekler(buf);

        int e = sinirli(buf.readVarInt(), 1000);
        List<Engel> en = new ArrayList<>(e);
        for (int i = 0; i < e; i++) {
            en.add(new Engel(uuid(buf.readUtf(36)), buf.readUtf(16)));
        }

        /* Bildirim baytı paketin sonunda isteğe bağlıdır; yoksa açık sayılır. */
        arkadasBildirimi = !buf.isReadable() || buf.readUnsignedByte() == 1;

        // Lists are assigned only after every read has succeeded, so a failure partway through
        // leaves the previous lists whole. Clearing onizleme lets real data replace the preview,
        // and baglanti records which connection this data belongs to.
        arkadaslar = List.copyOf(a);
        gelen = gelenler;
        giden = gidenler;
        engeller = List.copyOf(en);
        geldi = true;
        onizleme = false;
        baglanti = suankiBaglanti();
        surum++;
        return ac;
    }

    private static List<Istek> istekler(FriendlyByteBuf buf) {
        int n = sinirli(buf.readVarInt(), 1000);
        List<Istek> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new Istek(uuid(buf.readUtf(36)), buf.readUtf(16), buf.readLong()));
        }
        // Yeni istek en üstte.
        l.sort((x, y) -> Long.compare(y.zaman(), x.zaman()));
        // Sorted newest first, e.g. times 100 and 200 come out as 200, 100.
        return List.copyOf(l);
    }

    public static void bildirimOku(FriendlyByteBuf buf) {
        int tur = buf.readUnsignedByte();
        bildir(tur, buf.readUtf(256));
    }

    public static void sohbetOku(FriendlyByteBuf buf) {
        String ad = buf.readUtf(16);
        int n = sinirli(buf.readVarInt(), 500);
        List<Mesaj> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new Mesaj(buf.readUnsignedByte() == 1, buf.readUtf(600), buf.readLong()));
        }
        // Replaces the whole history for this partner, unlike mesajOku, which appends one message.
        SOHBETLER.put(ad.toLowerCase(Locale.ROOT), l);
        surum++;
    }

    public static void aramaOku(FriendlyByteBuf buf) {
        String onek = buf.readUtf(16);
        // A search reply may carry at most 50 candidates.
        int n = sinirli(buf.readVarInt(), 50);
        List<Aday> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new Aday(buf.readUtf(16), buf.readUnsignedByte() == 1, buf.readUtf(64), buf.readUnsignedByte()));
        }
        aramaOnek = onek;
        aramaSonuc = List.copyOf(l);
        surum++;
    }

    /**
     * Canlı mesaj: ilgili konuşmaya eklenir; karşı taraftan geldiyse mesaj sesi çalınır.
     */
    public static void mesajOku(FriendlyByteBuf buf) {
        String karsi = buf.readUtf(16);
        boolean benden = buf.readUnsignedByte() == 1;
        String metin = buf.readUtf(600);
        long zaman = buf.readLong();

        // Creates an empty history the first time a partner appears; lowercasing the key makes
        // "Abc" and "abc" the same conversation.
        SOHBETLER.computeIfAbsent(karsi.toLowerCase(Locale.ROOT), k -> new ArrayList<>())
            .add(new Mesaj(benden, metin, zaman));
        surum++;

        // Only messages from the other side make a sound; echoes of our own messages are silent.
        if (!benden) {
            ArayuzSesleri.mesaj();
        }
    }

    /**
     * A count of zero is allowed and gives an empty list; a negative count or one above enCok
     * throws IllegalArgumentException.
     */
    private static int sinirli(int n, int enCok) {
        if (n < 0 || n > enCok) {
            throw new IllegalArgumentException("sayı sınır dışı: " + n);
        }
        return n;
    }

    private static UUID uuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            // A malformed id string becomes one fixed UUID instead of throwing, so one bad entry
            // does not abort the whole packet.
            return new UUID(0L, 0L);
        }
    }

    /** Verinin geldiği bağlantı; başka bir bağlantıda veri geçersiz sayılır. */
    private static Object baglanti;
    private static boolean onizleme;

    /** Veri geldiyse ve o anki bağlantıya (ya da önizlemeye) aitse true. */
    public static boolean geldi() {
        // Connections are compared by identity: after a reconnect the new connection object
        // differs, so old data reads as not arrived until a new state packet comes in. Preview
        // data passes this check without a connection.
        return geldi && (onizleme || baglanti == suankiBaglanti());
    }

    /** Yer tutucu önizleme verisi yüklüyse true. */
    public static boolean onizleme() {
        return onizleme;
    }

    private static Object suankiBaglanti() {
        Minecraft mc = Minecraft.getInstance();
        // Returns null when there is no client instance or no packet listener.
        ClientPacketListener c = mc == null ? null : mc.getConnection();
        return c == null ? null : c.getConnection();
    }

    /** Sunucu sosyal veriyi okuyamadığını bildirdiyse true. */
    public static boolean okunamadi() {
        return okunamadi;
    }

    public static String durum() {
        return durum;
    }

    public static String mesajIzni() {
        return mesajIzni;
    }

    public static String istekIzni() {
        return istekIzni;
    }

    public static String davetIzni() {
        return davetIzni;
    }

    public static boolean arkadasBildirimi() {
        return arkadasBildirimi;
    }

    /** Paket geldiğinde parti üyelerinin UUID'lerini ayıklar; geçersiz UUID'ler atlanır. */
    public static void partiOku(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // A count outside 0..64 aborts the packet; individual bad UUIDs are skipped, and
        // duplicates collapse in the set.
        if (n < 0 || n > 64) {
            throw new IllegalArgumentException("parti üye sayısı: " + n);
        }
        Set<UUID> yeni = new HashSet<>();
        for (int i = 0; i < n; i++) {
            String u = buf.readUtf(36);
            try { yeni.add(UUID.fromString(u)); } catch (IllegalArgumentException ignored) {}
        }
        parti = Set.copyOf(yeni);
        surum++;
    }

    /**
     * Bir sosyal komutu sunucu yanıtını beklemeden veriye uygular, böylece panel hemen
     * güncellenir. Doğruluk sunucudadır; varsayım bir sonraki tam durum paketiyle üzerine yazılır.
     */
    public static void iyimser(String komut) {
        // Splits on runs of whitespace, e.g. "arkadas ekle abc" becomes [arkadas, ekle, abc];
        // every command needs two tokens, and the arkadas and sosyal groups need three.
        String[] p = komut.trim().split("\\s+");
        if (p.length < 2) {
            return;
        }
        long simdi = System.currentTimeMillis();

        switch (p[0]) {
            case "arkadas" -> {
                if (p.length < 3) {
                    return;
                }
                String ad = p[2];
                switch (p[1]) {
                    case "ekle" -> {
                        // Adding someone who already sent us a request is handled as accepting it;
                        // otherwise an outgoing request is added only if none exists for that name
                        // yet.
                        if (gelen.stream().anyMatch(i -> i.ad().equalsIgnoreCase(ad))) {
                            kabulEt(ad, simdi);
                        } else if (giden.stream().noneMatch(i -> i.ad().equalsIgnoreCase(ad))) {
                            var l = new ArrayList<>(giden);
                            // Gerçek UUID sonraki durum paketiyle gelir; o zamana dek addan
                            // türetilen çevrimdışı UUID kullanılır.
                            l.add(new Istek(oyuncuUuid(ad), ad, simdi));
                            giden = List.copyOf(l);
                            adayIliskisi(ad, 2);
                        }
                    }
                    case "kabul" -> kabulEt(ad, simdi);
                    case "red" -> gelen = cikar(gelen, ad);
                    case "iptal" -> {
                        giden = cikar(giden, ad);
                        adayIliskisi(ad, 0);
                    }
                    case "sil" -> {
                        arkadaslar = arkadaslar.stream().filter(f -> !f.ad().equalsIgnoreCase(ad)).toList();
                        adayIliskisi(ad, 0);
                    }
                    // Unknown subcommands return here, before surum++, so the version stays the
                    // same.
                    default -> { return; }
                }
            }
            case "engelle" -> {
                String ad = p[1];
                // Blocking drops the player from friends and from both request lists, and adds a
                // block entry only if there is no entry for that name yet.
                arkadaslar = arkadaslar.stream().filter(f -> !f.ad().equalsIgnoreCase(ad)).toList();
                gelen = cikar(gelen, ad);
                giden = cikar(giden, ad);
                if (engeller.stream().noneMatch(e -> e.ad().equalsIgnoreCase(ad))) {
                    var l = new ArrayList<>(engeller);
                    l.add(new Engel(oyuncuUuid(ad), ad));
                    engeller = List.copyOf(l);
                }
            }
            case "engelkaldir" -> {
                String ad = p[1];
                engeller = engeller.stream().filter(e -> !e.ad().equalsIgnoreCase(ad)).toList();
            }
            case "sosyal" -> {
                if (p.length < 3) {
                    return;
                }
                // The value is uppercased, so "acik" becomes "ACIK" and turns friend notifications
                // on; any other value turns them off.
                String deger = p[2].toUpperCase(Locale.ROOT);
                switch (p[1]) {
                    case "durum" -> durum = deger;
                    case "mesaj" -> mesajIzni = deger;
                    case "istek" -> istekIzni = deger;
                    case "davet" -> davetIzni = deger;
                    case "bildirim" -> arkadasBildirimi = "ACIK".equals(deger);
                    default -> { return; }
                }
            }
            default -> { return; }
        }
        // Reached whenever a known command ran, even when it changed nothing, such as adding a
        // request that already exists.
        surum++;
    }

    /**
     * Takes the UUID and exact spelling from the matching incoming request if there is one, and
     * otherwise the offline UUID and the typed name. The new friend starts offline, not favorite,
     * with no server and sonGorulme 0, and beri set to now. No second entry is made when the name
     * is already a friend, but the candidate relation is set to 1 either way.
     */
    private static void kabulEt(String ad, long simdi) {
        Istek istek = gelen.stream().filter(i -> i.ad().equalsIgnoreCase(ad)).findFirst().orElse(null);
        gelen = cikar(gelen, ad);
        if (arkadaslar.stream().noneMatch(f -> f.ad().equalsIgnoreCase(ad))) {
            var l = new ArrayList<>(arkadaslar);
            UUID uuid = istek != null ? istek.uuid() : oyuncuUuid(ad);
            l.add(new Arkadas(uuid, istek != null ? istek.ad() : ad, "", false, false, "", 0L, simdi));
            arkadaslar = List.copyOf(l);
        }
        adayIliskisi(ad, 1);
    }

    private static List<Istek> cikar(List<Istek> liste, String ad) {
        // Removes every entry whose name matches, ignoring case.
        return liste.stream().filter(i -> !i.ad().equalsIgnoreCase(ad)).toList();
    }

    /** Arama sonuçlarında adı eşleşen adayın ilişkisini günceller. */
    private static void adayIliskisi(String ad, int iliski) {
        // Builds a new list in which only entries with a matching name get the new relation; the
        // others are kept as they are.
        aramaSonuc = aramaSonuc.stream()
            .map(a -> a.ad().equalsIgnoreCase(ad) ? new Aday(a.ad(), a.cevrimici(), a.sunucu(), iliski) : a)
            .toList();
    }

    /** Oyuncu partide mi? */
    public static boolean partide(UUID oyuncu) {
        return parti.contains(oyuncu);
    }

    /** Oyuncu arkadaş mı? */
    public static boolean arkadas(UUID oyuncu) {
        // Linear scan by UUID, so a friend added with a derived offline UUID matches only that
        // UUID.
        for (var a : arkadaslar) {
            if (a.uuid().equals(oyuncu)) {
                return true;
            }
        }
        return false;
    }

    public static List<Arkadas> arkadaslar() {
        return arkadaslar;
    }

    public static List<Istek> gelen() {
        return gelen;
    }

    public static List<Istek> giden() {
        return giden;
    }

    public static List<Engel> engeller() {
        return engeller;
    }

    public static List<Mesaj> sohbet(String ad) {
        // Lookup ignores case; a name with no history gives an empty immutable list.
        return SOHBETLER.getOrDefault(ad.toLowerCase(Locale.ROOT), List.of());
    }

    public static boolean sohbetVar(String ad) {
        return SOHBETLER.containsKey(ad.toLowerCase(Locale.ROOT));
    }

    public static String aramaOnek() {
        return aramaOnek;
    }

    public static List<Aday> aramaSonuc() {
        return aramaSonuc;
    }

    public static Bildirim bildirim() {
        return bildirim;
    }

    /** Panelin üst şeridi için yerel bir bildirim üretir. */
    public static void bildir(int tur, String metin) {
        // Replaces any earlier notification and stamps it with the current time.
        bildirim = new Bildirim(tur, metin, System.currentTimeMillis());
        surum++;
        if (tur == Bildirim.BASARI) {
            ArayuzSesleri.basari();
        } else if (tur == Bildirim.HATA) {
            ArayuzSesleri.hata();
        }
    }

    public static void bildirimiKapat() {
        bildirim = null;
    }

    /** Veri sürümü; her değişiklikte artar. */
    public static long surum() {
        return surum;
    }

    /** Listeleri, parti üyelerini, sohbetleri ve bildirimi unutur. */
    public static void sifirla() {
        // Settings, the search prefix, okunamadi and the preview and connection fields are kept;
        // clearing geldi makes geldi() return false even in preview.
        geldi = false;
        arkadaslar = List.of();
        gelen = List.of();
        giden = List.of();
        engeller = List.of();
        parti = Set.of();
        SOHBETLER.clear();
        aramaSonuc = List.of();
        bildirim = null;
        surum++;
    }

    public static UUID oyuncuUuid(String ad) {
        // Builds a name-based (MD5, version 3) UUID from "OfflinePlayer:" plus the name, the same
        // way offline-mode servers derive player UUIDs; it is case-sensitive, so "abc" and "Abc"
        // give different UUIDs.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Paneli yer tutucu arkadaş, istek, engel ve sohbet verisiyle doldurur.
     */
    static void onizlemeYukle() {
        // Sample times are counted back from now, so ages such as "5 minutes ago" stay the same
        // whenever the preview is opened.
        long simdi = System.currentTimeMillis();
        long dk = 60_000L;
        long saat = 60L * dk;
        long gun = 24L * saat;

        arkadaslar = List.of(
            new Arkadas(oyuncuUuid("Emir"), "Emir", "", true, true, "skyblock", 0L, simdi - 13L * gun),
            new Arkadas(oyuncuUuid("Zeynep"), "Zeynep", "", true, false, "towny", 0L, simdi - 40L * gun),
            new Arkadas(oyuncuUuid("Bora"), "Bora", "", true, false, "lobi", 0L, simdi - 5L * gun),
            new Arkadas(oyuncuUuid("Arda"), "Arda", "", false, false, "", simdi - 2L * saat, simdi - 60L * gun),
            new Arkadas(oyuncuUuid("Ece"), "Ece", "", false, false, "", simdi - gun - 3L * saat, simdi - 90L * gun)
        );
        gelen = List.of(
            new Istek(oyuncuUuid("Mert"), "Mert", simdi - 5L * dk),
            new Istek(oyuncuUuid("Selin"), "Selin", simdi - 12L * dk)
        );
        giden = List.of(new Istek(oyuncuUuid("Deniz"), "Deniz", simdi - 2L * saat));
        engeller = List.of(new Engel(oyuncuUuid("Kaan"), "Kaan"), new Engel(oyuncuUuid("DarkWolf"), "DarkWolf"));

        // Makes geldi() ignore the connection; the next durumOku clears it.
        onizleme = true;
        SOHBETLER.put("emir", new ArrayList<>(List.of(
            new Mesaj(false, "Selam, adaya geliyor musun?", simdi - 3L * dk),
            new Mesaj(true, "Geliyorum, birazdan oradayım.", simdi - 2L * dk),
            new Mesaj(false, "Tamam, seni bekliyorum.", simdi - dk)
        )));
        geldi = true;
        surum++;
    }

    static void onizlemeAra(String onek) {
        String o = onek.toLowerCase(Locale.ROOT);
        var l = new ArrayList<Aday>();
        for (var a : List.of(
            new Aday("Deniz", true, "lobi", 0),
            new Aday("DenizCraft", false, "", 0),
            new Aday("DenizSky", true, "skyblock", 2),
            new Aday("Emir", true, "skyblock", 1)
        )) {
            // An empty prefix gives no results; matching is a case-insensitive prefix test, e.g.
            // "den" matches the three candidates that start with it.
            if (!o.isEmpty() && a.ad().toLowerCase(Locale.ROOT).startsWith(o)) {
                l.add(a);
            }
        }
        aramaOnek = onek;
        aramaSonuc = List.copyOf(l);
        surum++;
    }

    /**
     * Marks the matching candidate as request-sent (2) and shows a success notice; bildir bumps
     * surum and plays the success sound.
     */
    static void onizlemeEkle(String ad) {
        var l = new ArrayList<Aday>();
        for (var a : aramaSonuc) {
            l.add(a.ad().equalsIgnoreCase(ad) ? new Aday(a.ad(), a.cevrimici(), a.sunucu(), 2) : a);
        }
        aramaSonuc = List.copyOf(l);
        bildir(Bildirim.BASARI, "Arkadaşlık isteği gönderildi.");
    }
}
