package com.selvovex.client.lobi.ekran;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.lobi.LobiProtokolu;
import com.selvovex.client.lobi.LobiVerisi;
import com.selvovex.client.menu.ahsap.AhsapKit;
import com.selvovex.client.mod.TusTakibi;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.rapor.RaporEkranlari;

import net.minecraft.client.Minecraft;

/**
 * Sunucunun istediği lobi ekranlarını istemcide açar.
 */
public final class LobiEkranlari {

    /** Geliştirme kısayollarının GLFW tuş kodları. */
    static final int TUS_F6 = 295;
    static final int TUS_F7 = 296;

    private LobiEkranlari() {
    }

    /** Lobideyken ya da örnek kipteyken lobi ekranları açılabilir. */
    public static boolean izinli() {
        return LobiVerisi.lobideyim() || LobiVerisi.ornekKip();
    }

    /** Lobideysek sunucuya ekran desteğini bildirir ve kasa ödülü açıcısını bağlar. */
    public static void destekBildir() {
        try {
            if (!LobiVerisi.lobideyim() || !AhsapKit.hazir()) return;
            // Each supported feature is one bit, and their OR is sent as a single mask.
            OyunKanali.hamGonder(LobiProtokolu.ekranDestek(LobiProtokolu.EKRAN_KOZMETIK | LobiProtokolu.EKRAN_PROFIL | LobiProtokolu.EKRAN_GENIS_KATEGORI | LobiProtokolu.ISTEMCI_NPC_MODELI | LobiProtokolu.EKRAN_SUSLU_IKON | LobiProtokolu.EKRAN_KASA));
            // This is bound only after the send succeeded. A send that throws leaves it unchanged.
            LobiVerisi.odulAcici = LobiEkranlari::kasaOdulu;
        } catch (final RuntimeException e) {
            SelvoVexClient.LOG.warn("Ekran desteği bildirilemedi: {}", e.toString());
        }
    }

    /** Sunucudan gelen ekran açma paketini işler. */
    public static void sunucudan(final byte[] veri) {
        final LobiProtokolu.Okuyucu r = new LobiProtokolu.Okuyucu(veri);
        // The type byte must be consumed before ekranAc reads the body.
        r.u8(); // tip baytını atla
        final LobiProtokolu.EkranAc e = LobiProtokolu.ekranAc(r);
        if (!ac(e.ekran(), e.sayfa())) {
            SelvoVexClient.LOG.info(
                    "Sunucu {} ekranını istedi ama lobi bağlamı yok — açılmadı.", e.ekran());
        }
    }

    /**
     * Verilen kökle, lobi izni aranmadan bir ekran açar; açık bir lobi ekranı varsa onun kökünü
     * değiştirir.
     */
    public static boolean acHerYerde(final Sayfa kok, final Sayfa ust) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !AhsapKit.hazir()) return false;
        final LobiEkrani acik = mc.gui.screen() instanceof LobiEkrani l ? l : null;
        final LobiEkrani ekr = acik != null ? acik : new LobiEkrani(kok);
        // This is set on every call, so a reused screen switches to connection-only checks. ac
        // sets it back.
        ekr.herYerde(true);
        if (acik != null) acik.kokDegistir(kok);
        // This is pushed after the root change, so the extra page sits on top of the new root. A
        // new screen is shown only once its stack is built.
        if (ust != null) ekr.yigin().ac(ust);
        if (acik == null) mc.gui.setScreen(ekr);
        return true;
    }

    /**
     * Ekran numarasına göre kök sayfayı, varsa alt sayfayı da açar; açık bir lobi ekranı varsa
     * yenisini kurmak yerine onun kökünü değiştirir.
     */
    public static boolean ac(final int ekran, final String sayfa) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !izinli() || !AhsapKit.hazir()) return false;
        final Sayfa kok = kokSayfa(ekran);
        // This returns before touching an open screen, so an unknown number leaves that screen as
        // it is.
        if (kok == null) return false; // tanımadığımız kök
        final LobiEkrani acik = mc.gui.screen() instanceof LobiEkrani l ? l : null;
        final LobiEkrani ekr = acik != null ? acik : new LobiEkrani(kok);
        ekr.herYerde(false);
        if (acik != null) acik.kokDegistir(kok);
        // Only the cosmetic screen takes a category code or "KUSANILANLAR". Every other screen
        // uses the profile sub-page keys.
        final Sayfa alt = altSayfa(ekran, sayfa);
        if (alt != null) ekr.yigin().ac(alt);
        if (acik == null) mc.gui.setScreen(ekr);
        return true;
    }

    static Sayfa kokSayfa(final int ekran) {
        return switch (ekran) {
            case LobiProtokolu.EKRAN_KOZMETIK -> new KozmetikAnaSayfasi();
            case LobiProtokolu.EKRAN_PROFIL -> new ProfilSayfasi();
            case LobiProtokolu.EKRAN_KASA -> new KasaSayfasi();
            default -> null;
        };
    }

    /** Kasa ödülünü gösteren ekranı açar; açık bir lobi ekranı varsa onun kökü yapılır. */
    public static void kasaOdulu(final LobiProtokolu.KasaOdul o) {
        final Minecraft mc = Minecraft.getInstance();
        if (o == null || mc.player == null || !izinli() || !AhsapKit.hazir()) return;
        final Sayfa kok = new KazandinSayfasi(o);
        if (mc.gui.screen() instanceof LobiEkrani l) {
            l.herYerde(false);
            l.kokDegistir(kok);
        } else {
            mc.gui.setScreen(new LobiEkrani(kok));
        }
    }

    /** Ekranın alt sayfasını anahtarına göre bulur; boş ya da bilinmeyen anahtar için null. */
    static Sayfa altSayfa(final int ekran, final String sayfa) {
        if (sayfa == null || sayfa.isBlank()) return null;
        if (ekran == LobiProtokolu.EKRAN_KOZMETIK) {
            if (sayfa.equals("KUSANILANLAR")) return new KusanilanlarSayfasi();
            final KategoriBilgisi k = KategoriBilgisi.kod(sayfa);
            return k == null ? null : new KategoriSayfasi(k);
        }
        return switch (sayfa) {
            case "ISTATISTIK" -> new IstatistikSayfasi();
            case "BASARIM" -> new BasarimSayfasi();
            case "GUNLUK" -> new GunlukOdulSayfasi();
            case "TERCIH" -> new TercihSayfasi();
            default -> null;
        };
    }

    /** Örnek kipte kasa ödülü açıcısını bağlar ve F6/F7 geliştirme kısayollarını işler. */
    public static void gelistirmeKare() {
        if (!LobiVerisi.ornekKip()) return;
        // The opener is rebound every frame while example mode is on.
        LobiVerisi.odulAcici = LobiEkranlari::kasaOdulu;
        // An empty page key opens the root only.
        if (TusTakibi.basildi(TUS_F6)) ac(LobiProtokolu.EKRAN_KOZMETIK, "");
        if (TusTakibi.basildi(TUS_F7)) ac(LobiProtokolu.EKRAN_PROFIL, "");
        RaporEkranlari.gelistirmeKare();
    }

}
