package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.screen.parti.PartiIkon;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Son Hükümdar yan skor paneli — vanilla tablo yerine marka fontu ve ikonlarla çizilen
 * özel panel. Satırlar "etiket: değer" olarak ayrılır ve {@link PartiIkon} + etiket + değer
 * yan yana konumlanır.
 */
public final class YanSkorPaneli {

    // --- Tasarım tabanı ---
    private static final float TASLAK_G = 1672f, TASLAK_Y = 941f;
    private static final float SAG = 30f, ICI = 28f, KART_ICI = 12f;
    private static final float IKON_X = 42f, ETIKET_X = 77f;  // etiket_x = ikon_x + 24 + aralık 11
    private static final float BASLIK = 80f, LOGO = 44f, LOGO_X = 45f, BASLIK_YAZI_X = 83f,
            KART = 50f, KART_SONRA = 11f, SATIR = 40f, BOSLUK = 8f, AYRAC = 14f, DURUM = 30f,
            ALTYAZI = 30f, ALT_BOSLUK = 8f;
    private static final float PANEL_EN_AZ = 338f, PANEL_EN_COK = 480f;
    private static final float ETIKET_ARA = 24f, YARICAP = 16f, KART_YARICAP = 10f, NOKTA = 4.5f;
    private static final float YAZI = 13f, AD_YAZI = 13.5f, BASLIK_CAP = 17f, KUCUK = 11f, IKON = 24f;

    private static final DateTimeFormatter SAAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    // --- Renkler ---
    private static final int PANEL = 0x59202224;     // yarı saydam koyu
    private static final int KART_ZEMIN = 0x4432353A;
    private static final int CIZGI = 0x1FFFFFFF;
    private static final int ETIKET = 0xFFE6E8EC;
    private static final int IKON_RENGI = 0xFFABAFB5; // soluk gri
    private static final int BEYAZ = 0xFFF4F5F8, SOLUK = 0xFFA9AEB6, NOKTA_RENGI = 0xFF22E14A,
            TURUNCU = 0xFFF0621C;

    /**
     * Sunucu yan skor etiketini marka {@link PartiIkon}una eşler; büyük/küçük harf duyarsız
     * tutulur. Eşleşmeyen etiket ikonsuz çizilir (metin yine de okunur).
     */
    private static PartiIkon ikon(String etiket) {
        if (etiket == null) return null;
        // Turkish lowercasing maps "SEVİYE" to "seviye" and "I" to "ı". A root-locale lowercase
        // would not match these case labels.
        return switch (etiket.toLowerCase(Locale.forLanguageTag("tr"))) {
            case "seviye" -> PartiIkon.SEVIYE;
            case "jeton", "bakiye", "para" -> PartiIkon.JETON;
            case "parti", "arkadaşlar" -> PartiIkon.KISILER;
            case "kutu", "gizemli kutu" -> PartiIkon.KUTU;
            case "ad", "oyuncu" -> PartiIkon.KISI;
            case "görevler", "günlük ödül" -> PartiIkon.TAKVIM;
            default -> null;
        };
    }

    /** Değeri büyük olan üstte, eşitlikte ad alfabetik (A üstte). */
    private static final Comparator<PlayerScoreEntry> SIRA = Comparator.<PlayerScoreEntry, Integer>comparing(PlayerScoreEntry::value)
            .reversed()
            .thenComparing(PlayerScoreEntry::owner, String.CASE_INSENSITIVE_ORDER);

    /** Bir skor satırı: etiket (yoksa null) + değer; {@code bos} boş satırı işaretler. */
    record Satir(String etiket, Component deger, boolean bos) {}

    private static volatile int[] sonAlan;
    private static volatile long sonZaman;
    private static boolean hataYazildi;

    private YanSkorPaneli() {}

