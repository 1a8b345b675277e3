package com.selvovex.client.menu.ahsap;

import java.util.function.IntPredicate;

/** Tek satırlık metin girdisi: içerik, imleç ve değişiklik sürümü. */
public final class MetinGirdisi {
    /** Varsayılan izin: yazdırılabilir karakterler. */
    public static final IntPredicate HER_YAZI = c ->
            c >= 32 && c != 127
                    && c != '§'                              // renk kodu işareti
                    && c <= 0xFFFF
                    && !Character.isISOControl(c)
                    && !Character.isSurrogate((char) c);     // tek başına vekil karakter kabul edilmez

    private final StringBuilder metin = new StringBuilder();
    private final int enCok;
    private final IntPredicate izin;
    private int imlec;
    /** Her içerik değişiminde artar. */
    private int surum;
    /** Çizicinin sakladığı durum; kullanıcı yalnız {@link #deger()}, {@link #imlec()} bilir. */
    private int gorunurBas;
    private long dokunmaMs;

    public MetinGirdisi(int enCok) {
        this(enCok, HER_YAZI);
    }

    public MetinGirdisi(int enCok, IntPredicate izin) {
        // The limit is at least 1, so a zero or negative size still accepts one character.
        this.enCok = Math.max(1, enCok);
        this.izin = izin;
    }

    public String deger() {
        return metin.toString();
    }

    public boolean bos() {
        return metin.isEmpty();
    }

    public int imlec() {
        return imlec;
    }

    public int enCok() {
        return enCok;
    }

    public int surum() {
        return surum;
    }

    /** Yeni değer kapıdan geçer: izinsiz karakterler atılır, taşan uzunluk kırpılır. */
    public void deger(String s) {
        // The old text is kept so the version only rises on a real change; setting the same value
        // leaves it unchanged.
        String eski = metin.toString();
        metin.setLength(0);
        // The cursor is reset so ekle fills from the start.
        imlec = 0;
        ekle(s == null ? "" : s);
        imlec = metin.length(); // değer dışarıdan gelince imleç en sona çekilir
        if (!eski.contentEquals(metin)) surum++;
    }

    public void temizle() {
        deger("");
    }

    /** Metni imleç konumuna ekler; içerik değiştiyse true döner. */
    public boolean yaz(String s) {
        if (s == null || s.isEmpty()) return false;
        int once = metin.length();
        ekle(s);
        // ekle only inserts, so a change in length is enough to detect a change.
        boolean oldu = metin.length() != once;
        if (oldu) surum++;
        return oldu;
    }

    /** İzinli karakterleri en çok sınırına kadar imleç konumuna ekler. */
    private void ekle(String s) {
        // Characters beyond the limit are dropped. Work is per UTF-16 char, so with HER_YAZI any
        // surrogate pair is rejected.
        for (int i = 0; i < s.length() && metin.length() < enCok; i++) {
            char c = s.charAt(i);
            // Line breaks and tabs become spaces before the filter, so pasted multi-line text
            // keeps its word gaps.
            if (c == '\n' || c == '\r' || c == '\t') c = ' '; // metin tek satıra indirgenir
            if (izin.test(c)) {
                metin.insert(imlec, c);
                imlec++;
            }
        }
    }

    public boolean sil() {
        if (imlec <= 0) return false;
        metin.deleteCharAt(imlec - 1);
        imlec--;
        surum++;
        return true;
    }

    public boolean ileriSil() {
        if (imlec >= metin.length()) return false;
        metin.deleteCharAt(imlec);
        surum++;
        return true;
    }

    /** İmleçten geriye doğru boşluklar ve önceki kelime silinir. */
    public boolean kelimeSil() {
        if (imlec <= 0) return false;
        // Example: "ab cd  " with the cursor at the end first skips the two spaces, then "cd",
        // leaving "ab ".
        int i = imlec;
        while (i > 0 && metin.charAt(i - 1) == ' ') i--;
        while (i > 0 && metin.charAt(i - 1) != ' ') i--;
        metin.delete(i, imlec);
        imlec = i;
        surum++;
        return true;
    }

    public void sol() {
        imlec = Math.max(0, imlec - 1);
    }

    public void sag() {
        imlec = Math.min(metin.length(), imlec + 1);
    }

    public void basa() {
        imlec = 0;
    }

    public void sona() {
        imlec = metin.length();
    }

    int gorunurBas() {
        // Clamped because the text may have shrunk since the value was stored.
        return Math.min(gorunurBas, metin.length());
    }

    void gorunurBas(int i) {
        gorunurBas = Math.max(0, i);
    }

    long dokunmaMs() {
        return dokunmaMs;
    }

    void dokun(long ms) {
        dokunmaMs = ms;
    }
}
