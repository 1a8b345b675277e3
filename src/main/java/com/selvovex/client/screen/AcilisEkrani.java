/*
 * Draws the loading splash: a full-window background, the brand logo, a progress bar with a
 * percentage and stage name, and a spaced brand line at the bottom. cizDisaridan draws it during
 * loading and stamps sonAcilisKaresi every frame. gecisCiz draws the screen-change transition: for
 * 400 ms after the last splash frame the bar and text fade out, then a breathing logo fades in.
 * hudSonu then fades the background and logo over the game view for 500 ms after the last
 * transition frame. Static millisecond timestamps carry state between the three phases, and
 * text-drawing failures are logged once and swallowed.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.agent.AcilisBekcisi;
import com.selvovex.client.font.MarkaFont;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;

public final class AcilisEkrani {
    private static final int ZEMIN = 0xFF16171A;
    private static final int RAY = 0xFF55575B;
    private static final int DOLU = 0xFFF2F3F5;
    private static final int YAZI = 0xFFF2F3F5;
    private static final int YAZI_SOLUK = 0xFF8A8D92;
    private static final int ALT_YAZI_RENGI = 0xFF7D8085;
    private static final String ALT_YAZI = "SON HÜKÜMDAR";
    private static final float LOGO_Y = 0.43f;

    private static final long BELIRME_MS = 250L;
    private static final long SONME_MS = 400L;
    private static final long ACILMA_MS = 500L;
    private static final long UZUN_SURDU_MS = 15_000L;

    /**
     * Bar fill that is actually drawn. It only grows, easing toward the clamped target passed in
     * each frame.
     */
    private static float gosterilenOran = 0f;
    /**
     * Wall time of the last splash frame. gecisCiz times its bar fade-out from this value.
     */
    private static long sonAcilisKaresi;
    /**
     * Start of the current transition. It is reset whenever transition frames stop for more than
     * 300 ms.
     */
    private static long gecisBasi;
    /**
     * Wall time of the last transition frame. Zero means no transition has drawn yet, and hudSonu
     * fades for 500 ms from this value.
     */
    private static long sonGecisKaresi;
    /**
     * One flag is shared by every hataBildir caller, so only the first failure anywhere in this
     * class is logged.
     */
    private static boolean hataYazildi = false;

    private AcilisEkrani() {
    }

    // Grafik nesnesi tipsiz verilen dis cagri; yalnizca GuiGraphicsExtractor ise cizer
    public static void cizDisaridan(Object grafik, float ilerleme) {
        AcilisBekcisi.pencereAcildi();
        try {
            if (grafik instanceof GuiGraphicsExtractor g) {
                SelvoVexClient.kur();
                SelvoVexClient.pencereyiBuyut();
                // Stamped before drawing, so gecisCiz can tell how recently the splash was on
                // screen.
                sonAcilisKaresi = System.currentTimeMillis();
                ciz(g, ilerleme);
            }
        } catch (Throwable t) {
            hataBildir("açılış çizimi", t);
        }
    }

    // Her karede tekrar loglamamak icin hata yalnizca bir kez bildirilir
    private static void hataBildir(String nerede, Throwable t) {
        if (hataYazildi) {
            return;
        }
        hataYazildi = true;
        SelvoVexClient.LOG.error("{} başarısız (bir kez bildiriliyor): {}", nerede, t.toString());
    }

    public static void ciz(GuiGraphicsExtractor g, float hedefOran) {
        oraniIlerlet(hedefOran);
        int w = g.guiWidth();
        int h = g.guiHeight();

        // Layers are background, then logo, then bar and text. On the splash itself the bar is
        // always fully opaque.
        g.fill(0, 0, w, h, ZEMIN);
        logo(g, w, h, 1f, 1f);
        cubukVeYazilar(g, w, h, 1f, asamaAdi(hedefOran));
    }

    private static void cubukVeYazilar(GuiGraphicsExtractor g, int w, int h, float alfa, String asama) {
        int a = Math.round(alfa * 255f);
        // At 2 or less out of 255 nothing is drawn, which is where the bar fade in gecisCiz ends.
        if (a <= 2) {
            return;
        }
        // Bar width is 38.6% of screen width, clamped to 160..360. For example, w=640 gives 247.04
        // and w=1000 gives 360.
        float cg = Math.max(160f, Math.min(360f, w * 0.386f));
        float cx1 = w / 2f - cg / 2f;
        float cy = h * 0.628f;
        // Thickness is at least 2. For example, h=480 gives round(3.12) = 3.
        float kalin = Math.max(2, Math.round(h * 0.0065f));

        dolgu(g, cx1, cy, cx1 + cg, cy + kalin, Cizim.alfa(RAY, a));
        // The fill starts at the track's left edge. At 0% its width is zero and dolgu skips it.
        dolgu(g, cx1, cy, cx1 + cg * gosterilenOran, cy + kalin, Cizim.alfa(DOLU, a));

        try {
            Font govde = MarkaFont.govde();
            float k = olcek(govde, h * 0.0165f);
            float satir = cy + kalin + h * 0.038f;
            // Solda durum, sagda yuzde, altta ortalanmis asama adi
            yazi(g, govde, "Oyun yükleniyor…", cx1,
                    satir, k, Cizim.alfa(DOLU, a), 0);
            // Right-aligned to the bar's right end. The percentage uses the displayed, eased
            // value, not the target.
            yazi(g, govde, Math.round(gosterilenOran * 100f) + "%", cx1 + cg,
                    satir, k, Cizim.alfa(DOLU, a), 2);
            yazi(g, govde, asama, w / 2f,
                    satir + h * 0.043f, olcek(govde, h * 0.0125f),
                    Cizim.alfa(YAZI_SOLUK, a), 1);
            altYazi(g, w, h, a);
        } catch (Throwable t) {
            hataBildir("açılış ekranı yazıları", t);
        }
    }

    // Ekranin altinda ortalanmis, harf aralikli marka yazisi
    private static void altYazi(GuiGraphicsExtractor g, int w, int h, int a) {
        Font f = MarkaFont.govde();
        float k = olcek(f, h * 0.0095f);
        // Spacing is in unscaled font units, so dividing by k keeps the on-screen gap near 0.6% of
        // height, with a minimum of 2.
        int aralik = Math.max(2, Math.round(h * 0.006f / k));
        float gen = MarkaFont.genislikAralikli(f, ALT_YAZI, aralik) * k;
        float cy = h * 0.936f;
        float bx = w / 2f - gen / 2f;
        // Same vertical placement as yazi, so the capital letters are centred on cy.
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        g.pose().pushMatrix();
        g.pose().translate(bx, by);
        g.pose().scale(k, k);
        MarkaFont.cizAralikli(g, f, ALT_YAZI, 0, 0, aralik,
                Cizim.alfa(ALT_YAZI_RENGI, a));
        g.pose().popMatrix();
    }

    public static void gecisCiz(GuiGraphicsExtractor g) {
        SelvoVexClient.pencereyiBuyut();
        long simdi = System.currentTimeMillis();
        // Bir sure gecis karesi cizilmediyse yeni bir gecis baslamis sayilir
        if (simdi - sonGecisKaresi > 300L) {
            gecisBasi = simdi;
        }
        sonGecisKaresi = simdi;

        int w = g.guiWidth();
        int h = g.guiHeight();
        g.fill(0, 0, w, h, ZEMIN);

        // Time since the splash stopped drawing. For the first 400 ms the splash layout stays,
        // with bar and text fading linearly; at 200 ms their alpha is 0.5.
        long acilistanBeri = simdi - sonAcilisKaresi;
        if (acilistanBeri < SONME_MS) {
            // Acilis ekranindan hemen sonra cubuk ve yazilar soner
            logo(g, w, h, 1f, 1f);
            cubukVeYazilar(g, w, h, 1f - acilistanBeri / (float) SONME_MS,
                    "Sunucuya bağlanılıyor");
            return;
        }
        if (acilistanBeri < 800L) {
            // Within 800 ms of the splash, gecisBasi is pushed at least 250 ms back. That makes
            // belirme 1 at once, so the logo stays fully visible after the bar fades instead of
            // vanishing and fading back in.
            gecisBasi = Math.min(gecisBasi, simdi - BELIRME_MS);
        }
        // Fade-in from 0 to 1 over 250 ms. For example, 100 ms gives 0.4.
        float belirme = Math.min(1f, (simdi - gecisBasi) / (float) BELIRME_MS);
        // Bekleme boyunca logoya hafif nefes (0.975-1.025, 2.4 sn dongu)
        float nefes = 1f + 0.025f * (float) Math.sin((simdi - gecisBasi) / 2400.0 * Math.PI * 2);
        logo(g, w, h, belirme, nefes);

        // Only after 15 s of unbroken transition frames does the hint line appear near the bottom.
        if (simdi - gecisBasi > UZUN_SURDU_MS) {
            try {
                Font govde = MarkaFont.govde();
                yazi(g, govde, "Bağlantı uzun sürüyor… Takıldıysan oyunu kapatıp launcher'dan yeniden aç.",
                        w / 2f, h * 0.90f, olcek(govde, h * 0.0125f), YAZI_SOLUK, 1);
            } catch (Throwable t) {
                hataBildir("geçiş notu", t);
            }
        }
    }

    // Gecisten sonra, ekran yokken zemin ve logo oyun goruntusunun ustunde soner
    public static void hudSonu(GuiGraphicsExtractor g) {
        // This runs before the timing checks, so it is called on every frame that has no open
        // screen, even after the fade is over.
        if (Minecraft.getInstance().gui.screen() == null) {
            SelvoVexClient.pencereBuyutmeyiBitir();
        }
        long gecen = System.currentTimeMillis() - sonGecisKaresi;
        // Zero means no transition has happened. A negative value covers a system clock that moved
        // backwards.
        if (sonGecisKaresi == 0L || gecen >= ACILMA_MS || gecen < 0L) {
            return;
        }
        if (Minecraft.getInstance().gui.screen() != null) {
            return;
        }
        float a = 1f - gecen / (float) ACILMA_MS;
        // Squaring speeds up the early fade. At 250 ms the linear 0.5 becomes 0.25.
        a *= a;
        int w = g.guiWidth();
        int h = g.guiHeight();
        g.nextStratum();
        g.fill(0, 0, w, h, Cizim.alfa(ZEMIN, Math.round(a * 255f)));
        logo(g, w, h, a, 1f);
    }

    private static void logo(GuiGraphicsExtractor g, int w, int h, float alfa, float olcek) {
        if (alfa <= 0.01f || !BrandTexture.hazir()) {
            return;
        }
        int gw = BrandTexture.genislik();
        int gh = BrandTexture.yukseklik();
        // Logo side is 20% of height, clamped to 48..132, then multiplied by the breathing factor.
        // For example, h=480 gives 96.
        float boy = Math.max(48f, Math.min(132f, h * 0.20f)) * olcek;
        g.pose().pushMatrix();
        g.pose().translate(w / 2f - boy / 2f, h * LOGO_Y - boy / 2f);
        // Scaling by boy over the texture size maps the whole texture onto a boy-by-boy square,
        // whatever its pixel size.
        g.pose().scale(boy / gw, boy / gh);
        g.blit(RenderPipelines.GUI_TEXTURED, BrandTexture.kimlik(), 0, 0, 0f, 0f, gw, gh, gw, gh, gw, gh,
                Cizim.alfa(0xFFFFFFFF, Math.round(alfa * 255f)));
        g.pose().popMatrix();
    }

    private static void dolgu(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, int renk) {
        // Empty or inverted rectangles draw nothing.
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(x1, y1);
        // fill takes integer corners, so a scaled unit square gives fractional edges.
        g.pose().scale(x2 - x1, y2 - y1);
        g.fill(0, 0, 1, 1, renk);
        g.pose().popMatrix();
    }

    // Hedef cap yuksekliginden metin olcegi (0.6..2.5)
    private static float olcek(Font f, float cap) {
        return Math.max(0.6f, Math.min(2.5f, cap / MarkaFont.capYuksekligi(f)));
    }

    // cy metnin dikey merkezidir. hiza: 0 sol, 1 orta, 2 sağ.
    private static void yazi(GuiGraphicsExtractor g, Font f, String m, float x, float cy,
                             float k, int renk, int hiza) {
        // 1'e cok yakin olcekler tam 1 sayilir
        if (Math.abs(k - 1f) < 0.04f) {
            k = 1f;
        }
        float w = f.width(m) * k;
        // hiza 0 is left, 1 is centred, and any other value aligns right.
        float bx = hiza == 0 ? x : hiza == 1 ? x - w / 2f : x - w;
        float by = cy - (7f - MarkaFont.capYuksekligi(f) / 2f) * k;
        g.pose().pushMatrix();
        g.pose().translate(bx, by);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    private static void oraniIlerlet(float hedef) {
        float sinirli = Math.max(0f, Math.min(1f, hedef));
        // Never goes backwards: a lower target leaves the bar where it is.
        if (sinirli < gosterilenOran) {
            return;
        }
        // Each call closes 20% of the gap. From 0 toward 1 the value goes 0.2, 0.36, 0.488…, and
        // it snaps to the target once within 0.005.
        gosterilenOran += (sinirli - gosterilenOran) * 0.20f;
        if (sinirli - gosterilenOran < 0.005f) {
            gosterilenOran = sinirli;
        }
    }

    /**
     * Stage bounds include their lower end. For example, 0.10 gives "Kaynaklar okunuyor". ciz
     * passes an unclamped value, so anything from 0.90 up, including above 1, gives "Son
     * hazırlıklar".
     */
    public static String asamaAdi(float oran) {
        if (oran < 0.10f) {
            return "Başlatılıyor";
        }
        if (oran < 0.30f) {
            return "Kaynaklar okunuyor";
        }
        if (oran < 0.50f) {
            return "Dokular hazırlanıyor";
        }
        if (oran < 0.70f) {
            return "Modeller derleniyor";
        }
        if (oran < 0.90f) {
            return "Ses sistemi yükleniyor";
        }
        return "Son hazırlıklar";
    }
}