    /**
     * Yan skoru çizer. {@code false} dönerse vanilla tablo çizilmeli (bağlantı yok, panel boş
     * ya da beklenmedik hata).
     */
    public static boolean ciz(GuiGraphicsExtractor g, Objective hedef) {
        try {
            Minecraft mc = Minecraft.getInstance();
            // With no connection or no objective, the vanilla sidebar is drawn instead.
            if (mc.getConnection() == null || hedef == null) return false;

            List<Satir> satirlar = satirlar(hedef);
            if (satirlar.isEmpty()) return false;

            cizPanel(mc, g, g.guiWidth(), g.guiHeight(), satirlar);
            return true;
        } catch (Throwable t) {
            // Hiçbir koşulda oyunu düşürmesin; vanilla tabloya düş, bir kez logla.
            if (!hataYazildi) {
                // Set before logging, so repeated failures each frame produce a single warning.
                hataYazildi = true;
                SelvoVexClient.LOG.warn("Yan skor çizilemedi, vanilla tablo kullanılıyor: {}", t.toString());
            }
            return false;
        }
    }

    /** Son çizilen panelin alanı (x, y, en, boy); son çizim 1 sn'den eskiyse null. */
    public static int[] alan() {
        int[] dizi = sonAlan;
        // The area counts only if a panel was drawn within the last 1000 ms. Once frames stop
        // calling ciz, it returns null.
        return dizi != null && System.currentTimeMillis() - sonZaman < 1000 ? dizi : null;
    }

    /** Skoru oku, sıraya sok, "ad: değer" satırlarına ayır. En üstteki 15 kalır. */
    private static List<Satir> satirlar(Objective hedef) {
        Scoreboard tablo = hedef.getScoreboard();
        List<PlayerScoreEntry> girdiler = new ArrayList<>();
        for (PlayerScoreEntry e : tablo.listPlayerScores(hedef)) {
            if (!e.isHidden()) girdiler.add(e);
        }
        girdiler.sort(SIRA);
        // Only the 15 highest entries after sorting are kept.
        if (girdiler.size() > 15) girdiler = girdiler.subList(0, 15);

        List<Satir> l = new ArrayList<>(girdiler.size());
        for (PlayerScoreEntry e : girdiler) {
            Component ad = RgbYazi.canlandir(
                    PlayerTeam.formatNameForTeam(tablo.getPlayersTeam(e.owner()), e.ownerName()));
            l.add(ayir(ad));
        }
        // Baştaki/sondaki boşluklar atılır, ardışık boşluklar tekilleştirilir.
        while (!l.isEmpty() && l.get(0).bos()) l.remove(0);
        while (!l.isEmpty() && l.get(l.size() - 1).bos()) l.remove(l.size() - 1);
        // Walks backwards so removing index i never shifts an entry that is still to be checked.
        // Leading and trailing blanks are already gone here, so every remaining blank sits between
        // text rows.
        for (int i = l.size() - 1; i > 0; i--) {
            if (l.get(i).bos() && l.get(i - 1).bos()) l.remove(i);
        }
        return l;
    }

    /** "Etiket: değer" satırını ayırır — ilk ':' etiketi, kalanı değeri bitişik bırakır
     *  (saat gibi değerlerde de yazım korunsun diye). Etiket kısa değilse (bölen yok) tek metin. */
    static Satir ayir(Component c) {
        List<Style> stiller = new ArrayList<>();
        List<String> metinler = new ArrayList<>();
        c.visit((stil, metin) -> { stiller.add(stil); metinler.add(metin); return Optional.empty(); }, Style.EMPTY);
        String duz = ChatFormatting.stripFormatting(String.join("", metinler));
        if (duz == null || duz.isBlank()) return new Satir(null, Component.empty(), true);

        String hepsi = String.join("", metinler);
        // The ':' is searched in the raw text, so formatting codes before it count toward the
        // 32-character label limit. A value of -1 (no ':') or 0 (leading ':') keeps the row whole.
        int iki = hepsi.indexOf(':');
        // Etiket makul uzunlukta değilse ':' etiket ayırıcısı sayılmaz; ayırma.
        if (iki < 1 || iki > 32) return new Satir(null, c, false);

        String etiket = ChatFormatting.stripFormatting(hepsi.substring(0, iki)).strip();
        MutableComponent deger = Component.empty();
        int konum = 0;
        boolean basta = true;
        for (int i = 0; i < metinler.size(); i++) {
            String m = metinler.get(i);
            // This is the index within this part where the value starts. For the parts ["Seviye:",
            // " 12"] with iki = 6, the first part gets bas 7 and is skipped, and the second gets
            // bas 0 and yields "12".
            int bas = Math.max(0, iki + 1 - konum); // değerin bu parçada başladığı karakter
            konum += m.length();
            if (bas >= m.length()) continue;        // bu parça tamamen etikete ait
            String parca = m.substring(bas);
            if (basta) {                            // ':' sonrası boşluğu kırp, stil bitişik kalsın
                parca = parca.stripLeading();
                if (parca.isEmpty()) continue;
                basta = false;
            }
            deger.append(Component.literal(parca).withStyle(stiller.get(i)));
        }
        return new Satir(etiket.isEmpty() ? null : etiket, deger, false);
    }

