/*
 * Draws a party-management drawer on the left side of the game screen and turns clicks on it into
 * party chat commands. On every frame, `extractBackground` paints the panel, clears and refills
 * the list of click rectangles, and draws whichever of eight pages `sayfa` names.
 * `extractRenderState` then adds the dropdown and disband-confirmation overlays on higher strata.
 * `mouseClicked` walks those rectangles from last to first, so anything registered later
 * (overlays, clear buttons) takes priority over what lies beneath. Layout is written in units of a
 * 560 × 941 design and converted to GUI pixels through the scale `s` that `init` derives from the
 * window height. Page navigation goes through a history stack, and every server action goes
 * through `komut`, which turns into a preview notice when no server party data is present or the
 * world is single-player.
 */
package com.selvovex.client.screen.parti;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.screen.Cizim;
import com.selvovex.client.screen.YumusakKutu;
import com.selvovex.client.screen.arkadas.ArkadasVerisi;
import com.selvovex.client.screen.arkadas.TasarimIkon;

import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.PlayerSkin;
import org.lwjgl.glfw.GLFW;

/**
 * Parti paneli: soldan açılan, sekmeli bir çekmece. Parti oluşturma, gelen
 * davet, üyeler, sohbet, ayarlar, davet etme, üye işlemleri ve partiyi oyuna
 * taşıma sayfalarını istemci durumundan çizer.
 */
public class PartiPaneli extends Screen {

    /* Koyu panel paleti. */
    static final int PANEL = 0xFF121315;
    /**
     * Every palette entry is a packed ARGB int whose top byte is FF, so each of them draws fully
     * opaque.
     */
    static final int PANEL_KENAR = 0xFF26282E;
    static final int KUTU = 0xFF1A1C21;
    static final int KUTU_KENAR = 0xFF33353C;
    static final int KUTU_KENAR_ODAK = 0xFF55596A;
    static final int SATIR = 0xFF1A1B1D;
    static final int SATIR_KENAR = 0xFF24272C;
    static final int SATIR_KENAR_USTUNDE = 0xFF3A3F47;
    static final int BEYAZ = 0xFFF5F6F8;
    static final int SOLUK = 0xFF9CA3B2;
    static final int ALT_YAZI = 0xFF8A9098;
    static final int ACIKLAMA = 0xFFB4B8C0;
    static final int IKON = 0xFFA0A6B4;
    static final int YESIL_NOKTA = 0xFF4CD864;
    static final int GRI_NOKTA = 0xFF9294A2;
    static final int KIRMIZI_YAZI = 0xFFE06A6A;
    static final int SAAT = 0xFF7E8088;
    static final int CIZGI = 0xFF24272C;
    static final int TOST = 0xFF151B1B;
    static final int TOST_KENAR = 0xFF26302C;
    static final int TOST_YESIL = 0xFF4CEC7C;
    static final int YESIL = 0xFF27A552;
    static final int YESIL_USTUNDE = 0xFF2FB85D;
    static final int YESIL_YAZI = 0xFF4ADE80;
    static final int YESIL_KENAR = 0xFF33A456;
    static final int GRI_DUGME = 0xFF2A2C31;
    static final int GRI_DUGME_USTUNDE = 0xFF34373D;
    static final int GRI_KENAR = 0xFF3A3D43;
    static final int TAC_SARI = 0xFFF2C24B;
    static final int KIRMIZI_KENAR = 0xFFB8423F;
    static final int ANAHTAR_KAPALI = 0xFF3A3D44;
    static final int GELEN_BALON = 0xFF2A2B31;
    static final int GIDEN_BALON = 0xFF2B7A45;
    static final int SECILI_KART = 0xFF16241B;

    /** Taslak ölçüleri: boy, genişlik ve kenar payı; çizimler bunlarla ölçeklenir. */
    private static final float TASLAK_Y = 941f;
    /**
     * Design width in design units. `init` multiplies it by `s` and caps the result at half the
     * window width to get the panel width `pg`.
     */
    private static final float TASLAK_G = 560f;
    /**
     * Side margin in design units. `ic1` and `ic2` turn it into the inner left and right content
     * edges.
     */
    private static final float M = 28f;
    /**
     * Design-unit to GUI-pixel factor used by `u`, `x`, `y` and `a`. The initial 0.5 only holds
     * until `init` recomputes it.
     */
    private float s = 0.5f;
    /**
     * Panel width in GUI pixels. It is the right edge of the fill, the scissor width for scrolled
     * areas, and the boundary beyond which a left click closes the screen.
     */
    private int pg;

    /**
     * `OLUSTUR` and `DAVET_GELEN` are the pages for a player outside a party. The other six are
     * treated as party pages by the membership check in `extractBackground`.
     */
    enum Sayfa { OLUSTUR, DAVET_GELEN, UYELER, SOHBET, AYARLAR, DAVET_ET, UYE, TASI }

    /**
     * Null until the first `init`, which picks a start page with `baslangic`. It is kept across
     * later `init` calls, for example on a window resize.
     */
    private Sayfa sayfa;
    /**
     * Back stack of pages. `git` pushes onto it and `geri` pops from it; `sekme` and a direct
     * `sayfaAc` leave it alone. It is cleared when party membership flips under the panel and by
     * the "Partiye Dön" button.
     */
    private final Deque<Sayfa> gecmis = new ArrayDeque<>();
    /**
     * Name of the member chosen on the members page. The `UYE` page looks it up again each frame,
     * so a member who has left shows a "no longer in party" message instead.
     */
    private String secili = "";
    /**
     * True while the disband confirmation covers the panel. Together with `acilir`, it makes
     * `katman` true, which suppresses hover, hides the edit boxes and blocks the
     * click-outside-to-close behaviour.
     */
    private boolean dagitOnay;
    private boolean acilir;
    /**
     * Bounds x1, y1, x2, y2 of the "who can invite" box from its last draw. `acilirListe` opens
     * its two-row list just below y2.
     */
    private int[] acilirKutu = new int[4];
    /**
     * `kaydirma` is the scroll offset in GUI pixels. `icerikBoy` and `gorunumBoy` are the content
     * and viewport heights measured in the last draw; `mouseScrolled` uses them to clamp the
     * offset before the next frame re-measures.
     */
    private float kaydirma, icerikBoy, gorunumBoy;

    /**
     * Party name on the create page, friend search, chat message and party name on the settings
     * page. `init` recreates all four and copies over any text already typed.
     */
    private EditBox adKutu, arama, mesajKutu, ayarAdKutu;

    /* Oluştur sayfası durumu. */
    private boolean olusturHerkes = false;
    /**
     * The create form starts with invites limited to the leader and join requests allowed.
     * `partiKur` only queues follow-up commands for values that differ from these.
     */
    private boolean olusturIstek = true;
    /* Ayarlar sayfası durumu — sayfaya girerken yerel veriden tazelenir. */
    private boolean ayarHerkes, ayarIstek, ayarBildirim, ayarSohbetBildirim;
    /**
     * Server picked on the move page. Empty means none; `tasi` then selects the first open server
     * in display order.
     */
    private String secilenSunucu = "";

    /**
     * A hit rectangle, half-open on its right and bottom edges. When `kutu` is set, the click
     * focuses that edit box and the no-op action is not run.
     */
    private record Tik(int x1, int y1, int x2, int y2, Runnable eylem, EditBox kutu) {}
    /**
     * Rebuilt from scratch every frame. Because `mouseClicked` scans it backwards, the last
     * rectangle registered at a point wins.
     */
    private final List<Tik> tiklar = new ArrayList<>();
    /**
     * Mouse position captured at the start of each frame; all hover tests compare against it.
     */
    private int fareX, fareY;
    /**
     * True once the open notice `partiPanel(1)` has been sent. It prevents a resend when `init`
     * runs again, and `removed` sends the close notice only if this is set.
     */
    private boolean bildirildi;

    public PartiPaneli() {
        super(Component.literal("Parti"));
    }

    /** Oyuncu varken ve başka bir ekran açık değilken paneli açar. */
    public static void ac() {
        // Without a player there is no party context, so the panel is not opened at all.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        /* Zaten açıksa ya da başka bir ekran açıksa açma. */
        if (mc.gui.screen() instanceof PartiPaneli) return;
        if (mc.gui.screen() != null) return;
        mc.gui.setScreen(new PartiPaneli());
    }

    /**
     * True only while the current screen is this panel. Other code can use it to ask whether the
     * drawer is showing.
     */
    public static boolean acik() {
        return Minecraft.getInstance().gui.screen() instanceof PartiPaneli;
    }

    /** Panel açık ve sohbet sekmesinde mi. */
    public static boolean sohbetGorunuyor() {
        // The pattern variable `p` gives access to the private page field of the open instance.
        return Minecraft.getInstance().gui.screen() instanceof PartiPaneli p
                && p.sayfa == Sayfa.SOHBET;
    }

    /** Geliştirme önizlemesi bir sistem özelliğiyle açılır. */
    private static boolean gelistirme() {
        // `Boolean.getBoolean` reads a JVM system property and is true only when its value equals
        // "true", ignoring case.
        return Boolean.getBoolean("selvovex.gelistirme");
    }

    /**
     * Runs on first display and again whenever the screen is re-initialised. It recomputes the
     * scale, recreates the edit boxes without losing their text, and picks a start page only once.
     */
    @Override
    protected void init() {
        // Height over 941, clamped to 0.34–0.64, then multiplied by 0.64, so `s` lies between
        // 0.2176 and 0.4096. For example, height 480 gives 480/941 ≈ 0.510 and s ≈ 0.3265.
        s = Math.max(0.34f, Math.min(0.64f, height / TASLAK_Y)) * 0.64f;
        // With s ≈ 0.3265 and width 854, 560 × s ≈ 182.8 is below 427, so `pg` = 183. On a narrow
        // window, half the width wins instead.
        pg = Math.round(Math.min(TASLAK_G * s, width * 0.50f));
        // `init` runs again after a resize, so the current box values are read before the boxes
        // are rebuilt and passed into the new ones.
        String adMetni = adKutu != null ? adKutu.getValue() : "";
        String aramaMetni = arama != null ? arama.getValue() : "";
        String mesajMetni = mesajKutu != null ? mesajKutu.getValue() : "";
        String ayarAdMetni = ayarAdKutu != null ? ayarAdKutu.getValue() : "";
        // Maximum lengths: 24 for party names (matching the name pattern checked in `partiKur`),
        // 16 for the player search, and 256 for chat.
        adKutu = kutu(24, adMetni);
        arama = kutu(16, aramaMetni);
        mesajKutu = kutu(256, mesajMetni);
        ayarAdKutu = kutu(24, ayarAdMetni);
        boolean tekOyunculu = minecraft != null && minecraft.isLocalServer();
        /* Önizleme yalnızca tek oyunculuda, geliştirme işaretiyle yüklenir. */
        if (!PartiVerisi.geldi() && gelistirme() && tekOyunculu && minecraft.player != null) {
            PartiVerisi.onizlemeYukle(minecraft.player.getUUID(), minecraft.player.getName().getString());
        }
        // The open notice is sent only when not on a local server. The flag stops a second notice
        // when `init` repeats for the same panel.
        if (!bildirildi) {
            if (!tekOyunculu) {
                OyunKanali.partiPanel(1);
                bildirildi = true;
            }
        }
        // Keeping an existing page means a resize does not throw the user back to the start page.
        if (sayfa == null) sayfa = baslangic();
        /* Sohbet sekmesindeyse mesajlar okunmuş sayılır. */
        if (sayfa == Sayfa.SOHBET) PartiVerisi.okundu();
    }

    /**
     * In a party, the panel starts on the members page. Otherwise it starts on incoming invites
     * when any are pending, or on the create page when there are none.
     */
    private static Sayfa baslangic() {
        if (PartiVerisi.partide()) return Sayfa.UYELER;
        return PartiVerisi.gelenDavetler().isEmpty() ? Sayfa.OLUSTUR : Sayfa.DAVET_GELEN;
    }

    /**
     * Builds a borderless, shadowless edit box at a dummy 10 × 10 size and registers it as a
     * widget. The page that uses it sets its real position and size every frame.
     */
    private EditBox kutu(int enCok, String deger) {
        EditBox k = new EditBox(MarkaFont.panelGovde(), 0, 0, 10, 10, Component.empty());
        k.setBordered(false);
        k.setTextShadow(false);
        k.setTextColor(0xFFE8E8EC);
        k.setMaxLength(enCok);
        k.setValue(deger);
        // Boxes start hidden. They become visible only in a frame where `girisKutusu` or `sohbet`
        // has positioned them, so a box never appears at its dummy position.
        k.visible = false;
        addRenderableWidget(k);
        return k;
    }

    /**
     * Sends the close notice only if a matching open notice went out, then clears the flag so a
     * reused instance can notify again.
     */
    @Override
    public void removed() {
        if (bildirildi) OyunKanali.partiPanel(2);
        bildirildi = false;
    }

    /**
     * Returning false keeps the game running behind the panel instead of pausing it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /* ---------------- Çekmece geçmişi ---------------- */

    /** Aşağı iner: geri dönüşlerde yukarı çıkar (çekmece hissi). */
    private void git(Sayfa yeni) {
        // Opening the page already shown does nothing, which keeps a duplicate entry off the back
        // stack. Otherwise the current page is pushed so that `geri` can return to it.
        if (yeni == sayfa) return;
        gecmis.push(sayfa);
        sayfaAc(yeni);
    }

    /** Yan sekmeye geçer: geçmiş yığınına basmaz. */
    private void sekme(Sayfa yeni) {
        // Switches without recording history. Back from a tab therefore returns to whatever page
        // lay beneath the tabs, not to the previous tab.
        if (yeni == sayfa) return;
        sayfaAc(yeni);
    }

    /**
     * Every page change resets scrolling, closes both overlays and drops focus, so no edit box
     * keeps typing into a page that is no longer shown.
     */
    private void sayfaAc(Sayfa yeni) {
        sayfa = yeni;
        kaydirma = 0;
        dagitOnay = acilir = false;
        setFocused(null);
        if (yeni == Sayfa.SOHBET) PartiVerisi.okundu();
        if (yeni == Sayfa.AYARLAR) {
            // The settings page copies the current party values and the saved notification flags
            // into its own fields. Toggles that were left unsaved are therefore discarded each
            // time the page is entered. The name box prefers `hamAd` and falls back to `ad` when
            // `hamAd` is blank.
            ayarAdKutu.setValue(PartiVerisi.hamAd().isBlank() ? PartiVerisi.ad() : PartiVerisi.hamAd());
            ayarHerkes = PartiVerisi.herkesDavet();
            ayarIstek = PartiVerisi.istekAcik();
            ayarBildirim = ClientConfig.get().parti.bildirim;
            ayarSohbetBildirim = ClientConfig.get().parti.sohbetBildirim;
        }
        // The search box starts empty on the invite page. On the move page, clearing the selection
        // lets `tasi` auto-select the first open server again.
        if (yeni == Sayfa.DAVET_ET) arama.setValue("");
        if (yeni == Sayfa.TASI) secilenSunucu = "";
    }

