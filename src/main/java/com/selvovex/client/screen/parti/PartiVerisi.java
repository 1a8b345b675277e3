/*
 * Keeps the client's party state in static fields, which screen code reads through static
 * accessors. durumOku replaces the whole snapshot from a status packet, satirOku and gecmisOku add
 * or replace chat lines, and onizlemeYukle fills the same fields with sample data. Each change the
 * screens should notice increments surum, so a screen can compare it with the value it last saw
 * and redraw when it differs. Most accessors go through geldi(), which only counts a status packet
 * that arrived on the current network connection, so data from an earlier connection reads as
 * empty.
 */
package com.selvovex.client.screen.parti;

import com.selvovex.client.screen.arkadas.ArkadasVerisi;
import com.selvovex.client.ses.ArayuzSesleri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;

public final class PartiVerisi {

    /**
     * A rol of 2 is treated as leader and 1 or more as having authority, as ad(), liderim() and
     * yetkiliyim() show.
     */
    public record Uye(UUID uuid, String ad, int rol, boolean cevrimici, String sunucu) {
    }

    /**
     * bitis is compared with System.currentTimeMillis(), so it is an expiry in epoch milliseconds;
     * istekler() and davetGonderildi skip entries past it.
     */
    public record Bekleyen(String ad, long bitis) {
    }

    /** Gelen davet; davet eden partinin üyelerinin UUID'leriyle birlikte gelir. */
    public record GelenDavet(String liderAd, UUID liderUuid, String partiAdi,
                             int uye, int kapasite, String sunucu, long bitis,
                             List<UUID> uyeler) {

        /** Parti adı varsa onu, yoksa lider adından türetilen adı döndürür. */
        public String gorunenAd() {
            // A blank name such as "  " also falls back to the leader name with " partisi"
            // appended.
            return partiAdi == null || partiAdi.isBlank() ? liderAd + " partisi" : partiAdi;
        }
    }

    /**
     * uuid is null when the packet sent an empty id string; see satir().
     */
    public record Satir(boolean sistem, UUID uuid, String ad, String metin, long zaman) {
    }

    public record Sunucu(String ad, int oyuncu, boolean acik) {
    }

    /** Gösterilen tek bildirim. */
    public record Bildirim(int tur, String metin, long zaman) {
        public static final int BILGI = 0;
        public static final int BASARI = 1;
        public static final int HATA = 2;
    }

    /**
     * Empty while not in a party; durumOku compares it with the incoming id to decide whether to
     * clear the chat.
     */
    private static String id = "";
    private static String ad = "";
    private static UUID lider = new UUID(0L, 0L);
    private static boolean herkesDavet;
    private static boolean istekAcik = true;
    private static boolean takip;
    private static int kapasite = 8;
    private static int benimRol;
    /**
     * These lists are replaced wholesale with new immutable lists rather than edited in place.
     */
    private static List<Uye> uyeler = List.of();
    private static List<Bekleyen> davetler = List.of();
    private static List<Bekleyen> istekler = List.of();
    private static List<GelenDavet> gelenDavetler = List.of();
    private static Set<UUID> partidekiArkadaslar = Set.of();
    private static List<Sunucu> sunucular = List.of();
    /**
     * satirOku trims this to the newest 200 lines, but gecmisOku can load up to 500.
     */
    private static final List<Satir> SOHBET = new ArrayList<>();
    /** İyimser davet işaretleri: küçük harfli oyuncu adı → işaretlenme zamanı. */
    private static final Map<String, Long> IYIMSER_DAVET = new LinkedHashMap<>();

    private static Bildirim bildirim;
    /** Okunmamış sohbet mesajı sayacı. */
    private static int okunmamis;
    /**
     * Incremented on every state change so screens can detect updates by comparing values.
     */
    private static long surum;

    private PartiVerisi() {
    }