    /**
     * Paneli çizer; canlı ekran boyutu + satır sayısından hesaplar. Sağa yaslı, dikey
     * ortalı. Yazılar tasarımdaki tam boyutuyla (aktif GUİ ölçeğinden bağımsız) okunur — bunun
     * için {@link MarkaFont} katmanı kullanılır.
     */
    private static void cizPanel(Minecraft mc, GuiGraphicsExtractor g,
                                 int ekranG, int ekranY, List<Satir> satirlar) {
        // Scale from design units to GUI pixels: the smaller of the two axis ratios, times 0.75,
        // never below 0.3. For example, a 1672×941 GUI gives 0.75, and a 480×270 GUI gives 0.215,
        // which is raised to 0.3.
        float s = Math.max(0.3f, Math.min(ekranG / TASLAK_G, ekranY / TASLAK_Y) * 0.75f);
        Font govde = MarkaFont.govde();
        Font kalin = MarkaFont.dugme();

        // --- Yapıyı boş satırlar üzerinden çıkar: (üstte kartlar) | ana liste | (bir satırlık
        //     durum) + (altyazılar). ---
        int ilkBos = -1, sonBos = -1;
        for (int i = 0; i < satirlar.size(); i++) {
            if (satirlar.get(i).bos()) { if (ilkBos < 0) ilkBos = i; sonBos = i; }
        }

        List<Satir> kart = List.of();           // üstte küçük bilgi kartları (ilk boşluğun önü)
        List<Satir> ana = satirlar;             // ana liste
        List<Satir> alt = List.of();            // son boşluktan sonra: durum + altyazılar
        // Example: [A,B,blank,C,D,blank,E,F] gives kart=[A,B], ana=[C,D], alt=[E,F], durum=E and
        // altyazilar=[F]. With a single blank, ilkBos equals sonBos, so there are no cards and
        // only ana and alt remain.
        if (sonBos >= 0) {                      // boşluk var → durum/altyazı son boşluktan sonra
            ana = satirlar.subList(0, sonBos);
            alt = satirlar.subList(sonBos + 1, satirlar.size());
        } else if (satirlar.size() > 1 && satirlar.get(satirlar.size() - 1).etiket() == null) {
            // Boşluk yok ama sonda etiketsiz satır var: altyazı sayılır ve küçük yazıyla ortalanır.
            ana = satirlar.subList(0, satirlar.size() - 1);
            alt = satirlar.subList(satirlar.size() - 1, satirlar.size());
        }
        if (ilkBos >= 0 && ilkBos < sonBos) {   // ilk boşluğun önü üstte kart
            kart = satirlar.subList(0, ilkBos);
            ana = satirlar.subList(ilkBos + 1, sonBos);
        }
        // A status row exists only when alt has two or more rows. A single trailing row is drawn
        // as a centred subtitle.
        Satir durum = (alt.size() >= 2) ? alt.get(0) : null; // ● durum satırı (ilk altyazı)
        List<Satir> altyazilar = (durum != null) ? alt.subList(1, alt.size()) : alt;
        String saat = LocalDateTime.now().format(SAAT);

        // --- En geniş satıra göre panel eni ---
        // Kart satırı "ikon+ad … değer"; etiketli satır "etiket … değer"; tek metin ortalı.
        float icerik = 0;
        for (Satir r : kart) {
            String ad = r.etiket() == null ? "" : r.etiket();
            icerik = Math.max(icerik, ETIKET_X - ICI + genislik(kalin, ad, AD_YAZI, s) + ETIKET_ARA
                    + genislik(kalin, r.deger(), YAZI, s));
        }
        for (Satir r : ana) {
            if (r.bos()) continue;
            float d = genislik(kalin, r.deger(), YAZI, s);
            icerik = Math.max(icerik, r.etiket() == null ? d
                    : ETIKET_X - ICI + genislik(govde, r.etiket(), YAZI, s) + ETIKET_ARA + d);
        }
        if (durum != null) icerik = Math.max(icerik,
                genislik(govde, durum.deger(), KUCUK, s) + ETIKET_ARA + genislik(govde, saat, KUCUK, s) + 20);
        // The panel width follows the widest row plus both insets, clamped to 338–480 design
        // units.
        float panelG = Math.max(PANEL_EN_AZ, Math.min(PANEL_EN_COK, icerik + 2 * ICI));

        float panelY = BASLIK;
        if (!kart.isEmpty()) panelY += kart.size() * KART + KART_SONRA;
        for (Satir r : ana) panelY += r.bos() ? BOSLUK : SATIR;
        if (!alt.isEmpty()) panelY += AYRAC + (durum != null ? DURUM : 0) + altyazilar.size() * ALTYAZI;
        panelY += ALT_BOSLUK;

        // --- Konum: sağa yaslı, dikey ortalı (üstten en az 4 birim boşluk) ---
        float ekranGT = ekranG / s, ekranYT = ekranY / s;
        float px = ekranGT - SAG - panelG;
        // Centred vertically but kept at least 4 design units from the top, even when the panel is
        // taller than the screen.
        float py = Math.max(4, (ekranYT - panelY) / 2);

        int x1 = r(px * s), y1 = r(py * s), x2 = r((px + panelG) * s), y2 = r((py + panelY) * s);
        YumusakKutu.ciz(g, px * s, py * s, (px + panelG) * s, (py + panelY) * s,
                YARICAP * s, PANEL, 0, 0f);
        // Stored in rounded GUI pixels as x, y, width, height. A new array is assigned each frame,
        // so readers of the volatile field never see a half-written area.
        sonAlan = new int[]{x1, y1, x2 - x1, y2 - y1};
        sonZaman = System.currentTimeMillis();

        // --- Başlık: logo + "SON HÜKÜMDAR" ---
        float bcy = py + BASLIK / 2 + 1;                 // başlığın dikey merkezi
        if (BrandTexture.hazir()) {
            int gw = BrandTexture.genislik(), gh = BrandTexture.yukseklik();
            // Height is fixed at LOGO and width follows the texture ratio. A 512×128 texture at s
            // 0.75 gives 33×132 pixels.
            float boy = LOGO * s, gen = boy * gw / gh;   // kendi en-boy oranını koru
            float logoX = ((px + LOGO_X) * s - gen / 2f), dikey = bcy * s - boy / 2f;
            g.pose().pushMatrix();
            g.pose().translate(logoX, dikey);
            // The texture is blitted at its native size and scaled here to gen×boy.
            g.pose().scale(gen / gw, boy / gh);
            g.blit(RenderPipelines.GUI_TEXTURED, BrandTexture.kimlik(), 0, 0, 0f, 0f, gw, gh, gw, gh);
            g.pose().popMatrix();
        }
        Font baslik = MarkaFont.baslik();
        // Measured with the trailing space, so "HÜKÜMDAR" starts right after it.
        float sonG = genislik(baslik, "SON ", BASLIK_CAP, s);
        yaz(g, baslik, Component.literal("SON "), px + BASLIK_YAZI_X, bcy, BASLIK_CAP, s, BEYAZ);
        yaz(g, baslik, Component.literal("HÜKÜMDAR"), px + BASLIK_YAZI_X + sonG, bcy, BASLIK_CAP, s, TURUNCU);
        float y = py + BASLIK;

        // --- Üstte bilgi kartları (ilk boşluğun önündeki satırlar) ---
        for (Satir r : kart) {
            float kcy = y + KART / 2;
            YumusakKutu.ciz(g, (px + KART_ICI) * s, y * s, (px + panelG - KART_ICI) * s, (y + KART) * s,
                    KART_YARICAP * s, KART_ZEMIN, 0, 0f);
            PartiIkon.KISI.ciz(g, (px + IKON_X) * s, kcy * s, IKON * s, IKON_RENGI);
            // Kart satırı "ikon | ad …… değer" — değer kalın ve sağa yaslı.
            String ad = r.etiket() == null ? r.deger().getString() : r.etiket();
            yaz(g, kalin, Component.literal(ad), px + ETIKET_X, kcy, AD_YAZI, s, BEYAZ);
            if (r.etiket() != null) {
                // Copies the value before styling, so the row's component is not changed.
                Component rutbe = r.deger().copy().withStyle(st -> st.withBold(true));
                float d = genislik(kalin, rutbe, YAZI, s);
                yaz(g, kalin, rutbe, px + panelG - ICI - d, kcy, YAZI, s, BEYAZ);
            }
            y += KART;
        }
        if (!kart.isEmpty()) y += KART_SONRA;

        // --- Ana liste ---
        for (Satir r : ana) {
            if (r.bos()) { y += BOSLUK; continue; }
            float cy = y + SATIR / 2;
            if (r.etiket() == null) {
                // Tek başına (etiketsiz) metin: ortalanmış altyazı/açıklama.
                float d = genislik(kalin, r.deger(), YAZI, s);
                yaz(g, kalin, r.deger(), px + panelG / 2 - d / 2, cy, YAZI, s, BEYAZ);
            } else if (seviyeYuzdesi(r) >= 0) {
                // Tasarım: SEVİYE satırı = etiket — ilerleme çubuğu — sağda rakam.
                seviyeSatiri(g, govde, kalin, r, px, panelG, cy, s);
            } else {
                PartiIkon ik = ikon(r.etiket());
                if (ik != null) ik.ciz(g, (px + IKON_X) * s, cy * s, IKON * s, IKON_RENGI);
                // Değer, etiketten sonra kalan genişliğe sığacak şekilde kırpılır.
                yaz(g, govde, Component.literal(r.etiket()), px + ETIKET_X, cy, YAZI, s, ETIKET);
                // The value's space is what remains after the label and the gap. The value is
                // right-aligned to the inner edge and cut at that width.
                float enCok = panelG - ICI - ETIKET_X
                        - genislik(govde, r.etiket(), YAZI, s) - ETIKET_ARA;
                float d = Math.min(enCok, genislik(kalin, r.deger(), YAZI, s));
                yaz(g, kalin, r.deger(), px + panelG - ICI - d, cy, YAZI, s, BEYAZ, enCok);
            }
            y += SATIR;
        }
        if (alt.isEmpty()) return;

        // --- Ana liste ↔ altyazı ayırıcısı (ince çizgi) ---
        cizgi(g, s, px + ICI - 8, y + AYRAC / 2f, px + panelG - ICI + 8);
        y += AYRAC;

        if (durum != null) {
            // Durum satırı: başta '●'/'•' varsa kırpılır ve yerine renkli nokta çizilir; kalan
            // metin özgün stiliyle yazılır, sağda yerel saat.
            float cy = y + DURUM / 2;
            Component metin = durum.deger();
            String duz = metin.getString();
            float tx = px + ICI;
            if (duz.startsWith("●") || duz.startsWith("•")) {
                // Drops the bullet and the whitespace after it. "● Çevrimiçi" (11 chars) leaves
                // "Çevrimiçi" (9), so n = 2. getString and visit see the same characters, so the
                // offsets line up.
                metin = kirp(metin, duz.length() - duz.substring(1).stripLeading().length());
                YumusakKutu.daire(g, (tx + NOKTA) * s, cy * s, NOKTA * s, NOKTA_RENGI);
                tx += 16;
            }
            yaz(g, govde, metin, tx, cy, KUCUK, s, SOLUK);
            float d = genislik(govde, saat, KUCUK, s);
            yaz(g, govde, Component.literal(saat), px + panelG - ICI - d, cy, KUCUK, s, SOLUK);
            y += DURUM;
        }
        // Altyazılar: stilsiz düz metin, küçük yazıyla ortalı.
        for (Satir altSatir : altyazilar) {
            // getString drops all styling, so subtitles are drawn in the one fixed colour.
            Component duz = Component.literal(altSatir.deger().getString());
            float d = genislik(govde, duz, KUCUK, s);
            yaz(g, govde, duz, px + panelG / 2 - d / 2, y + ALTYAZI / 2, KUCUK, s, BEYAZ);
            y += ALTYAZI;
        }
    }

