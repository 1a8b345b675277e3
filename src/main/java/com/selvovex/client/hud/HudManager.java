package com.selvovex.client.hud;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.HudPosition;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.discord.PresenceUpdater;
import com.selvovex.client.hud.modules.BellekModule;
import com.selvovex.client.hud.modules.CoordsModule;
import com.selvovex.client.hud.modules.CpsModule;
import com.selvovex.client.hud.modules.EsyaSayaciModule;
import com.selvovex.client.hud.modules.FpsModule;
import com.selvovex.client.hud.modules.HaritaModule;
import com.selvovex.client.hud.modules.IksirModule;
import com.selvovex.client.hud.modules.KomboModule;
import com.selvovex.client.hud.modules.KonusanlarModule;
import com.selvovex.client.hud.modules.MenzilModule;
import com.selvovex.client.hud.modules.OturumModule;
import com.selvovex.client.hud.modules.PartiModule;
import com.selvovex.client.hud.modules.PingModule;
import com.selvovex.client.hud.modules.PusulaModule;
import com.selvovex.client.hud.modules.SaatModule;
import com.selvovex.client.hud.modules.SunucuModule;
import com.selvovex.client.hud.modules.TuslarModule;
import com.selvovex.client.hud.modules.ZirhModule;
import com.selvovex.client.mod.Kancalar;
import com.selvovex.client.screen.CikisOnayScreen;
import com.selvovex.client.screen.HudDuzenleScreen;
import com.selvovex.client.screen.IsaretlerEkrani;
import com.selvovex.client.screen.KozmetikEkrani;
import com.selvovex.client.screen.ModAyarEkrani;
import com.selvovex.client.screen.ModSettingsScreen;
import com.selvovex.client.screen.ProfillerEkrani;
import com.selvovex.client.screen.SelvoVexPauseScreen;
import com.selvovex.client.screen.YanSkorPaneli;
import com.selvovex.client.util.Renk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.Scoreboard;

/**
 * HUD modüllerini kaydeder, yönetir ve ekrana çizer.
 */
public final class HudManager {

    private static final List<HudModule> MODULLER = new ArrayList<>();

    /** Modüllerin ekran kenarından en az uzaklığı, px. */
    public static final int KENAR_BOSLUGU = 2;

    /** Kendi metin kutusu olmayan modüllerin iç dolgusu, px. */
    private static final int DOLGU = 3;

    /** Bir yazı satırının yüksekliği, px. */
    public static final int SATIR_YUKSEKLIGI = 9;

    /** Metin kutusunun yüksekliği, px. */
    public static final int METIN_KUTUSU_Y = 13;

    /** Metin kutusunun en az genişliği, px. */
    public static final int METIN_KUTUSU_EN_AZ = 56;

    /** Metin kutusunda yazının iki yanındaki boşluk, px. */
    public static final int METIN_KUTUSU_YAN = 5;

    /** Modüller arasındaki boşluk, px. */
    public static final int ARALIK = 2;

    private HudManager() {}

    public static List<HudModule> modules() {
        return MODULLER;
    }

    /** Tüm HUD modüllerini yaratıp sıraya koyar. */
    public static void kur() {
        MODULLER.add(new FpsModule());
        MODULLER.add(new PingModule());
        MODULLER.add(new CoordsModule());
        MODULLER.add(new CpsModule());
        MODULLER.add(new TuslarModule());
        MODULLER.add(new ZirhModule());
        MODULLER.add(new IksirModule());
        MODULLER.add(new PusulaModule());
        MODULLER.add(new KomboModule());
        MODULLER.add(new MenzilModule());
        MODULLER.add(new SaatModule());
        MODULLER.add(new OturumModule());
        MODULLER.add(new BellekModule());
        MODULLER.add(new SunucuModule());
        MODULLER.add(new EsyaSayaciModule());
        MODULLER.add(new HaritaModule());
        MODULLER.add(new KonusanlarModule());
        MODULLER.add(new PartiModule());
        SelvoVexClient.LOG.info("{} HUD modülü kaydedildi", MODULLER.size());
    }