    /**
     * Pops straight into `sayfa` without calling `sayfaAc`, so the settings copies and the search
     * text are not reset on the way back. With an empty history, back closes the whole screen.
     */
    private void geri() {
        dagitOnay = acilir = false;
        setFocused(null);
        if (gecmis.isEmpty()) {
            onClose();
            return;
        }
        sayfa = gecmis.pop();
        kaydirma = 0;
    }

    /**
     * Every server action passes through here. The command is sent without a leading slash, for
     * example "parti davet Steve".
     */
    private void komut(String komut) {
        /* Sunucu verisi yokken ya da tek oyunculuda komut gönderilmez; yalnızca
         * bir önizleme bildirimi gösterilir. */
        if (!PartiVerisi.geldi() || (minecraft != null && minecraft.isLocalServer())) {
            PartiVerisi.bildir(PartiVerisi.Bildirim.BILGI, "Önizleme: /" + komut);
            return;
        }
        // Without a network connection the command is silently dropped.
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c == null) return;
        c.sendCommand(komut);
    }

    /** Arayüz tıklama sesini çalar. */
    private static void tikSesi() {
        // Played by `mouseClicked` before a plain action runs; it is not played for clicks that
        // only focus an edit box.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    /* ---------------- Çizim ---------------- */

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        // The click list is rebuilt from scratch on every frame. Anything drawn later in this
        // frame, including the overlays in `extractRenderState`, appends its rectangles after this
        // point.
        tiklar.clear();
        fareX = fx;
        fareY = fy;
        // Fills the drawer from x = 0 to `pg` over the full height, plus a one-pixel border column
        // at x = `pg`.
        g.fill(0, 0, pg, height, PANEL);
        g.fill(pg, 0, pg + 1, height, PANEL_KENAR);
        // All boxes are hidden first; only the page drawn below re-shows the ones it places. A box
        // from the previous page therefore cannot linger on screen.
        for (EditBox k : List.of(adKutu, arama, mesajKutu, ayarAdKutu)) k.visible = false;

        /* Parti durumu arka planda değişirse panel o anki ana akışa döner. */
        boolean partiSayfasi = sayfa != Sayfa.OLUSTUR && sayfa != Sayfa.DAVET_GELEN;
        // Example: a player accepts an invite elsewhere while the create page is open. `partide()`
        // becomes true while `partiSayfasi` is false, so history is cleared and the panel jumps to
        // the members page. Leaving a party flips it back the same way.
        if (PartiVerisi.partide() != partiSayfasi) {
            gecmis.clear();
            sayfaAc(baslangic());
        }
        // When the last invite expires or is declined, the invite page has nothing left to show
        // and falls back to the create page.
        if (sayfa == Sayfa.DAVET_GELEN && PartiVerisi.gelenDavetler().isEmpty()) {
            sayfaAc(Sayfa.OLUSTUR);
        }

        /* Etkin sayfayı çiz. */
        switch (sayfa) {
            // Each page method draws its content and registers its own click rectangles. Their
            // drawing order decides click priority among overlapping rectangles.
            case OLUSTUR -> olustur(g);
            case DAVET_GELEN -> davetGelen(g);
            case UYELER -> uyeler(g);
            case SOHBET -> sohbet(g);
            case AYARLAR -> ayarlar(g);
            case DAVET_ET -> davetEt(g);
            case UYE -> uye(g);
            case TASI -> tasi(g);
        }
    }

    /**
     * The superclass draws the widgets, so edit boxes appear above the page background. Each
     * overlay then gets its own stratum and registers its rectangles after the page ones, so the
     * reverse scan in `mouseClicked` reaches the overlay first.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fx, int fy, float delta) {
        super.extractRenderState(g, fx, fy, delta);
        if (acilir) { g.nextStratum(); acilirListe(g); }
        if (dagitOnay) { g.nextStratum(); dagitmaOnayi(g); }
    }

    /**
     * True while either overlay is open. It disables hover in `ustunde`, hides the edit boxes,
     * stops keystrokes being routed to a box and blocks closing the screen by clicking to the
     * right of the panel.
     */
    private boolean katman() { return dagitOnay || acilir; }

    /* ---------------- Taslak ölçekli parçalar ---------------- */

    private float u(float t) { return t * s; }
    /**
     * `u` keeps fractions, `x` and `y` round to whole GUI pixels, and `a` measures up from the
     * bottom edge. With s ≈ 0.3265 and height 480, `a(298)` = 480 − 97 = 383.
     */
    private int x(float t) { return Math.round(t * s); }
    private int y(float t) { return Math.round(t * s); }
    private int a(float t) { return height - Math.round(t * s); }
    /**
     * The inner content edges. With s ≈ 0.3265 and `pg` = 183, `ic1` is round(9.14) = 9 and `ic2`
     * is 183 − 9 = 174.
     */
    private int ic1() { return x(M); }
    private int ic2() { return pg - x(M); }

    /**
     * Draws back at the left and close at the right, both centred on design line `cy`. Each hit
     * box is 44 units tall and reaches 4 pixels past the inner edge, so clicks near the edge still
     * count.
     */
    private void ustDugmeler(GuiGraphicsExtractor g, float cy) {
        int t1 = Math.round(u(cy) - u(22));
        int t2 = Math.round(u(cy) + u(22));
        TasarimIkon.GERI.ciz(g, ic1() + u(12), u(cy), u(25),
                ustunde(ic1() - 4, t1, ic1() + x(36), t2) ? BEYAZ : IKON);
        tik(ic1() - 4, t1, ic1() + x(36), t2, this::geri);
        TasarimIkon.KAPAT.ciz(g, ic2() - u(10), u(cy), u(23),
                ustunde(ic2() - x(32), t1, ic2() + 4, t2) ? BEYAZ : IKON);
        tik(ic2() - x(32), t1, ic2() + 4, t2, this::onClose);
    }

    /**
     * Leaves 110 design units of the inner width free for the corner buttons, so a long centred
     * title shrinks or truncates instead of running under them.
     */
    private void ortaBaslik(GuiGraphicsExtractor g, String metin, float cy, String alt, float altCy) {
        ustDugmeler(g, cy);
        float alan = ic2() - ic1() - u(110);
        yazi(g, MarkaFont.panelBaslik(), metin, pg / 2f, u(cy), alan, BEYAZ, true);
        if (!alt.isEmpty()) yazi(g, MarkaFont.panelGovde(), alt, pg / 2f, u(altCy), alan, SOLUK, true);
    }

    /**
     * The scale factor stretches the title to fill the inner width, capped at 1.30. With an inner
     * width of 165 px, a 100 px title uses 1.30 and a 200 px title uses 0.825. Centring at half
     * the scaled width from `ic1` keeps the title left-aligned.
     */
    private void buyukBaslik(GuiGraphicsExtractor g, String metin, float cy, String alt, float altCy) {
        Font f = MarkaFont.panelBaslik();
        float k = Math.min(1.30f, (float) (ic2() - ic1()) / Math.max(1, f.width(metin)));
        buyukYazi(g, f, metin, ic1() + f.width(metin) * k / 2f, u(cy), k, BEYAZ);
        if (!alt.isEmpty()) yazi(g, MarkaFont.panelDugme(), alt, ic1(), u(altCy),
                ic2() - ic1(), SOLUK, false);
    }

    /** Koyu yuvarlak bir girişi taslak ölçeğinde çizer ve EditBox'u yerleştirir. */
    private void girisKutusu(GuiGraphicsExtractor g, EditBox k, float ust, float boy,
                             String ipucu, boolean buyutec, boolean aktif) {
        // Draws the rounded field across the full inner width. Its border lightens while the box
        // has focus.
        int x1 = ic1();
        int x2 = ic2();
        int y1 = y(ust), y2 = y(ust + boy);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), KUTU);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), k.isFocused() ? KUTU_KENAR_ODAK : KUTU_KENAR);
        float cy = (y1 + y2) / 2f;
        float yaziX = x1 + u(buyutec ? 64 : 24);
        if (buyutec) TasarimIkon.ARA.ciz(g, x1 + u(33), cy, u(26), IKON);
        boolean dolu = !k.getValue().isEmpty();
        // When a search box holds text, 52 units are kept free on the right for the clear icon;
        // otherwise 16 units are kept.
        int sag = x2 - x(dolu && buyutec ? 52 : 16);
        Font f = MarkaFont.panelGovde();
        // A read-only field, such as the name on the settings page for a non-leader, draws its
        // text dimmed and registers no click, so the edit box is never shown or focused.
        if (!aktif) {
            yazi(g, f, k.getValue(), yaziX, cy, sag - yaziX, ALT_YAZI, false);
            return;
        }
        // The box is hidden while an overlay is open so that it neither draws over the overlay nor
        // takes input.
        k.visible = !katman();
        k.setX(Math.round(yaziX));
        k.setY(MarkaFont.ortaY(y1, y2 - y1, f));
        k.setWidth(Math.max(10, sag - Math.round(yaziX)));
        k.setHeight(10);
        // The hint only shows while the box is empty and unfocused, so it disappears as soon as
        // the user clicks in to type.
        if (!dolu && !k.isFocused()) yazi(g, f, ipucu, yaziX, cy, sag - yaziX, SAAT, false);
        // The whole rounded field, not just the narrow edit box, focuses the box when clicked.
        kutuTik(x1, y1, x2, y2, k);
        // The clear button is registered after the field's rectangle, so the reverse scan gives it
        // priority where the two overlap on the right.
        if (dolu && buyutec) {
            float tx = x2 - u(28);
            TasarimIkon.TEMIZLE_INCE.ciz(g, tx, cy, u(19),
                    ustunde(Math.round(tx - u(16)), y1, x2, y2) ? BEYAZ : IKON);
            tik(Math.round(tx - u(16)), y1, x2, y2, () -> k.setValue(""));
        }
    }

    /** Dolgu, çerçeve, ikon ve ortalanmış yazıdan tam yuvarlak bir düğme. */
    private void dugme(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int zemin,
                       int zeminUstunde, int kenar, Object ikon, float ikonBoy,
                       int ikonRengi, String metin, Font f, int yaziRengi, Runnable eylem) {
        // Buttons with a null action are drawn as disabled: they get no hover colour and no click
        // rectangle.
        boolean ust = eylem != null && ustunde(x1, y1, x2, y2);
        int r = Math.max(2, x(10));
        // A zero alpha byte means "no fill" or "no border". Outline-only buttons pass 0 as their
        // fill and turn their border white on hover instead.
        if ((zemin >>> 24) != 0) Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, r, ust ? zeminUstunde : zemin);
        if ((kenar >>> 24) != 0) Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, ust && (zemin >>> 24) == 0 ? BEYAZ : kenar);
        // Icon, gap and label form one group centred in the button. The gap of 14 units exists
        // only when both an icon and a label are present. The label is capped to the button width
        // minus the icon, the gap and 20 units of padding, so `yazi` shrinks or truncates it.
        float ib = ikon == null ? 0 : ikonGenislik(ikon, u(ikonBoy));
        float ara = ikon != null && !metin.isEmpty() ? u(14) : 0;
        float yg = metin.isEmpty() ? 0 : Math.min(f.width(metin), x2 - x1 - ib - ara - u(20));
        float gx = (x1 + x2) / 2f - (ib + ara + yg) / 2f;
        float cy = (y1 + y2) / 2f;
        if (ikon != null) ikonCiz(g, ikon, gx + ib / 2f, cy, u(ikonBoy), ikonRengi);
        if (!metin.isEmpty()) yazi(g, f, metin, gx + ib + ara, cy, yg, yaziRengi, false);
        if (eylem != null) tik(x1, y1, x2, y2, eylem);
    }

    /**
     * `PartiIkon` icons carry a width-to-height ratio; `TasarimIkon` and any other object are
     * treated as square.
     */
    private static float ikonGenislik(Object ikon, float boy) {
        return ikon instanceof PartiIkon p ? boy * p.oran() : boy;
    }

    /**
     * Only the two icon enum types are drawn; any other object passed as an icon draws nothing.
     */
    private static void ikonCiz(GuiGraphicsExtractor g, Object ikon, float cx, float cy, float boy, int renk) {
        if (ikon instanceof PartiIkon p) p.ciz(g, cx, cy, boy, renk);
        else if (ikon instanceof TasarimIkon t) t.ciz(g, cx, cy, boy, renk);
    }

    /**
     * Finds a skin by UUID in the connection's player list, then by name. Without either, it uses
     * the default skin derived from the UUID, or from the zero UUID when there is none.
     */
    private static void kafa(GuiGraphicsExtractor g, UUID uuid, String ad, float cx, float cy, float boy) {
        PlayerSkin deri = null;
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c != null) {
            PlayerInfo bilgi = uuid == null ? null : c.getPlayerInfo(uuid);
            if (bilgi == null && ad != null && !ad.isEmpty()) bilgi = c.getPlayerInfo(ad);
            if (bilgi != null) deri = bilgi.getSkin();
        }
        if (deri == null) deri = DefaultPlayerSkin.get(uuid == null ? new UUID(0, 0) : uuid);
        int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        // The face size in physical pixels is rounded down to a multiple of 8, with a minimum of
        // 8, so each of the 8 × 8 skin face texels maps to whole pixels. Example: size 20.9 at GUI
        // scale 2 gives round(41.8) = 42, then 42 / 8 × 8 = 40.
        int fiz = Math.max(8, Math.round(boy * olcek) / 8 * 8);
        /* Yüz, GUI ölçeği geri alınarak fiziksel piksellerde çizilir. */
        g.pose().pushMatrix();
        // Scaling by 1/GUI-scale lets the face be placed in physical pixels, so the rounding above
        // is not undone by the GUI scale.
        g.pose().scale(1f / olcek, 1f / olcek);
        PlayerFaceExtractor.extractRenderState(g, deri, Math.round(cx * olcek - fiz / 2f),
                Math.round(cy * olcek - fiz / 2f), fiz);
        g.pose().popMatrix();
    }

    /**
     * The radius never drops below 2 GUI pixels, so the status dot stays visible at the smallest
     * scale.
     */
    private void nokta(GuiGraphicsExtractor g, float cx, float cy, boolean cevrimici) {
        YumusakKutu.daire(g, cx, cy, Math.max(2f, u(7)), cevrimici ? YESIL_NOKTA : GRI_NOKTA);
    }

    /** Tek satır yazar; sığmazsa önce küçültür, yine sığmazsa kısaltır. Çizilen genişliği döndürür. */
    static float yazi(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float enCok,
                      int renk, boolean ortali) {
        // Null or empty text draws nothing and returns width 0, which callers chaining widths rely
        // on.
        if (m == null || m.isEmpty()) return 0;
        int w = f.width(m);
        // Shrink factor: text wider than the limit is scaled down, but never below 0.7. Example:
        // 120 px into 100 gives 0.833 and fits.
        float k = w > enCok ? Math.max(0.7f, enCok / Math.max(1, w)) : 1f;
        // At 200 px into 100, the factor stops at 0.7 and 140 still overflows. The text is then
        // cut to fit 100/0.7 ≈ 142 unscaled pixels minus the ellipsis width, and "…" is appended.
        if (w * k > enCok) {
            m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            w = f.width(m);
        }
        float cap = MarkaFont.capYuksekligi(f);
        float bx = ortali ? x - w * k / 2f : x;
        // The top edge is raised by (7 − half the cap height), scaled by the factor, so the
        // letters sit vertically centred on `cy`.
        float by = cy - (7f - cap / 2f) * k;
        // At factor 1, text is drawn at rounded integer coordinates. Otherwise the pose is
        // translated and scaled around the text, then restored.
        if (k == 1f) {
            g.text(f, m, Math.round(bx), Math.round(by), renk, false);
        } else {
            g.pose().pushMatrix();
            g.pose().translate(bx, by);
            g.pose().scale(k, k);
            g.text(f, m, 0, 0, renk, false);
            g.pose().popMatrix();
        }
        // Returns the scaled width of the string actually drawn, truncated or not. Callers add it
        // to x to place the next segment on the same line.
        return w * k;
    }

    /** Metni verilen genişlikte satırlara bölüp çizer; son satırın merkezini döndürür. */
    private float paragraf(GuiGraphicsExtractor g, String metin, float x, float cy, float genislik, float satirH, int renk, boolean ortali) {
        Font f = MarkaFont.panelGovde();
        // The wrap width never goes below 10 pixels, so a very narrow column still produces lines.
        List<FormattedCharSequence> satirlar = f.split(Component.literal(metin), Math.max(10, Math.round(genislik)));
        float sy = cy;
        for (FormattedCharSequence sc : satirlar) {
            int w = f.width(sc);
            g.text(f, sc, Math.round(ortali ? x - w / 2f : x),
                    MarkaFont.ortaY(Math.round(sy - 6), 12, f), renk, false);
            sy += satirH;
        }
        // Returns the centre line of the last row drawn. When the text is empty and nothing is
        // drawn, that is `cy` minus one line height.
        return sy - satirH;
    }

    /**
     * Unlike `yazi`, this never truncates; the caller picks the scale `k`, and `cx` is the
     * horizontal centre of the scaled text.
     */
    private void buyukYazi(GuiGraphicsExtractor g, Font f, String m, float cx, float cy, float k, int renk) {
        float cap = MarkaFont.capYuksekligi(f);
        g.pose().pushMatrix();
        g.pose().translate(cx - (f.width(m) * k) / 2f, cy - (7f - cap / 2f) * k);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    /**
     * A 66 × 36 unit switch whose right edge sits on `x2`. The knob sits at the right when on and
     * at the left when off. When inactive, the track colour is blended 45% toward the panel colour
     * and no click is registered.
     */
    private void anahtar(GuiGraphicsExtractor g, int x2, float cy, boolean acik, boolean aktif, Runnable eylem) {
        float w = u(66), h = u(36), x1 = x2 - w, y1 = cy - h / 2;
        int zemin = acik ? YESIL : ANAHTAR_KAPALI;
        if (!aktif) zemin = Cizim.renkKaristir(zemin, PANEL, 0.45f);
        YumusakKutu.ciz(g, x1, y1, x2, y1 + h, h / 2, zemin, 0, 0);
        float r = h / 2 - u(4);
        float kx = acik ? x2 - h / 2 : x1 + h / 2;
        YumusakKutu.daire(g, kx, cy, r, aktif ? 0xFFFFFFFF : 0xFFB0B3BA);
        if (aktif && eylem != null) {
            tik(Math.round(x1), Math.round(y1), x2, Math.round(y1 + h), eylem);
        }
    }

    /**
     * Draws the closed dropdown field. When active, it records its bounds for `acilirListe` and
     * toggles the list open or closed on click.
     */
    private void acilirKutuCiz(GuiGraphicsExtractor g, float ust, float boy, boolean herkes, boolean aktif) {
        int x1 = ic1(), x2 = ic2();
        int y1 = y(ust), y2 = y(ust + boy);
        boolean ustte = aktif && ustunde(x1, y1, x2, y2);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), KUTU);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), acilir || ustte ? KUTU_KENAR_ODAK : KUTU_KENAR);
        float cy = (y1 + y2) / 2f;
        yazi(g, MarkaFont.panelGovde(), herkes ? "Herkes" : "Yalnızca lider",
                x1 + u(24), cy, x2 - x1 - u(80), aktif ? BEYAZ : ALT_YAZI, false);
        TasarimIkon.ASAGI_OK.ciz(g, x2 - u(30), cy, u(16), aktif ? BEYAZ : ALT_YAZI);
        if (aktif) {
            acilirKutu = new int[]{x1, y1, x2, y2};
            tik(x1, y1, x2, y2, () -> acilir = !acilir);
        }
    }

    /** Açılır listeyi en üstte çizer; tıklamaları en son kaydedildiği için önceliklidir. */
    private void acilirListe(GuiGraphicsExtractor g) {
        // The list's two 56-unit rows start 6 units below the box recorded in the last
        // `acilirKutuCiz` call.
        int x1 = acilirKutu[0], x2 = acilirKutu[2];
        int y1 = acilirKutu[3] + x(6), h = Math.round(u(56));
        // This catch-all rectangle is registered before the two option rows but after every page
        // rectangle. A click anywhere else on the panel therefore just closes the list instead of
        // reaching the page underneath.
        tik(0, 0, pg, height, () -> acilir = false);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y1 + 2 * h, x(10), 0xFF1E2025);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y1 + 2 * h, x(10), KUTU_KENAR_ODAK);
        // The same list serves both pages: on the settings page it edits `ayarHerkes`, and
        // everywhere else it edits the create page's `olusturHerkes`.
        boolean herkes = sayfa == Sayfa.AYARLAR ? ayarHerkes : olusturHerkes;
        String[] adlar = {"Yalnızca lider", "Herkes"};
        for (int i = 0; i < 2; i++) {
            int sy1 = y1 + i * h, sy2 = sy1 + h;
            // Hover is computed directly here, because `ustunde` always returns false while an
            // overlay is open.
            boolean ust = fareX >= x1 && fareX < x2 && fareY >= sy1 && fareY < sy2;
            if (ust) Cizim.yuvarlakDolgu(g, x1 + 2, sy1 + 2, x2 - 2, sy2 - 2, x(8), 0xFF2A2D33);
            // Row 0 ("Yalnızca lider") is the selected row when the value is false, and row 1
            // ("Herkes") when it is true.
            boolean secili = (i == 1) == herkes;
            yazi(g, MarkaFont.panelGovde(), adlar[i], x1 + u(24), (sy1 + sy2) / 2f,
                    x2 - x1 - u(80), secili ? YESIL_YAZI : BEYAZ, false);
            if (secili) TasarimIkon.TIK.ciz(g, x2 - u(30), (sy1 + sy2) / 2f, u(20), YESIL_YAZI);
            boolean deger = i == 1;
            tik(x1, sy1, x2, sy2, () -> {
                if (sayfa == Sayfa.AYARLAR) ayarHerkes = deger; else olusturHerkes = deger;
                acilir = false;
            });
        }
    }

    /* ---------------- Tıklama kaydı ---------------- */

    private boolean ustunde(int x1, int y1, int x2, int y2) {
        // Returns false whenever an overlay is open, so the page underneath shows no hover. The
        // rectangle includes its top-left edges and excludes its bottom-right edges, the same rule
        // `mouseClicked` applies.
        return !katman() && fareX >= x1 && fareX < x2 && fareY >= y1 && fareY < y2;
    }

    /**
     * Plain action rectangle with no edit box attached.
     */
    private void tik(int x1, int y1, int x2, int y2, Runnable eylem) {
        tiklar.add(new Tik(x1, y1, x2, y2, eylem, null));
    }

    /**
     * The empty action is never run: `mouseClicked` sees the box and focuses it instead.
     */
    private void kutuTik(int x1, int y1, int x2, int y2, EditBox kutu) {
        tiklar.add(new Tik(x1, y1, x2, y2, () -> {}, kutu));
    }

    /* ---------------- Kaydırılabilir gövde ---------------- */

    private float gorunumBasla(GuiGraphicsExtractor g, int ust, int alt) {
        // Clips drawing to the rows from `ust` to `alt` and returns where content should start,
        // shifted up by the current scroll. Each call must be followed by `gorunumBitir` so the
        // scissor is disabled again.
        gorunumBoy = alt - ust;
        g.enableScissor(0, ust, pg, alt);
        return ust - kaydirma;
    }

    /**
     * Turns the content end position back into a total height by undoing the scroll, clamps the
     * scroll to that height and draws a scrollbar if the content overflows.
     */
    private void gorunumBitir(GuiGraphicsExtractor g, float icerikSonu, int ust, int alt) {
        g.disableScissor();
        // Example: with `ust` 65, content ending at 400 and `kaydirma` 20, the content height is
        // 355. A 300 px viewport then allows at most 55 px of scroll.
        icerikBoy = icerikSonu + kaydirma - ust;
        float enCok = Math.max(0, icerikBoy - gorunumBoy);
        // If content shrank, for example when a member left, the scroll is pulled back so the end
        // of the list stays in view.
        if (kaydirma > enCok) kaydirma = enCok;
        if (enCok > 0) {
            int h = alt - ust;
            // Continuing the example, the thumb is round(300 × 300 / 355) = 254 px tall and sits
            // at 65 + round(46 × 20 / 55) = 82. The thumb is never shorter than 10 px.
            int tutamak = Math.max(10, Math.round(h * gorunumBoy / icerikBoy));
            int ty = ust + Math.round((h - tutamak) * (kaydirma / enCok));
            g.fill(pg - 4, ty, pg - 2, ty + tutamak, 0x55FFFFFF);
        }
    }

    /**
     * Clips a row's rectangle to the viewport, so rows scrolled under the header or footer cannot
     * catch clicks meant for them. Rows entirely outside the viewport register nothing.
     */
    private void tikGorunum(int x1, int y1, int x2, int y2, int ust, int alt, Runnable eylem) {
        int a1 = Math.max(y1, ust), a2 = Math.min(y2, alt);
        if (a2 > a1) tik(x1, a1, x2, a2, eylem);
    }

    /**
     * Hover only counts while the pointer is inside the visible band, matching the clipping that
     * `tikGorunum` applies to clicks.
     */
    private boolean ustundeGorunum(int x1, int y1, int x2, int y2, int ust, int alt) {
        return fareY >= ust && fareY < alt && ustunde(x1, y1, x2, y2);
    }

    /* ---------------- Üst başlık + sekme şeridi ---------------- */

    private void sekmeler(GuiGraphicsExtractor g, float ust, float alt) {
        int t1 = y(ust), t2 = y(alt);
        // Three equal tabs spanning the inner width plus 12 units on each side.
        int w = (ic2() - ic1() + x(24)) / 3;
        int bas = ic1() - x(12);
        Object[] ikonlar = {PartiIkon.UYELER, TasarimIkon.MESAJ, TasarimIkon.DISLI};
        String[] adlar = {"Üyeler", "Sohbet", "Ayarlar"};
        Sayfa[] hedef = {Sayfa.UYELER, Sayfa.SOHBET, Sayfa.AYARLAR};
        Font f = MarkaFont.panelDugme();
        for (int i = 0; i < 3; i++) {
            int sx1 = bas + i * w, sx2 = sx1 + w;
            boolean secili = sayfa == hedef[i];
            boolean fareUstunde = ustunde(sx1, t1, sx2, t2);
            int renk = secili ? YESIL_YAZI : (fareUstunde ? BEYAZ : SOLUK);
            float ib = ikonGenislik(ikonlar[i], u(28)), ara = u(14);
            float grup = ib + ara + f.width(adlar[i]);
            // Only the middle (chat) tab carries an unread badge. Counts above 9 show as "9+".
            int rozet = i == 1 ? PartiVerisi.okunmamis() : 0;
            float rw = rozet > 0 ? u(30) : 0;
            /* Etiket + rozet ortalı bir grup halinde kalır. */
            float gx = (sx1 + sx2) / 2f - (grup + (rw > 0 ? rw + u(8) : 0)) / 2f;
            float cy = (t1 + t2) / 2f;
            ikonCiz(g, ikonlar[i], gx + ib / 2f, cy, u(28), renk);
            yazi(g, f, adlar[i], gx + ib + ara, cy, sx2 - sx1, renk, false);
            if (rozet > 0) {
                float rx = gx + grup + u(8);
                YumusakKutu.ciz(g, rx, cy - rw / 2f, rx + rw, cy + rw / 2f, rw / 2f, 0xFFD64545, 0, 0);
                yazi(g, MarkaFont.panelGovde(), rozet > 9 ? "9+" : String.valueOf(rozet),
                        rx + rw / 2f, cy, rw, BEYAZ, true);
            }
            // The selected tab gets an underline at least 2 pixels thick along its bottom edge.
            if (secili) g.fill(sx1 + x(8), t2 - Math.max(2, y(4)), sx2 - x(8), t2, YESIL_YAZI);
            Sayfa h = hedef[i];
            // The settings tab goes through `git`, so back returns from settings. The members and
            // chat tabs switch laterally without touching history.
            tik(sx1, t1, sx2, t2, () -> { if (h == Sayfa.AYARLAR) git(Sayfa.AYARLAR); else sekme(h); });
        }
        g.fill(0, t2, pg, t2 + 1, CIZGI);
    }

    /* ---------------- Parti Oluştur ---------------- */

    private void olustur(GuiGraphicsExtractor g) {
        // Fixed layout with no scrolling region, drawn in design coordinates from the top down.
        ustDugmeler(g, 54);
        PartiIkon.PARTI_KUR.ciz(g, ic1() + u(46), u(163), u(80), 0xFFFFFFFF);
        float tx = ic1() + u(126);
        yazi(g, MarkaFont.panelBaslik(), "PARTİ OLUŞTUR", tx, u(147), ic2() - tx, BEYAZ, false);
        yazi(g, MarkaFont.panelGovde(), "Arkadaşlarınla birlikte oyna.", tx, u(189), ic2() - tx, SOLUK, false);

        yazi(g, MarkaFont.panelDugme(), "Parti adı", ic1(), u(273), ic2() - ic1(), BEYAZ, false);
        // The hint shows the player's name followed by " partisi". It is only a placeholder: the
        // box stays empty unless the user types.
        String varsayilan = minecraft != null && minecraft.player != null
                ? minecraft.player.getName().getString() + " partisi" : "Parti adı";
        girisKutusu(g, adKutu, 301, 68, varsayilan, false, true);

        yazi(g, MarkaFont.panelDugme(), "Kimler davet edebilir?", ic1(), u(419), ic2() - ic1(), BEYAZ, false);
        acilirKutuCiz(g, 446, 68, olusturHerkes, true);

        yazi(g, MarkaFont.panelDugme(), "Katılma isteği", ic1(), u(566), ic2() - ic1() - u(90), BEYAZ, false);
        // The switch flips the local create-page flag; nothing is sent until the create button is
        // pressed.
        anahtar(g, ic2(), u(576), olusturIstek, true, () -> olusturIstek = !olusturIstek);
        paragraf(g, "Başka oyuncular partiye katılma isteği gönderebilir; isteği lider onaylar.",
                ic1(), u(602), ic2() - ic1() - u(90), u(26), ALT_YAZI, false);

        int k1 = y(673), k2 = y(741);
        Cizim.yuvarlakDolgu(g, ic1(), k1, ic2(), k2, x(10), KUTU);
        Cizim.yuvarlakCerceve(g, ic1(), k1, ic2(), k2, x(10), KUTU_KENAR);
        float kcy = (k1 + k2) / 2f;
        PartiIkon.KISILER.ciz(g, ic1() + u(46), kcy, u(26), BEYAZ);
        float kw = yazi(g, MarkaFont.panelGovde(), "Kapasite: ",
                ic1() + u(84), kcy, u(200), ACIKLAMA, false);
        yazi(g, MarkaFont.panelDugme(), PartiVerisi.kapasite() + " oyuncu.",
                ic1() + u(84) + kw, kcy, u(200), BEYAZ, false);

        // Create runs `partiKur`; cancel closes the whole screen.
        dugme(g, ic1(), y(766), ic2(), y(824), YESIL, YESIL_USTUNDE, 0,
                PartiIkon.GRUP_ARTI, 30, BEYAZ, "Parti Oluştur", MarkaFont.panelDugme(), BEYAZ, this::partiKur);
        dugme(g, ic1(), y(841), ic2(), y(897), 0x00000000, 0x00000000, GRI_KENAR, null, 0,
                0, "Vazgeç", MarkaFont.panelDugme(), BEYAZ, this::onClose);
        bildirimCiz(g, y(660));
    }

    private void partiKur() {
        // An empty name is allowed and sends "parti olustur" with no argument.
        String ad = adKutu.getValue().trim();
        // A non-empty name must be 1–24 Unicode letters, digits, spaces, underscores or hyphens.
        // Anything else shows an error notice and sends nothing.
        if (!ad.isEmpty() && !ad.matches("[\\p{L}\\p{N} _-]{1,24}")) {
            PartiVerisi.bildir(PartiVerisi.Bildirim.HATA, "Parti adı 1–24 karakter olmalı (harf, rakam, boşluk, - _).");
            return;
        }
        // Only settings that differ from the defaults become follow-up commands: allowing everyone
        // to invite, and closing join requests. They are handed to `PartiVerisi.liderOluncaGonder`
        // before the create command goes out.
        List<String> sonra = new ArrayList<>();
        if (olusturHerkes) sonra.add("parti ayar davet herkes");
        if (!olusturIstek) sonra.add("parti ayar istek kapat");
        PartiVerisi.liderOluncaGonder(sonra);
        komut(ad.isEmpty() ? "parti olustur" : "parti olustur " + ad);
    }

    /* ---------------- Gelen Davet ---------------- */

    private void davetGelen(GuiGraphicsExtractor g) {
        List<PartiVerisi.GelenDavet> davetler = PartiVerisi.gelenDavetler();
        if (davetler.isEmpty()) return;
        // Only the first pending invite is shown; the title counts the others, for example "PARTİ
        // DAVETİ (3)".
        PartiVerisi.GelenDavet d = davetler.get(0);
        ortaBaslik(g, davetler.size() > 1 ? "PARTİ DAVETİ (" + davetler.size() + ")" : "PARTİ DAVETİ",
                54, "", 0);
        float orta = pg / 2f;

        int k = Math.round(u(106)), kx = Math.round(orta - k / 2f), ky = y(102);
        Cizim.yuvarlakDolgu(g, kx, ky, kx + k, ky + k, x(8), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, kx, ky, kx + k, ky + k, x(8), 0xFF2E3138);
        kafa(g, d.liderUuid(), d.liderAd(), orta, ky + k / 2f, k - u(8));
        yazi(g, MarkaFont.panelBaslik(), d.liderAd(), orta, u(233),
                ic2() - ic1(), BEYAZ, true);
        yazi(g, MarkaFont.panelGovde(), d.liderAd() + " seni partisine davet ediyor.",
                orta, u(271), ic2() - ic1(), ACIKLAMA, true);

        int c1 = y(309), c2 = y(613);
        Cizim.yuvarlakDolgu(g, ic1(), c1, ic2(), c2, x(12), KUTU);
        Cizim.yuvarlakCerceve(g, ic1(), c1, ic2(), c2, x(12), 0xFF2A2D33);
        PartiIkon.UYELER.ciz(g, ic1() + u(62), u(355), u(42), BEYAZ);
        yazi(g, MarkaFont.panelBaslik(), d.gorunenAd(), ic1() + u(118), u(355),
                ic2() - ic1() - u(140), BEYAZ, false);
        bilgiSatiri(g, PartiIkon.TAC_BOS, "Lider:", d.liderAd(), u(418));
        bilgiSatiri(g, PartiIkon.UYELER, "Üyeler:", d.uye() + " / " + d.kapasite(), u(456));
        bilgiSatiri(g, TasarimIkon.OYUN, "Oyun:", sunucuAdi(d.sunucu()), u(494));

        g.fill(ic1() + x(26), y(528), ic2() - x(26), y(528) + 1, 0xFF2A2D33);
        float hx = ic1() + u(70);
        // At most six member heads fit in the card, spaced 74 units apart from the left.
        for (UUID m : d.uyeler().subList(0, Math.min(6, d.uyeler().size()))) {
            int hb = Math.round(u(50));
            Cizim.yuvarlakDolgu(g, Math.round(hx - hb / 2f - 1), y(546) - 1,
                    Math.round(hx + hb / 2f + 1), y(546) + hb + 1, x(4), 0xFF2E3138);
            kafa(g, m, "", hx, y(546) + hb / 2f, hb);
            hx += u(74);
        }

        // Seconds left, rounded up and never below zero. 1500 ms left gives (1500 + 999) / 1000 =
        // 2, and an invite already past its deadline shows 0.
        long kalan = Math.max(0, (d.bitis() - System.currentTimeMillis() + 999) / 1000);
        PartiIkon.SAAT.ciz(g, ic1() + u(16), u(651), u(28), SOLUK);
        float sw = yazi(g, MarkaFont.panelGovde(), "Davetin süresi: ", ic1() + u(46), u(651),
                u(300), ACIKLAMA, false);
        yazi(g, MarkaFont.panelDugme(), kalan + " saniye.", ic1() + u(46) + sw, u(651),
                u(200), YESIL_YAZI, false);

        dugme(g, ic1(), y(686), ic2(), y(756), YESIL, YESIL_USTUNDE, 0,
                TasarimIkon.KISI_EKLE, 34, BEYAZ, "Katıl", MarkaFont.panelDugme(), BEYAZ,
                () -> komut("parti kabul " + d.liderAd()));
        // Declining also drops the invite from the local list right away. When it was the only
        // one, the next frame falls back to the create page.
        dugme(g, ic1(), y(769), ic2(), y(838), GRI_DUGME, GRI_DUGME_USTUNDE, 0,
                TasarimIkon.KAPAT, 22, BEYAZ, "Reddet", MarkaFont.panelDugme(), BEYAZ,
                () -> { komut("parti red " + d.liderAd()); PartiVerisi.davetiDusur(d.liderAd()); });

        Font f = MarkaFont.panelGovde();
        String bilgi = "Katıldığında parti sohbetine erişebilirsin.";
        // The info line and its icon are centred as one group, with the text capped 60 units short
        // of the inner width.
        float bw = Math.min(f.width(bilgi), ic2() - ic1() - u(60));
        float bx = pg / 2f - (bw + u(40)) / 2f;
        TasarimIkon.BILGI.ciz(g, bx + u(13), u(876), u(26), SOLUK);
        yazi(g, f, bilgi, bx + u(40), u(876), bw, SOLUK, false);
        bildirimCiz(g, y(680));
    }

    /**
     * Three columns: icon at 52 units, label at 92 and value at 222, with the value clipped 240
     * units short of the inner width.
     */
    private void bilgiSatiri(GuiGraphicsExtractor g, Object ikon, String etiket, String deger, float cy) {
        ikonCiz(g, ikon, ic1() + u(52), cy, u(24), ACIKLAMA);
        yazi(g, MarkaFont.panelGovde(), etiket, ic1() + u(92), cy, u(120), SOLUK, false);
        yazi(g, MarkaFont.panelDugme(), deger, ic1() + u(222), cy, ic2() - ic1() - u(240), BEYAZ, false);
    }

    /* ---------------- Üyeler ---------------- */

    private String altYazi() {
        // Example: "Kurtlar • 3/8 üye".
        return PartiVerisi.ad() + " • " + PartiVerisi.uyeler().size()
                + "/" + PartiVerisi.kapasite() + " üye";
    }

    /**
     * The footer (info line, invite, move, leave) is anchored to the bottom with `a`. The member
     * list scrolls between the tab strip and the footer divider.
     */
    private void uyeler(GuiGraphicsExtractor g) {
        ortaBaslik(g, "PARTİ", 56, altYazi(), 94);
        sekmeler(g, 125, 185);
        // The divider sits 298 design units above the bottom. The scrolling list ends 8 units
        // above it.
        int cizgi = a(298);
        g.fill(ic1(), cizgi, ic2(), cizgi + 1, CIZGI);

        String bilgi = PartiVerisi.herkesDavet() ? "Tüm üyeler davet gönderebilir."
                : "Davetleri yalnızca lider gönderebilir.";
        TasarimIkon.BILGI.ciz(g, ic1() + u(16), a(263), u(28), SOLUK);
        yazi(g, MarkaFont.panelGovde(), bilgi, ic1() + u(44), a(263), ic2() - ic1() - u(50),
                SOLUK, false);

        // Without invite rights the button gets a dark fill, dimmed text and a null action, so it
        // neither hovers nor clicks.
        boolean davet = PartiVerisi.davetEdebilirim();
        dugme(g, ic1(), a(228), ic2(), a(170),
                davet ? YESIL : 0xFF1E2A22, davet ? YESIL_USTUNDE : 0xFF1E2A22, 0,
                TasarimIkon.KISI_EKLE, 34, davet ? BEYAZ : ALT_YAZI,
                "Davet Et", MarkaFont.panelDugme(), davet ? BEYAZ : ALT_YAZI,
                davet ? () -> git(Sayfa.DAVET_ET) : null);
        // Only the leader can open the move page; for others the button stays drawn but inert.
        boolean lider = PartiVerisi.liderim();
        dugme(g, ic1(), a(155), ic2(), a(98), GRI_DUGME, GRI_DUGME_USTUNDE, 0xFF2E3137,
                TasarimIkon.OYUN, 32, lider ? BEYAZ : ALT_YAZI,
                "Partiyi Oyuna Taşı", MarkaFont.panelDugme(), lider ? BEYAZ : ALT_YAZI,
                lider ? () -> git(Sayfa.TASI) : null);
        Font df = MarkaFont.panelDugme();
        String ayril = "Partiden Ayrıl";
        // The leave link is centred by measuring its icon, gap and label. Its hit box extends 10
        // units to either side.
        float aw = u(34) + u(14) + df.width(ayril), ax = pg / 2f - aw / 2f;
        int ay1 = a(80), ay2 = a(32);
        boolean au = ustunde(Math.round(ax - u(10)), ay1, Math.round(ax + aw + u(10)), ay2);
        PartiIkon.CIKIS.ciz(g, ax + u(15), a(56), u(30), au ? 0xFFFF8080 : KIRMIZI_YAZI);
        yazi(g, df, ayril, ax + u(48), a(56), aw, au ? 0xFFFF8080 : KIRMIZI_YAZI, false);
        tik(Math.round(ax - u(10)), ay1, Math.round(ax + aw + u(10)), ay2, () -> komut("parti ayril"));

        int ust = y(200), alt = cizgi - y(8);
        float yy = gorunumBasla(g, ust, alt) + u(6);
        // Join requests are shown only when `yetkiliyim` is true. In that case the list gets two
        // section headings, and the members follow the requests.
        List<PartiVerisi.Bekleyen> istekler = PartiVerisi.yetkiliyim() ? PartiVerisi.istekler() : List.of();
        if (!istekler.isEmpty()) {
            yazi(g, MarkaFont.panelDugme(), "KATILMA İSTEKLERİ (" + istekler.size() + ")",
                    ic1() + u(2), yy + u(14), ic2() - ic1(), SOLUK, false);
            yy += u(36);
            for (PartiVerisi.Bekleyen b : istekler) {
                yy = istekSatiri(g, b, yy, ust, alt) + u(14);
            }
            yazi(g, MarkaFont.panelDugme(), "ÜYELER", ic1() + u(2), yy + u(14), ic2() - ic1(), SOLUK, false);
            yy += u(36);
        }
        // Each row returns its bottom edge, and 14 units of gap are added before the next row.
        for (PartiVerisi.Uye m : PartiVerisi.uyeler()) {
            yy = uyeSatiri(g, m, yy, ust, alt) + u(14);
        }
        // The content end is passed so the scroll is clamped and the scrollbar drawn. The toast
        // then sits just above the footer divider.
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, cizgi - y(10));
    }

    /**
     * A 91-unit row reaching 12 units past both inner edges. The whole row, not only the kebab
     * icon, opens the member page after storing the name in `secili`.
     */
    private float uyeSatiri(GuiGraphicsExtractor g, PartiVerisi.Uye m, float yy, int ust, int alt) {
        int x1 = ic1() - x(12), x2 = ic2() + x(12), y1 = Math.round(yy), y2 = Math.round(yy + u(91));
        boolean satirUst = ustundeGorunum(x1, y1, x2, y2, ust, alt);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), SATIR);
        if (satirUst) Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), SATIR_KENAR_USTUNDE);
        else Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), SATIR_KENAR);
        float cy = (y1 + y2) / 2f;
        kafa(g, m.uuid(), m.ad(), x1 + u(52), cy, u(64));
        float adX = x1 + u(110);
        Font df = MarkaFont.panelDugme();
        float aw = yazi(g, df, m.ad(), adX, cy - u(15), x2 - adX - u(110), BEYAZ, false);
        // Role 2 is drawn as leader with a crown after the name, and role 1 as moderator. Any
        // other role shows no role label.
        if (m.rol() == 2) PartiIkon.TAC.ciz(g, adX + aw + u(24), cy - u(15), u(22), TAC_SARI);
        nokta(g, adX + u(7), cy + u(16), m.cevrimici());
        float sx = adX + u(24);
        // Offline members show "Bağlantı koptu" instead of a server name.
        String sunucu = m.cevrimici() ? sunucuAdi(m.sunucu()) : "Bağlantı koptu";
        if (m.rol() >= 1) {
            String rol = m.rol() == 2 ? "Lider" : "Moderatör";
            float rw = yazi(g, MarkaFont.panelGovde(), rol, sx, cy + u(16), u(200),
                    m.rol() == 2 ? YESIL_YAZI : 0xFF7FB2FF, false);
            yazi(g, MarkaFont.panelGovde(), " • " + sunucu, sx + rw, cy + u(16),
                    x2 - sx - rw - u(60), SOLUK, false);
        } else {
            yazi(g, MarkaFont.panelGovde(), sunucu, sx, cy + u(16), x2 - sx - u(60), SOLUK, false);
        }
        int kx1 = x2 - x(64);
        // The kebab only changes colour on hover; its area has no rectangle of its own, and a
        // click there is handled by the whole-row rectangle.
        boolean ku = ustundeGorunum(kx1, y1, x2, y2, ust, alt);
        PartiIkon.KEBAP.ciz(g, x2 - u(34), cy, u(26), ku ? BEYAZ : 0xFFC8CBD2);
        tikGorunum(x1, y1, x2, y2, ust, alt, () -> { secili = m.ad(); git(Sayfa.UYE); });
        return y2;
    }

    /**
     * An 84-unit request row with accept and decline buttons on the right. Each button sends its
     * command with the requester's name and leaves list updates to the party data.
     */
    private float istekSatiri(GuiGraphicsExtractor g, PartiVerisi.Bekleyen b, float yy, int ust, int alt) {
        int x1 = ic1() - x(12), x2 = ic2() + x(12), y1 = Math.round(yy), y2 = Math.round(yy + u(84));
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), SATIR);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), 0xFF2E3A33);
        float cy = (y1 + y2) / 2f;
        // Requests carry only a name, so the head's UUID is resolved through
        // `ArkadasVerisi.oyuncuUuid`.
        kafa(g, ArkadasVerisi.oyuncuUuid(b.ad()), b.ad(), x1 + u(50), cy, u(58));
        float adX = x1 + u(100);
        yazi(g, MarkaFont.panelDugme(), b.ad(), adX, cy - u(13), x2 - adX - u(190), BEYAZ, false);
        yazi(g, MarkaFont.panelGovde(), "Katılmak istiyor", adX, cy + u(15),
                x2 - adX - u(190), ALT_YAZI, false);
        // Accept spans 172–100 units and decline 88–16 units from the row's right edge, both 56
        // units tall and centred on the row.
        int k1 = x2 - x(172), k2 = x2 - x(100), r1 = x2 - x(88), r2 = x2 - x(16);
        int b1 = Math.round(cy - u(28)), b2 = Math.round(cy + u(28));
        boolean ku = ustundeGorunum(k1, b1, k2, b2, ust, alt);
        boolean ru = ustundeGorunum(r1, b1, r2, b2, ust, alt);
        Cizim.yuvarlakDolgu(g, k1, b1, k2, b2, x(8), ku ? 0xFF3F8250 : 0xFF357043);
        Cizim.yuvarlakDolgu(g, r1, b1, r2, b2, x(8), ru ? 0xFF773434 : 0xFF622A2A);
        TasarimIkon.KABUL.ciz(g, (k1 + k2) / 2f, cy, u(26), BEYAZ);
        TasarimIkon.RED.ciz(g, (r1 + r2) / 2f, cy, u(22), BEYAZ);
        tikGorunum(k1, b1, k2, b2, ust, alt, () -> komut("parti istekkabul " + b.ad()));
        tikGorunum(r1, b1, r2, b2, ust, alt, () -> komut("parti istekred " + b.ad()));
        return y2;
    }

    /* ---------------- Sohbet ---------------- */

    private void sohbet(GuiGraphicsExtractor g) {
        // Marked as read on every frame while shown, so messages arriving while the chat is open
        // never raise the unread badge.
        PartiVerisi.okundu();
        ustDugmeler(g, 45);
        Minecraft mc = Minecraft.getInstance();
        // Without a player, the zero UUID stands in for the viewer's identity, and no message
        // counts as the viewer's own.
        UUID ben = mc.player != null ? mc.player.getUUID() : new UUID(0, 0);
        String benimAdim = mc.player != null ? mc.player.getName().getString() : "";
        float hx = ic1() + u(48), hy = u(113);
        int hb = Math.round(u(90));
        Cizim.yuvarlakDolgu(g, Math.round(hx - hb / 2f - 1), Math.round(hy - hb / 2f - 1),
                Math.round(hx + hb / 2f + 1), Math.round(hy + hb / 2f + 1), x(6), 0xFF2E3138);
        kafa(g, ben, benimAdim, hx, hy, hb);
        YumusakKutu.daire(g, hx + hb / 2f - u(6), hy + hb / 2f - u(6), u(11), PANEL);
        YumusakKutu.daire(g, hx + hb / 2f - u(6), hy + hb / 2f - u(6), u(8), YESIL_NOKTA);

        float tx = ic1() + u(130);
        yazi(g, MarkaFont.panelBaslik(), "PARTİ SOHBETİ", tx, u(98), ic2() - tx, BEYAZ, false);
        yazi(g, MarkaFont.panelGovde(), PartiVerisi.ad() + " • "
                + PartiVerisi.uyeler().size() + " üye", tx, u(140), ic2() - tx, SOLUK, false);
        g.fill(0, y(188), pg, y(188) + 1, CIZGI);
        sekmeler(g, 190, 253);

        // The input bar runs from 94 to 29 design units above the bottom. The send button is a
        // square whose side equals that bar height.
        int g1 = a(94), g2 = a(29);
        /* Gönder düğmesi giriş yüksekliğinde kare bir alan kaplar. */
        int sx1 = ic2() - (g2 - g1), gx2 = sx1 - x(12);
        Cizim.yuvarlakDolgu(g, ic1() - x(6), g1, gx2, g2, x(18), 0xFF1B1F22);
        Cizim.yuvarlakCerceve(g, ic1() - x(6), g1, gx2, g2, x(18),
                mesajKutu.isFocused() ? KUTU_KENAR_ODAK : 0xFF2A2E33);
        float gcy = (g1 + g2) / 2f;
        boolean gu = ustunde(ic1() - x(6), g1, ic1() + x(60), g2);
        TasarimIkon.GULUMSE.ciz(g, ic1() + u(30), gcy, u(32), gu ? BEYAZ : IKON);
        // The smiley focuses the message box and inserts " :)" at the cursor.
        tik(ic1() - x(6), g1, ic1() + x(60), g2, () -> { setFocused(mesajKutu); mesajKutu.insertText(" :)"); });

        Font gf = MarkaFont.panelGovde();
        mesajKutu.visible = !katman();
        mesajKutu.setX(ic1() + x(74));
        mesajKutu.setY(MarkaFont.ortaY(g1, g2 - g1, gf));
        mesajKutu.setWidth(Math.max(10, gx2 - ic1() - x(90)));
        mesajKutu.setHeight(10);
        if (mesajKutu.getValue().isEmpty() && !mesajKutu.isFocused()) {
            yazi(g, gf, "Partiye mesaj yaz...", ic1() + u(74), gcy,
                    gx2 - ic1() - u(90), SAAT, false);
        }
        // The input's click area begins after the smiley, so the two rectangles do not overlap.
        kutuTik(ic1() + x(60), g1, gx2, g2, mesajKutu);

        boolean su = ustunde(sx1, g1, ic2(), g2);
        YumusakKutu.daire(g, (sx1 + ic2()) / 2f, gcy, (ic2() - sx1) / 2f, su ? YESIL_USTUNDE : 0xFF2EBE5E);
        TasarimIkon.GONDER.ciz(g, (sx1 + ic2()) / 2f + u(2), gcy, u(30), BEYAZ);
        tik(sx1, g1, ic2(), g2, this::mesajGonder);

        // Chat uses its own scroll logic instead of `gorunumBasla`/`gorunumBitir`, because its
        // content is anchored to the bottom.
        int ust = y(254), alt = g1 - y(12);
        List<PartiVerisi.Satir> satirlar = PartiVerisi.sohbet();
        g.enableScissor(0, ust, pg, alt);

        Font mf = MarkaFont.panelGovde();
        // Bubbles are at most 66% of the inner width; each wrapped line takes 30 units.
        float enCokBalon = (ic2() - ic1()) * 0.66f, satirH = u(30);
        List<Float> boylar = new ArrayList<>();
        List<Boolean> ayraclar = new ArrayList<>();
        float toplam = u(16);
        long onceki = 0;
        for (PartiVerisi.Satir m : satirlar) {
            // A day separator goes before the first message and before any message whose local day
            // differs from the one before it.
            boolean ayrac = onceki == 0 || !gun(m.zaman()).equals(gun(onceki));
            ayraclar.add(ayrac);
            float h;
            if (m.sistem()) {
                // System lines have a fixed height covering the text and the time row beneath it.
                h = u(84); /* metin + saat satırı */
            } else {
                // Bubble height is lines × 30 + 100 units. That equals `balon`'s advance: 28 for
                // the name, lines × 30 + 36 for the bubble, and 36 below.
                h = mf.split(Component.literal(m.metin()),
                        Math.round(enCokBalon - u(36))).size() * satirH + u(36) + u(64);
            }
            boylar.add(h);
            // Each day separator adds 56 units on top of the message heights.
            toplam += h + (ayrac ? u(56) : 0);
            onceki = m.zaman();
        }
        gorunumBoy = alt - ust;
        icerikBoy = toplam;
        // The scroll is clamped here directly, since chat never calls `gorunumBitir`.
        float enCokK = Math.max(0, icerikBoy - gorunumBoy);
        if (kaydirma > enCokK) kaydirma = enCokK;
        // When content overflows, the start is placed so the newest message ends at the bottom
        // edge when `kaydirma` is 0. A larger offset pushes the content down to reveal older
        // lines. Short conversations start near the top instead.
        float yy = toplam > gorunumBoy ? alt - toplam + kaydirma : ust + u(8);
        if (satirlar.isEmpty()) {
            yazi(g, mf, "Henüz mesaj yok. İlk mesajı sen yaz!", pg / 2f, (ust + alt) / 2f,
                    pg - u(40), SAAT, true);
        }
        for (int i = 0; i < satirlar.size(); i++) {
            PartiVerisi.Satir m = satirlar.get(i);
            if (ayraclar.get(i)) {
                String t = gunBaslik(m.zaman());
                float tcy = yy + u(28), tw = mf.width(t);
                // Two rules flank the centred date label, each stopping 30 units from the text.
                g.fill(ic1(), Math.round(tcy), Math.round(pg / 2f - tw / 2f - u(30)), Math.round(tcy) + 1, CIZGI);
                g.fill(Math.round(pg / 2f + tw / 2f + u(30)), Math.round(tcy), ic2(), Math.round(tcy) + 1, CIZGI);
                yazi(g, mf, t, pg / 2f, tcy, pg, SAAT, true);
                yy += u(56);
            }
            if (m.sistem()) {
                Font f = MarkaFont.panelGovde();
                float w = Math.min(f.width(m.metin()), ic2() - ic1() - u(60));
                float bx = pg / 2f - (w + u(40)) / 2f;
                PartiIkon.UYELER.ciz(g, bx + u(14), yy + u(24), u(26), SOLUK);
                yazi(g, f, m.metin(), bx + u(40), yy + u(24), w, ACIKLAMA, false);
                yazi(g, f, saat(m.zaman()), pg / 2f, yy + u(54), pg, SAAT, true);
                yy += boylar.get(i);
            } else {
                // `balon` draws one user message and returns the y where the next one starts.
                yy = balon(g, m, yy, enCokBalon, mf, satirH, ben);
            }
        }
        // The scissor is released before the toast is drawn, so the notice is not clipped to the
        // message area.
        g.disableScissor();
        bildirimCiz(g, g1 - y(14));
    }

    /**
     * Own messages, matched by UUID, sit on the right with the head at the inner right edge.
     * Others sit on the left. The bubble's width is the widest wrapped line plus 36 units of
     * padding.
     */
    private float balon(GuiGraphicsExtractor g, PartiVerisi.Satir m, float yy, float enCok,
                        Font f, float satirH, UUID ben) {
        boolean benden = ben.equals(m.uuid());
        List<FormattedCharSequence> satirlar = f.split(Component.literal(m.metin()), Math.round(enCok - u(36)));
        int genis = 0;
        for (FormattedCharSequence sc : satirlar) genis = Math.max(genis, f.width(sc));
        float w = genis + u(36), h = satirlar.size() * satirH + u(36);
        float kafaX = benden ? ic2() - u(26) : ic1() + u(26);
        kafa(g, m.uuid(), m.ad(), kafaX, yy + u(32), u(50));

        float bx1 = benden ? ic2() - u(64) - w : ic1() + u(66);
        Font df = MarkaFont.panelDugme();
        if (benden) {
            // The sender's own name is right-aligned toward the bubble's right side, clipped to
            // the bubble width plus 100 units.
            yazi(g, df, m.ad(), ic2() - u(64) - Math.min(df.width(m.ad()), w + u(100)),
                    yy + u(12), w + u(100), YESIL_YAZI, false);
        } else {
            yazi(g, df, m.ad(), bx1, yy + u(12), ic2() - bx1, BEYAZ, false);
        }
        float by1 = yy + u(28);
        int x1 = Math.round(bx1), y1 = Math.round(by1);
        int x2 = Math.round(bx1 + w), y2 = Math.round(by1 + h);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(12), benden ? GIDEN_BALON : GELEN_BALON);

        float ty = by1 + u(18) + satirH / 2f;
        for (FormattedCharSequence sc : satirlar) {
            g.text(f, sc, Math.round(bx1 + u(18)),
                    MarkaFont.ortaY(Math.round(ty - 6), 12, f), BEYAZ, false);
            ty += satirH;
        }
        String saat = saat(m.zaman());
        // The time sits 18 units below the bubble. Own messages also get a tick mark, with the
        // time right-aligned before it.
        float scy = y2 + u(18);
        if (benden) {
            TasarimIkon.TIK_MAVI.ciz(g, x2 - u(10), scy, u(19), YESIL_YAZI);
            float sw = f.width(saat);
            yazi(g, f, saat, x2 - u(28) - sw, scy, sw, SAAT, false);
        } else {
            yazi(g, f, saat, x1 + u(10), scy, u(200), SAAT, false);
        }
        return y2 + u(36);
    }

    /**
     * Blank input is ignored. The text is sent as a "pc" command and cut so prefix plus text fit
     * in 256 characters: a 256-character message keeps its first 253. The box is then emptied and
     * the scroll reset so the newest message is in view.
     */
    private void mesajGonder() {
        String metin = mesajKutu.getValue().trim();
        if (metin.isEmpty()) return;
        String onek = "pc ";
        komut(onek + metin.substring(0, Math.min(metin.length(), 256 - onek.length())));
        mesajKutu.setValue("");
        kaydirma = 0;
    }

    /* ---------------- Ayarlar ---------------- */

    private void ayarlar(GuiGraphicsExtractor g) {
        // Only the leader can edit the name, the invite rule and the join-request switch. Both
        // notification switches stay active for everyone, because they are local preferences.
        boolean lider = PartiVerisi.liderim();
        ustDugmeler(g, 51);
        PartiVerisi.Uye liderUye = null;
        // The leader's head is found by scanning for role 2; if several members had role 2, the
        // last one would be used.
        for (PartiVerisi.Uye m : PartiVerisi.uyeler()) if (m.rol() == 2) liderUye = m;
        float hx = ic1() + u(36), hy = u(125);
        if (liderUye != null) kafa(g, liderUye.uuid(), liderUye.ad(), hx, hy, u(70));
        float tx = ic1() + u(100);
        yazi(g, MarkaFont.panelBaslik(), "PARTİ AYARLARI", tx, u(103), ic2() - tx, BEYAZ, false);
        yazi(g, MarkaFont.panelDugme(), PartiVerisi.ad(), tx, u(141), ic2() - tx, SOLUK, false);

        yazi(g, MarkaFont.panelDugme(), "Parti adı", ic1(), u(204), ic2() - ic1(), BEYAZ, false);
        girisKutusu(g, ayarAdKutu, 222, 51, "Parti adı", false, lider);

        yazi(g, MarkaFont.panelDugme(), "Kimler davet edebilir?", ic1(), u(315), ic2() - ic1(), BEYAZ, false);
        acilirKutuCiz(g, 334, 51, ayarHerkes, lider);

        float w = ic2() - ic1() - u(96);
        yazi(g, MarkaFont.panelDugme(), "Katılma isteklerine izin ver", ic1(), u(427), w, lider ? BEYAZ : ALT_YAZI, false);
        paragraf(g, "Oyuncuların partiye katılma isteği göndermesine izin verir.",
                ic1(), u(456), w, u(24), ALT_YAZI, false);
        anahtar(g, ic2(), u(432), ayarIstek, lider, () -> ayarIstek = !ayarIstek);

        yazi(g, MarkaFont.panelDugme(), "Parti bildirimleri", ic1(), u(532), w, BEYAZ, false);
        paragraf(g, "Parti davetleri, katılma istekleri ve parti etkinlikleri hakkında bildirim alırsın.",
                ic1(), u(561), w, u(24), ALT_YAZI, false);
        anahtar(g, ic2(), u(537), ayarBildirim, true, () -> ayarBildirim = !ayarBildirim);

        yazi(g, MarkaFont.panelDugme(), "Sohbet bildirimleri", ic1(), u(641), w, BEYAZ, false);
        paragraf(g, "Parti sohbetindeki yeni mesajlar için bildirim alırsın.",
                ic1(), u(671), w, u(24), ALT_YAZI, false);
        anahtar(g, ic2(), u(643), ayarSohbetBildirim, true, () -> ayarSohbetBildirim = !ayarSohbetBildirim);

        g.fill(ic1(), y(707), ic2(), y(707) + 1, CIZGI);
        dugme(g, ic1(), y(733), ic2(), y(788), YESIL, YESIL_USTUNDE, 0,
                null, 0, 0, "Kaydet", MarkaFont.panelDugme(), BEYAZ, this::ayarKaydet);
        if (lider) {
            // Disbanding does not send anything yet. It only opens the confirmation overlay drawn
            // by `dagitmaOnayi`.
            dugme(g, ic1(), y(802), ic2(), y(855), 0, 0, KIRMIZI_KENAR,
                    null, 0, 0, "Partiyi Dağıt", MarkaFont.panelDugme(), KIRMIZI_YAZI,
                    () -> dagitOnay = true);
            yazi(g, MarkaFont.panelGovde(), "Tüm üyeler partiden çıkarılır.", pg / 2f,
                    u(878), ic2() - ic1(), ALT_YAZI, true);
        } else {
            dugme(g, ic1(), y(802), ic2(), y(855), 0, 0, KIRMIZI_KENAR,
                    PartiIkon.CIKIS, 26, KIRMIZI_YAZI, "Partiden Ayrıl", MarkaFont.panelDugme(), KIRMIZI_YAZI,
                    () -> komut("parti ayril"));
            yazi(g, MarkaFont.panelGovde(), "Parti ayarlarını yalnızca lider değiştirebilir.",
                    pg / 2f, u(878), ic2() - ic1(), ALT_YAZI, true);
        }
        bildirimCiz(g, y(700));
    }

    /**
     * The two notification flags are written to the client config and saved first, for any player.
     * Party commands follow only for the leader, and only for values that actually changed.
     */
    private void ayarKaydet() {
        ClientConfig ayar = ClientConfig.get();
        ayar.parti.bildirim = ayarBildirim;
        ayar.parti.sohbetBildirim = ayarSohbetBildirim;
        ClientConfig.kaydet();
        if (PartiVerisi.liderim()) {
            String ad = ayarAdKutu.getValue().trim();
            if (!ad.isEmpty() && !ad.equals(PartiVerisi.ad())) {
                // An invalid new name shows an error and returns early. The config save above has
                // already happened, but the invite and request commands are skipped.
                if (!ad.matches("[\\p{L}\\p{N} _-]{1,24}")) {
                    PartiVerisi.bildir(PartiVerisi.Bildirim.HATA, "Parti adı 1–24 karakter olmalı (harf, rakam, boşluk, - _).");
                    return;
                }
                komut("parti ayar ad " + ad);
            }
            if (ayarHerkes != PartiVerisi.herkesDavet())
                komut("parti ayar davet " + (ayarHerkes ? "herkes" : "lider"));
            if (ayarIstek != PartiVerisi.istekAcik())
                komut("parti ayar istek " + (ayarIstek ? "ac" : "kapat"));
        }
        // The success notice appears for non-leaders too, since their notification preferences
        // were saved.
        PartiVerisi.bildir(PartiVerisi.Bildirim.BASARI, "Ayarlar kaydedildi.");
    }

    /* ---------------- Davet Et ---------------- */

    private void davetEt(GuiGraphicsExtractor g) {
        // Lists online friends whose names contain the search text, ignoring case, sorted by name.
        // A row to invite the typed name directly is added when it is not exactly a listed friend.
        ustDugmeler(g, 55);
        buyukBaslik(g, "OYUNCU DAVET ET", 123, altYazi(), 168);
        girisKutusu(g, arama, 212, 63, "Oyuncu ara...", true, true);
        yazi(g, MarkaFont.panelDugme(), "ÇEVRİMİÇİ ARKADAŞLAR", ic1(), u(332), ic2() - ic1(), SOLUK, false);

        String aranan = arama.getValue().trim();
        String kucuk = aranan.toLowerCase(Locale.ROOT);
        List<ArkadasVerisi.Arkadas> liste = new ArrayList<>();
        boolean tamEslesme = false;
        for (ArkadasVerisi.Arkadas f : ArkadasVerisi.arkadaslar()) {
            if (!f.cevrimici()) continue;
            if (!kucuk.isEmpty() && !f.ad().toLowerCase(Locale.ROOT).contains(kucuk)) continue;
            // An exact case-insensitive match suppresses the extra invite-by-name row, so the same
            // player is not listed twice.
            if (f.ad().equalsIgnoreCase(aranan)) tamEslesme = true;
            liste.add(f);
        }
        liste.sort((p, q) -> p.ad().compareToIgnoreCase(q.ad()));

        int ust = y(354), alt = a(140);
        float yy = gorunumBasla(g, ust, alt);
        // The typed text needs 3–16 ASCII letters, digits or underscores. For example "ste" with a
        // friend "Steve" matches the friend by substring, is not an exact name, and so also gets a
        // "Adıyla davet et" row.
        if (!tamEslesme && aranan.matches("[A-Za-z0-9_]{3,16}")) {
            yy = davetSatiri(g, ArkadasVerisi.oyuncuUuid(aranan), aranan, "Adıyla davet et", false, yy, ust, alt);
        }
        for (ArkadasVerisi.Arkadas f : liste) {
            yy = davetSatiri(g, f.uuid(), f.ad(), sunucuAdi(f.sunucu()), true, yy, ust, alt);
        }
        // Two empty-state messages, one for no online friends and one for no friends matching the
        // search, both pointing to inviting by name.
        if (liste.isEmpty()) {
            String m = kucuk.isEmpty() ? "Şu an çevrimiçi arkadaşın yok."
                    : "Bu adla çevrimiçi bir arkadaşın yok.";
            yazi(g, MarkaFont.panelGovde(), m, pg / 2f, yy + u(40), ic2() - ic1(), ALT_YAZI, true);
            yazi(g, MarkaFont.panelGovde(), "Oyuncunun adını yazıp davet edebilirsin.",
                    pg / 2f, yy + u(72), ic2() - ic1(), SAAT, true);
            yy += u(100);
        }
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, a(45));
    }

    /**
     * A 113-unit row with a head, a name, a subtitle and a status button. The online dot is only
     * drawn for friend rows, where `nokta` is true.
     */
    private float davetSatiri(GuiGraphicsExtractor g, UUID uuid, String ad, String alt2, boolean nokta,
                              float yy, int ust, int alt) {
        int x1 = ic1(), x2 = ic2(), y1 = Math.round(yy), y2 = Math.round(yy + u(113));
        float cy = y1 + u(56);
        kafa(g, uuid, ad, x1 + u(36), cy, u(72));
        float adX = x1 + u(100);
        int b1 = Math.round(cy - u(30)), b2 = Math.round(cy + u(30));
        int bx1 = x2 - x(190);
        yazi(g, MarkaFont.panelDugme(), ad, adX, cy - u(17), bx1 - adX - u(10), BEYAZ, false);
        if (nokta) nokta(g, adX + u(7), cy + u(17), true);
        yazi(g, MarkaFont.panelGovde(), alt2, adX + (nokta ? u(26) : 0), cy + u(17),
                bx1 - adX - u(36), SOLUK, false);
        // Checked in order: already a member, invite already sent, in another party. Only when
        // none apply does the row get a live "Davet Et" button.
        boolean partide = PartiVerisi.uyeMi(uuid);
        boolean baskaParti = !partide && PartiVerisi.arkadasPartide(uuid);
        if (partide) {
            dugme(g, bx1, b1, x2, b2, 0, 0, GRI_KENAR, PartiIkon.KISILER, 22, ALT_YAZI,
                    "Partide", MarkaFont.panelGovde(), ALT_YAZI, null);
        } else if (PartiVerisi.davetGonderildi(ad)) {
            dugme(g, bx1, b1, x2, b2, 0, 0, GRI_KENAR, TasarimIkon.GONDER, 24, ALT_YAZI,
                    "Gönderildi", MarkaFont.panelGovde(), ALT_YAZI, null);
        } else if (baskaParti) {
            dugme(g, bx1, b1, x2, b2, 0, 0, GRI_KENAR, PartiIkon.KISILER, 22, ALT_YAZI,
                    "Zaten partide", MarkaFont.panelGovde(), ALT_YAZI, null);
        } else {
            // The invite button passes a null action to `dugme`, so hover and clicking are handled
            // here through the viewport-aware helpers instead.
            boolean ustte = ustundeGorunum(bx1, b1, x2, b2, ust, alt);
            if (ustte) Cizim.yuvarlakDolgu(g, bx1, b1, x2, b2, x(10), 0xFF1C2A20);
            dugme(g, bx1, b1, x2, b2, 0, 0, YESIL_KENAR, TasarimIkon.KISI_EKLE, 30, YESIL_YAZI,
                    "Davet Et", MarkaFont.panelDugme(), YESIL_YAZI, null);
            tikGorunum(bx1, b1, x2, b2, ust, alt, () -> davetEt(ad));
        }
        g.fill(x1, y2 - 1, x2, y2, CIZGI);
        return y2;
    }

    /**
     * The row is marked as invited locally right after the command is sent, so it shows
     * "Gönderildi" on the next frame, and a success notice is raised.
     */
    private void davetEt(String ad) {
        komut("parti davet " + ad);
        PartiVerisi.davetIyimser(ad);
        PartiVerisi.bildir(PartiVerisi.Bildirim.BASARI, ad + " adlı oyuncuya davet gönderildi.");
    }

    /* ---------------- Üye detayı ---------------- */

    private record Islem(Object ikon, String baslik, String alt, int renk, float h, Runnable eylem) {}

    /**
     * Shows one member's card and the actions the local player may take on them. The card shrinks
     * when the action list would not fit above the fixed "Partiye Dön" button.
     */
    private void uye(GuiGraphicsExtractor g) {
        ortaBaslik(g, "ÜYE İŞLEMLERİ", 58, "", 0);
        PartiVerisi.Uye m = PartiVerisi.uye(secili);
        if (m == null) {
            yazi(g, MarkaFont.panelDugme(), secili, pg / 2f, height * 0.42f,
                    pg - u(40), BEYAZ, true);
            yazi(g, MarkaFont.panelGovde(), "Artık partide değil.", pg / 2f, height * 0.42f + u(36),
                    pg - u(40), ALT_YAZI, true);
            partiyeDon(g);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        boolean benim = mc.player != null && mc.player.getUUID().equals(m.uuid());

        /* İşlemler önce liste olarak hesaplanır; toplam yükseklik üst kartın
         * boyutunu belirler ve liste kendi içinde kaydırılır. */
        List<Islem> islemler = new ArrayList<>();
        // Messaging closes this panel first and then opens chat with "/arkadas mesaj <name> "
        // already typed, ready to finish.
        if (!benim) islemler.add(new Islem(TasarimIkon.MESAJ, "Mesaj Gönder", "", BEYAZ, 83,
                () -> { onClose(); Minecraft.getInstance().gui.setScreen(new ChatScreen("/arkadas mesaj " + m.ad() + " ", false)); }));
        if (PartiVerisi.liderim() && !benim) {
            islemler.add(new Islem(PartiIkon.TAC_BOS, "Liderliği Devret",
                    "Liderliği devredersen üye olarak devam edersin.", BEYAZ, 112,
                    () -> { komut("parti lider " + m.ad()); geri(); }));
            // The label depends on the member's current role: "Moderatörlüğü Al" for a moderator
            // (role 1), "Moderatör Yap" otherwise.
            islemler.add(new Islem(PartiIkon.UYELER, m.rol() == 1 ? "Moderatörlüğü Al" : "Moderatör Yap",
                    "Moderatörler davet edebilir ve üyeleri çıkarabilir.", BEYAZ, 112,
                    () -> komut("parti mod " + m.ad())));
        }
        // The rules for removal: never yourself, never the leader, and either you are the leader
        // or you have rights (`yetkiliyim`) and the target is a plain member. Viewing yourself
        // shows leave instead.
        boolean cikarabilir = !benim && m.rol() != 2
                && (PartiVerisi.liderim() || (PartiVerisi.yetkiliyim() && m.rol() == 0));
        if (cikarabilir) {
            islemler.add(new Islem(PartiIkon.KISI_EKSI, "Partiden Çıkar", "",
                    KIRMIZI_YAZI, 85, () -> { komut("parti at " + m.ad()); geri(); }));
        } else if (benim) {
            islemler.add(new Islem(PartiIkon.CIKIS, "Partiden Ayrıl", "", KIRMIZI_YAZI, 85,
                    () -> komut("parti ayril")));
        }
        // Gap between action rows, in design units.
        float ARA = 16f;
        float toplam = 0;
        for (Islem i : islemler) toplam += i.h() + ARA;

        /* Liste görünürden uzunsa üst kart en çok 60 taslak birimi sıkışır; böylece
         * parti düğmesi daima tıklanabilir kalır ve liste kendi içinde kayar. */
        float altSinir = (height - y(152)) / s - 14f;
        // Example: height 480 and s ≈ 0.3265 give `altSinir` ≈ 430 / 0.3265 − 14 ≈ 1303. All four
        // actions total 83 + 112 + 112 + 85 + 4 × 16 = 456, and 443 + 456 − 1303 is negative, so
        // `d` = 0 and the card stays full size.
        float d = Math.max(0, Math.min(60f, 443f + toplam - altSinir));
        float orta = pg / 2f;
        // The card side is 146 − d design units. Every line below it moves up by the same `d`.
        int k = Math.round(u(146 - d)), kx = Math.round(orta - k / 2f), ky = y(122);
        Cizim.yuvarlakDolgu(g, kx, ky, kx + k, ky + k, x(8), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, kx, ky, kx + k, ky + k, x(8), 0xFF2E3138);
        kafa(g, m.uuid(), m.ad(), orta, ky + k / 2f, k - u(10));
        Font b = MarkaFont.panelBaslik();
        yazi(g, b, m.ad(), orta, u(302 - d), ic2() - ic1(), BEYAZ, true);
        Font gf = MarkaFont.panelGovde();
        String durum = m.cevrimici() ? "Çevrimiçi" : "Bağlantı koptu";
        String sunucu = m.cevrimici() ? " • " + sunucuAdi(m.sunucu()) : "";
        // The status line is centred using its measured parts: 24 units for the dot, then the
        // status word and the optional server suffix.
        float dw = u(24) + gf.width(durum) + gf.width(sunucu);
        float dx = orta - dw / 2f;
        nokta(g, dx + u(7), u(339 - d), m.cevrimici());
        float w1 = yazi(g, gf, durum, dx + u(24), u(339 - d), dw, m.cevrimici() ? YESIL_YAZI : ALT_YAZI, false);
        yazi(g, gf, sunucu, dx + u(24) + w1, u(339 - d), dw, SOLUK, false);
        String rol = m.rol() == 2 ? "Lider" : m.rol() == 1 ? "Moderatör" : "Üye";
        float rw = gf.width(rol) + u(40);
        YumusakKutu.ciz(g, orta - rw / 2f, u(368 - d), orta + rw / 2f, u(402 - d), u(17), 0xFF2E3036, 0, 0);
        yazi(g, gf, rol, orta, u(385 - d), rw, ACIKLAMA, true);

        // The action list scrolls between just below the role badge and 12 units above the footer
        // divider.
        int ust = y(443 - d) - 2, alt = a(152) - y(12);
        float yy = gorunumBasla(g, ust, alt) + 2f;
        for (Islem i : islemler) yy = islemSatiri(g, i, yy, ust, alt) + u(ARA);
        // The trailing gap after the last row is subtracted, so it does not count toward the
        // scroll height.
        gorunumBitir(g, yy - u(ARA), ust, alt);
        partiyeDon(g);
    }

    /** Kaydırma alanı dışında kalan düğmeyle üye işlemlerinden üyeler sayfasına döner. */
    private void partiyeDon(GuiGraphicsExtractor g) {
        // The footer divider and button sit outside any scroll region. Pressing the button clears
        // history and goes straight to the members page instead of stepping back.
        g.fill(ic1(), a(152), ic2(), a(152) + 1, CIZGI);
        dugme(g, ic1(), a(126), ic2(), a(54), 0xFF34363C, 0xFF3E4148, 0xFF4A4D55,
                TasarimIkon.GERI, 24, BEYAZ, "Partiye Dön", MarkaFont.panelDugme(), BEYAZ,
                () -> { gecmis.clear(); sayfaAc(Sayfa.UYELER); });
    }

    /**
     * Icon and title are centred on the row. When a subtitle exists, they move up 14 and 16 units,
     * and the subtitle sits 21 units below the centre. The whole row runs the action.
     */
    private float islemSatiri(GuiGraphicsExtractor g, Islem i, float yy, int ust, int alt) {
        int x1 = ic1(), x2 = ic2(), y1 = Math.round(yy), y2 = Math.round(yy + u(i.h()));
        boolean ustte = ustundeGorunum(x1, y1, x2, y2, ust, alt);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), ustte ? 0xFF1F2227 : 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), ustte ? SATIR_KENAR_USTUNDE : 0xFF2E3138);
        float cy = (y1 + y2) / 2f;
        ikonCiz(g, i.ikon(), x1 + u(46), i.alt().isEmpty() ? cy : cy - u(14), u(32), i.renk());
        if (i.alt().isEmpty()) {
            yazi(g, MarkaFont.panelDugme(), i.baslik(), x1 + u(112), cy, x2 - x1 - u(170), i.renk(), false);
        } else {
            yazi(g, MarkaFont.panelDugme(), i.baslik(), x1 + u(112), cy - u(16), x2 - x1 - u(170), i.renk(), false);
            yazi(g, MarkaFont.panelGovde(), i.alt(), x1 + u(112), cy + u(21), x2 - x1 - u(170), ALT_YAZI, false);
        }
        TasarimIkon.SAG_OK.ciz(g, x2 - u(34), cy, u(21), BEYAZ);
        tikGorunum(x1, y1, x2, y2, ust, alt, i.eylem());
        return y2;
    }

    /* ---------------- Partiyi Oyuna Taşı ---------------- */

    /** Taşıma listesinde oyunların gösterim sırası; listede olmayanlar sona, ada göre dizilir. */
    private static final List<String> OYUN_SIRASI =
            List.of("skyblock", "towny", "survival", "pvp", "bedwars");

    /**
     * Works on a copy, so the party data's own list is not reordered. Names in `OYUN_SIRASI` come
     * first in that order, and everything else follows alphabetically, ignoring case. Example:
     * "PvP", "Lobi", "skyblock" sort as skyblock, PvP, Lobi.
     */
    private List<PartiVerisi.Sunucu> tasinabilir() {
        List<PartiVerisi.Sunucu> l = new ArrayList<>(PartiVerisi.sunucular());
        l.sort((p, q) -> {
            int a = OYUN_SIRASI.indexOf(p.ad().toLowerCase(Locale.ROOT));
            int b = OYUN_SIRASI.indexOf(q.ad().toLowerCase(Locale.ROOT));
            if (a < 0) a = 100; if (b < 0) b = 100;
            return a != b ? Integer.compare(a, b) : p.ad().compareToIgnoreCase(q.ad());
        });
        return l;
    }

    /**
     * Server cards and the member list share one scroll region. The summary box and the join and
     * cancel buttons are fixed at the bottom.
     */
    private void tasi(GuiGraphicsExtractor g) {
        ustDugmeler(g, 49);
        buyukBaslik(g, "PARTİYİ OYUNA TAŞI", 96, "Hedef oyununu seç.", 132);
        List<PartiVerisi.Sunucu> sunucular = tasinabilir();
        // With no selection yet, the first open server in display order is picked. If none is
        // open, the selection stays empty and the join button is disabled.
        if (secilenSunucu.isEmpty()) {
            for (PartiVerisi.Sunucu sv : sunucular) {
                if (sv.acik()) {
                    secilenSunucu = sv.ad();
                    break;
                }
            }
        }
        List<PartiVerisi.Uye> uyeler = PartiVerisi.uyeler();

        /* Alt bilgi kutusu: kaç oyuncunun hangi oyuna taşınacağı. */
        int b1 = a(187), b2 = a(125);
        Cizim.yuvarlakDolgu(g, ic1() - x(8), b1, ic2() + x(8), b2, x(10), KUTU);
        Cizim.yuvarlakCerceve(g, ic1() - x(8), b1, ic2() + x(8), b2, x(10), 0xFF2A2D33);
        float bcy = (b1 + b2) / 2f;
        PartiIkon.KISILER.ciz(g, ic1() + u(30), bcy, u(26), BEYAZ);
        Font df = MarkaFont.panelDugme();
        float bx = ic1() + u(66);
        if (secilenSunucu.isEmpty()) {
            yazi(g, df, "Açık bir oyun sunucusu yok.", bx, bcy, ic2() - bx, ALT_YAZI, false);
        } else {
            String ad = sunucuAdi(secilenSunucu);
            // The sentence is built from three segments, each starting where the previous one's
            // width ended. Example: "3 oyuncu Skyblock'a taşınacak."
            bx += yazi(g, df, uyeler.size() + " oyuncu ", bx, bcy, ic2() - bx, BEYAZ, false);
            bx += yazi(g, df, ad, bx, bcy, ic2() - bx, YESIL_YAZI, false);
            yazi(g, df, ek(ad) + " taşınacak.", bx, bcy, ic2() - bx, BEYAZ, false);
        }

        int d1 = a(112), d2 = a(49);
        // The join button takes 63% of the inner width and cancel takes the rest, after a 12-unit
        // gap.
        int orta = ic1() + Math.round((ic2() - ic1()) * 0.63f);
        boolean secili = !secilenSunucu.isEmpty();
        dugme(g, ic1() - x(8), d1, orta, d2,
                secili ? YESIL : 0xFF1E2A22, secili ? YESIL_USTUNDE : 0xFF1E2A22, 0,
                PartiIkon.KISILER, 28, BEYAZ, "Birlikte Katıl", MarkaFont.panelBaslik(),
                secili ? BEYAZ : ALT_YAZI,
                secili ? () -> { komut("parti tasi " + secilenSunucu); onClose(); } : null);
        dugme(g, orta + x(12), d1, ic2() + x(8), d2, KUTU, 0xFF23262B, GRI_KENAR,
                TasarimIkon.KAPAT, 22, BEYAZ, "Vazgeç", MarkaFont.panelDugme(), BEYAZ, this::geri);

        int ust = y(160), alt = b1 - y(14);
        float yy = gorunumBasla(g, ust, alt) + u(6);
        for (PartiVerisi.Sunucu sv : sunucular) {
            yy = sunucuKarti(g, sv, yy, ust, alt) + u(13);
        }
        yy += u(8);
        g.fill(ic1(), Math.round(yy), ic2(), Math.round(yy) + 1, CIZGI);
        yy += u(26);
        yazi(g, MarkaFont.panelDugme(), "TAŞINACAK ÜYELER", ic1(), yy,
                ic2() - ic1(), SOLUK, false);
        yy += u(40);
        for (PartiVerisi.Uye m : uyeler) {
            kafa(g, m.uuid(), m.ad(), ic1() + u(26), yy, u(36));
            yazi(g, MarkaFont.panelDugme(), m.ad(), ic1() + u(66), yy, ic2() - ic1() - u(70),
                    m.cevrimici() ? BEYAZ : ALT_YAZI, false);
            yy += u(44);
        }
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, b1 - y(10));
    }

    /**
     * A 102-unit card. Only open servers react to hover and clicks, and clicking one stores its
     * name as the selection.
     */
    private float sunucuKarti(GuiGraphicsExtractor g, PartiVerisi.Sunucu sv, float yy,
                              int ust, int alt) {
        int x1 = ic1() - x(8), x2 = ic2() + x(8);
        int y1 = Math.round(yy), y2 = Math.round(yy + u(102));
        // Selection is compared ignoring case, matching how the name is stored from `sv.ad()`.
        boolean secili = sv.ad().equalsIgnoreCase(secilenSunucu);
        boolean ustte = sv.acik() && ustundeGorunum(x1, y1, x2, y2, ust, alt);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), secili ? SECILI_KART : (ustte ? 0xFF1F2227 : KUTU));
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), secili ? 0xFF3FD26A : (ustte ? SATIR_KENAR_USTUNDE : 0xFF2A2D33));
        // A selected card gets a second inner border one pixel in, which thickens the green
        // outline.
        if (secili) Cizim.yuvarlakCerceve(g, x1 + 1, y1 + 1, x2 - 1, y2 - 1, x(9), 0xFF3FD26A);
        float cy = (y1 + y2) / 2f;
        float tw = u(132), th = u(84);
        kucukResim(g, sv.ad(), x1 + u(10), cy - th / 2f, tw, th, sv.acik());
        float adX = x1 + u(162);
        yazi(g, MarkaFont.panelDugme(), sunucuAdi(sv.ad()), adX, cy - u(15),
                x2 - adX - u(70), sv.acik() ? BEYAZ : ALT_YAZI, false);
        if (sv.acik()) {
            PartiIkon.KISILER.ciz(g, adX + u(12), cy + u(18), u(18), YESIL_YAZI);
            yazi(g, MarkaFont.panelGovde(), sv.oyuncu() + " çevrimiçi", adX + u(34),
                    cy + u(18), x2 - adX - u(100), SOLUK, false);
        } else {
            PartiIkon.KILIT.ciz(g, adX + u(10), cy + u(18), u(20), ALT_YAZI);
            yazi(g, MarkaFont.panelGovde(), "Kapalı", adX + u(34), cy + u(18),
                    x2 - adX - u(100), ALT_YAZI, false);
        }
        float rx = x2 - u(36);
        // Radio ring with no fill. Its stroke is 2.5 units multiplied by the GUI scale, but never
        // thinner than 1.5.
        YumusakKutu.ciz(g, rx - u(15), cy - u(15), rx + u(15), cy + u(15), u(15), 0,
                secili ? 0xFF3FD26A : (sv.acik() ? 0xFF6C7078 : GRI_KENAR),
                Math.max(1.5f, u(2.5f) * guiOlcek()));
        if (secili) YumusakKutu.daire(g, rx, cy, u(8), 0xFF3FD26A);
        if (sv.acik()) tikGorunum(x1, y1, x2, y2, ust, alt, () -> secilenSunucu = sv.ad());
        return y2;
    }

    /** GUI ölçeği (en az 1). */
    private static float guiOlcek() {
        // Used to thicken the radio ring strokes in proportion to the GUI scale.
        return Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
    }

    /** Sunucu küçük resimlerinin dokusu. */
    private static final Identifier SUNUCU_DOKU =
            Identifier.fromNamespaceAndPath("selvovex", "parti/sunucular");
    /**
     * Static, so the texture load is tried once for the whole game session and shared by every
     * panel instance.
     */
    private static boolean sunucuDenendi, sunucuHazir;

    /** Doku şeridindeki resim sırası: Skyblock, Towny, Survival; resmi olmayan -1. */
    private static int resimSirasi(String sunucu) {
        // Case-insensitive. "hukumdarlik" shares Towny's row and "smp" shares Survival's.
        return switch (sunucu.toLowerCase(Locale.ROOT)) {
            case "skyblock" -> 0;
            case "hukumdarlik", "towny" -> 1;
            case "survival", "smp" -> 2;
            default -> -1;
        };
    }

    /** Sunucu resmini çizer; resim yoksa oyun ikonlu bir kutu çizer. */
    private void kucukResim(GuiGraphicsExtractor g, String sunucu, float x, float y,
                            float w, float h, boolean acik) {
        int i = resimSirasi(sunucu);
        // Servers without a row, or a texture that failed to load, get a plain rounded box with a
        // game icon that is dimmer when the server is closed.
        if (i < 0 || !sunucuResimleri()) {
            Cizim.yuvarlakDolgu(g, Math.round(x), Math.round(y), Math.round(x + w),
                    Math.round(y + h), x(8), 0xFF23262C);
            TasarimIkon.OYUN.ciz(g, x + w / 2f, y + h / 2f, u(40),
                    acik ? 0xFF8C919B : 0xFF50545C);
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // Scales the 132 × 83 source image to the requested thumbnail size.
        g.pose().scale(w / 132f, h / 83f);
        // Row `i` starts at v = i × 84 in a 132 × 252 texture, so three 83-pixel images are 84
        // pixels apart. Closed servers are tinted grey.
        g.blit(RenderPipelines.GUI_TEXTURED, SUNUCU_DOKU, 0, 0,
                0, i * 84, 132, 83, 132, 83, 132, 252, acik ? 0xFFFFFFFF : 0xFF6A6A6A);
        g.pose().popMatrix();
    }

    /** Dosyayı yalnızca bir kez arar; yüklenemezse yalnızca uyarı yazar. */
    private static boolean sunucuResimleri() {
        // After the first attempt, the cached result is returned without touching the resource
        // again.
        if (sunucuDenendi) return sunucuHazir;
        // Set before loading, so a missing or broken file is not retried on every frame.
        sunucuDenendi = true;
        try (InputStream girdi = PartiPaneli.class.getResourceAsStream("/parti/sunucular.png")) {
            // A missing resource returns false; `sunucuHazir` stays false for the rest of the
            // session.
            if (girdi == null) return false;
            NativeImage gorsel = NativeImage.read(girdi);
            Minecraft.getInstance().getTextureManager().register(SUNUCU_DOKU,
                    new DynamicTexture(() -> "selvovex-parti-sunucular", gorsel) {{
                        /* Kenarlara sıkıştırılmış, doğrusal filtreli örnekleyici. */
                        sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
                    }});
            sunucuHazir = true;
        } catch (Throwable t) {
            SelvoVexClient.LOG.warn("Sunucu küçük resimleri yüklenemedi: {}", t.toString());
        }
        return sunucuHazir;
    }

    /** Ada ünlü uyumuna göre Türkçe yönelme ekini ('a, 'e, 'ya, 'ye) üretir. */
    static String ek(String ad) {
        // An empty name gets the default "'a".
        if (ad.isEmpty()) return "'a";
        // Lower-casing with the Turkish locale maps "I" to "ı", so back-vowel names are recognised
        // correctly.
        String k = ad.toLowerCase(java.util.Locale.forLanguageTag("tr"));
        char son = k.charAt(k.length() - 1);
        String unluler = "aeıioöuü";
        char sonUnlu = 'a';
        for (int i = k.length() - 1; i >= 0; i--) {
            if (unluler.indexOf(k.charAt(i)) >= 0) { sonUnlu = k.charAt(i); break; }
        }
        // A final "y" is treated as a vowel ending with front vowel "i". Example: "Towny" gives
        // "Towny'ye", while "Survival" and "Skyblock" give "'a" and "Lobi" gives "'ye".
        if (son == 'y') sonUnlu = 'i';
        boolean ince = "eiöü".indexOf(sonUnlu) >= 0;
        boolean unluyleBitiyor = unluler.indexOf(son) >= 0 || son == 'y';
        return "'" + (unluyleBitiyor ? "y" : "") + (ince ? "e" : "a");
    }

    /* ---------------- Yardımcı katmanlar ---------------- */

    private void dagitmaOnayi(GuiGraphicsExtractor g) {
        /* Alttaki panelin tıklamaları kapatılır; yalnızca onay düğmeleri çalışır. */
        tiklar.clear();
        // Catch-all rectangle over the panel, registered right after the click list is cleared. A
        // click outside the two buttons does nothing, rather than reaching the page or closing the
        // overlay.
        tik(0, 0, pg, height, () -> {});
        // Dims the panel behind the dialog with a partly transparent fill.
        g.fill(0, 0, pg, height, 0xB00B0C0E);
        float h = u(358);
        int x1 = ic1() - x(4), x2 = ic2() + x(4);
        int y1 = Math.round(height / 2f - h / 2f), y2 = Math.round(height / 2f + h / 2f);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(14), 0xFF17181B);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(14), GRI_DUGME_USTUNDE);
        float orta = pg / 2f;
        PartiIkon.DAGIT.ciz(g, orta, y1 + u(66), u(74), 0xFFE0535A);
        buyukYazi(g, MarkaFont.panelBaslik(), "Partiyi dağıt?",
                orta, y1 + u(136), 1.15f, BEYAZ);
        Font f = MarkaFont.panelGovde();
        paragraf(g, PartiVerisi.ad() + " partisindeki " + PartiVerisi.uyeler().size()
                        + " oyuncu çıkarılacak.", orta, y1 + u(182),
                x2 - x1 - u(40), u(26), ACIKLAMA, true);
        yazi(g, f, "Bu işlem geri alınamaz.", orta, y1 + u(220), pg, SOLUK, true);

        int b1 = Math.round(y1 + u(258)), b2 = Math.round(y1 + u(334));
        int ortaX = Math.round(orta);
        int vx1 = x1 + x(24), vx2 = ortaX - x(8);
        int dx1 = ortaX + x(8), dx2 = x2 - x(24);
        // Hover is computed directly, because `ustunde` returns false while this overlay is open.
        boolean vu = fareX >= vx1 && fareX < vx2 && fareY >= b1 && fareY < b2;
        boolean du = fareX >= dx1 && fareX < dx2 && fareY >= b1 && fareY < b2;
        Cizim.yuvarlakDolgu(g, vx1, b1, vx2, b2, x(10), vu ? 0xFF2C2F35 : 0xFF222429);
        Cizim.yuvarlakCerceve(g, vx1, b1, vx2, b2, x(10), 0xFF5A5E66);
        Cizim.yuvarlakDolgu(g, dx1, b1, dx2, b2, x(10), du ? 0xFF6E2A2F : 0xFF5A2327);
        Cizim.yuvarlakCerceve(g, dx1, b1, dx2, b2, x(10), 0xFFE0535A);
        yazi(g, MarkaFont.panelDugme(), "Vazgeç", (vx1 + vx2) / 2f, (b1 + b2) / 2f,
                vx2 - vx1, BEYAZ, true);
        yazi(g, MarkaFont.panelDugme(), "Dağıt", (dx1 + dx2) / 2f, (b1 + b2) / 2f,
                dx2 - dx1, BEYAZ, true);
        tik(vx1, b1, vx2, b2, () -> dagitOnay = false);
        // The overlay is closed before the disband command is sent. In preview mode the "Önizleme"
        // notice therefore shows on the normal page.
        tik(dx1, b1, dx2, b2, () -> { dagitOnay = false; komut("parti dagit"); });
    }

    /**
     * Draws the current notice as a toast whose bottom edge is `altY`. It is hidden and cleared
     * once it is more than 4.5 seconds old.
     */
    private void bildirimCiz(GuiGraphicsExtractor g, int altY) {
        PartiVerisi.Bildirim b = PartiVerisi.bildirim();
        if (b == null) return;
        if (System.currentTimeMillis() - b.zaman() > 4500) { PartiVerisi.bildirimiKapat(); return; }
        int h = Math.round(u(76));
        int x1 = ic1(), x2 = ic2(), y2 = altY, y1 = y2 - h;
        // A new stratum places the toast above the page drawn so far.
        g.nextStratum();
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, x(10), TOST);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, x(10), b.tur() == PartiVerisi.Bildirim.HATA ? 0xFF4A2C2E : TOST_KENAR);
        float cy = (y1 + y2) / 2f;
        switch (b.tur()) {
            case PartiVerisi.Bildirim.BASARI -> TasarimIkon.ONAY_DAIRE.ciz(g, x1 + u(42), cy, u(38), TOST_YESIL);
            case PartiVerisi.Bildirim.HATA -> TasarimIkon.DAIRE_X.ciz(g, x1 + u(42), cy, u(32), 0xFFE0474C);
            default -> TasarimIkon.BILGI.ciz(g, x1 + u(42), cy, u(32), SOLUK);
        }
        Font f = MarkaFont.panelGovde();
        float alan = x2 - x1 - u(84) - u(60);
        // The text wraps to the space between the icon and the close button. Only the first two
        // lines are drawn; anything longer is cut off.
        List<FormattedCharSequence> satir = f.split(Component.literal(b.metin()), Math.round(alan));
        if (satir.size() <= 1) {
            yazi(g, f, b.metin(), x1 + u(84), cy, alan, BEYAZ, false);
        } else {
            float sy = cy - u(13);
            for (FormattedCharSequence sc : satir.subList(0, 2)) {
                g.text(f, sc, Math.round(x1 + u(84)), MarkaFont.ortaY(Math.round(sy - 6), 12, f), BEYAZ, false);
                sy += u(26);
            }
        }
        TasarimIkon.KAPAT.ciz(g, x2 - u(36), cy, u(20), ustunde(x2 - x(60), y1, x2, y2) ? BEYAZ : IKON);
        // The close button dismisses the notice early.
        tik(x2 - x(60), y1, x2, y2, PartiVerisi::bildirimiKapat);
    }

    /* ---------------- Girdi ---------------- */

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        // Buttons other than the left one go to the default handling. A left click to the right of
        // the panel closes the screen, unless an overlay is open.
        if (olay.button() != 0) return super.mouseClicked(olay, cift);
        double fx = olay.x(), fy = olay.y();
        if (fx >= pg && !katman()) {
            onClose();
            return true;
        }
        // Scanning from the end means overlay, clear-button and catch-all rectangles registered
        // later in the frame take priority over the page beneath them.
        for (int i = tiklar.size() - 1; i >= 0; i--) {
            Tik t = tiklar.get(i);
            if (fx >= t.x1() && fx < t.x2() && fy >= t.y1() && fy < t.y2()) {
                // For an edit box, focus is set first and the click is then passed on, so the box
                // can place its cursor.
                if (t.kutu() != null) {
                    setFocused(t.kutu());
                    super.mouseClicked(olay, cift);
                    return true;
                }
                // Focus is dropped before an action runs, so no box keeps typing after a button
                // press.
                setFocused(null);
                tikSesi();
                t.eylem().run();
                return true;
            }
        }
        // A click on empty panel area drops focus and is still consumed.
        setFocused(null);
        return true;
    }

    /**
     * Scrolling outside the panel is not handled here. Each wheel notch moves 90 design units,
     * clamped to the scroll range measured in the last draw.
     */
    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        if (fx >= pg) return false;
        float adim = u(90);
        float enCok = Math.max(0, icerikBoy - gorunumBoy);
        // Chat measures its offset up from the newest message, so the sign is flipped: wheel up
        // increases the offset and shows older lines.
        if (sayfa == Sayfa.SOHBET) {
            kaydirma = Math.max(0, Math.min(enCok, kaydirma + (float) dikey * adim));
        } else {
            kaydirma = Math.max(0, Math.min(enCok, kaydirma - (float) dikey * adim));
        }
        return true;
    }

    /**
     * Escape closes an open overlay first and only closes the screen when none is open.
     */
    @Override
    public boolean keyPressed(KeyEvent olay) {
        int tus = olay.key();
        if (tus == GLFW.GLFW_KEY_ESCAPE) {
            if (!dagitOnay && !acilir) onClose();
            else dagitOnay = acilir = false;
            return true;
        }
        boolean yaziyor = getFocused() instanceof EditBox;
        // The configured panel key closes the panel, unless a text box has focus, in which case
        // the key is typed into it. The `tus > 0` check skips the configured key when it is unset
        // or zero.
        if (!yaziyor && tus == ClientConfig.get().parti.tus && tus > 0) {
            onClose();
            return true;
        }
        // Enter sends a chat message, invites the typed search name, creates the party, or simply
        // removes focus from the settings name box. Settings are only applied through the save
        // button.
        if (yaziyor && (tus == GLFW.GLFW_KEY_ENTER || tus == GLFW.GLFW_KEY_KP_ENTER)) {
            if (getFocused() == mesajKutu) {
                mesajGonder();
                return true;
            }
            else if (getFocused() == arama) {
                String ad = arama.getValue().trim();
                // Enter in the search box invites only a valid 3–16 character name, and only when
                // the player has invite rights.
                if (ad.matches("[A-Za-z0-9_]{3,16}") && PartiVerisi.davetEdebilirim()) davetEt(ad);
                return true;
            }
            else if (getFocused() == adKutu) {
                partiKur();
                return true;
            }
            else if (getFocused() == ayarAdKutu) {
                setFocused(null);
                return true;
            }
        }
        return super.keyPressed(olay);
    }

    /**
     * With no box focused, a typed chat character on the chat or invite page focuses that page's
     * box first. The superclass then delivers the character to the newly focused box, so typing
     * starts without a click.
     */
    @Override
    public boolean charTyped(CharacterEvent olay) {
        if (getFocused() instanceof EditBox) {
            return super.charTyped(olay);
        }
        EditBox hedef = null;
        if (olay.isAllowedChatCharacter() && !katman()) {
            hedef = switch (sayfa) {
                case SOHBET -> mesajKutu;
                case DAVET_ET -> arama;
                default -> null;
            };
            if (hedef != null) setFocused(hedef);
        }
        return super.charTyped(olay);
    }

    /* ---------------- Metin yardımcıları ---------------- */

    /** Sunucu kimliğinden görünen ad üretir. */
    static String sunucuAdi(String id) {
        // A null or blank id shows as "Ağda".
        if (id == null || id.isBlank()) return "Ağda";
        String k = id.toLowerCase(Locale.ROOT);
        // Any id starting with "lobi" or "lobby", such as "lobi2", shows as "Lobi".
        if (k.startsWith("lobi") || k.startsWith("lobby")) return "Lobi";
        return switch (k) {
            case "giris" -> "Giriş";
            case "skyblock" -> "Skyblock";
            case "hukumdarlik", "towny" -> "Towny";
            case "survival" -> "Survival";
            case "pvp" -> "PvP";
            case "bedwars" -> "BedWars";
            // Unknown ids keep their casing with the first character upper-cased, so "prison"
            // shows as "Prison".
            default -> Character.toUpperCase(id.charAt(0)) + id.substring(1);
        };
    }

    /**
     * Turkish month names, indexed by month number minus one in `gunBaslik`.
     */
    private static final String[] AYLAR = {"Ocak", "Şubat", "Mart", "Nisan", "Mayıs",
            "Haziran", "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"};

    /**
     * Calendar day in the system time zone, used to decide where day separators go in the chat.
     */
    private static LocalDate gun(long zaman) {
        return Instant.ofEpochMilli(zaman).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * 24-hour time padded to two digits, for example "09:05".
     */
    static String saat(long zaman) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(zaman), ZoneId.systemDefault());
        return String.format("%02d:%02d", t.getHour(), t.getMinute());
    }

    /**
     * Returns "Bugün" or "Dün" for today and yesterday. Other days show the day and the month name
     * without a year, for example "5 Mart".
     */
    private static String gunBaslik(long zaman) {
        LocalDate d = gun(zaman);
        LocalDate bugun = LocalDate.now();
        if (d.equals(bugun)) return "Bugün";
        if (d.equals(bugun.minusDays(1))) return "Dün";
        return d.getDayOfMonth() + " " + AYLAR[d.getMonthValue() - 1];
    }
}
