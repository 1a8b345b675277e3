package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.menu.ahsap.Yazi;

import java.util.ArrayList;
import java.util.List;

/**
 * Esya listesi icin suzme, bosluk turu ve sayfalama kurallari; cizime dokunmaz.
 */
public final class EsyaListesi {

    /**
     * Hangi esyalarin gorunecegini belirleyen filtre.
     */
    public enum Filtre {TUMU, SAHIP}

    /**
     * Listede hic esya kalmadiginda sebebi.
     */
    public enum Bosluk {DOLU, KATEGORI_BOS, SAHIP_YOK, SONUC_YOK}

    private EsyaListesi() {
    }

    /**
     * Esyalari filtreye ve ada gore suzer; arama Yazi.katla ile karsilastirilir.
     * Orijinal sira korunur.
     */
    public static List<LobiProtokolu.Esya> suz(List<LobiProtokolu.Esya> hepsi, String arama, Filtre filtre) {
        // The search text is stripped and folded once. A null or blank search disables name
        // filtering.
        String a = Yazi.katla(arama == null ? "" : arama.strip());
        List<LobiProtokolu.Esya> out = new ArrayList<>();
        for (LobiProtokolu.Esya e : hepsi) {
            if (filtre == Filtre.SAHIP && !e.sahip()) continue;
            if (!a.isEmpty() && !Yazi.katla(e.ad()).contains(a)) continue;
            out.add(e);
        }
        return out;
    }

    /**
     * Suzulmus liste bossa bosluğun sebebi; bos degilse DOLU.
     */
    public static Bosluk bosluk(List<LobiProtokolu.Esya> hepsi, List<LobiProtokolu.Esya> suzulmus,
                                String arama, Filtre filtre) {
        // An active search takes precedence over the owned filter when explaining an empty list.
        if (!suzulmus.isEmpty()) return Bosluk.DOLU;
        if (hepsi.isEmpty()) return Bosluk.KATEGORI_BOS;
        if (arama != null && !arama.isBlank()) return Bosluk.SONUC_YOK;
        return filtre == Filtre.SAHIP ? Bosluk.SAHIP_YOK : Bosluk.SONUC_YOK;
    }

    /**
     * Sayfa sayisi; bos liste bile bir sayfadir.
     */
    public static int sayfaSayisi(int adet, int boy) {
        if (boy <= 0) return 1;
        // Ceiling division with a floor of 1. For example, 25 items at 10 per page gives 3 pages,
        // and 0 items gives 1.
        return Math.max(1, (adet + boy - 1) / boy);
    }

    /**
     * Sayfayi 0 ile son sayfa arasinda tutar.
     */
    public static int sinirla(int sayfa, int toplam) {
        // A total of 0 or less is treated as 1, so the result is then always 0. For example, page
        // 5 of 3 gives 2, and -1 gives 0.
        return Math.max(0, Math.min(sayfa, Math.max(1, toplam) - 1));
    }

    /**
     * Verilen sayfadaki ogeleri verir (asil listenin alt liste gorunumu).
     */
    public static <T> List<T> dilim(List<T> l, int sayfa, int boy) {
        if (boy <= 0) return List.of();
        int bas = Math.max(0, sayfa) * boy;
        if (bas >= l.size()) return List.of();
        // subList is a view. Structural changes to l after this call make the returned list
        // unusable.
        return l.subList(bas, Math.min(l.size(), bas + boy));
    }

    /**
     * Verilen id'li esyanin bulundugu sayfa; bulunamazsa 0.
     */
    public static int sayfasi(List<LobiProtokolu.Esya> l, String id, int boy) {
        if (id == null || id.isEmpty() || boy <= 0) return 0;
        for (int i = 0; i < l.size(); i++) {
            // The first matching id decides the page; for example, index 23 with 10 per page is
            // page 2.
            if (l.get(i).id().equals(id)) return i / boy;
        }
        return 0;
    }
}