    /** Minecraft'ın yazı tipi. */
    public static Font yazi() {
        return Minecraft.getInstance().font;
    }

    /**
     * Yüksekliği h olan bir kutuda metni dikeyde ortalayan y değeri.
     */
    public static int ortaY(int y, int h) {
        // Centres text treated as 7 px tall inside a box of height h, rounding half up; for h = 13
        // the text starts at y + 3.
        return y + Math.round((h - 7) / 2.0f);
    }

    /**
     * Dışarıdaki kancadan çağrılır; grafik nesnesi bir GuiGraphicsExtractor ise
     * HUD'u çizer. Hatalar oyunu bozmasın diye her şey try içinde.
     */
    public static void cizDisaridan(final Object grafik) {
        // Catches every Throwable, so one failure skips the rest of this frame's HUD and the
        // presence update, but never reaches the game.
        try {
            SelvoVexClient.kur();
            SelvoVexClient.pencereyiBuyut();
            // Any other kind of graphics object is ignored, and nothing is drawn for that call.
            if (grafik instanceof final GuiGraphicsExtractor context) {
                Kancalar.kare(context);
                ciz(context);
                PresenceUpdater.belkiGuncelle();
            }
        } catch (final Throwable ignored) {
            // HUD'daki bir hata oyunu kapatmasın
        }
    }

    private static void ciz(final GuiGraphicsExtractor context) {
        final Minecraft mc = Minecraft.getInstance();

        // F3 açıkken bizim paneller de görünmemeli
        if (mc.getDebugOverlay() != null && mc.getDebugOverlay().showDebugScreen()) return;

        // F1 ile HUD gizlendiyse çizme
        if (mc.gui.hud.isHidden()) return;

        // HUD düzenleme ekranında ve modun kendi ekranlarında HUD çizilmez
        if (mc.gui.screen() instanceof HudDuzenleScreen || modEkrani(mc.gui.screen())) {
            return;
        }

        // Önce açık modüllerin boyutunu ve istenen kutusunu hesapla
        final int ekranG = context.guiWidth();
        final int ekranY = context.guiHeight();

        // Holds only enabled modules that produced a size this frame; kutular holds the requested
        // box of each of them.
        final List<HudModule> acik = new ArrayList<>();
        final Map<HudModule, int[]> kutular = new HashMap<>();
        for (final HudModule modul : MODULLER) {
            if (!modul.isEnabled()) continue;
            try {
                // Not a preview, so a module with empty text keeps no text, gets a null size below
                // and is skipped.
                modul.guncelle(false);
                // Boyutu olmayan modül çizilmez
                final int[] boyut = modul.boyut();
                if (boyut == null) continue;
                kutular.put(modul, kutu(modul, boyut, ekranG, ekranY));
                acik.add(modul);
            } catch (final Throwable ignored) {
                // Bir modülün hatası diğerlerini engellemesin
            }
        }

        // Büyük kutular önce, büyükten küçüğe; küçükler köşeye yakınlığa göre
        acik.sort(Comparator
                .comparingInt((final HudModule h) -> buyuk(kutular.get(h)) ? 0 : 1)
                .thenComparing((a, b) -> {
                    final int[] ka = kutular.get(a);
                    final int[] kb = kutular.get(b);
                    // Both modules are in the same size group here, since the first key already
                    // split them, so checking ka alone decides. Among big boxes the larger area
                    // comes first.
                    if (buyuk(ka)) return Integer.compare(alan(kb), alan(ka));
                    // Small boxes closest to their anchored corner are placed first and keep their
                    // spot; later ones move around them.
                    return Integer.compare(kosedenUzaklik(a, ka, ekranG, ekranY),
                            kosedenUzaklik(b, kb, ekranG, ekranY));
                }));

        // Vanilya HUD alanları dolu sayılır; modüller sırayla boş yere yerleştirilir
        final List<int[]> vanilla = vanillaAlanlari(mc, ekranG, ekranY);
        // Vanilla areas must stay at the front of this list, because yerlestir tells them apart
        // from our own boxes by index.
        final List<int[]> dolu = new ArrayList<>(vanilla);
        for (final HudModule modul : acik) {
            try {
                final int[] k = yerlestir(kutular.get(modul), modul.settings().position.anchor,
                        dolu, vanilla.size(), ekranG, ekranY);
                // Added even when no free spot was found and the requested, overlapping box came
                // back, so later modules still avoid it.
                dolu.add(k);
                cizModulu(context, modul, k);
            } catch (final Throwable ignored) {
                // Bir modülün hatası diğerlerini engellemesin
            }
        }
    }