    private static final java.util.regex.Pattern YUZDE =
            java.util.regex.Pattern.compile("\\(%(\\d{1,3})\\)\\s*$");
    // Tasarım: ilerleme çubuğu 6 birim yükseklik, yazılardan 12 birim boşluk, en az 40 birim en.
    private static final float CUBUK_Y = 6f, CUBUK_ARA = 12f, CUBUK_EN_AZ = 40f;
    private static final int CUBUK_ZEMIN = 0x33FFFFFF;

    /** "100 Seviye (%100)" → 100; etiket "seviye" değilse ya da "(%..)" eki yoksa -1. Yalnız
     *  etiket "seviye" iken çubuk çizilir; yüzdesi olan diğer satırlar sağa yaslı değer kalır. */
    static int seviyeYuzdesi(Satir r) {
        // Only a "seviye" label (any case) gets a progress bar. Other rows with a "(%..)" suffix
        // keep a plain value.
        if (r.etiket() == null || !r.etiket().equalsIgnoreCase("seviye")) return -1;
        java.util.regex.Matcher m = YUZDE.matcher(r.deger().getString());
        // The regex needs a "(%N)" suffix with 1–3 digits at the end. Values above 100 are capped,
        // so "(%250)" gives 100.
        return m.find() ? Math.min(100, Integer.parseInt(m.group(1))) : -1;
    }

