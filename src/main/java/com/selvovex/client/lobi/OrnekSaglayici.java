/*
 * Answers lobby requests from static in-memory sample state that several requests can change:
 * coins, box count, an item catalog, equipped items, achievement states, the daily-reward flag and
 * preferences. isle reads a request's type byte and request number and routes it to a handler.
 * Each reply is encoded with LobiProtokolu.yaz and passed through cevap to LobiVerisi.gelen. The
 * state is built lazily by kur on the first isle call and again after sifirla, and all state is
 * static, so every caller shares the same catalog and balances.
 */
package com.selvovex.client.lobi;

import com.selvovex.client.rapor.RaporOrnek;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sunucu yokken lobi isteklerini bellekteki örnek verilerle yanıtlar; yanıtlar
 * {@link LobiVerisi#gelen(byte[])} üzerinden geri verilir.
 */
final class OrnekSaglayici {

    /**
     * Private so the class is only used through its static members.
     */
    private OrnekSaglayici() {
    }

    /**
     * Coin balance and box count, set in kur; every result built by sonuc reports their current
     * values, so a purchase's reply already shows the reduced balance.
     */
    private static int jeton, kutu;
    private static String evcilAdi;
    /**
     * evcilBekle picks EVCIL_BEKLE over EVCIL_TAKIP and dusuk picks YOGUNLUK_DUSUK over
     * YOGUNLUK_NORMAL when kozmetik builds its state.
     */
    private static boolean evcilBekle, dusuk;
    /**
     * Keyed "CATEGORY:id"; LinkedHashMap keeps ekle order, which becomes the listing order inside
     * each category, and a purchase replaces the value in place through Map.Entry.setValue.
     */
    private static final Map<String, LobiProtokolu.Esya> ESYALAR = new LinkedHashMap<>();
    /**
     * Category code to equipped item id, so a category holds at most one equipped item; KUSAN
     * keeps SAPKA and AFIS from both being present.
     */
    private static final Map<String, String> KUSANILI = new LinkedHashMap<>();
    /**
     * Achievement id to claim state; lobiIslem compares it with BASARIM_ALINDI and BASARIM_DEVAM
     * and treats any other value as claimable.
     */
    private static final Map<String, Integer> BASARIM = new LinkedHashMap<>();
    /**
     * Drives the calendar day states, the streak value 6 versus 5 in profil and takvim, and the
     * haftalik_seri progress; only GUNLUK_AL sets it and only kur clears it.
     */
    private static boolean gunlukAlindi;
    private static LobiProtokolu.Tercihler tercih = LobiProtokolu.Tercihler.VARSAYILAN;
    /**
     * Guard that makes kur run its setup once until sifirla clears it.
     */
    private static boolean kurulu;

    /**
     * Preferences kur loads into tercih, so TERCIH_ISTE returns these until a save or reset
     * replaces them.
     */
    static final LobiProtokolu.Tercihler ORNEK_TERCIH =
            new LobiProtokolu.Tercihler(LobiProtokolu.OYUNCU_HERKES, true, true, false, "HERKES", "ARKADAS", "ARKADAS",
                    "CEVRIMICI", true);

    /**
     * Only clears the guard; the next isle call rebuilds everything kur sets, while KASA_ADET lies
     * outside kur and keeps its current counts.
     */
    static void sifirla() {
        kurulu = false;
    }

    /**
     * Clears the three maps before refilling them, so a rebuild after sifirla starts from the same
     * catalog with no leftovers from earlier purchases or equips.
     */
    private static void kur() {
        if (kurulu) {
            return;
        }
        kurulu = true;
        jeton = 2450;
        kutu = 2;
        evcilAdi = "Tilkiş";
        evcilBekle = false;
        dusuk = false;
        gunlukAlindi = false;
        tercih = ORNEK_TERCIH;
        ESYALAR.clear();
        KUSANILI.clear();
        BASARIM.clear();

        // S combines B_SATILIK and B_KUTUDAN; SAHIP adds B_SAHIP, the same bit a purchase sets;
        // RUTBE and KUTU both carry B_KILITLI and lack B_SATILIK.
        final int S = LobiProtokolu.B_SATILIK | LobiProtokolu.B_KUTUDAN;
        final int SAHIP = S | LobiProtokolu.B_SAHIP;
        final int RUTBE = LobiProtokolu.B_RUTBEYE | LobiProtokolu.B_KILITLI;
        final int KUTU = LobiProtokolu.B_KUTUDAN | LobiProtokolu.B_KILITLI;

        // Arguments are id, ad, aciklama, nadirlik, fiyat, bayrak, rutbe, ikon, the same order
        // kozmetik uses when copying an item.
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_cam", "Cam Fanus", "Astronot havası", 0, 100, SAHIP, "", "GLASS"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_kabak", "Oyma Balkabağı", "", 0, 150, SAHIP, "", "CARVED_PUMPKIN"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_tnt", "TNT", "Kıvılcımdan uzak tutun", 1, 300, S, "", "TNT"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_kaktus", "Kaktüs", "Sarılmayın", 0, 150, S, "", "CACTUS"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_ejder", "Ejderha Kafası", "", 3, 2000, S, "", "DRAGON_HEAD"));
        // Rank items have price 0 and a rank string; SATIN_AL turns them down with RUTBE_GEREK
        // before looking at ownership or price.
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_uvip", "UVIP Tacı", "UVIP ve üstüne özel", 2, 0, RUTBE, "UVIP", "DIAMOND_HELMET"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_vip", "VIP Tacı", "VIP ve üstüne özel", 2, 0, RUTBE, "VIP", "GOLDEN_HELMET"));
        // Without B_SATILIK a purchase of this item ends in SATILMIYOR.
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_creeper", "Creeper Kafası", "", 2, 0, KUTU, "", "CREEPER_HEAD"));
        ekle("SAPKA", new LobiProtokolu.Esya("sapka_parilti", "Parıltı Taşı", "", 1, 250, S, "", "GLOWSTONE"));

        ekle("AFIS", new LobiProtokolu.Esya("afis_kizil", "Kızıl Sancak", "", 1, 200, SAHIP, "", "RED_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_kor", "Kor Sancağı", "Son Hükümdar'ın renkleri", 2, 800, SAHIP, "", "BLACK_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_creeper", "Creeper", "", 1, 200, S, "", "LIME_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_deniz", "Deniz", "", 0, 250, S, "", "LIGHT_BLUE_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_cicek", "Çiçek", "", 0, 150, S, "", "PINK_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_kume", "Yıldızlı Gece", "VIP ve üstüne özel", 1, 0, RUTBE, "VIP", "BLUE_BANNER"));
        ekle("AFIS", new LobiProtokolu.Esya("afis_orman", "Orman", "", 0, 100, S, "", "GREEN_BANNER"));

        ekle("PARCACIK", new LobiProtokolu.Esya("iz_kalp", "Kalp İzi", "", 1, 200, SAHIP, "", "RED_DYE"));
        ekle("PARCACIK", new LobiProtokolu.Esya("iz_alev", "Alev İzi", "", 0, 100, SAHIP, "", "BLAZE_POWDER"));
        ekle("PARCACIK", new LobiProtokolu.Esya("aura_koylu", "Mutlu Köylü", "", 0, 150, S, "", "EMERALD"));
        ekle("PARCACIK", new LobiProtokolu.Esya("iz_kar", "Kar Tanesi", "", 0, 200, S, "", "SNOWBALL"));
        ekle("PARCACIK", new LobiProtokolu.Esya("halka_buyu", "Büyü Halkası", "", 2, 350, S, "", "ENCHANTING_TABLE"));
        ekle("PARCACIK", new LobiProtokolu.Esya("iz_nota", "Nota İzi", "", 1, 250, S, "", "NOTE_BLOCK"));
        ekle("PARCACIK", new LobiProtokolu.Esya("tac_hukumdar", "Hükümdar Tacı", "Başının üstünde altın kıvılcımlar", 3, 0, RUTBE, "HVIP+", "GOLDEN_HELMET"));
        // These two ids are matched by name in SATIN_AL: one always returns a VERITABANI failure,
        // the other sends no reply at all.
        ekle("PARCACIK", new LobiProtokolu.Esya("ornek_hata", "Hata Denemesi", "Satın alınınca VERITABANI hatası", 0, 1, S, "", "BARRIER"));
        ekle("PARCACIK", new LobiProtokolu.Esya("ornek_sessiz", "Sessiz Deneme", "Satın alınınca cevap gelmez", 0, 1, S, "", "STRUCTURE_VOID"));

        ekle("EVCIL", new LobiProtokolu.Esya("evcil_tilki", "Tilki", "Son Hükümdar'ın maskotu", 2, 600, SAHIP, "", "SWEET_BERRIES"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_kopek", "Yavru Köpek", "", 0, 150, SAHIP, "", "BONE"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_kedi", "Yavru Kedi", "", 0, 300, S, "", "STRING"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_tavsan", "Tavşan", "", 0, 200, S, "", "RABBIT_FOOT"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_panda", "Yavru Panda", "", 1, 600, S, "", "BAMBOO"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_allay", "Allay", "HVIP+ ve üstüne özel", 2, 0, RUTBE, "HVIP+", "AMETHYST_SHARD"));
        ekle("EVCIL", new LobiProtokolu.Esya("evcil_koyun", "Gökkuşağı Kuzusu", "Renk renk parlar", 3, 2000, S, "", "WHITE_WOOL"));

        ekle("BALON", new LobiProtokolu.Esya("balon_kirmizi", "Kırmızı Balon", "", 0, 100, SAHIP, "", "RED_WOOL"));
        ekle("BALON", new LobiProtokolu.Esya("balon_sari", "Sarı Balon", "", 0, 100, SAHIP, "", "YELLOW_WOOL"));
        ekle("BALON", new LobiProtokolu.Esya("balon_balcik", "Balçık Balonu", "", 1, 200, S, "", "SLIME_BLOCK"));
        ekle("BALON", new LobiProtokolu.Esya("balon_mavi", "Mavi Balon", "Lobide seni takip eden kozmetik balon.", 0, 250, S, "", "BLUE_WOOL"));
        ekle("BALON", new LobiProtokolu.Esya("balon_parilti", "Parıltı Balonu", "", 2, 300, S, "", "GLOWSTONE"));
        ekle("BALON", new LobiProtokolu.Esya("balon_ejder", "Ejderha Yumurtası", "", 3, 400, S, "", "DRAGON_EGG"));
        ekle("BALON", new LobiProtokolu.Esya("balon_mor", "Mor Balon", "", 1, 0, KUTU, "", "PURPLE_WOOL"));

        ekle("OYUNCAK", new LobiProtokolu.Esya("oyuncak_havai", "Havai Fişek", "Lobide gökyüzünü süsle", 0, 150, SAHIP, "", "FIREWORK_ROCKET"));
        ekle("OYUNCAK", new LobiProtokolu.Esya("oyuncak_boya", "Boya Tabancası", "", 1, 300, S, "", "DIAMOND_HORSE_ARMOR"));

        ekle("BINEK", new LobiProtokolu.Esya("binek_at", "Kızıl At", "", 1, 500, S, "", "SADDLE"));
        ekle("KOSTUM", new LobiProtokolu.Esya("kostum_sovalye", "Şövalye", "", 1, 400, S, "", "IRON_CHESTPLATE"));
        ekle("IFADE", new LobiProtokolu.Esya("ifade_selam", "Selam", "", 0, 50, SAHIP, "", "PAINTING"));
        ekle("UNVAN", new LobiProtokolu.Esya("unvan_hukumdar", "Hükümdar", "Sohbette adının yanında", 3, 0, RUTBE, "HVIP+", "NAME_TAG"));
        ekle("GIRIS", new LobiProtokolu.Esya("giris_simsek", "Şimşek", "Lobiye girişini duyur", 2, 600, S, "", "FIREWORK_STAR"));

        // Each starting equipped id is an item created with SAHIP, so the equipped set agrees with
        // ownership from the start.
        KUSANILI.put("OYUNCAK", "oyuncak_havai");
        KUSANILI.put("SAPKA", "sapka_cam");
        KUSANILI.put("PARCACIK", "iz_alev");
        KUSANILI.put("EVCIL", "evcil_tilki");
        KUSANILI.put("BALON", "balon_kirmizi");

        // Keys must match the ids basarimlar passes to b; an id missing here reads as state 0
        // there and as BASARIM_YOK when claimed.
        BASARIM.put("ilk_saat", 2);
        BASARIM.put("sadik_oyuncu", 1);
        BASARIM.put("parkur_cirak", 1);
        BASARIM.put("parkur_ustasi", 0);
        BASARIM.put("haftalik_seri", 0);
        BASARIM.put("koleksiyoncu", 0);
        BASARIM.put("buyuk_koleksiyon", 0);
        BASARIM.put("sosyal", 2);
        BASARIM.put("kutu_avcisi", 0);
        BASARIM.put("seviye_10", 1);
    }

    /**
     * The same category and id pair added twice would overwrite the first entry.
     */
    private static void ekle(String kategori, LobiProtokolu.Esya e) {
        ESYALAR.put(kategori + ":" + e.id(), e);
    }

    /**
     * EKRAN_DESTEK returns before the request number is read, so it gets no reply; every other
     * type reads the varint no, which each reply echoes, and unknown types are dropped silently.
     */
    static void isle(byte[] istek) {
        kur();
        LobiProtokolu.Okuyucu r = new LobiProtokolu.Okuyucu(istek);
        int tur = r.u8();
        if (tur == LobiProtokolu.EKRAN_DESTEK) {
            return;
        }
        int no = r.varint();
        switch (tur) {
            case LobiProtokolu.KOZMETIK_ISTE ->
                    cevap(LobiProtokolu.yaz(kozmetik(no, r.u8())));
            // Java evaluates arguments left to right, so the action byte is read before the two
            // strings; this order must match the request layout.
            case LobiProtokolu.KOZMETIK_ISLEM ->
                    kozmetikIslem(no, r.u8(), r.metin(64), r.metin(32));
            case LobiProtokolu.PROFIL_ISTE ->
                    cevap(LobiProtokolu.yaz(profil(no)));
            case LobiProtokolu.BASARIM_ISTE ->
                    cevap(LobiProtokolu.yaz(basarimlar(no)));
            case LobiProtokolu.GUNLUK_ISTE ->
                    cevap(LobiProtokolu.yaz(takvim(no)));
            case LobiProtokolu.TERCIH_ISTE ->
                    cevap(LobiProtokolu.yaz(new LobiProtokolu.TercihDurum(no, tercih, false)));
            case LobiProtokolu.LOBI_ISLEM ->
                    lobiIslem(no, r);
            case LobiProtokolu.KASA_ISTE ->
                    cevap(LobiProtokolu.yaz(kasa(no)));
            case LobiProtokolu.KASA_AC ->
                    kasaAc(no, r.metin(16));
            // RaporOrnek.veri returns already encoded bytes, so they go to cevap without yaz.
            case 61 ->
                    cevap(RaporOrnek.veri(no, r.u8(), r.varint()));
            // RaporOrnek.islem must return at least three strings: a code, where "TAMAM" alone
            // counts as success, then the message and the target.
            case 63 -> {
                int islem = r.u8();
                int rapor = r.varint();
                String hedef = r.metin(64);
                String deger = r.metin(64);
                String[] s = RaporOrnek.islem(islem, rapor, hedef, deger);
                sonuc(no, 63, islem, s[0].equals("TAMAM"), s[0], s[1], s[2]);
            }
            default -> { }
        }
    }

    /**
     * g[i] must follow the order gizemli, ender, antik, ejder, hukumdar used by kasaAc; the total
     * is the sum of all counts, for example 3+1+0+0+1 = 5.
     */
    static LobiProtokolu.KasaDurum kasa(int no) {
        var g = KASA_ADET;
        var l = java.util.List.of(
                new LobiProtokolu.KasaKutusu("gizemli", "Gizemli Kutu", 1, g[0], 0xC0B4A6, 25,
                        new int[]{600, 128, 22, 0}),
                new LobiProtokolu.KasaKutusu("ender", "Ender Kutusu", 2, g[1], 0x2FD3A8, 0,
                        new int[]{500, 350, 130, 20}),
                new LobiProtokolu.KasaKutusu("antik", "Antik Sandık", 3, g[2], 0x58A6FF, 0,
                        new int[]{200, 450, 280, 70}),
                new LobiProtokolu.KasaKutusu("ejder", "Ejder Kutusu", 4, g[3], 0xB57BFF, 0,
                        new int[]{0, 350, 450, 200}),
                new LobiProtokolu.KasaKutusu("hukumdar", "Hükümdar Hazinesi", 5, g[4], 0xFFB02E, 0,
                        new int[]{0, 0, 550, 450}));
        int toplam = 0;
        for (int adet : g) {
            toplam += adet;
        }
        return new LobiProtokolu.KasaDurum(no, toplam, l,
                new int[]{25, 75, 200, 500},
                "Kazanmak için: günlük ödül, başarımlar, market");
    }

    /**
     * Remaining boxes per type, indexed like the list in kasaAc; kasaAc decrements it and kur
     * never resets it.
     */
    static final int[] KASA_ADET = {3, 1, 0, 0, 1};

    /**
     * An unknown type gives indexOf -1 and shares the KUTU_YOK reply with a zero count; for
     * example opening "ender" with count 1 leaves 0 and reports 0 remaining, and a second open
     * gets KUTU_YOK.
     */
    private static void kasaAc(int no, String tur) {
        var liste = java.util.List.of("gizemli", "ender", "antik", "ejder", "hukumdar");
        int i = liste.indexOf(tur);
        if (i < 0 || KASA_ADET[i] <= 0) {
            sonuc(no, LobiProtokolu.KASA_AC, 0, false, "KUTU_YOK",
                    "Bu kutudan hiç yok.", tur);
            return;
        }
        // Kutu sayısını düşür, önce sonucu sonra ödülü gönder.
        KASA_ADET[i]--;
        sonuc(no, LobiProtokolu.KASA_AC, 0, true, "TAMAM", "Kutu kasada açılıyor…", tur);
        // Every opening awards the same fixed item, and the reward carries the count left after
        // the decrement.
        cevap(LobiProtokolu.yaz(new LobiProtokolu.KasaOdul(tur, KASA_ADET[i], 0,
                "yorunge_ruh", "Ruh Yörüngesi", "SOUL_LANTERN", 2, "Parçacıklar", true, 200)));
    }

    /**
     * Single path by which every reply reaches LobiVerisi.gelen.
     */
    private static void cevap(byte[] b) {
        LobiVerisi.gelen(b);
    }

    /**
     * Reads jeton and kutu at call time, so callers must change the balance before calling for the
     * reply to show the new value.
     */
    private static void sonuc(int no, int tur, int islem, boolean ok, String kod, String mesaj,
                              String hedef) {
        cevap(LobiProtokolu.yaz(new LobiProtokolu.Sonuc(no, tur, islem, ok, kod, mesaj, jeton, kutu, hedef)));
    }

    /**
     * Display name per category code; a code from KATEGORILER missing here yields a null name,
     * since Map.ofEntries returns null for absent keys.
     */
    private static final Map<String, String> KATEGORI_ADI = Map.ofEntries(
            Map.entry("SAPKA", "Şapkalar"), Map.entry("AFIS", "Afişler"),
            Map.entry("PARCACIK", "Parçacıklar"), Map.entry("EVCIL", "Evcil hayvanlar"),
            Map.entry("BALON", "Balonlar"), Map.entry("OYUNCAK", "Oyuncaklar"),
            Map.entry("BINEK", "Binekler"), Map.entry("KOSTUM", "Kostümler"),
            Map.entry("IFADE", "İfadeler"), Map.entry("UNVAN", "Ünvanlar"),
            Map.entry("GIRIS", "Giriş efektleri"));

    /**
     * Bit i of maske selects KATEGORILER index i, for example maske 5 (binary 101) selects indexes
     * 0 and 2; int shifts use i mod 32, so only the first 32 indexes can be chosen one by one.
     */
    private static LobiProtokolu.KozmetikDurum kozmetik(int no, int maske) {
        List<LobiProtokolu.Kategori> l = new ArrayList<>();
        for (int i = 0; i < LobiProtokolu.KATEGORILER.size(); i++) {
            // maske 0 ise bütün kategoriler istenir
            if (maske != 0 && (maske & (1 << i)) == 0) {
                continue;
            }
            String kod = LobiProtokolu.KATEGORILER.get(i);
            List<LobiProtokolu.Esya> es = new ArrayList<>();
            for (Map.Entry<String, LobiProtokolu.Esya> x : ESYALAR.entrySet()) {
                // The trailing colon keeps a code that is a prefix of another code from matching
                // its items.
                if (!x.getKey().startsWith(kod + ":")) {
                    continue;
                }
                LobiProtokolu.Esya e = x.getValue();
                // Stored flags are not trusted for the equipped bit: it is cleared and then set
                // only for the id in KUSANILI, and a new Esya is built so the catalog entry stays
                // unchanged.
                int b = e.bayrak() & ~LobiProtokolu.B_KUSANILI;
                if (e.id().equals(KUSANILI.get(kod))) {
                    b |= LobiProtokolu.B_KUSANILI;
                }
                es.add(new LobiProtokolu.Esya(e.id(), e.ad(), e.aciklama(), e.nadirlik(), e.fiyat(),
                        b, e.rutbe(), e.ikon()));
            }
            l.add(new LobiProtokolu.Kategori(kod, KATEGORI_ADI.get(kod),
                    KUSANILI.getOrDefault(kod, ""), es));
        }
        return new LobiProtokolu.KozmetikDurum(no, jeton, kutu, true, evcilAdi,
                evcilBekle ? LobiProtokolu.EVCIL_BEKLE : LobiProtokolu.EVCIL_TAKIP, dusuk ? LobiProtokolu.YOGUNLUK_DUSUK : LobiProtokolu.YOGUNLUK_NORMAL, l);
    }

    /**
     * Counts catalog items whose sahip() is true across all categories, so it grows with each
     * purchase.
     */
    private static long sahipSayisi() {
        return ESYALAR.values().stream()
                .filter(LobiProtokolu.Esya::sahip)
                .count();
    }

    /**
     * Equipped items follow KUSANILI iteration order, where an item put again after a removal
     * moves to the end; an entry whose key has no catalog item is skipped.
     */
    private static LobiProtokolu.Profil profil(int no) {
        List<LobiProtokolu.Kusanilan> k = new ArrayList<>();
        for (Map.Entry<String, String> x : KUSANILI.entrySet()) {
            LobiProtokolu.Esya e = ESYALAR.get(x.getKey() + ":" + x.getValue());
            if (e != null) {
                k.add(new LobiProtokolu.Kusanilan(x.getKey(), e.id(), e.ad()));
            }
        }
        return new LobiProtokolu.Profil(no, "KaraKartal", "HVIP+", 24, 1250, 2000,
                jeton, kutu, 129600, 1788210000000L, 8, k,
                -1, 84512, 3, gunlukAlindi ? 6 : 5, 6, sahipSayisi());
    }

    /**
     * Definitions are rebuilt on every call; the claim state comes from BASARIM, not from
     * comparing progress with the target.
     */
    private static LobiProtokolu.BasarimListe basarimlar(int no) {
        List<LobiProtokolu.Basarim> l = new ArrayList<>();
        l.add(b("ilk_saat", "Hoş Geldin", "Ağda toplam 1 saat oyna.", "CLOCK", 3600, 3600, 50, 0, 0));
        l.add(b("sadik_oyuncu", "Sadık Oyuncu", "Ağda toplam 24 saat oyna.", "COMPASS", 86400, 86400, 300, 0, 1));
        l.add(b("parkur_cirak", "Parkur Çırağı", "Lobi parkurunu bitir.", "LEATHER_BOOTS", 1, 1, 0, 50, 0));
        l.add(b("parkur_ustasi", "Parkur Tutkunu", "Lobi parkurunu 25 kez bitir.", "GOLDEN_BOOTS", 3, 25, 200, 0, 1));
        l.add(b("haftalik_seri", "Haftanın Müdavimi", "Günlük ödülü 7 gün art arda al.", "CHEST_MINECART",
                gunlukAlindi ? 6 : 5, 7, 150, 50, 0));
        // Progress is capped at the target; with 12 owned items koleksiyoncu shows 10 of 10, while
        // buyuk_koleksiyon below shows 12 of 50 uncapped.
        l.add(b("koleksiyoncu", "Koleksiyoncu", "10 kozmetiğe sahip ol.", "CHEST", Math.min(10, sahipSayisi()), 10, 150, 0, 0));
        l.add(b("buyuk_koleksiyon", "Büyük Koleksiyon", "50 kozmetiğe sahip ol.", "ENDER_CHEST", sahipSayisi(), 50, 0, 0, 2));
        l.add(b("sosyal", "Sosyal Kelebek", "5 arkadaş edin.", "PLAYER_HEAD", 5, 5, 100, 0, 0));
        l.add(b("kutu_avcisi", "Kutu Avcısı", "10 gizemli kutu aç.", "ENDER_EYE", 6, 10, 0, 0, 1));
        l.add(b("seviye_10", "Onuncu Basamak", "10. seviyeye ulaş.", "EXPERIENCE_BOTTLE", 10, 10, 500, 0, 1));
        return new LobiProtokolu.BasarimListe(no, false, l);
    }

    /**
     * Passes the reward numbers through unchanged and adds the stored claim state, defaulting to 0
     * for an id not in BASARIM.
     */
    private static LobiProtokolu.Basarim b(String id, String ad, String aciklama, String ikon,
                                            long ilerleme, long hedef, int jt, int xp, int kt) {
        return new LobiProtokolu.Basarim(id, ad, aciklama, ikon, ilerleme, hedef, jt, xp, kt,
                BASARIM.getOrDefault(id, 0));
    }

    /**
     * Today is fixed at day 6, whose amount jetonlar[5] = 100 matches the +100 that GUNLUK_AL
     * adds.
     */
    private static LobiProtokolu.Takvim takvim(int no) {
        int bugun = 6;
        int[] jetonlar = {10, 20, 30, 40, 50, 100, 70};
        List<LobiProtokolu.TakvimGunu> l = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            // 0 alınmadı · 1 bugün · 2 alındı — kaçıncı günde olduğumuza göre.
            int durum = d < bugun ? LobiProtokolu.GUN_ALINDI : (d == bugun && gunlukAlindi ? LobiProtokolu.GUN_ALINDI : (d == bugun ? LobiProtokolu.GUN_ALINABILIR : LobiProtokolu.GUN_KILITLI));
            // Only day 7 gets 1 in the fourth field; every day gets 30 in the fifth.
            l.add(new LobiProtokolu.TakvimGunu(d, jetonlar[d - 1], d == 7 ? 1 : 0, 30, durum));
        }
        return new LobiProtokolu.Takvim(no, !gunlukAlindi, gunlukAlindi ? 6 : 5, bugun,
                gunlukAlindi ? 18_720_000L : 0, l);
    }

    /**
     * The item is found by bare id in any category through bul, before the action is known;
     * actions that ignore it still pay for the scan.
     */
    private static void kozmetikIslem(int no, int islem, String hedef, String deger) {
        final int t = LobiProtokolu.KOZMETIK_ISLEM;
        Map.Entry<String, LobiProtokolu.Esya> x = bul(hedef);
        switch (islem) {
            // Checks run in a fixed order, so a rank item that is also owned reports RUTBE_GEREK;
            // for example buying sapka_ejder at 2000 from 2450 leaves 450, and evcil_koyun at 2000
            // then fails with JETON_YETERSIZ.
            case LobiProtokolu.SATIN_AL -> {
                if (x == null) {
                    sonuc(no, t, islem, false, "ESYA_YOK", "Böyle bir eşya yok.", hedef);
                } else if ("ornek_sessiz".equals(hedef)) {
                    // Bilerek cevap verilmez.
                } else if ("ornek_hata".equals(hedef)) {
                    sonuc(no, t, islem, false, "VERITABANI", "Satın alma şu an yapılamadı, biraz sonra dene.", hedef);
                } else if (x.getValue().var(LobiProtokolu.B_RUTBEYE)) {
                    sonuc(no, t, islem, false, "RUTBE_GEREK", x.getValue().rutbe() + " ve üstü rütbelere özel.", hedef);
                } else if (x.getValue().sahip()) {
                    sonuc(no, t, islem, false, "ZATEN_SAHIP", "Zaten sahipsin.", hedef);
                } else if (!x.getValue().var(LobiProtokolu.B_SATILIK)) {
                    sonuc(no, t, islem, false, "SATILMIYOR", "Bu eşya Jetonla satılmıyor.", hedef);
                } else if (jeton < x.getValue().fiyat()) {
                    sonuc(no, t, islem, false, "JETON_YETERSIZ",
                            "Jetonun yetmiyor (" + x.getValue().fiyat() + " gerekli).", hedef);
                } else {
                    LobiProtokolu.Esya e = x.getValue();
                    jeton -= e.fiyat();
                    // setValue on the live entry from bul writes into ESYALAR and keeps the item's
                    // position in the listing.
                    x.setValue(new LobiProtokolu.Esya(e.id(), e.ad(), e.aciklama(), e.nadirlik(), e.fiyat(),
                            e.bayrak() | LobiProtokolu.B_SAHIP, e.rutbe(), e.ikon()));
                    sonuc(no, t, islem, true, "TAMAM", e.ad() + " senin! (-" + e.fiyat() + " Jeton)", hedef);
                }
            }
            case LobiProtokolu.KUSAN -> {
                // A missing item and an unowned item share the message but get different codes.
                if (x == null || !x.getValue().sahip()) {
                    sonuc(no, t, islem, false, x == null ? "ESYA_YOK" : "SAHIP_DEGIL", "Önce sahip olmalısın.", hedef);
                    return;
                }
                // Every key has a colon because ekle builds it, so the category is the text before
                // it.
                String kat = x.getKey().substring(0, x.getKey().indexOf(':'));
                // Şapka ile afiş aynı yeri paylaşır — ikisi birden takılmaz.
                if (kat.equals("SAPKA")) {
                    KUSANILI.remove("AFIS");
                }
                if (kat.equals("AFIS")) {
                    KUSANILI.remove("SAPKA");
                }
                // put replaces whatever was equipped in the same category.
                KUSANILI.put(kat, hedef);
                sonuc(no, t, islem, true, "TAMAM", x.getValue().ad() + " kuşanıldı.", hedef);
            }
            case LobiProtokolu.CIKAR -> {
                // When hedef is not an item id it is taken as a category code, so "SAPKA" clears
                // the hat slot; given an item id, whatever item of that category is equipped is
                // removed.
                String kat = x != null ? x.getKey().substring(0, x.getKey().indexOf(':')) : hedef;
                if (KUSANILI.remove(kat) == null) {
                    sonuc(no, t, islem, false, "KUSANILI_DEGIL", "Bu eşya kuşanılı değil.", hedef);
                } else {
                    sonuc(no, t, islem, true, "TAMAM", "Çıkarıldı.", hedef);
                }
            }
            case LobiProtokolu.HEPSINI_CIKAR -> {
                KUSANILI.clear();
                sonuc(no, t, islem, true, "TAMAM", "Bütün kozmetikler çıkarıldı.", hedef);
            }
            case LobiProtokolu.EVCIL_AD -> {
                // Surrounding spaces are dropped before the length check; an empty result is
                // accepted and stored as the empty name.
                String ad = deger.strip();
                if (ad.length() > 24) {
                    sonuc(no, t, islem, false, "AD_GECERSIZ", "Ad 1–24 karakter olmalı.", hedef);
                } else {
                    evcilAdi = ad;
                    sonuc(no, t, islem, true, "TAMAM",
                            ad.isEmpty() ? "Evcilinin adı varsayılana döndü." : "Evcilinin adı: " + ad, hedef);
                }
            }
            case LobiProtokolu.EVCIL_KIP -> {
                // Any value other than exactly "BEKLE" switches to following.
                evcilBekle = "BEKLE".equals(deger);
                sonuc(no, t, islem, true, "TAMAM",
                        evcilBekle ? "Evcilin artık bekliyor." : "Evcilin artık seni takip ediyor.", hedef);
            }
            case LobiProtokolu.PARCACIK_YOGUNLUK -> {
                // Any value other than exactly "DUSUK" means normal density.
                dusuk = "DUSUK".equals(deger);
                sonuc(no, t, islem, true, "TAMAM",
                        dusuk ? "Parçacığın artık daha seyrek." : "Parçacığın normal yoğunlukta.", hedef);
            }
            default -> sonuc(no, t, islem, false, "GECERSIZ", "Bilinmeyen işlem.", hedef);
        }
    }

    /**
     * Linear search that ignores the category, so the first item with that id in insertion order
     * wins; returns the live entry, or null if none matches.
     */
    private static Map.Entry<String, LobiProtokolu.Esya> bul(String id) {
        for (Map.Entry<String, LobiProtokolu.Esya> x : ESYALAR.entrySet()) {
            if (x.getValue().id().equals(id)) {
                return x;
            }
        }
        return null;
    }

    /**
     * The action byte and its fields come from the same reader isle used, right after the request
     * number.
     */
    private static void lobiIslem(int no, LobiProtokolu.Okuyucu r) {
        final int t = LobiProtokolu.LOBI_ISLEM;
        int islem = r.u8();
        switch (islem) {
            // Unknown, already claimed and still in progress states are turned down; any other
            // state is marked claimed, and no coins are added here.
            case LobiProtokolu.BASARIM_AL -> {
                String id = r.metin(32);
                Integer d = BASARIM.get(id);
                if (d == null) {
                    sonuc(no, t, islem, false, "BASARIM_YOK", "Böyle bir başarım yok.", id);
                } else if (d == LobiProtokolu.BASARIM_ALINDI) {
                    sonuc(no, t, islem, false, "ZATEN_ALINDI", "Bu ödülü zaten aldın.", id);
                } else if (d == LobiProtokolu.BASARIM_DEVAM) {
                    sonuc(no, t, islem, false, "TAMAMLANMADI", "Bu başarım henüz tamamlanmadı.", id);
                } else {
                    BASARIM.put(id, LobiProtokolu.BASARIM_ALINDI);
                    sonuc(no, t, islem, true, "TAMAM", "Ödül alındı.", id);
                }
            }
            // Can succeed once per build of the state, since only kur clears the flag; the +100
            // matches day 6 of takvim.
            case LobiProtokolu.GUNLUK_AL -> {
                if (gunlukAlindi) {
                    sonuc(no, t, islem, false, "BUGUN_ALINDI", "Bugünkü ödülünü aldın.", "");
                } else {
                    gunlukAlindi = true;
                    jeton += 100;
                    sonuc(no, t, islem, true, "TAMAM", "Günlük ödül: +100 Jeton +30 XP · seri 6 gün", "");
                }
            }
            case LobiProtokolu.TERCIH_KAYDET -> {
                // The inner constructor's arguments are read first, left to right: one byte, three
                // bytes as booleans, three strings of up to 16; only then does tercihEkOku read
                // further fields from r.
                LobiProtokolu.Tercihler yeni = LobiProtokolu.tercihEkOku(r,
                        new LobiProtokolu.Tercihler(r.u8(), r.u8() != 0, r.u8() != 0, r.u8() != 0,
                                r.metin(16), r.metin(16), r.metin(16)));
                // A non-null hata marks an invalid preference set, and the stored tercih is then
                // left unchanged.
                if (yeni.hata() != null) {
                    sonuc(no, t, islem, false, "GECERSIZ", "Geçersiz tercih: " + yeni.hata(), "");
                } else {
                    tercih = yeni;
                    sonuc(no, t, islem, true, "TAMAM", "Tercihler kaydedildi.", "");
                }
            }
            case LobiProtokolu.TERCIH_VARSAYILAN -> {
                // Resets to VARSAYILAN rather than to the ORNEK_TERCIH that kur loads.
                tercih = LobiProtokolu.Tercihler.VARSAYILAN;
                sonuc(no, t, islem, true, "TAMAM", "Tercihler varsayılana döndü.", "");
            }
            default -> sonuc(no, t, islem, false, "GECERSIZ", "Bilinmeyen işlem.", "");
        }
    }
}