    private static int alan(final int[] k) {
        return k == null ? 0 : k[2] * k[3];
    }

    /** Yüksekliği 26 pikseli aşan kutular büyük sayılır. */
    private static boolean buyuk(final int[] k) {
        // Boxes taller than 26 px are placed before all smaller ones.
        return k != null && k[3] > 26;
    }

    /** Kutunun, modülün sabitlendiği köşeye uzaklığı. */
    private static int kosedenUzaklik(final HudModule modul, final int[] k, final int ekranG, final int ekranY) {
        // A missing box sorts after every other one.
        if (k == null) return Integer.MAX_VALUE;
        HudPosition.Anchor bag = modul.settings().position.anchor;
        if (bag == null) bag = HudPosition.Anchor.SOL_UST;
        // Columns and rows other than 2 are measured from the left or top edge, so a centred
        // anchor also counts from there. For a box at x 300, width 50 on a 400 px screen with
        // column 2, dx = 50.
        final int dx = bag.sutun == 2 ? ekranG - (k[0] + k[2]) : k[0];
        final int dy = bag.satir == 2 ? ekranY - (k[1] + k[3]) : k[1];
        return dx + dy;
    }

    /**
     * İstenen yer doluysa kutuyu kaydırarak boş bir yer arar; sığan bir yer
     * bulunamazsa istenen yeri döndürür.
     */
    private static int[] yerlestir(final int[] istenen, final HudPosition.Anchor bag,
                                   final List<int[]> dolu, final int vanillaSayisi,
                                   final int ekranG, final int ekranY) {
        // The first collision in list order, so a vanilla area wins over our modules.
        final int[] ilk = carpisan(istenen, dolu);
        if (ilk == null) return istenen;

        final HudPosition.Anchor b = bag == null ? HudPosition.Anchor.SOL_UST : bag;
        final boolean ust = b.satir != 2;
        final boolean sol = b.sutun != 2;

        // Çakışılan kendi modülümüzse ve dikeyde büyük ölçüde örtüşüyorsa önce yana kaydır
        final boolean bizim = dolu.indexOf(ilk) >= vanillaSayisi;
        final int dikeyOrtak = Math.min(istenen[1] + istenen[3], ilk[1] + ilk[3])
                - Math.max(istenen[1], ilk[1]);
        // Sideways first only when the overlap covers at least half of the shorter box; two 13 px
        // boxes overlapping by 7 px qualify (14 >= 13).
        if (bizim && dikeyOrtak * 2 >= Math.min(istenen[3], ilk[3])) {
            final int[] a = kaydir(istenen, dolu, sol ? 1 : -1, true);
            if (a != null && sigiyor(a, ekranG, ekranY)) return a;
        }

        // Önce sabitlemeden uzağa, sonra ters yöne dikeyde kaydır
        int[] a = kaydir(istenen, dolu, ust ? 1 : -1, false);
        if (a != null && sigiyor(a, ekranG, ekranY)) return a;
        a = kaydir(istenen, dolu, ust ? -1 : 1, false);
        if (a != null && sigiyor(a, ekranG, ekranY)) return a;

        // Dikeyde yer çıkmadıysa yana kaydır
        a = kaydir(istenen, dolu, sol ? 1 : -1, true);
        if (a != null && sigiyor(a, ekranG, ekranY)) return a;
        // Nothing fitted, so the module may overlap what is already there.
        return istenen;
    }