    /** SEVİYE satırı: ikon + etiket solda; "(%..)" eki atılmış değer sağda; aralarında
     *  yüzde kadar dolan ilerleme çubuğu. Sığmıyorsa çubuk çizilmez. */
    private static void seviyeSatiri(GuiGraphicsExtractor g, Font govde, Font kalin, Satir r,
                                     float px, float panelG, float cy, float s) {
        PartiIkon.SEVIYE.ciz(g, (px + IKON_X) * s, cy * s, IKON * s, IKON_RENGI);
        yaz(g, govde, Component.literal(r.etiket()), px + ETIKET_X, cy, YAZI, s, ETIKET);
        String metin = r.deger().getString();
        java.util.regex.Matcher m = YUZDE.matcher(metin);
        int yuzde = m.find() ? Math.min(100, Integer.parseInt(m.group(1))) : 0;
        // Reached only when seviyeYuzdesi already matched this text, so find succeeds here and
        // m.start() is set.
        String sev = metin.substring(0, m.start()).strip();
        float d = genislik(kalin, sev, YAZI, s);
        float dx = px + panelG - ICI - d;
        yaz(g, kalin, Component.literal(sev), dx, cy, YAZI, s, BEYAZ);

        float bx1 = px + ETIKET_X + genislik(govde, r.etiket(), YAZI, s) + CUBUK_ARA;
        float bx2 = dx - CUBUK_ARA;
        // The bar needs at least 40 units between the label and the value. Otherwise only the
        // value is drawn.
        if (bx2 - bx1 < CUBUK_EN_AZ) return;             // çubuk sığmıyor → yalnız değer
        float by1 = cy - CUBUK_Y / 2, by2 = cy + CUBUK_Y / 2;
        YumusakKutu.ciz(g, bx1 * s, by1 * s, bx2 * s, by2 * s, CUBUK_Y / 2 * s, CUBUK_ZEMIN, 0, 0f);
        if (yuzde > 0) {                                  // 0 → dolgu yok, yuvarlak uçlar yanlış görünmesin
            // The fill is at least as wide as the bar is tall, so its rounded ends still form a
            // full cap. On a 200-unit bar, 3% gives 6 and 50% gives 100.
            float dolu = Math.max(CUBUK_Y, (bx2 - bx1) * yuzde / 100);
            YumusakKutu.ciz(g, bx1 * s, by1 * s, (bx1 + dolu) * s, by2 * s,
                    CUBUK_Y / 2 * s, TURUNCU, 0, 0f);
        }
    }