    /** Parti durum paketini okur; paketin ilk bayrağını döndürür. */
    public static boolean durumOku(FriendlyByteBuf buf) {
        // The first byte is only returned; its meaning is left to the caller.
        boolean ac = buf.readUnsignedByte() == 1;
        boolean partideMi = buf.readUnsignedByte() == 1;
        String yeniId = "";
        if (partideMi) {
            // Fields are read in fixed wire order, and each is assigned as soon as it is read,
            // while id is held back so the chat-clearing comparison below still sees the old
            // value.
            yeniId = buf.readUtf(36);
            ad = buf.readUtf(64);
            lider = uuid(buf.readUtf(36));
            // Bit flags: 1 is herkesDavet, 2 is istekAcik, 4 is takip; for example 5 sets
            // herkesDavet and takip and clears istekAcik.
            int bayrak = buf.readUnsignedByte();
            herkesDavet = (bayrak & 1) != 0;
            istekAcik = (bayrak & 2) != 0;
            takip = (bayrak & 4) != 0;
            kapasite = buf.readVarInt();
            benimRol = buf.readUnsignedByte();
            // sinirli throws for a count outside 0..64, ending the read after the fields above are
            // already overwritten but before id, partide and the lists below are set.
            int n = sinirli(buf.readVarInt(), 64);
            List<Uye> u = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                u.add(new Uye(uuid(buf.readUtf(36)), buf.readUtf(16),
                        buf.readUnsignedByte(), buf.readUnsignedByte() == 1,
                        buf.readUtf(64)));
            }
            uyeler = List.copyOf(u);
            davetler = bekleyenler(buf);
            istekler = bekleyenler(buf);
        } else {
            // When out of a party, lider, the flags and kapasite keep their previous values;
            // accessors that go through partide() hide most of them anyway.
            ad = "";
            uyeler = List.of();
            davetler = List.of();
            istekler = List.of();
            benimRol = 0;
        }
        // Incoming invites, friends and servers are read whether or not the player is in a party.
        int gd = sinirli(buf.readVarInt(), 64);
        List<GelenDavet> g = new ArrayList<>(gd);
        for (int i = 0; i < gd; i++) {
            String liderAd = buf.readUtf(16);
            UUID liderUuid = uuid(buf.readUtf(36));
            String partiAdi = buf.readUtf(64);
            int uye = buf.readVarInt();
            int kap = buf.readVarInt();
            String sunucu = buf.readUtf(64);
            long bitis = buf.readLong();
            int m = sinirli(buf.readVarInt(), 64);
            List<UUID> l = new ArrayList<>(m);
            for (int k = 0; k < m; k++) {
                l.add(uuid(buf.readUtf(36)));
            }
            g.add(new GelenDavet(liderAd, liderUuid, partiAdi, uye, kap, sunucu, bitis, List.copyOf(l)));
        }
        // The friends-in-party set allows up to 1000 entries, unlike the 64 used for other lists.
        int f = sinirli(buf.readVarInt(), 1000);
        Set<UUID> fs = new HashSet<>();
        for (int i = 0; i < f; i++) {
            fs.add(uuid(buf.readUtf(36)));
        }
        int s = sinirli(buf.readVarInt(), 64);
        List<Sunucu> ss = new ArrayList<>(s);
        for (int i = 0; i < s; i++) {
            ss.add(new Sunucu(buf.readUtf(64), buf.readVarInt(), buf.readUnsignedByte() == 1));
        }
        // Başka partiye geçildiyse eski partinin sohbeti sızmasın.
        if (!yeniId.equals(id)) {
            SOHBET.clear();
            okunmamis = 0;
        }
        id = yeniId;
        partide = partideMi;
        gelenDavetler = List.copyOf(g);
        partidekiArkadaslar = Set.copyOf(fs);
        sunucular = List.copyOf(ss);
        // Davet sunucu listesinde görünüyorsa ya da oyuncu üye olduysa iyimser
        // işareti düşür; 5 saniyeden eskileri de temizle.
        IYIMSER_DAVET.keySet().removeIf(anahtar ->
                davetler.stream().anyMatch(d -> d.ad().equalsIgnoreCase(anahtar))
                        || uyeler.stream().anyMatch(ue -> ue.ad().equalsIgnoreCase(anahtar)));
        // Marks older than five seconds are dropped here, and only when a status packet arrives.
        IYIMSER_DAVET.values().removeIf(zaman ->
                System.currentTimeMillis() - zaman > 5_000L);
        // The packet's connection is recorded so geldi() can reject this data after a reconnect.
        geldi = true;
        baglanti = suankiBaglanti();
        surum++;
        // Yeni gelen katılma istekleri için bildirim.
        for (Bekleyen b : istekler) {
            // add returns false for a name already seen, so each requester is announced once while
            // it stays in istekler.
            if (oncekiIstekler.add(b.ad().toLowerCase(Locale.ROOT))) {
                PartiBildirimi.istek(b.ad());
            }
        }
        // Cevap verilmeyen/geri çekilen istekler listeden çıksın ki aynı isim
        // sonradan yeniden isteyince bildirim olsun.
        oncekiIstekler.removeIf(anahtar -> istekler.stream().noneMatch(
                istek -> istek.ad().equalsIgnoreCase(anahtar)));
        // Lider olununca bekleyen komutları gönder.
        if (partide && benimRol == 2 && !LIDER_OLUNCA.isEmpty()) {
            // The queue is copied and emptied before sending, so it is consumed even when
            // getConnection() returns null.
            List<String> komutlar = new ArrayList<>(LIDER_OLUNCA);
            LIDER_OLUNCA.clear();
            ClientPacketListener c =
                    Minecraft.getInstance().getConnection();
            if (c != null) {
                for (String k : komutlar) {
                    c.sendCommand(k);
                }
            }
        }
        return ac;
    }

    /** Daha önce bildirilen istekler (küçük harfli ad); aynı istek tekrar bildirilmez. */
    private static final Set<String> oncekiIstekler = new HashSet<>();

    /** Lider olununca gönderilecek komutlar (tek atımlık kuyruk). */
    private static final List<String> LIDER_OLUNCA = new ArrayList<>();

    /**
     * Replaces any earlier queue instead of appending to it.
     */
    public static void liderOluncaGonder(List<String> komutlar) {
        LIDER_OLUNCA.clear();
        LIDER_OLUNCA.addAll(komutlar);
    }

    private static List<Bekleyen> bekleyenler(FriendlyByteBuf buf) {
        // Shared by the sent-invite list and the join-request list, each capped at 200 entries.
        int n = sinirli(buf.readVarInt(), 200);
        List<Bekleyen> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(new Bekleyen(buf.readUtf(16), buf.readLong()));
        }
        return List.copyOf(l);
    }

    public static Satir satirOku(FriendlyByteBuf buf) {
        Satir s = satir(buf);
        SOHBET.add(s);
        // Removes from the front, which drops the oldest lines first.
        while (SOHBET.size() > 200) {
            SOHBET.remove(0);
        }
        surum++;
        return s;
    }

    public static void gecmisOku(FriendlyByteBuf buf) {
        // Replaces the whole chat history; unlike satirOku, it does not trim to 200 lines.
        int n = sinirli(buf.readVarInt(), 500);
        List<Satir> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            l.add(satir(buf));
        }
        SOHBET.clear();
        SOHBET.addAll(l);
        surum++;
    }

    private static Satir satir(FriendlyByteBuf buf) {
        boolean sistem = buf.readUnsignedByte() == 1;
        String u = buf.readUtf(36);
        // The sender id is read first and the name, text and time after it; an empty id gives a
        // null uuid instead of a parse.
        return new Satir(sistem, u.isEmpty() ? null : uuid(u),
                buf.readUtf(16), buf.readUtf(600), buf.readLong());
    }

    /**
     * Rejects negative counts and counts above the limit by throwing, which stops the caller's
     * packet read.
     */
    private static int sinirli(int n, int enCok) {
        if (n < 0 || n > enCok) {
            throw new IllegalArgumentException("sayı sınır dışı: " + n);
        }
        return n;
    }

    /**
     * A string that does not parse gives a constant UUID instead of an exception, so one bad id
     * does not stop the packet read.
     */
    private static UUID uuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return new UUID(0L, 0L);
        }
    }

    private static Object baglanti;
    private static boolean geldi;
    private static boolean partide;

    /**
     * Returns the client's underlying network connection object, or null when there is no client
     * or no connection; only its identity is used.
     */
    private static Object suankiBaglanti() {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener c =
                mc == null ? null : mc.getConnection();
        return c == null ? null : c.getConnection();
    }

    /** Durum paketi geldi mi; bağlantı değiştiyse eski veri sayılmaz. */
    public static boolean geldi() {
        // A reference comparison, so a fresh connection object marks the stored snapshot as stale.
        return geldi && baglanti == suankiBaglanti();
    }

    /** Partide miyim. */
    public static boolean partide() {
        return geldi() && partide;
    }

    /**
     * Parti adı; boşsa liderin adından türetilir, lider de yoksa "Parti" döner.
     */
    public static String ad() {
        // For example, with a blank name and a member named "Kaan" holding rol 2, this returns
        // "Kaan partisi".
        if (!ad.isBlank()) {
            return ad;
        }
        for (Uye u : uyeler) {
            if (u.rol() == 2) {
                return u.ad() + " partisi";
            }
        }
        return "Parti";
    }

    /** Sunucudan gelen ham ad; boş olabilir. */
    public static String hamAd() {
        return ad;
    }

    public static UUID lider() {
        return lider;
    }

    public static boolean herkesDavet() {
        return herkesDavet;
    }

    public static boolean istekAcik() {
        return istekAcik;
    }

    public static boolean takip() {
        return takip;
    }

    public static int kapasite() {
        return kapasite;
    }

    public static boolean liderim() {
        return partide() && benimRol == 2;
    }

    public static boolean yetkiliyim() {
        return partide() && benimRol >= 1;
    }

    /** Yetkiliysem ya da herkese davet açıksa davet edebilirim. */
    public static boolean davetEdebilirim() {
        // Any rank of 1 or more can invite; rank 0 can invite only when the everyone-may-invite
        // flag is set.
        return partide() && (benimRol >= 1 || herkesDavet);
    }

    public static List<Uye> uyeler() {
        // Not in a party, or no current packet, gives an empty list, so uye and uyeMi find
        // nothing.
        return partide() ? uyeler : List.of();
    }

    public static Uye uye(String ad) {
        for (Uye u : uyeler()) {
            if (u.ad().equalsIgnoreCase(ad)) {
                return u;
            }
        }
        return null;
    }

    public static boolean uyeMi(UUID oyuncu) {
        for (Uye u : uyeler()) {
            if (u.uuid().equals(oyuncu)) {
                return true;
            }
        }
        return false;
    }

    public static List<Bekleyen> istekler() {
        long simdi = System.currentTimeMillis();
        // Expired requests are filtered on every call instead of being removed from the stored
        // list.
        return partide() ? istekler.stream().filter(b -> b.bitis() > simdi).toList() : List.of();
    }

    /** Bu oyuncuya davet gönderildi mi — sunucu listesi ya da iyimser işaret. */
    public static boolean davetGonderildi(String oyuncu) {
        long simdi = System.currentTimeMillis();
        // An optimistic mark counts regardless of its age; the stored invites are checked without
        // the partide() gate.
        if (IYIMSER_DAVET.containsKey(oyuncu.toLowerCase(Locale.ROOT))) {
            return true;
        }
        for (Bekleyen d : davetler) {
            if (d.ad().equalsIgnoreCase(oyuncu) && d.bitis() > simdi) {
                return true;
            }
        }
        return false;
    }

    /** Daveti yerelde gönderilmiş sayar; işaret durum paketi gelince temizlenir (durumOku). */
    public static void davetIyimser(String oyuncu) {
        // The key is lower-cased so it matches the case-insensitive lookups in davetGonderildi and
        // durumOku.
        IYIMSER_DAVET.put(oyuncu.toLowerCase(Locale.ROOT), System.currentTimeMillis());
        surum++;
    }

    public static List<GelenDavet> gelenDavetler() {
        // Outside a current connection this is empty; otherwise invites past their bitis are left
        // out.
        if (!geldi()) {
            return List.of();
        }
        long simdi = System.currentTimeMillis();
        return gelenDavetler.stream().filter(d -> d.bitis() > simdi).toList();
    }

    /** Bu liderden gelen davetleri yerel listeden düşürür. */
    public static void davetiDusur(String liderAd) {
        // Matches are case-insensitive; the next status packet replaces this list, so a dropped
        // invite comes back if the server still sends it.
        gelenDavetler = gelenDavetler.stream()
                .filter(d -> !d.liderAd().equalsIgnoreCase(liderAd)).toList();
        surum++;
    }

    public static boolean arkadasPartide(UUID oyuncu) {
        // Unlike most accessors, this does not check geldi().
        return partidekiArkadaslar.contains(oyuncu);
    }

    public static List<Sunucu> sunucular() {
        return sunucular;
    }

    public static List<Satir> sohbet() {
        // Returns the live list itself, which later satirOku and gecmisOku calls keep changing.
        return SOHBET;
    }

    public static int okunmamis() {
        return okunmamis;
    }

    public static void okunmamisArttir() {
        // Only callers raise this count; durumOku resets it to zero when the party id changes.
        okunmamis++;
    }

    public static void okundu() {
        okunmamis = 0;
    }

    public static Bildirim bildirim() {
        return bildirim;
    }

    public static void bildir(int tur, String metin) {
        // The time is recorded with the message; a new notification replaces the previous one.
        bildirim = new Bildirim(tur, metin, System.currentTimeMillis());
        surum++;
        // Başarı ve hata bildirimleri ses çalar; bilgi bildirimi sessiz.
        if (tur == Bildirim.BASARI) {
            ArayuzSesleri.basari();
        } else if (tur == Bildirim.HATA) {
            ArayuzSesleri.hata();
        }
    }

    public static void bildirimiKapat() {
        // Does not increment surum, so screens must check bildirim() directly.
        bildirim = null;
    }

    public static long surum() {
        return surum;
    }

    /**
     * Önizleme: paneli örnek bir parti ile doldurur — lider olarak, üyeli,
     * davetli, arkadaşlı ve sohbetli.
     */
    public static void onizlemeYukle(UUID ben, String benimAdim) {
        // One timestamp is shared, so invite expiry and chat times all line up relative to the
        // same moment.
        long simdi = System.currentTimeMillis();
        partide = true;
        id = "onizleme";
        ad = "Kartallar";
        lider = ben;
        benimRol = 2;
        herkesDavet = false;
        istekAcik = true;
        kapasite = 8;
        uyeler = List.of(
                new Uye(ben, benimAdim, 2, true, "lobi"),
                new Uye(ArkadasVerisi.oyuncuUuid("Emir"), "Emir", 0, true, "skyblock"),
                new Uye(ArkadasVerisi.oyuncuUuid("Zeynep"), "Zeynep", 0, true, "towny"),
                new Uye(ArkadasVerisi.oyuncuUuid("Bora"), "Bora", 0, true, "lobi"));
        davetler = List.of(new Bekleyen("Deniz", simdi + 60_000L));
        istekler = List.of();
        gelenDavetler = List.of();
        partidekiArkadaslar = Set.of(ArkadasVerisi.oyuncuUuid("Emir"));
        sunucular = List.of(
                new Sunucu("skyblock", 430, true),
                new Sunucu("towny", 147, true),
                new Sunucu("survival", 0, false),
                new Sunucu("lobi", 12, true));
        SOHBET.clear();
        SOHBET.add(new Satir(true, null, "", "Bora partiye katıldı.", simdi - 120_000L));
        SOHBET.add(new Satir(false, ArkadasVerisi.oyuncuUuid("Emir"),
                "Emir", "Skyblock'a geçelim mi?", simdi - 60_000L));
        SOHBET.add(new Satir(false, ArkadasVerisi.oyuncuUuid("Zeynep"),
                "Zeynep", "Ben hazırım.", simdi - 50_000L));
        SOHBET.add(new Satir(false, ben, benimAdim, "Tamam, birlikte geçiyoruz.", simdi - 40_000L));
        SOHBET.add(new Satir(false, ArkadasVerisi.oyuncuUuid("Bora"),
                "Bora", "Hazırım!", simdi - 30_000L));
        // Records the current connection so that geldi() and the gated accessors report the sample
        // as live data.
        geldi = true;
        baglanti = suankiBaglanti();
        surum++;
    }
}