    /**
     * Kutuyu çakıştığı kutunun ötesine en fazla 16 adımda kaydırır; boş yer
     * bulunamazsa null.
     */
    private static int[] kaydir(final int[] k, final List<int[]> dolu, final int yon, final boolean yatay) {
        // Works on a copy so the requested box stays intact for the next attempt.
        final int[] b = k.clone();
        // Each step jumps past the current blocker plus a 2 px gap. Screen bounds are not checked
        // here; the caller checks them with sigiyor.
        for (int i = 0; i < 16; i++) {
            final int[] c = carpisan(b, dolu);
            if (c == null) return b;
            if (yatay) b[0] = yon > 0 ? c[0] + c[2] + KENAR_BOSLUGU : c[0] - b[2] - KENAR_BOSLUGU;
            else b[1] = yon > 0 ? c[1] + c[3] + KENAR_BOSLUGU : c[1] - b[3] - KENAR_BOSLUGU;
        }
        return null;
    }

    private static int[] carpisan(final int[] k, final List<int[]> dolu) {
        for (final int[] d : dolu) {
            // Strict comparisons, so boxes that only share an edge do not collide.
            if (k[0] < d[0] + d[2] && d[0] < k[0] + k[2]
                    && k[1] < d[1] + d[3] && d[1] < k[1] + k[3]) return d;
        }
        return null;
    }

    private static boolean sigiyor(final int[] k, final int ekranG, final int ekranY) {
        // The box must keep the 2 px margin on every side.
        return k[0] >= KENAR_BOSLUGU && k[1] >= KENAR_BOSLUGU
                && k[0] + k[2] <= ekranG - KENAR_BOSLUGU
                && k[1] + k[3] <= ekranY - KENAR_BOSLUGU;
    }

    /**
     * Vanilya HUD'unun kapladığı alanlar: hotbar ve üstündeki satırlar, yan
     * skor tablosu ve iksir simgeleri.
     */
    private static List<int[]> vanillaAlanlari(final Minecraft mc, final int ekranG, final int ekranY) {
        final List<int[]> alanlar = new ArrayList<>();

        // Hotbar; can ve açlık satırları varsa onlarla birlikte
        final boolean satirlar = mc.gameMode != null && mc.gameMode.canHurtPlayer();
        // 50 px covers the hotbar plus the rows above it when the player can be hurt; otherwise
        // only the 23 px hotbar.
        final int ust = satirlar ? 50 : 23;
        // The hotbar area is 184 px wide, centred: it starts at screen centre minus 92.
        alanlar.add(new int[]{ekranG / 2 - 92, ekranY - ust, 184, ust});

        // Yan skor tablosu: kendi panelimiz varsa onun alanı, yoksa vanilya tablosunun tahmini
        final int[] panel = YanSkorPaneli.alan();
        if (panel != null) {
            alanlar.add(panel);
        } else try {
            Scoreboard skorbord = mc.level == null ? null : mc.level.getScoreboard();
            Objective hedef = skorbord == null ? null : skorbord.getDisplayObjective(DisplaySlot.SIDEBAR);
            if (hedef != null) {
                Collection<PlayerScoreEntry> skorSatirlari = skorbord.listPlayerScores(hedef);
                // At most 15 rows are counted, yet the width checks every entry.
                int n = Math.min(15, skorSatirlari.size());
                int gen = mc.font.width(hedef.getDisplayName());
                for (PlayerScoreEntry s : skorSatirlari) {
                    gen = Math.max(gen, mc.font.width(s.ownerName()) + 12);
                }
                int k = n * SATIR_YUKSEKLIGI;
                // An estimate of the sidebar: rows * 9 px, its bottom a third of that below screen
                // centre. With 3 rows on a 240 px screen, k = 27, alt = 129 and the area spans y
                // 92 to 130.
                int alt = ekranY / 2 + k / 3;
                alanlar.add(new int[]{ekranG - gen - 6, alt - k - 10, gen + 6, k + 11});
            }
        } catch (final Throwable ignored) {
            // Skor tablosu okunamazsa alan eklenmez
        }

        // Sağ üstteki iksir simgeleri: olumlu ve olumsuz etkiler ayrı satırlarda
        if (mc.player != null && !mc.player.getActiveEffects().isEmpty()
                && !Kancalar.vanillaIksirGizli()) {
            int iyi = 0;
            int kotu = 0;
            for (MobEffectInstance e : mc.player.getActiveEffects()) {
                // Effects with hidden icons take no space.
                if (!e.showIcon()) continue;
                if (e.getEffect().value().isBeneficial()) iyi++;
                else kotu++;
            }
            // Beneficial and harmful effects sit in separate rows, so the longer row sets the
            // width at 25 px per icon. With 2 beneficial and 3 harmful the area is 77 px wide and
            // 52 px tall.
            final int n = Math.max(iyi, kotu);
            if (n > 0) {
                alanlar.add(new int[]{ekranG - 25 * n - KENAR_BOSLUGU, 0,
                        25 * n + KENAR_BOSLUGU, kotu > 0 ? 52 : 26});
            }
        }

        return alanlar;
    }