    private static int r(float v) { return Math.round(v); }

    /** Bileşenin ilk {@code n} karakterini atar; kalan parçaların stili korunur. */
    static Component kirp(Component c, int n) {
        MutableComponent m = Component.empty();
        // Array holder so the lambda can count down the characters still to drop.
        int[] kalan = {n};
        c.visit((stil, metin) -> {
            if (kalan[0] >= metin.length()) { kalan[0] -= metin.length(); }
            else {
                m.append(Component.literal(metin.substring(kalan[0])).withStyle(stil));
                kalan[0] = 0;
            }
            return Optional.empty();
        }, Style.EMPTY);
        return m;
    }

    private static void cizgi(GuiGraphicsExtractor g, float s, float x1, float y, float x2) {
        g.fill(r(x1 * s), r(y * s), r(x2 * s), r(y * s) + 1, CIZGI);
    }

    // --- Ölçüm/çizim yardımcıları (tasarım birimi ↔ ekran ölçeği) ---
    private static MarkaFont.Ayar ayar(Font f, float capT, float s) {
        return MarkaFont.ayar(f, capT * s);
    }

    private static float genislik(Font f, Component m, float capT, float s) {
        // Measured at screen size, then divided by s to return design units.
        return ayar(f, capT, s).genislik(m) / s;
    }

