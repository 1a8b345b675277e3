/*
 * Draws the preferences page each frame from a TercihFormu, first loading a new server snapshot
 * whenever LobiVerisi.TERCIHLER hands out a different object. Six setting rows bind dropdowns and
 * switches to the form's getters and setters. Their enabled state narrows in steps, from "no
 * request running" to "social settings readable" to "server supports the extra fields". Saving and
 * resetting to defaults start requests whose numbers are kept, handed to gezgin.izle and checked
 * with suruyor to show the busy state. Two modal questions, unsaved changes on leave and reset
 * confirmation, are driven by cikisDevam and varsayilanSor and closed by esc.
 */
package com.selvovex.client.lobi.ekran;

import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapArayuz;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.menu.ahsap.PikselSimge;

import java.util.List;
import java.util.function.Consumer;

/** "Profil tercihleri" sayfasi: ayar satiri listesi + Geri/Varsayilan/Kaydet. */
public final class TercihSayfasi extends Sayfa {

    /** Ic panel boyutu. */
    static final int IC_W = 262, IC_H = 141;
    static final int SATIR_H = 18;

    private final TercihFormu form = new TercihFormu();
    /**
     * Last TercihDurum object loaded into the form. It is compared by identity, so the form is
     * refreshed only when a new object arrives, not on every frame.
     */
    private Object sonVeri;
    /**
     * Request numbers from LobiVerisi; while suruyor reports either as running, the page is busy
     * and editing is disabled.
     */
    private int kaydetNo;
    private int varsayilanNo;
    /**
     * Non-null while the leave dialog is open; it holds the navigation to run once the user picks
     * an answer.
     */
    private Runnable cikisDevam;
    private boolean varsayilanSor;

    @Override public String baslik() { return "PROFİL TERCİHLERİ"; }

    @Override
    public void acildi() {
        LobiVerisi.tercihlerIste();
    }

    @Override public boolean modal() { return cikisDevam != null || varsayilanSor; }

    @Override
    public boolean esc() {
        // Esc closes the leave dialog first, then the reset question; returning false leaves Esc
        // to the caller.
        if (cikisDevam != null) { cikisDevam = null; return true; }
        if (varsayilanSor) { varsayilanSor = false; return true; }
        return false;
    }

    @Override
    public boolean ayrilmaIstegi(Runnable devam) {
        // No prompt when nothing changed or a save is already running, so leaving proceeds at
        // once; otherwise navigation waits on the dialog drawn in ciz.
        if (!form.degisti() || suruyor(kaydetNo)) return false;
        cikisDevam = devam;
        return true;
    }

    TercihFormu form() { return form; }

    private void kaydet() {
        // Blocks a second save while the first is still running, and any save while the form is
        // not savable.
        if (!form.kaydedilebilir() || suruyor(kaydetNo)) return;
        kaydetNo = LobiVerisi.tercihKaydet(form.simdi());
        gezgin.izle(kaydetNo);
    }