    /** Ekran modun kendi ekranlarından biri mi. */
    private static boolean modEkrani(final Screen ekran) {
        return ekran instanceof ModSettingsScreen
                || ekran instanceof ModAyarEkrani
                || ekran instanceof IsaretlerEkrani
                || ekran instanceof ProfillerEkrani
                || ekran instanceof KozmetikEkrani
                || ekran instanceof SelvoVexPauseScreen
                || ekran instanceof CikisOnayScreen;
    }

    /** Metin kutusu olmayan ve arka planı bizim çizdiğimiz modüllerin iç dolgusu. */
    public static int dolgu(final HudModule modul) {
        // Padding applies only to modules without a text box that support a background and do not
        // draw it themselves.
        return modul.metinKutusu() || modul.kendiKutusunuCizer() || !modul.arkaPlanDestekli() ? 0 : DOLGU;
    }

    /**
     * Modülün ekranda duracağı gerçek alan, dolguyla birlikte.
     *
     * @return {@code [genişlik, yükseklik]}
     */
    public static int[] disBoyut(final HudModule modul, final int[] boyut) {
        final int d = dolgu(modul);
        // The size before scaling; [40, 20] with padding 3 becomes [46, 26].
        return new int[]{boyut[0] + 2 * d, boyut[1] + 2 * d};
    }

    /**
     * Modülün sabitlemesine, konumuna ve ölçeğine göre ekrandaki kutusu.
     *
     * @return {@code [x, y, genişlik, yükseklik]}
     */
    public static int[] kutu(final HudModule modul, final int[] boyut, final int ekranG, final int ekranY) {
        final HudPosition konum = modul.settings().position;
        final float olcek = olcek(konum);
        final int[] dis = disBoyut(modul, boyut);
        final int genislik = Math.round(dis[0] * olcek);
        final int yukseklik = Math.round(dis[1] * olcek);
        final HudPosition.Anchor bag = konum.anchor == null ? HudPosition.Anchor.SOL_UST : konum.anchor;
        int x = pikselden(konum.x, bag.sutun, genislik, ekranG);
        int y = pikselden(konum.y, bag.satir, yukseklik, ekranY);
        // Clamps the box inside the margin; a box wider than the screen starts at x = 2 and runs
        // past the right edge.
        x = Math.max(KENAR_BOSLUGU, Math.min(x, ekranG - genislik - KENAR_BOSLUGU));
        y = Math.max(KENAR_BOSLUGU, Math.min(y, ekranY - yukseklik - KENAR_BOSLUGU));
        return new int[]{x, y, genislik, yukseklik};
    }

    /** Sabitlemeye göre orandan piksel konumu. */
    private static int pikselden(final float oran, final int yer, final int boy, final int ekran) {
        return switch (yer) {
            // Column or row 1 stores the box centre as a fraction of the screen; 2 stores the gap
            // from the far screen edge to the box's far edge. With oran 0.1, screen 400 and box
            // 50, case 2 gives 400 - 40 - 50 = 310.
            case 1 -> Math.round(oran * ekran - boy / 2.0f);
            case 2 -> ekran - Math.round(oran * ekran) - boy;
            default -> Math.round(oran * ekran);
        };
    }

