/*
 * Holds the preference form as two Tercihler snapshots: kayitli is the last value received from
 * the server, and simdi is the edited copy. Every setter builds a fresh Tercihler from simdi with
 * one field replaced, so comparing the two snapshots tells whether there are unsaved edits. Server
 * refreshes go through sunucudan, which keeps an in-progress edit rather than overwriting it.
 * Dropdown indices are clamped on the way in, and unknown values read back as index 0. Apart from
 * yuklu, degisti, sosyalOkunamadi and simdi, the members dereference simdi, so the form must be
 * loaded before they are used.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;

import java.util.List;

/** Tercih formunun durumu: simdi ekranda duzenlenen hali, kayitli sunucudan gelen hali tutar. */
public final class TercihFormu {

    /**
     * Option labels in index order: for oyuncular the index is the stored integer, while the other
     * two lists line up with UC_DEGER and DURUMLAR positions.
     */
    public static final List<String> OYUNCU_SECENEK = List.of("Herkes", "Sadece arkadaşlar", "Hiç kimse");
    public static final List<String> SOSYAL_SECENEK = List.of("Herkes", "Sadece arkadaşlar", "Kapalı");
    public static final List<String> DURUM_SECENEK = List.of("Çevrimiçi", "Meşgul", "Uzakta", "Gizli");

    private LobiProtokolu.Tercihler kayitli;
    private LobiProtokolu.Tercihler simdi;
    private boolean sosyalOkunamadi;

    public void sunucudan(LobiProtokolu.Tercihler t, boolean sosyalOkunamadi) {
        if (t == null) return;
        // Edits are measured against the old kayitli before it is replaced. If the user had
        // changed something, simdi is kept and stays dirty against the new server value; otherwise
        // simdi follows the server. On the first load simdi is null, so both snapshots are set.
        boolean degisik = degisti();
        this.kayitli = t;
        this.sosyalOkunamadi = sosyalOkunamadi;
        if (simdi == null || !degisik) simdi = t;
    }

    public boolean yuklu() { return simdi != null; }

    public boolean sosyalOkunamadi() { return sosyalOkunamadi; }

    public LobiProtokolu.Tercihler simdi() { return simdi; }

    public boolean degisti() { return simdi != null && kayitli != null && !simdi.equals(kayitli); }

    public void geriAl() { simdi = kayitli; }

    public int oyuncular() { return simdi.oyuncular(); }

    private void yeni(int oyuncular, boolean evcil, boolean balon, boolean parcacik,
                      String arkadaslik, String parti, String durum, boolean bildirim) {
        // mesaj is copied from simdi unchanged, so no setter here alters it.
        simdi = new LobiProtokolu.Tercihler(oyuncular, evcil, balon, parcacik,
                arkadaslik, parti, simdi.mesaj(), durum, bildirim);
    }

    public void oyuncular(int i) {
        LobiProtokolu.Tercihler s = simdi;
        // Clamped into 0..OYUNCU_KIMSE, so for example -1 becomes 0.
        yeni(Math.max(0, Math.min(LobiProtokolu.OYUNCU_KIMSE, i)), s.evcil(), s.balon(), s.parcacik(),
                s.arkadaslik(), s.parti(), s.durum(), s.bildirim());
    }

    public void evcil(boolean b) {
        LobiProtokolu.Tercihler s = simdi;
        yeni(s.oyuncular(), b, s.balon(), s.parcacik(), s.arkadaslik(), s.parti(), s.durum(), s.bildirim());
    }

    public void balon(boolean b) {
        LobiProtokolu.Tercihler s = simdi;
        yeni(s.oyuncular(), s.evcil(), b, s.parcacik(), s.arkadaslik(), s.parti(), s.durum(), s.bildirim());
    }

    public void parcacik(boolean b) {
        LobiProtokolu.Tercihler s = simdi;
        yeni(s.oyuncular(), s.evcil(), s.balon(), b, s.arkadaslik(), s.parti(), s.durum(), s.bildirim());
    }

    /** Ana anahtar: evcil, balon ya da parcacik acik ise acik sayilir; ayarlamak ucunu birden ayni yapar. */
    public boolean kozmetik() {
        return simdi.evcil() || simdi.balon() || simdi.parcacik();
    }

    public void kozmetik(boolean b) {
        LobiProtokolu.Tercihler s = simdi;
        // Writes the same value into all three flags: turning it off after only balon was on
        // clears everything, and turning it on sets all three.
        yeni(s.oyuncular(), b, b, b, s.arkadaslik(), s.parti(), s.durum(), s.bildirim());
    }

    // ===== sosyal katman =====

    public boolean arkadaslikAcik() { return "HERKES".equals(simdi.arkadaslik()); }

    public void arkadaslik(boolean acik) {
        LobiProtokolu.Tercihler s = simdi;
        // Only two values are written here, and any arkadaslik value other than "HERKES" reads as
        // closed.
        yeni(s.oyuncular(), s.evcil(), s.balon(), s.parcacik(), acik ? "HERKES" : "KIMSE", s.parti(), s.durum(), s.bildirim());
    }

    public int parti() { return sira(simdi.parti()); }

    public void parti(int i) {
        LobiProtokolu.Tercihler s = simdi;
        // The index is clamped to 0..2 before picking from UC_DEGER, so 5 selects the third value.
        yeni(s.oyuncular(), s.evcil(), s.balon(), s.parcacik(), s.arkadaslik(),
                LobiProtokolu.Tercihler.UC_DEGER.get(Math.max(0, Math.min(2, i))), s.durum(), s.bildirim());
    }

    /** Durum ve bildirim yalniz ek destekleyen sunucuda degistirilebilir. */
    public boolean ekVar() { return simdi.ekVar(); }

    public int durum() {
        // A durum not found in DURUMLAR reads as index 0 instead of -1, which keeps the dropdown
        // index valid.
        int i = LobiProtokolu.Tercihler.DURUMLAR.indexOf(simdi.durum());
        return i < 0 ? 0 : i;
    }

    public void durum(int i) {
        // Silently ignored when ekVar is false, so the form never alters this value on such
        // servers.
        if (!ekVar()) return;
        LobiProtokolu.Tercihler s = simdi;
        yeni(s.oyuncular(), s.evcil(), s.balon(), s.parcacik(), s.arkadaslik(), s.parti(),
                LobiProtokolu.Tercihler.DURUMLAR.get(Math.max(0, Math.min(LobiProtokolu.Tercihler.DURUMLAR.size() - 1, i))),
                s.bildirim());
    }

    public void bildirim(boolean b) {
        if (!ekVar()) return;
        LobiProtokolu.Tercihler s = simdi;
        yeni(s.oyuncular(), s.evcil(), s.balon(), s.parcacik(), s.arkadaslik(), s.parti(), s.durum(), b);
    }

    private static int sira(String deger) {
        int i = LobiProtokolu.Tercihler.UC_DEGER.indexOf(deger);
        return i < 0 ? 0 : i;
    }

    /** Kaydedilebilir mi: degisiklik var, sosyal ayarlar okunabilmis ve tercihlerde hata yok. */
    public boolean kaydedilebilir() {
        return degisti() && !sosyalOkunamadi && simdi.hata() == null;
    }

    public static String oyuncuAdi(int i) {
        // An out-of-range index falls back to the first label instead of throwing.
        return i >= 0 && i < OYUNCU_SECENEK.size() ? OYUNCU_SECENEK.get(i) : OYUNCU_SECENEK.get(0);
    }
}