    @Override
    public void ciz(AhsapArayuz ui) {
        LobiProtokolu.TercihDurum td = LobiVerisi.TERCIHLER.veri();
        if (td != null && td != sonVeri) {
            form.sunucudan(td.tercihler(), td.sosyalOkunamadi());
            sonVeri = td;
        }

        AhsapKit.Kutu ic = panel(ui, IC_W, IC_H);
        // The button row sits 3 pixels above the panel bottom and is 17 pixels tall; the setting
        // rows fill the space above it.
        int dy = ic.alt() - 3 - 17;
        boolean kayit = suruyor(kaydetNo) || suruyor(varsayilanNo);
        AhsapKit.Kutu varsayilan = new AhsapKit.Kutu(ic.x() + 3, dy, 84, 17);
        AhsapKit.Kutu geri = new AhsapKit.Kutu(varsayilan.sag() + 6, dy, 70, 17);
        // Kaydet takes the width left between Geri plus a 6-pixel gap and a 3-pixel margin at the
        // panel's right edge.
        AhsapKit.Kutu kaydet = new AhsapKit.Kutu(geri.sag() + 6, dy, ic.sag() - 3 - (geri.sag() + 6), 17);

        // Geri is drawn before the data check, so the user can leave while data is still loading
        // or has failed.
        ui.dugme(geri, "geri").renk(AhsapKit.DugmeRengi.KOYU).metin("Geri")
                .eylem(gezgin::geri).ciz();

        AhsapKit.Kutu ust = new AhsapKit.Kutu(ic.x(), ic.y(), ic.w(), dy - ic.y());
        // Until data is ready and the form is loaded, Varsayilan and Kaydet show disabled and no
        // rows are drawn, because the form getters need simdi.
        if (!veriBekle(ui, ust, LobiVerisi.TERCIHLER) || !form.yuklu()) {
            ui.dugme(varsayilan, "varsayilan").renk(AhsapKit.DugmeRengi.KAHVE).metin("Varsayılan").etkin(false).ciz();
            ui.dugme(kaydet, "kaydet").renk(AhsapKit.DugmeRengi.YESIL).metin("KAYDET").etkin(false).ciz();
            return;
        }

        ui.dugme(varsayilan, "varsayilan").renk(AhsapKit.DugmeRengi.KAHVE).metin("Varsayılan")
                .etkin(!kayit).eylem(() -> varsayilanSor = true)
                .ipucu("Bütün tercihleri sunucudaki varsayılanlara döndür").ciz();
        AhsapArayuz.Dugme kd = ui.dugme(kaydet, "kaydet").renk(AhsapKit.DugmeRengi.YESIL)
                .yaziRengi(-851992).kat(1.25f)
                .metin(kayit ? "KAYDEDİLİYOR" : "KAYDET")
                .etkin(form.kaydedilebilir() && !kayit).eylem(this::kaydet);
        // Unreadable social settings take precedence in the tooltip over "no changes".
        if (form.sosyalOkunamadi()) {
            kd.ipucu("Sosyal ayarların okunamadı — kaydetmek gerçek ayarlarını bozabilir. Biraz sonra tekrar dene.");
        } else if (!form.degisti()) {
            kd.ipucu("Değişiklik yok");
        }
        kd.ciz();

        boolean etkin = !kayit;
        // Each flag requires the previous one. All rows are disabled while saving, the social rows
        // also when social settings were unreadable, and durum and bildirim also when the server
        // lacks the extras.
        boolean sosyal = etkin && !form.sosyalOkunamadi();
        boolean ek = sosyal && form.ekVar();
        String okunamadi = "Sosyal ayarların okunamadı.";
        String eskiSunucu = "Bu sunucu bu ayarı henüz desteklemiyor.";

        // Rows start 3 pixels into the panel and step by SATIR_H + 1 = 19 pixels, so the sixth row
        // begins at ic.y() + 98.
        int y = ic.y() + 3;
        satir(ui, ic, y, k -> ikon(ui, "tercih_oyuncu", k), "Oyuncuları göster", true,
                r -> ui.acilirSecim(r, "oyuncular", TercihFormu.OYUNCU_SECENEK, form.oyuncular(),
                        etkin, form::oyuncular), "Lobide kimleri göreceğin (Hiç kimse: yalnız yetkililer).");
        y += SATIR_H + 1;
        satir(ui, ic, y, k -> ikon(ui, "tercih_parcacik", k), "Kozmetikleri göster", false,
                r -> ui.anahtar(r, "kozmetik", form.kozmetik(), etkin, () -> form.kozmetik(!form.kozmetik())),
                "Başkalarının evcil, balon ve parçacıklarını görmek (seninkiler hep görünür).");
        y += SATIR_H + 1;
        // Without the extras, the dot shows the first color whatever the stored durum is.
        satir(ui, ic, y, k -> durumNoktasi(ui, k, form.ekVar() ? form.durum() : 0), "Durum", true,
                r -> ui.acilirSecim(r, "durum", TercihFormu.DURUM_SECENEK, form.durum(),
                        ek, form::durum),
                form.sosyalOkunamadi() ? okunamadi : !form.ekVar() ? eskiSunucu
                        : "Arkadaşlarına nasıl görüneceğin. Gizli: çevrimdışı görünürsün.");
        y += SATIR_H + 1;
        satir(ui, ic, y, k -> ikon(ui, "tercih_arkadas", k), "Arkadaşlık istekleri", false,
                r -> ui.anahtar(r, "arkadaslik", form.arkadaslikAcik(), sosyal,
                        () -> form.arkadaslik(!form.arkadaslikAcik())),
                form.sosyalOkunamadi() ? okunamadi : "Kapalıyken kimse sana arkadaşlık isteği gönderemez.");
        y += SATIR_H + 1;
        satir(ui, ic, y, k -> ikon(ui, "tercih_parti", k), "Parti davetleri", true,
                r -> ui.acilirSecim(r, "parti", TercihFormu.SOSYAL_SECENEK, form.parti(),
                        sosyal, form::parti), form.sosyalOkunamadi() ? okunamadi : "Kimler seni partiye davet edebilir.");
        y += SATIR_H + 1;
        satir(ui, ic, y, k -> ikon(ui, "tercih_mesaj", k), "Arkadaş bildirimleri", false,
                r -> ui.anahtar(r, "bildirim", form.simdi().bildirim(), ek,
                        () -> form.bildirim(!form.simdi().bildirim())),
                form.sosyalOkunamadi() ? okunamadi : !form.ekVar() ? eskiSunucu
                        : "Arkadaşın oyuna girince, çıkınca ya da sunucu değiştirince sohbete yazılsın.");

        if (cikisDevam != null) {
            // Copied to a local because the callbacks clear the field before running the
            // continuation.
            Runnable devam = cikisDevam;
            // Save-and-leave starts the save request and continues at once without waiting for it.
            // Leaving without saving first calls geriAl, so the form is no longer dirty. The last
            // callback only closes the dialog.
            ui.diyalog("KAYDEDİLMEDİ", List.of("Kaydedilmemiş değişikliklerin var.", "Çıkmadan kaydetmek ister misin?"),
                    "KAYDET", AhsapKit.DugmeRengi.YESIL, form.kaydedilebilir(),
                    () -> { cikisDevam = null; kaydet(); devam.run(); },
                    "KAYDETMEDEN ÇIK", () -> { cikisDevam = null; form.geriAl(); devam.run(); },
                    () -> cikisDevam = null);
        } else if (varsayilanSor) {
            ui.diyalog("VARSAYILANA DÖN", List.of("Bütün tercihlerin varsayılana dönsün mü?", "Bu hemen kaydedilir."),
                    "VARSAYILANA DÖN", AhsapKit.DugmeRengi.TURUNCU, true, () -> {
                        varsayilanSor = false;
                        // geriAl discards local edits before the defaults request, so the form is
                        // clean and sunucudan will adopt the next server value.
                        form.geriAl();
                        varsayilanNo = LobiVerisi.varsayilanaDon();
                        gezgin.izle(varsayilanNo);
                    }, "VAZGEÇ", () -> varsayilanSor = false);
        }
    }