    /** Sabitlemeye göre piksel konumundan oran. */
    private static float orana(final int konum, final int yer, final int boy, final int ekran) {
        // Avoids dividing by zero while the screen has no size.
        if (ekran <= 0) return 0.0f;
        return switch (yer) {
            // Exact inverse of pikselden for the same anchor, so writing and reading a position
            // give back the same box, up to rounding.
            case 1 -> (konum + boy / 2.0f) / ekran;
            case 2 -> (float) (ekran - konum - boy) / ekran;
            default -> (float) konum / ekran;
        };
    }

    /**
     * Kutunun konumunu modülün ayarına yazar. Sabitleme elle seçilmemişse
     * kutuya en yakın sabitleme kullanılır.
     */
    public static void konumaYaz(final HudModule modul, final int x, final int y,
                                 final int genislik, final int yukseklik,
                                 final int ekranG, final int ekranY) {
        final HudPosition konum = modul.settings().position;
        HudPosition.Anchor bag = konum.anchor;
        // An anchor the user picked is kept; otherwise it follows the box's current third of the
        // screen.
        if (!konum.sabitElle || bag == null) {
            bag = enYakinSabitleme(x, y, genislik, yukseklik, ekranG, ekranY);
        }
        sabitlemeyleYaz(konum, bag, x, y, genislik, yukseklik, ekranG, ekranY);
    }

    /**
     * Konumu verilen sabitlemeyle, ekrana oranla yazar.
     */
    public static void sabitlemeyleYaz(final HudPosition konum, final HudPosition.Anchor bag,
                                       final int x, final int y, final int genislik,
                                       final int yukseklik, final int ekranG, final int ekranY) {
        // The anchor must be set before the ratios, because both ratios are measured from it.
        konum.anchor = bag;
        konum.x = orana(x, bag.sutun, genislik, ekranG);
        konum.y = orana(y, bag.satir, yukseklik, ekranY);
        konum.kirp();
    }

    /**
     * Kutunun merkezinin düştüğü ekran üçte birlerine göre sabitleme.
     */
    public static HudPosition.Anchor enYakinSabitleme(final int x, final int y,
                                                    final int genislik, final int yukseklik,
                                                    final int ekranG, final int ekranY) {
        return HudPosition.Anchor.of(ucteBir(x + genislik / 2.0f, ekranG),
                ucteBir(y + yukseklik / 2.0f, ekranY));
    }

    /** Merkezin ekranın hangi üçte birinde olduğu: 0, 1 ya da 2. */
    private static int ucteBir(final float merkez, final int ekran) {
        // A centre exactly on a third boundary counts as the middle third.
        if (merkez < ekran / 3.0f) return 0;
        if (merkez > ekran * 2.0f / 3.0f) return 2;
        return 1;
    }

    /**
     * Tek bir modülü kendi kutusunda çizer. Kutusunu kendisi çizmeyen
     * modüllerde arka planı ve çerçeveyi de çizer.
     */
    public static void cizModulu(final GuiGraphicsExtractor g, final HudModule modul, final int[] kutu) {
        final ModuleSettings ayar = modul.settings();
        final int x = kutu[0];
        final int y = kutu[1];
        final int genislik = kutu[2];
        final int yukseklik = kutu[3];

        // Background and frame use the already scaled box, in screen pixels.
        if (modul.arkaPlanDestekli() && !modul.kendiKutusunuCizer()) {
            if (ayar.background) {
                g.fill(x, y, x + genislik, y + yukseklik, ayar.arkaPlanRengi);
            }
            if (ayar.cerceve) {
                cerceveCiz(g, x, y, x + genislik, y + yukseklik, cerceveRenk(ayar));
            }
        }

        // Modül, ölçek ve dolgu uygulanmış koordinatlarda çizilir
        final float olcek = olcek(ayar.position);
        final int d = dolgu(modul);
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(olcek, olcek);
        // Padding is applied after scaling, so on screen it grows with the scale; 3 px at scale 2
        // becomes 6 px.
        if (d != 0) g.pose().translate(d, d);
        try {
            modul.ciz(g, renk(ayar));
        } finally {
            g.pose().popMatrix();
        }
    }