    private static float genislik(Font f, String m, float capT, float s) {
        return ayar(f, capT, s).genislik(m) / s;
    }

    private static void yaz(GuiGraphicsExtractor g, Font f, Component m, float tx, float tcy,
                            float capT, float s, int renk) {
        yaz(g, f, m, tx, tcy, capT, s, renk, Float.MAX_VALUE);
    }

    /**
     * Metni {@code enCokT} (tasarım birimi) genişliğine sığacak şekilde kırpıp çizer.
     * {@code Float.MAX_VALUE} → kırpma yok.
     */
    private static void yaz(GuiGraphicsExtractor g, Font f, Component m, float tx, float tcy,
                            float capT, float s, int renk, float enCokT) {
        MarkaFont.Ayar ayari = ayar(f, capT, s);
        int enCok = enCokT == Float.MAX_VALUE ? Integer.MAX_VALUE
                : Math.max(1, (int) (enCokT * s / ayari.olcek()));
        FormattedCharSequence satir;
        if (ayari.font().width(m) <= enCok) satir = m.getVisualOrderText();
        else {
            List<FormattedCharSequence> p = ayari.font().split(m, enCok);
            // Only the first wrapped line is drawn, so overflowing text is cut rather than
            // wrapped. An empty split draws nothing.
            satir = p.isEmpty() ? FormattedCharSequence.EMPTY : p.get(0);
        }
        ayari.ciz(g, satir, tx * s, tcy * s, renk, false);
    }
}