    /** Bir ayar satiri: arka plan, ikon, etiket ve sag taraftaki denetim. */
    private void satir(AhsapArayuz ui, AhsapKit.Kutu ic, int y, Consumer<AhsapKit.Kutu> ikon,
                       String etiket, boolean acilir, Consumer<AhsapKit.Kutu> denetim, String ipucu) {
        // The row spans the panel width minus 3 pixels on each side, with a 22-pixel icon well at
        // its left.
        AhsapKit.Kutu r = new AhsapKit.Kutu(ic.x() + 3, y, ic.w() - 6, SATIR_H);
        AhsapKit.kart(ui.tuval(), r.x(), r.y(), r.w(), r.h(), AhsapKit.KartDurumu.NORMAL);
        AhsapKit.Kutu ik = new AhsapKit.Kutu(r.x() + 1, r.y() + 1, 22, SATIR_H - 2);
        ui.gomme(ik, false);
        ikon.accept(ik);

        // Dropdowns get a 118 by 14 box inset 3 from the right, switches a 22 by 12 box inset 4;
        // both are vertically centred in the 18-pixel row.
        AhsapKit.Kutu d = acilir
                ? new AhsapKit.Kutu(r.sag() - 3 - 118, r.y() + 2, 118, SATIR_H - 4)
                : new AhsapKit.Kutu(r.sag() - 4 - 22, r.y() + 3, 22, SATIR_H - 6);
        int tx = ik.sag() + 6;
        // The label is shortened to fit between the icon and a point 4 pixels before the control.
        ui.yazi(ui.kisalt(etiket, d.x() - 4 - tx), tx, r.y() + 6, AhsapKit.YAZI_VURGU);

        // The tooltip area stops 2 pixels short of the control, so it covers the icon and label
        // but not the control.
        ui.ipucu(new AhsapKit.Kutu(r.x(), r.y(), d.x() - 2 - r.x(), r.h()), ipucu);
        denetim.accept(d);
    }

    /** Adi verilen ikon cizilemezse yerine piksel simge cizer. */
    private static void ikon(AhsapArayuz ui, String ad, AhsapKit.Kutu k) {
        // Falls back to the plus pixel symbol when ikonOrtala reports failure.
        if (!ui.ikonOrtala(ad, k)) PikselSimge.ARTI.ortala(ui.tuval(), k, -7706040);
    }

    /** Durum noktasi renkleri: cevrimici yesil, mesgul kirmizi, uzakta turuncu, gizli gri. */
    static final int[] DURUM_RENGI = {-12601008, -2078900, -678365, -7696488};

    /** Sade piksel bir nokta: dis cerceve + renkli gövde + üstte soluk parlama. */
    private static void durumNoktasi(AhsapArayuz ui, AhsapKit.Kutu k, int durum) {
        // The index is clamped to the array, so an out-of-range durum cannot throw.
        int renk = DURUM_RENGI[Math.max(0, Math.min(DURUM_RENGI.length - 1, durum))];
        int cx = k.x() + k.w() / 2, cy = k.y() + k.h() / 2;
        // Half-widths of the dark outline, one per row across nine rows from cy-4 to cy+4, giving
        // a rounded shape. The inner table is one pixel narrower and one row shorter at the top
        // and bottom.
        int[] dis = {2, 3, 4, 4, 4, 4, 4, 3, 2};
        for (int i = 0; i < dis.length; i++)
            ui.tuval().doldur(cx - dis[i], cy - 4 + i, cx + dis[i] + 1, cy - 3 + i, -14018034);
        int[] icY = {1, 2, 3, 3, 3, 2, 1};
        for (int i = 0; i < icY.length; i++)
            ui.tuval().doldur(cx - icY[i], cy - 3 + i, cx + icY[i] + 1, cy - 2 + i, renk);
        // A translucent highlight in the upper-left of the body.
        ui.tuval().doldur(cx - 2, cy - 2, cx, cy - 1, 0x66FFFFFF);
    }
}