    /**
     * Modülün önizleme için boyutu.
     *
     * @return {@code [genişlik, yükseklik]} ya da null
     */
    public static int[] onizlemeBoyutu(final HudModule modul) {
        // Replaces the module's last text with preview text until its next update.
        modul.guncelle(true);
        return modul.boyut();
    }

    /**
     * Modülün önizleme kutusu; boyutu olmayan modüllerde adının metin kutusu
     * kullanılır.
     *
     * @return {@code [x, y, genişlik, yükseklik]}
     */
    public static int[] onizlemeKutusu(final HudModule modul, final int ekranG, final int ekranY) {
        int[] boyut = onizlemeBoyutu(modul);
        if (boyut == null) boyut = yaziKutusu(modul.getDisplayName());
        return kutu(modul, boyut, ekranG, ekranY);
    }

    /**
     * Verilen metin için metin kutusunun boyutu.
     *
     * @return {@code [genişlik, yükseklik]}
     */
    public static int[] yaziKutusu(final String metin) {
        final int w = yazi().width(metin);
        return new int[]{Math.max(METIN_KUTUSU_EN_AZ, w + 2 * METIN_KUTUSU_YAN), METIN_KUTUSU_Y};
    }

    private static float olcek(final HudPosition konum) {
        // Zero or negative scale is treated as 1.
        return konum.scale <= 0.0f ? 1.0f : konum.scale;
    }

    /** Modülün yazı rengi; RGB açıksa alfa korunur. */
    public static int renk(final ModuleSettings ayar) {
        if (!ayar.rainbow) return ayar.color;
        // Keeps the alpha of the chosen colour and takes only the RGB from the rainbow.
        return ayar.color & 0xFF000000 | gokkusagi(0.0f) & 0x00FFFFFF;
    }

    /** Modülün çerçeve rengi; RGB açıksa alfa korunur. */
    public static int cerceveRenk(final ModuleSettings ayar) {
        if (!ayar.cerceveRgb) return ayar.cerceveRengi;
        // Phase 0.5 keeps the frame half a cycle away from rainbow text.
        return ayar.cerceveRengi & 0xFF000000 | gokkusagi(0.5f) & 0x00FFFFFF;
    }

    /**
     * Zamana göre dönen gökkuşağı rengi.
     *
     * @param faz tonun kaydırılacağı miktar, 0.0f-1.0f
     */
    public static int gokkusagi(final float faz) {
        // The floor keeps the divisor above zero. Speed 1 gives a 1000 ms cycle, 0.5 gives 2000
        // ms, and the 0.01 floor gives 100000 ms.
        final float hiz = Math.max(0.01f, ClientConfig.get().rainbowSpeed);
        final long tur = (long) (1000.0f / hiz);
        float ton = (System.currentTimeMillis() % tur) / (float) tur + faz;
        // Wraps the phased hue back into 0 to 1.
        ton -= (float) Math.floor(ton);
        // The result is always fully opaque; callers replace the alpha.
        return 0xFF000000 | Renk.hsbToRgb(ton, 0.75f, 1.0f) & 0x00FFFFFF;
    }

    /** Bir piksel kalınlığında çerçeve çizer. */
    public static void cerceveCiz(final GuiGraphicsExtractor g, final int x1, final int y1,
                                  final int x2, final int y2, final int renk) {
        // x2 and y2 are exclusive. The side strips skip the corner rows so no pixel is painted
        // twice, which keeps translucent colours even.
        g.fill(x1, y1, x2, y1 + 1, renk);
        g.fill(x1, y2 - 1, x2, y2, renk);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, renk);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, renk);
    }
}
