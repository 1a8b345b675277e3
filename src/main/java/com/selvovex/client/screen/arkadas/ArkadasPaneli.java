/*
 * Draws a side panel over the left part of the game window for friends, friend requests, adding
 * players, a friend's profile, private chat, the block list and social settings, and turns clicks
 * on it into commands. On each frame, extractBackground empties the click list, records the mouse
 * position and calls the drawing method for the current page. Those methods draw their rows and
 * register rectangles with actions through tik and kutuTik, which mouseClicked later tests in
 * reverse order. Page changes go through a history stack: git pushes the current page and geri
 * pops it. Data is read from ArkadasVerisi, and actions leave through komut. Every size is written
 * in design units and multiplied by oran, which init derives from the screen height.
 */
package com.selvovex.client.screen.arkadas;

import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.kozmetik.skin.UzakSkinler;
import com.selvovex.client.net.OyunKanali;
import com.selvovex.client.screen.Cizim;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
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
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.PlayerSkin;
import org.lwjgl.glfw.GLFW;

public class ArkadasPaneli extends Screen {

    /**
     * Colours as packed ARGB ints with alpha in the top byte. They are package-visible, so other
     * classes in this package can use the same palette.
     */
    static final int PANEL = 0xFF121315;
    static final int PANEL_KENAR = 0xFF26282E;
    static final int KUTU = 0xFF1A1C21;
    static final int KUTU_KENAR = 0xFF33353C;
    static final int KUTU_KENAR_ODAK = 0xFF55596A;
    static final int SATIR = 0xFF1A1B1D;
    static final int SATIR_KENAR = 0xFF24272C;
    static final int SATIR_KENAR_USTUNDE = 0xFF3A3F47;
    static final int SEKME_SECILI = 0xFF2A2C31;
    static final int SEKME_SECILI_KENAR = 0xFF4A4E58;
    static final int BEYAZ = 0xFFF5F6F8;
    static final int SOLUK = 0xFF9CA3B2;
    static final int ALT_YAZI = 0xFF8A9098;
    static final int ACIKLAMA = 0xFFB4B8C0;
    static final int IKON = 0xFFA0A6B4;
    static final int YESIL_NOKTA = 0xFF4CD864;
    static final int GRI_NOKTA = 0xFF9294A2;
    static final int ROZET = 0xFF586070;
    static final int YESIL = 0xFF338A4C;
    static final int YESIL_USTUNDE = 0xFF3C9A57;
    static final int YESIL_YAZI = 0xFF5FE58F;
    static final int YESIL_KENAR = 0xFF3A9452;
    static final int KABUL = 0xFF357043;
    static final int RED = 0xFF622A2A;
    static final int GRI_DUGME = 0xFF31333A;
    static final int GRI_DUGME_USTUNDE = 0xFF3B3E46;
    static final int KIRMIZI_KENAR = 0xFF5A3A3A;
    static final int KIRMIZI_YAZI = 0xFFE06A6A;
    static final int KIRMIZI_DOLU = 0xFFD05656;
    static final int GELEN_BALON = 0xFF2A2B31;
    static final int GIDEN_BALON = 0xFF3A4C84;
    static final int GONDER = 0xFF425491;
    static final int SAAT = 0xFF7E8088;
    static final int TIK = 0xFF80A8E8;
    static final int VURGU_ZEMIN = 0xFF2A5530;
    static final int VURGU_YAZI = 0xFF8CE89C;
    static final int TOST = 0xFF151B1B;
    static final int TOST_KENAR = 0xFF26302C;
    static final int TOST_YESIL = 0xFF4CEC7C;
    static final int CIZGI = 0xFF24272C;

    /**
     * Reference layout size in design units. Each coordinate in the drawing code is given in these
     * units and then scaled by oran.
     */
    private static final float TASLAK_YUKSEKLIK = 941f;
    private static final float TASLAK_GENISLIK = 560f;

    /**
     * Horizontal margin, in design units, between each panel edge and the content. icSol and icSag
     * derive the inner edges from it.
     */
    private static final float KENAR_PAYI = 28f;

    /**
     * Factor that turns design units into GUI pixels. init always recomputes it, so the starting
     * 0.5 only stands until the first layout.
     */
    private float oran = 0.5f;
    /**
     * Panel width in GUI pixels. Everything is drawn left of it, and a left click at or right of
     * it closes the screen unless the confirmation dialog is open.
     */
    private int panelGenis;

    /**
     * Unrounded scaled value, used where sub-pixel positions feed centring maths or text
     * placement.
     */
    private float olcu(float t) {
        return t * oran;
    }

    /**
     * Rounds a horizontal design measure to whole pixels. With oran 0.4, the 28-unit margin
     * becomes 11.2, which rounds to 11.
     */
    private int yatayOlcek(float t) {
        return Math.round(t * oran);
    }

    /**
     * Same arithmetic as yatayOlcek, kept separate so call sites show which axis they mean.
     */
    private int dikeyOlcek(float t) {
        return Math.round(t * oran);
    }

    /**
     * Measures from the bottom edge. With height 300 and oran 0.4, alttanOlcek(94) gives 300 -
     * round(37.6) = 262.
     */
    private int alttanOlcek(float t) {
        return height - Math.round(t * oran);
    }

    /**
     * Left edge of the content area, one scaled margin in from the panel's left side.
     */
    private int icSol() {
        return yatayOlcek(KENAR_PAYI);
    }

    /**
     * Right edge of the content area. It depends on panelGenis, so it is only correct after init
     * has run.
     */
    private int icSag() {
        return panelGenis - yatayOlcek(KENAR_PAYI);
    }

    /**
     * The pages the panel can show. The switches in extractBackground and charTyped each pick
     * their handling from this value.
     */
    enum Sayfa { LISTE, ISTEKLER, EKLE, PROFIL, SOHBET, ENGELLENENLER, AYARLAR }

    private Sayfa sayfa = Sayfa.LISTE;
    /**
     * Back stack of earlier pages. git pushes onto it and geri pops from it, and an empty stack
     * makes geri close the screen.
     */
    private final Deque<Sayfa> gecmis = new ArrayDeque<>();

    /**
     * Name of the player whose profile, chat or removal dialog is open. profilAc and sohbetAc set
     * it together with seciliUuid, which is used for head lookups.
     */
    private String secili = "";
    private UUID seciliUuid = new UUID(0L, 0L);
    /**
     * While true, the removal confirmation is drawn on top, ustunde reports no hover, text boxes
     * stay hidden and Escape only dismisses the dialog.
     */
    private boolean cikarOnay;
    /**
     * Selected tab on the requests page: 0 shows incoming requests followed by outgoing ones, 1
     * shows only outgoing.
     */
    private int istekSekme;
    /**
     * Scroll offset in GUI pixels for the current page. git and geri reset it to 0, and the tab
     * clicks on the requests page do too.
     */
    private float kaydirma;
    /**
     * Content and viewport heights are written while a page is drawn and read by mouseScrolled, so
     * scrolling is limited by the previous frame's layout.
     */
    private float icerikBoy;
    private float gorunumBoy;

    /**
     * The four text inputs. init recreates them on every layout and copies their text over, and
     * only the current page makes its own box visible.
     */
    private EditBox arama;
    private EditBox ekleKutu;
    private EditBox mesajKutu;
    private EditBox engelArama;

    /**
     * sonAranan and aramaZamani debounce the add-player search. istenenSohbet records the name
     * whose chat history was last requested.
     */
    private String sonAranan = "";
    private long aramaZamani;
    private String istenenSohbet = "";

    /**
     * A clickable half-open rectangle. When kutu is set, a click focuses that box; otherwise the
     * click runs eylem.
     */
    private record Tik(int x1, int y1, int x2, int y2, Runnable eylem, EditBox kutu) {
    }

    /**
     * Click regions for the current frame, in drawing order. The list is rebuilt every frame, so a
     * region exists only while its element is drawn.
     */
    private final List<Tik> tiklar = new ArrayList<>();
    /**
     * Mouse position saved at the start of each frame. All hover checks during drawing compare
     * against it.
     */
    private int fareX;
    private int fareY;
    /**
     * Whether the panel-open notice was sent. removed sends the matching close notice only when
     * this is set.
     */
    private boolean bildirildi;

    public ArkadasPaneli() {
        super(Component.literal("Arkadaşlar"));
    }

    /**
     * Opens the panel only when a player exists and no screen is shown. If this panel or any other
     * screen is already open, the call does nothing.
     */
    public static void ac() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.gui.screen() instanceof ArkadasPaneli) return;
        if (mc.gui.screen() != null) return;
        mc.gui.setScreen(new ArkadasPaneli());
    }

    /**
     * Reads a JVM system property. Boolean.getBoolean is true only when the property exists and
     * equals "true", ignoring case.
     */
    private static boolean gelistirme() {
        return Boolean.getBoolean("selvovex.gelistirme");
    }

    @Override
    protected void init() {
        // The height ratio is clamped to 0.34..0.64 and then scaled by 0.64. Height 470 gives
        // 470/941 ≈ 0.4995 and oran ≈ 0.320. A height of 1000 clamps to 0.64, giving 0.4096.
        // Heights up to about 320 bottom out at 0.2176.
        oran = Math.max(0.34f, Math.min(0.64f, height / TASLAK_YUKSEKLIK)) * 0.64f;
        // The panel is 560 design units wide but never more than half the screen. With oran 0.32
        // it is 179 px, but a 300 px wide window caps it at 150.
        panelGenis = Math.round(Math.min(TASLAK_GENISLIK * oran, width * 0.5f));
        // init also runs on resize, which rebuilds the widgets, so the current texts are read
        // first and put back into the new boxes.
        String aramaMetni = arama != null ? arama.getValue() : "";
        String ekleMetni = ekleKutu != null ? ekleKutu.getValue() : "";
        String mesajMetni = mesajKutu != null ? mesajKutu.getValue() : "";
        String engelMetni = engelArama != null ? engelArama.getValue() : "";
        arama = kutu(16, aramaMetni);
        ekleKutu = kutu(16, ekleMetni);
        mesajKutu = kutu(256, mesajMetni);
        engelArama = kutu(16, engelMetni);
        // Preview data is loaded only when no real data has arrived, the development property is
        // set, and the game runs an integrated server.
        boolean tekOyunculu = minecraft != null && minecraft.isLocalServer();
        if (!ArkadasVerisi.geldi() && gelistirme() && tekOyunculu) {
            ArkadasVerisi.onizlemeYukle();
        }
        // The open notice (1) goes to the server once per opening and never in single-player. The
        // flag pairs it with the close notice (2) in removed.
        if (!bildirildi && !tekOyunculu) {
            OyunKanali.panel(1);
            bildirildi = true;
        }
    }

    /**
     * Builds a borderless, shadowless input limited to enCok characters and registers it as a
     * widget. It starts hidden with a 10x10 size until a page drawer positions it and makes it
     * visible.
     */
    private EditBox kutu(int enCok, String deger) {
        EditBox k = new EditBox(MarkaFont.panelGovde(), 0, 0, 10, 10, Component.empty());
        k.setBordered(false);
        k.setTextShadow(false);
        k.setTextColor(0xFFE8E8EC);
        k.setMaxLength(enCok);
        k.setValue(deger);
        k.visible = false;
        addRenderableWidget(k);
        return k;
    }

    @Override
    public void removed() {
        // Sends the close notice only if the open notice was sent. Clearing the flag keeps a later
        // removed from sending it twice.
        if (bildirildi) OyunKanali.panel(2);
        bildirildi = false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Moving to the current page does nothing, so the history never holds the same page twice in a
     * row. Scroll, the confirmation dialog and focus are reset, and opening the chat page also
     * asks for its history.
     */
    private void git(Sayfa yeni) {
        if (yeni == sayfa) return;
        gecmis.push(sayfa);
        sayfa = yeni;
        kaydirma = 0f;
        cikarOnay = false;
        setFocused(null);
        if (yeni == Sayfa.SOHBET) sohbetiIste();
    }

    /**
     * With an empty history, going back closes the whole screen. Otherwise the previous page
     * returns with scroll reset to the top.
     */
    private void geri() {
        cikarOnay = false;
        setFocused(null);
        if (gecmis.isEmpty()) {
            onClose();
            return;
        }
        sayfa = gecmis.pop();
        kaydirma = 0f;
    }

    /**
     * Sets the selection before navigating, because git reads secili right away when the target is
     * the chat page.
     */
    private void profilAc(String ad, UUID uuid) {
        secili = ad;
        seciliUuid = uuid;
        git(Sayfa.PROFIL);
    }

    private void sohbetAc(String ad, UUID uuid) {
        secili = ad;
        seciliUuid = uuid;
        git(Sayfa.SOHBET);
    }

    /**
     * Asks for the selected player's chat history over the game channel. Nothing is asked in
     * preview mode or when no player is selected.
     */
    private void sohbetiIste() {
        if (ArkadasVerisi.onizleme() || secili.isEmpty()) return;
        istenenSohbet = secili;
        OyunKanali.sohbetIste(secili);
    }

    /**
     * In preview mode nothing is sent. "arkadas ekle " is 13 characters, so substring(13) is the
     * player name for the preview add, and any other command only posts an info notice.
     */
    private void komut(String komut) {
        if (ArkadasVerisi.onizleme()) {
            if (komut.startsWith("arkadas ekle ")) {
                ArkadasVerisi.onizlemeEkle(komut.substring(13));
            } else {
                ArkadasVerisi.bildir(ArkadasVerisi.Bildirim.BILGI, "Önizleme: /" + komut);
            }
            return;
        }
        // Without a connection the command is dropped, and the optimistic update below does not
        // run either.
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c == null) return;
        // Local data is updated optimistically before the command goes out, so the panel reflects
        // the action on the next frame.
        ArkadasVerisi.iyimser(komut);
        // Sosyal ayarlar komut yerine özel kanaldan gider
        String[] p = komut.split(" ");
        // "sosyal durum MESGUL" splits into three parts and goes out as panelAyar("durum",
        // "MESGUL"). Anything else is sent as a chat command without the slash.
        if (p.length == 3 && p[0].equals("sosyal")) {
            OyunKanali.panelAyar(p[1], p[2]);
            return;
        }
        c.sendCommand(komut);
    }

    /**
     * Plays the standard UI button click at normal pitch. mouseClicked calls it only when a
     * region's action runs.
     */
    private static void tikSesi() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int fx, int fy, float partialTick) {
        // Clearing here means only regions registered during this frame can be clicked. Regions
        // from a page left on an earlier frame disappear.
        tiklar.clear();
        fareX = fx;
        fareY = fy;

        g.fill(0, 0, panelGenis, height, PANEL);
        g.fill(panelGenis, 0, panelGenis + 1, height, PANEL_KENAR);

        // All boxes are hidden first, and the page drawer below re-shows only its own. A box from
        // another page therefore neither draws nor takes input.
        for (EditBox k : List.of(arama, ekleKutu, mesajKutu, engelArama)) {
            k.visible = false;
        }

        switch (sayfa) {
            case LISTE -> liste(g);
            case ISTEKLER -> istekler(g);
            case EKLE -> ekle(g);
            case PROFIL -> profil(g);
            case SOHBET -> sohbet(g);
            case ENGELLENENLER -> engellenenler(g);
            case AYARLAR -> ayarlar(g);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fx, int fy, float partialTick) {
        // The superclass draws the widgets, meaning the visible text boxes, after the page
        // background.
        super.extractRenderState(g, fx, fy, partialTick);
        if (cikarOnay) {
            // The confirmation goes on a new stratum, so it covers the text boxes as well.
            // cikarmaOnayi replaces the click regions with its own.
            g.nextStratum();
            cikarmaOnayi(g);
        }
    }

    /**
     * Draws the back and close icons with click areas that reach 4 px past the inner edges, then
     * the title. The title sits left after the back icon, or centred using its width capped to the
     * free area plus the suffix width and a 5 px gap.
     */
    private void baslik(GuiGraphicsExtractor g, String metin, String ek, boolean solda) {
        float cy = olcu(46f);
        TasarimIkon.GERI.ciz(g, icSol() + olcu(12f), cy, olcu(25f),
                ustunde(icSol() - 4, dikeyOlcek(24f), icSol() + yatayOlcek(36f), dikeyOlcek(68f)) ? BEYAZ : IKON);
        tik(icSol() - 4, dikeyOlcek(24f), icSol() + yatayOlcek(36f), dikeyOlcek(68f), this::geri);
        TasarimIkon.KAPAT.ciz(g, icSag() - olcu(10f), cy, olcu(23f),
                ustunde(icSag() - yatayOlcek(32f), dikeyOlcek(24f), icSag() + 4, dikeyOlcek(68f)) ? BEYAZ : IKON);
        tik(icSag() - yatayOlcek(32f), dikeyOlcek(24f), icSag() + 4, dikeyOlcek(68f), this::onClose);

        Font f = MarkaFont.panelBaslik();
        int ekG = ek.isEmpty() ? 0 : MarkaFont.panelGovde().width(ek) + 5;
        float alan = icSag() - icSol() - olcu(110f);
        float bx = solda ? icSol() + olcu(62f) : (panelGenis - Math.min(f.width(metin), alan) - ekG) / 2f;

        // yazi returns the width it actually drew after shrinking or cutting, so the suffix starts
        // right after the visible title.
        float yaziG = yazi(g, f, metin, bx, cy, alan - ekG, BEYAZ, false);
        if (!ek.isEmpty()) {
            yazi(g, MarkaFont.panelDugme(), ek, bx + yaziG + 5f, cy, ekG, SOLUK, false);
        }
    }

    /**
     * Draws a rounded input frame and moves the EditBox inside it, starting after the magnifier
     * when one is shown. The right edge is pulled in by 52 units when a clear icon is needed. The
     * box is re-laid out every frame, so resizing needs no extra handling.
     */
    private void girisKutusu(GuiGraphicsExtractor g, EditBox k, float ust, float boy, String ipucu, boolean buyutec, TasarimIkon temizle) {
        int x1 = icSol();
        int x2 = icSag();
        int y1 = dikeyOlcek(ust);
        int y2 = dikeyOlcek(ust + boy);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), KUTU);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), k.isFocused() ? KUTU_KENAR_ODAK : KUTU_KENAR);
        float cy = (y1 + y2) / 2f;
        float yaziX = x1 + olcu(buyutec ? 64f : 24f);
        if (buyutec) TasarimIkon.ARA.ciz(g, x1 + olcu(33f), cy, olcu(26f), IKON);

        boolean dolu = !k.getValue().isEmpty();
        int sag = x2 - yatayOlcek(dolu && temizle != null ? 52f : 16f);
        Font f = MarkaFont.panelGovde();
        // The box is hidden while the confirmation dialog is open, so it neither draws above the
        // overlay nor takes focus.
        k.visible = !cikarOnay;
        k.setX(Math.round(yaziX));
        k.setY(MarkaFont.ortaY(y1, y2 - y1, f));
        k.setWidth(Math.max(10, sag - Math.round(yaziX)));
        k.setHeight(10);

        // The hint shows only while the box is empty and unfocused. It disappears as soon as the
        // box is clicked.
        if (!dolu && !k.isFocused()) {
            yazi(g, f, ipucu, yaziX, cy, sag - yaziX, SAAT, false);
        }

        // The whole frame focuses the box. The clear icon's region is added after it, so the
        // reverse hit test in mouseClicked gives the icon priority.
        kutuTik(x1, y1, x2, y2, k);

        if (dolu && temizle != null) {
            float tx = x2 - olcu(28f);
            temizle.ciz(g, tx, cy, olcu(temizle == TasarimIkon.TEMIZLE_DAIRE ? 30f : 19f),
                    ustunde(Math.round(tx - olcu(16f)), y1, x2, y2) ? BEYAZ : IKON);
            tik(Math.round(tx - olcu(16f)), y1, x2, y2, () -> k.setValue(""));
        }
    }

    /**
     * Centres the icon, gap and text as one group inside the rectangle. Hover shows only when an
     * action is given. With a null action, callers register their own clipped region through
     * tikGorunum.
     */
    private void dugme(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int zemin, int zeminUstunde, int kenar, TasarimIkon ikon, float ikonBoy, int ikonRengi, String metin, Font f, int yaziRengi, Runnable eylem) {
        boolean ust = eylem != null && ustunde(x1, y1, x2, y2);
        int r = Math.max(2, yatayOlcek(10f));
        // Alfa sıfırsa zemin ya da kenar çizilmez
        if ((zemin >>> 24) != 0) Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, r, ust ? zeminUstunde : zemin);
        // An outline-only button, whose fill has zero alpha, shows hover by turning its border
        // white instead of changing a fill.
        if ((kenar >>> 24) != 0) Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, ust && (zemin >>> 24) == 0 ? BEYAZ : kenar);

        float ib = ikon == null ? 0f : olcu(ikonBoy);
        float ara = ikon != null && !metin.isEmpty() ? olcu(14f) : 0f;
        // The text width is capped at the button width minus the icon, the gap and 20 units of
        // padding. yazi then shrinks or cuts longer labels.
        float yg = metin.isEmpty() ? 0f : Math.min(f.width(metin), (x2 - x1) - ib - ara - olcu(20f));
        float gx = (x1 + x2) / 2f - (ib + ara + yg) / 2f;
        float cy = (y1 + y2) / 2f;
        if (ikon != null) ikon.ciz(g, gx + ib / 2f, cy, ib, ikonRengi);
        if (!metin.isEmpty()) yazi(g, f, metin, gx + ib + ara, cy, yg, yaziRengi, false);
        if (eylem != null) tik(x1, y1, x2, y2, eylem);
    }

    private void kafa(GuiGraphicsExtractor g, UUID uuid, String ad, float cx, float cy, float boy) {
        // Looks up the skin by UUID, then by name when the UUID is unknown. It falls back to the
        // default skin for that UUID, and UzakSkinler.kafa may still replace the result.
        PlayerSkin deri = null;
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c != null) {
            PlayerInfo bilgi = c.getPlayerInfo(uuid);
            if (bilgi == null && !ad.isEmpty()) bilgi = c.getPlayerInfo(ad);
            if (bilgi != null) deri = bilgi.getSkin();
        }
        if (deri == null) deri = DefaultPlayerSkin.get(uuid);
        deri = UzakSkinler.kafa(uuid, deri);

        // Keskin görünmesi için fiziksel piksel ölçeğinde, 8'in katı boyutta çizilir
        int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        // Boy 25.6 GUI px at GUI scale 3 is 76.8 physical px, which rounds to 77 and floors to 72,
        // so the head is drawn 24 GUI px wide. The minimum is 8.
        int fiz = Math.max(8, Math.round(boy * olcek) / 8 * 8);
        g.pose().pushMatrix();
        g.pose().scale(1f / olcek, 1f / olcek);
        PlayerFaceExtractor.extractRenderState(g, deri, Math.round(cx * olcek - fiz / 2f), Math.round(cy * olcek - fiz / 2f), fiz);
        g.pose().popMatrix();
    }

    /**
     * Draws the online/offline dot as a circle in physical pixels, with a diameter of at least 4
     * physical pixels so it stays round at small scales.
     */
    private void nokta(GuiGraphicsExtractor g, float cx, float cy, boolean cevrimici) {
        int olcek = Math.max(1, Minecraft.getInstance().getWindow().getGuiScale());
        int d = Math.max(4, Math.round(olcu(14f) * olcek));
        int x1 = Math.round(cx * olcek - d / 2f);
        int y1 = Math.round(cy * olcek - d / 2f);
        g.pose().pushMatrix();
        g.pose().scale(1f / olcek, 1f / olcek);
        Cizim.yuvarlakDolgu(g, x1, y1, x1 + d, y1 + d, d / 2, cevrimici ? YESIL_NOKTA : GRI_NOKTA);
        g.pose().popMatrix();
    }

    /**
     * Draws one line of text with its vertical centre at cy and returns the width actually drawn.
     * Null or empty text draws nothing and returns 0. With ortali, x is the centre instead of the
     * left edge.
     */
    static float yazi(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float enCok, int renk, boolean ortali) {
        if (m == null || m.isEmpty()) return 0f;
        int w = f.width(m);
        // Önce %70'e kadar küçültülür, yine sığmazsa kırpılır
        float k = w > enCok ? Math.max(0.7f, enCok / Math.max(1, w)) : 1f;
        if (w * k > enCok) {
            // The cut runs in unscaled width. 120 / 0.7 ≈ 171 px, minus the ellipsis width, is
            // kept and then "…" is added.
            m = f.plainSubstrByWidth(m, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            w = f.width(m);
        }
        float cap = MarkaFont.capYuksekligi(f);
        float bx = ortali ? x - w * k / 2f : x;
        // The vertical offset uses MarkaFont.capYuksekligi and is scaled by k, so text shrunk by
        // the same factor stays centred on the same cy.
        float by = cy - (7f - cap / 2f) * k;
        // Unscaled text is drawn at rounded pixel positions. Scaled text needs a pose transform,
        // which is pushed and popped around the draw.
        if (k == 1f) {
            g.text(f, m, Math.round(bx), Math.round(by), renk, false);
        } else {
            g.pose().pushMatrix();
            g.pose().translate(bx, by);
            g.pose().scale(k, k);
            g.text(f, m, 0, 0, renk, false);
            g.pose().popMatrix();
        }
        return w * k;
    }

    /**
     * Half-open bounds, so adjacent regions never both report hover. It always reports false while
     * the confirmation dialog is open, leaving the dimmed page without hover.
     */
    private boolean ustunde(int x1, int y1, int x2, int y2) {
        return !cikarOnay && fareX >= x1 && fareX < x2 && fareY >= y1 && fareY < y2;
    }

    private void tik(int x1, int y1, int x2, int y2, Runnable eylem) {
        tiklar.add(new Tik(x1, y1, x2, y2, eylem, null));
    }

    private void kutuTik(int x1, int y1, int x2, int y2, EditBox kutu) {
        // The no-op action only fills the record. mouseClicked checks kutu first and never runs
        // it.
        tiklar.add(new Tik(x1, y1, x2, y2, () -> {}, kutu));
    }

    /**
     * Starts a clipped scroll area between ust and alt and returns the y where content starts,
     * shifted up by the scroll offset. Every call must be matched by gorunumBitir.
     */
    private float gorunumBasla(GuiGraphicsExtractor g, int ust, int alt) {
        gorunumBoy = alt - ust;
        g.enableScissor(0, ust, panelGenis, alt);
        return ust - kaydirma;
    }

    /**
     * Closes the clip, works out the content height from where drawing ended, and draws a
     * scrollbar when the content overflows. For example: view 200, content 500, scroll 150 gives
     * enCok 300, a thumb of 80 px and a thumb top at ust + 60.
     */
    private void gorunumBitir(GuiGraphicsExtractor g, float icerikSonu, int ust, int alt) {
        g.disableScissor();
        icerikBoy = (icerikSonu + kaydirma) - ust;
        float enCok = Math.max(0f, icerikBoy - gorunumBoy);
        // Pulls the scroll back when the content got shorter, for example after a row was removed.
        // Otherwise the list could stay scrolled past its end.
        if (kaydirma > enCok) kaydirma = enCok;
        if (enCok > 0f) {
            int h = alt - ust;
            int tutamak = Math.max(10, Math.round(h * gorunumBoy / icerikBoy));
            int ty = ust + Math.round((h - tutamak) * (kaydirma / enCok));
            g.fill(panelGenis - 4, ty, panelGenis - 2, ty + tutamak, 0x55FFFFFF);
        }
    }

    /**
     * Clips a click region to the viewport, so parts of rows scrolled under the header or footer
     * cannot be clicked. A fully hidden row registers nothing.
     */
    private void tikGorunum(int x1, int y1, int x2, int y2, int ust, int alt, Runnable eylem) {
        int a1 = Math.max(y1, ust);
        int a2 = Math.min(y2, alt);
        if (a2 > a1) tik(x1, a1, x2, a2, eylem);
    }

    /**
     * Hover test that also requires the mouse to be inside the viewport, matching the clipped
     * click regions from tikGorunum.
     */
    private boolean ustundeGorunum(int x1, int y1, int x2, int y2, int ust, int alt) {
        return fareY >= ust && fareY < alt && ustunde(x1, y1, x2, y2);
    }

    /**
     * Shows the title, search box and tab bar, then either the no-data state, the search results,
     * or the scrolling friend list with the bottom buttons and the toast.
     */
    private void liste(GuiGraphicsExtractor g) {
        List<ArkadasVerisi.Arkadas> hepsi = ArkadasVerisi.arkadaslar();
        // The search term is trimmed and lower-cased with Locale.ROOT, the same way names are
        // compared in aramaSonuclari.
        String aranan = arama.getValue().trim().toLowerCase(Locale.ROOT);
        boolean aramada = !aranan.isEmpty();
        if (aramada) baslik(g, "ARKADAŞLAR", "", false);
        else baslik(g, "ARKADAŞLAR", ArkadasVerisi.geldi() ? "(" + hepsi.size() + ")" : "", true);
        girisKutusu(g, arama, 90f, 57f, "Arkadaş ara...", true, TasarimIkon.TEMIZLE_INCE);

        // Without data only the empty state is drawn. The search box above still works, but its
        // text changes nothing here.
        if (!ArkadasVerisi.geldi()) {
            bosDurum(g, "Arkadaş listesine ulaşılamıyor",
                    "Arkadaş listesi Son Hükümdar sunucularında görünür.");
            return;
        }
        if (aramada) {
            aramaSonuclari(g, hepsi, aranan);
            return;
        }

        // The left tab is always drawn as selected because this is the friends page. The right tab
        // leads to the requests page.
        int t1 = dikeyOlcek(166f), t2 = dikeyOlcek(222f);
        Cizim.yuvarlakDolgu(g, icSol(), t1, icSag(), t2, yatayOlcek(10f), KUTU);
        Cizim.yuvarlakCerceve(g, icSol(), t1, icSag(), t2, yatayOlcek(10f), SATIR_KENAR);
        int orta = (icSol() + icSag()) / 2;
        Cizim.yuvarlakDolgu(g, icSol() + 1, t1 + 1, orta, t2 - 1, yatayOlcek(9f), SEKME_SECILI);
        Cizim.yuvarlakCerceve(g, icSol() + 1, t1 + 1, orta, t2 - 1, yatayOlcek(9f), SEKME_SECILI_KENAR);
        yazi(g, MarkaFont.panelDugme(), "Arkadaşlar", (icSol() + orta) / 2f, (t1 + t2) / 2f, orta - icSol() - 8, BEYAZ, true);

        int istekSayi = ArkadasVerisi.gelen().size();
        Font gf = MarkaFont.panelGovde();
        // The badge takes space only when there are incoming requests, and the label is centred
        // together with it in the right half.
        float rozet = istekSayi > 0 ? olcu(28f) : 0f;
        float grup = gf.width("İstekler") + (rozet > 0 ? olcu(12f) + rozet : 0f);
        float gx = (orta + icSag()) / 2f - grup / 2f;
        boolean istekUstunde = ustunde(orta, t1, icSag(), t2);
        yazi(g, gf, "İstekler", gx, (t1 + t2) / 2f, grup, istekUstunde ? BEYAZ : ACIKLAMA, false);
        if (rozet > 0) {
            int rx = Math.round(gx + gf.width("İstekler") + olcu(12f));
            int ry = Math.round((t1 + t2) / 2f - rozet / 2f);
            Cizim.yuvarlakDolgu(g, rx, ry, rx + Math.round(rozet), ry + Math.round(rozet), Math.round(rozet / 2f), ROZET);
            yazi(g, MarkaFont.panelGovde(), String.valueOf(istekSayi), rx + rozet / 2f, ry + rozet / 2f, rozet, BEYAZ, true);
        }
        // Opening requests from here always starts on the incoming tab.
        tik(orta, t1, icSag(), t2, () -> {
            istekSekme = 0;
            git(Sayfa.ISTEKLER);
        });

        int b1 = alttanOlcek(94f), b2 = alttanOlcek(27f);
        int dislix = icSag() - yatayOlcek(69f);
        // The add button clears any earlier text in the add box before switching pages.
        dugme(g, icSol() - yatayOlcek(3f), b1, dislix - yatayOlcek(17f), b2, YESIL, YESIL_USTUNDE, 0,
                TasarimIkon.KISI_EKLE, 36f, BEYAZ, "Arkadaş Ekle", MarkaFont.panelDugme(), BEYAZ, () -> {
                    ekleKutu.setValue("");
                    git(Sayfa.EKLE);
                });
        dugme(g, dislix, b1, icSag(), b2, 0xFF17181A, 0xFF202226, SATIR_KENAR,
                TasarimIkon.DISLI, 28f, BEYAZ, "", MarkaFont.panelDugme(), BEYAZ,
                () -> git(Sayfa.AYARLAR));

        // The list viewport runs from 240 design units down to 16 units above the bottom buttons.
        int ust = dikeyOlcek(240f), alt = b1 - dikeyOlcek(16f);
        float yy = gorunumBasla(g, ust, alt);
        List<ArkadasVerisi.Arkadas> acik = new ArrayList<>();
        List<ArkadasVerisi.Arkadas> kapali = new ArrayList<>();
        // Online friends keep the order ArkadasVerisi returns. Offline friends are sorted by last
        // seen, newest first.
        for (ArkadasVerisi.Arkadas f : hepsi) (f.cevrimici() ? acik : kapali).add(f);
        kapali.sort((p, q) -> Long.compare(q.sonGorulme(), p.sonGorulme()));

        if (hepsi.isEmpty()) {
            yazi(g, MarkaFont.panelGovde(), "Henüz arkadaşın yok.", panelGenis / 2f, yy + olcu(60f),
                    panelGenis - olcu(60f), ALT_YAZI, true);
            yazi(g, MarkaFont.panelGovde(), "Aşağıdan arkadaş ekleyebilirsin.", panelGenis / 2f, yy + olcu(90f),
                    panelGenis - olcu(60f), SAAT, true);
            yy += olcu(110f);
        }
        if (!acik.isEmpty()) {
            yy = bolumBasligi(g, "ÇEVRİMİÇİ — " + acik.size(), yy);
            for (ArkadasVerisi.Arkadas f : acik) yy = arkadasSatiri(g, f, yy, ust, alt) + olcu(8f);
        }
        if (!kapali.isEmpty()) {
            if (!acik.isEmpty()) yy += olcu(18f);
            yy = bolumBasligi(g, "ÇEVRİMDIŞI — " + kapali.size(), yy);
            for (ArkadasVerisi.Arkadas f : kapali) yy = arkadasSatiri(g, f, yy, ust, alt) + olcu(8f);
        }
        // The warning is drawn after the rows inside the scroll area, so it scrolls with the list.
        if (ArkadasVerisi.okunamadi()) {
            yazi(g, MarkaFont.panelGovde(), "Siteye şu an ulaşılamıyor; liste eksik olabilir.",
                    panelGenis / 2f, yy + olcu(20f), panelGenis - olcu(40f), KIRMIZI_YAZI, true);
            yy += olcu(40f);
        }
        // The toast is drawn after the clip is closed, so it can cover the list just above the
        // bottom buttons.
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, b1 - dikeyOlcek(14f));
    }

    /**
     * Draws a section label and returns the y 44 units lower, where the first row starts.
     */
    private float bolumBasligi(GuiGraphicsExtractor g, String metin, float yy) {
        yazi(g, MarkaFont.panelDugme(), metin, icSol() + olcu(2f), yy + olcu(18f), icSag() - icSol(), SOLUK, false);
        return yy + olcu(44f);
    }

    /**
     * Draws one 84-unit friend row with head, status dot, name and either server or last-seen
     * text, plus a message button on the right. It returns the row's bottom edge, and the caller
     * adds the gap.
     */
    private float arkadasSatiri(GuiGraphicsExtractor g, ArkadasVerisi.Arkadas f, float yy, int ust, int alt) {
        int x1 = icSol(), x2 = icSag();
        int y1 = Math.round(yy), y2 = Math.round(yy + olcu(84f));
        int mx1 = x2 - yatayOlcek(70f), mx2 = x2 - yatayOlcek(15f);
        int my1 = y1 + dikeyOlcek(17f), my2 = y2 - dikeyOlcek(17f);
        boolean mesajUst = ustundeGorunum(mx1, my1, mx2, my2, ust, alt);
        // Row hover is off while the mouse is over the message button, so only one of the two
        // shows hover.
        boolean satirUst = !mesajUst && ustundeGorunum(x1, y1, x2, y2, ust, alt);

        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), satirUst ? SATIR_KENAR_USTUNDE : SATIR_KENAR);

        float cy = (y1 + y2) / 2f;
        kafa(g, f.uuid(), f.ad(), x1 + olcu(45f), cy, olcu(56f));
        nokta(g, x1 + olcu(104f), cy - olcu(12f), f.cevrimici());
        float adX = x1 + olcu(128f);
        yazi(g, MarkaFont.panelDugme(), f.gorunenAd(), adX, cy - olcu(12f), mx1 - adX - olcu(8f), BEYAZ, false);
        String alt2 = f.cevrimici() ? sunucuAdi(f.sunucu()) : once(f.sonGorulme());
        yazi(g, MarkaFont.panelGovde(), alt2, adX, cy + olcu(16f), mx1 - adX - olcu(8f), ALT_YAZI, false);

        Cizim.yuvarlakDolgu(g, mx1, my1, mx2, my2, yatayOlcek(9f), mesajUst ? 0xFF23252A : 0xFF151618);
        Cizim.yuvarlakCerceve(g, mx1, my1, mx2, my2, yatayOlcek(9f), mesajUst ? SATIR_KENAR_USTUNDE : 0xFF26292D);
        TasarimIkon.MESAJ.ciz(g, (mx1 + mx2) / 2f, (my1 + my2) / 2f, olcu(24f), BEYAZ);

        // Two side-by-side regions: the message button opens chat and everything left of it opens
        // the profile. The strip right of the button reacts to nothing.
        tikGorunum(mx1, my1, mx2, my2, ust, alt, () -> sohbetAc(f.ad(), f.uuid()));
        tikGorunum(x1, y1, mx1, y2, ust, alt, () -> profilAc(f.ad(), f.uuid()));
        return y2;
    }

    /**
     * Filters friends whose name or nickname contains the term and lists them in 104-unit rows.
     * With no match it draws the no-result state instead.
     */
    private void aramaSonuclari(GuiGraphicsExtractor g, List<ArkadasVerisi.Arkadas> hepsi, String aranan) {
        List<ArkadasVerisi.Arkadas> bulunan = new ArrayList<>();
        for (ArkadasVerisi.Arkadas f : hepsi) {
            if (f.ad().toLowerCase(Locale.ROOT).contains(aranan) ||
                    (f.takma() != null && f.takma().toLowerCase(Locale.ROOT).contains(aranan))) bulunan.add(f);
        }
        if (bulunan.isEmpty()) {
            sonucYok(g);
            return;
        }
        yazi(g, MarkaFont.panelGovde(), bulunan.size() + " arkadaş bulundu.", icSol() + olcu(2f), dikeyOlcek(176f),
                icSag() - icSol(), ACIKLAMA, false);
        int b1 = alttanOlcek(144f), b2 = alttanOlcek(61f);
        // The button is drawn without text. Its icon, label and arrow are drawn separately on top,
        // and clicking it clears the search to bring back the full list.
        dugme(g, icSol(), b1, icSag(), b2, KUTU, 0xFF22252B, 0xFF2A2D33, null, 0f, 0,
                "", MarkaFont.panelDugme(), BEYAZ, () -> arama.setValue(""));
        float cy = (b1 + b2) / 2f;
        TasarimIkon.KISILER.ciz(g, icSol() + olcu(48f), cy, olcu(38f), BEYAZ);
        yazi(g, MarkaFont.panelDugme(), "Tüm arkadaşları göster", icSol() + olcu(104f), cy,
                icSag() - icSol() - olcu(160f), BEYAZ, false);
        TasarimIkon.SAG_OK.ciz(g, icSag() - olcu(44f), cy, olcu(21f), BEYAZ);

        int ust = dikeyOlcek(200f), alt = b1 - dikeyOlcek(16f);
        float yy = gorunumBasla(g, ust, alt);
        for (ArkadasVerisi.Arkadas f : bulunan) {
            int x1 = icSol(), x2 = icSag();
            int y1 = Math.round(yy), y2 = Math.round(yy + olcu(104f));
            int mx1 = x2 - yatayOlcek(76f);
            boolean mesajUst = ustundeGorunum(mx1, y1, x2, y2, ust, alt);
            boolean satirUst = !mesajUst && ustundeGorunum(x1, y1, x2, y2, ust, alt);
            Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), 0xFF1E2126);
            Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), satirUst ? SATIR_KENAR_USTUNDE : 0xFF2E3640);
            float scy = (y1 + y2) / 2f;
            kafa(g, f.uuid(), f.ad(), x1 + olcu(55f), scy, olcu(67f));
            float adX = x1 + olcu(116f);
            // The name is drawn with the matched part highlighted. The nickname may have been what
            // matched, in which case vurguluAd finds nothing and draws the name plainly.
            vurguluAd(g, f.ad(), aranan, adX, scy - olcu(13f));
            nokta(g, adX + olcu(8f), scy + olcu(21f), f.cevrimici());
            yazi(g, MarkaFont.panelGovde(), f.cevrimici() ? sunucuAdi(f.sunucu()) : "Çevrimdışı",
                    adX + olcu(26f), scy + olcu(21f), mx1 - adX - olcu(30f), ALT_YAZI, false);
            g.fill(mx1, y1 + dikeyOlcek(14f), mx1 + 1, y2 - dikeyOlcek(14f), 0xFF2A2D33);
            TasarimIkon.MESAJ.ciz(g, (mx1 + x2) / 2f, scy, olcu(30f), mesajUst ? BEYAZ : 0xFFD8DADF);
            tikGorunum(mx1, y1, x2, y2, ust, alt, () -> sohbetAc(f.ad(), f.uuid()));
            tikGorunum(x1, y1, mx1, y2, ust, alt, () -> profilAc(f.ad(), f.uuid()));
            yy = y2 + olcu(20f);
        }
        gorunumBitir(g, yy, ust, alt);
    }

    /**
     * Splits the name at the first case-insensitive occurrence of the term and draws a background
     * behind the matched part. With name "Steve" and term "tev", i = 1, so the parts are "S",
     * "tev" and "e".
     */
    private void vurguluAd(GuiGraphicsExtractor g, String ad, String aranan, float x, float cy) {
        Font f = MarkaFont.panelDugme();
        int i = ad.toLowerCase(Locale.ROOT).indexOf(aranan);
        if (i < 0) {
            yazi(g, f, ad, x, cy, olcu(300f), BEYAZ, false);
            return;
        }
        String on = ad.substring(0, i);
        String orta = ad.substring(i, i + aranan.length());
        String son = ad.substring(i + aranan.length());
        float ox = x + f.width(on);
        int cap = MarkaFont.capYuksekligi(f);
        // The highlight is padded 2 px left and right and 3 px beyond the cap height above and
        // below the centre line.
        Cizim.yuvarlakDolgu(g, Math.round(ox - 2f), Math.round(cy - cap / 2f - 3f),
                Math.round(ox + f.width(orta) + 2f), Math.round(cy + cap / 2f + 3f), 2, VURGU_ZEMIN);
        yazi(g, f, on, x, cy, olcu(300f), BEYAZ, false);
        yazi(g, f, orta, ox, cy, olcu(300f), VURGU_YAZI, false);
        yazi(g, f, son, ox + f.width(orta), cy, olcu(300f), BEYAZ, false);
    }

    /**
     * Empty state for a search with no match. It is centred at whichever is lower, 260 design
     * units or 44% of the height, and offers buttons to clear the search or add a player.
     */
    private void sonucYok(GuiGraphicsExtractor g) {
        float orta = panelGenis / 2f;
        float cy = Math.max(dikeyOlcek(260f), height * 0.44f);
        TasarimIkon.BUYUK_ARA.ciz(g, orta, cy, olcu(85f), 0xFFB9BCC4);
        yazi(g, MarkaFont.panelBaslik(), "Sonuç bulunamadı", orta, cy + olcu(94f), panelGenis - olcu(40f), BEYAZ, true);
        yazi(g, MarkaFont.panelGovde(), "Bu isimle eşleşen bir arkadaşın yok.", orta, cy + olcu(138f),
                panelGenis - olcu(40f), ACIKLAMA, true);

        int bx1 = Math.round(orta - olcu(140f)), bx2 = Math.round(orta + olcu(140f));
        int by1 = Math.round(cy + olcu(194f)), by2 = Math.round(cy + olcu(254f));
        dugme(g, bx1, by1, bx2, by2, KUTU, 0xFF22252B, 0xFF484850, null, 0f, 0,
                "Aramayı Temizle", MarkaFont.panelDugme(), BEYAZ, () -> arama.setValue(""));

        Font f = MarkaFont.panelGovde();
        String link = "Yeni Arkadaş Ekle";
        float ly = cy + olcu(300f);
        boolean lu = ustunde(Math.round(orta - f.width(link) / 2f), Math.round(ly - 8f),
                Math.round(orta + f.width(link) / 2f), Math.round(ly + 8f));
        yazi(g, f, link, orta, ly, panelGenis, lu ? BEYAZ : 0xFF94989F, true);
        g.fill(Math.round(orta - f.width(link) / 2f), Math.round(ly + 6f),
                Math.round(orta + f.width(link) / 2f), Math.round(ly + 7f), lu ? BEYAZ : 0xFF94989F);
        // The link moves the search text into the add box, clears the search and opens the add
        // page, so the name does not need retyping.
        tik(Math.round(orta - f.width(link) / 2f), Math.round(ly - 8f),
                Math.round(orta + f.width(link) / 2f), Math.round(ly + 9f), () -> {
                    String ad = arama.getValue().trim();
                    arama.setValue("");
                    ekleKutu.setValue(ad);
                    git(Sayfa.EKLE);
                });
    }

    /**
     * Centred empty-state icon with a title and a line below it at 45% of the screen height. The
     * profile page also uses it to show a name that is no longer a friend.
     */
    private void bosDurum(GuiGraphicsExtractor g, String baslik, String alt) {
        float orta = panelGenis / 2f;
        float cy = height * 0.45f;
        TasarimIkon.KISILER.ciz(g, orta, cy - olcu(40f), olcu(60f), 0xFF6C717C);
        yazi(g, MarkaFont.panelDugme(), baslik, orta, cy + olcu(20f), panelGenis - olcu(40f), BEYAZ, true);
        yazi(g, MarkaFont.panelGovde(), alt, orta, cy + olcu(52f), panelGenis - olcu(40f), ALT_YAZI, true);
    }

    /**
     * Draws the two tabs, the list for the chosen tab and a fixed info line at the bottom. The
     * outgoing section is drawn on both tabs; on tab 0 it follows the incoming one after a divider
     * line.
     */
    private void istekler(GuiGraphicsExtractor g) {
        baslik(g, "ARKADAŞLIK İSTEKLERİ", "", false);
        List<ArkadasVerisi.Istek> gelen = ArkadasVerisi.gelen();
        List<ArkadasVerisi.Istek> giden = ArkadasVerisi.giden();

        int t1 = dikeyOlcek(98f), t2 = dikeyOlcek(161f);
        Cizim.yuvarlakDolgu(g, icSol(), t1, icSag(), t2, yatayOlcek(8f), 0xFF16181C);
        Cizim.yuvarlakCerceve(g, icSol(), t1, icSag(), t2, yatayOlcek(8f), 0xFF2A2D33);
        int orta = (icSol() + icSag()) / 2;
        String[] adlar = {"Gelen (" + gelen.size() + ")", "Gönderilen (" + giden.size() + ")"};
        for (int i = 0; i < 2; i++) {
            int sx1 = i == 0 ? icSol() + 1 : orta;
            int sx2 = i == 0 ? orta : icSag() - 1;
            boolean secili = istekSekme == i;
            if (secili) {
                Cizim.yuvarlakDolgu(g, sx1, t1 + 1, sx2, t2 - 1, yatayOlcek(7f), 0xFF1F2126);
                g.fill(sx1 + yatayOlcek(4f), t2 - Math.max(2, dikeyOlcek(3f)) - 1,
                        sx2 - yatayOlcek(4f), t2 - 1, BEYAZ);
            }
            boolean ust = ustunde(sx1, t1, sx2, t2);
            yazi(g, MarkaFont.panelGovde(), adlar[i], (sx1 + sx2) / 2f, (t1 + t2) / 2f, sx2 - sx1 - 6,
                    !secili && !ust ? ACIKLAMA : BEYAZ, true);
            int sekme = i;
            // Switching tabs resets the scroll, because the two tabs have different content
            // heights.
            tik(sx1, t1, sx2, t2, () -> {
                istekSekme = sekme;
                kaydirma = 0f;
            });
        }

        int b = alttanOlcek(145f);
        g.fill(icSol(), b, icSag(), b + 1, SATIR_KENAR);
        Font f = MarkaFont.panelGovde();
        String bilgi = "İstekler kabul edildiğinde arkadaş listene eklenir.";
        float bw = Math.min(f.width(bilgi), icSag() - icSol() - olcu(60f));
        float bx = panelGenis / 2f - (bw + olcu(44f)) / 2f;
        TasarimIkon.BILGI.ciz(g, bx + olcu(15f), alttanOlcek(92f), olcu(31f), SOLUK);
        yazi(g, f, bilgi, bx + olcu(44f), alttanOlcek(92f), bw, SOLUK, false);

        // The viewport starts at 180 units and ends 10 units above the divider line at the bottom.
        int ust = dikeyOlcek(180f), alt = b - dikeyOlcek(10f);
        float yy = gorunumBasla(g, ust, alt);
        if (istekSekme == 0) {
            yy = bolumBasligi(g, "GELEN İSTEKLER (" + gelen.size() + ")", yy);
            if (gelen.isEmpty()) {
                yazi(g, f, "Bekleyen istek yok.", icSol() + olcu(4f), yy + olcu(10f), icSag() - icSol(), ALT_YAZI, false);
                yy += olcu(40f);
            }
            for (ArkadasVerisi.Istek i : gelen) yy = istekSatiri(g, i, true, yy, ust, alt) + olcu(16f);
            yy += olcu(8f);
            g.fill(icSol(), Math.round(yy), icSag(), Math.round(yy) + 1, SATIR_KENAR);
            yy += olcu(24f);
        }
        yy = bolumBasligi(g, "GÖNDERİLEN İSTEKLER (" + giden.size() + ")", yy);
        if (giden.isEmpty()) {
            yazi(g, f, "Gönderdiğin istek yok.", icSol() + olcu(4f), yy + olcu(10f), icSag() - icSol(), ALT_YAZI, false);
            yy += olcu(40f);
        }
        for (ArkadasVerisi.Istek i : giden) yy = istekSatiri(g, i, false, yy, ust, alt) + olcu(16f);
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, b - dikeyOlcek(12f));
    }

    /**
     * Draws one 112-unit request row. Incoming rows get accept and reject squares that send
     * commands; outgoing rows get a cancel button. Incoming rows reserve 180 units for buttons and
     * outgoing rows 150, which sets how wide the name may be.
     */
    private float istekSatiri(GuiGraphicsExtractor g, ArkadasVerisi.Istek i, boolean gelenMi, float yy, int ust, int alt) {
        int x1 = icSol(), x2 = icSag();
        int y1 = Math.round(yy), y2 = Math.round(yy + olcu(112f));
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR_KENAR);
        float cy = (y1 + y2) / 2f;
        kafa(g, i.uuid(), i.ad(), x1 + olcu(60f), cy, olcu(80f));
        float adX = x1 + olcu(122f);
        float sagSinir = gelenMi ? x2 - olcu(180f) : x2 - olcu(150f);
        yazi(g, MarkaFont.panelDugme(), i.ad(), adX, cy - olcu(15f), sagSinir - adX, BEYAZ, false);
        yazi(g, MarkaFont.panelGovde(), gelenMi ? once(i.zaman()) : "Bekliyor", adX, cy + olcu(21f),
                sagSinir - adX, ALT_YAZI, false);

        if (gelenMi) {
            int k1 = x2 - yatayOlcek(182f), k2 = x2 - yatayOlcek(110f);
            int r1 = x2 - yatayOlcek(92f), r2 = x2 - yatayOlcek(20f);
            int b1 = Math.round(cy - olcu(35f)), b2 = Math.round(cy + olcu(35f));
            boolean ku = ustundeGorunum(k1, b1, k2, b2, ust, alt);
            boolean ru = ustundeGorunum(r1, b1, r2, b2, ust, alt);
            Cizim.yuvarlakDolgu(g, k1, b1, k2, b2, yatayOlcek(8f), ku ? 0xFF3F8250 : KABUL);
            Cizim.yuvarlakDolgu(g, r1, b1, r2, b2, yatayOlcek(8f), ru ? 0xFF773434 : RED);
            TasarimIkon.KABUL.ciz(g, (k1 + k2) / 2f, cy, olcu(28f), BEYAZ);
            TasarimIkon.RED.ciz(g, (r1 + r2) / 2f, cy, olcu(24f), BEYAZ);
            tikGorunum(k1, b1, k2, b2, ust, alt, () -> komut("arkadas kabul " + i.ad()));
            tikGorunum(r1, b1, r2, b2, ust, alt, () -> komut("arkadas red " + i.ad()));
        } else {
            int b1 = Math.round(cy - olcu(29f)), b2 = Math.round(cy + olcu(29f));
            // The cancel button has a null action, so it shows no hover. Its click region is added
            // just after, clipped to the viewport.
            dugme(g, x2 - yatayOlcek(140f), b1, x2 - yatayOlcek(20f), b2, GRI_DUGME, GRI_DUGME_USTUNDE, 0,
                    null, 0f, 0, "İptal", MarkaFont.panelGovde(), BEYAZ, null);
            tikGorunum(x2 - yatayOlcek(140f), b1, x2 - yatayOlcek(20f), b2, ust, alt,
                    () -> komut("arkadas iptal " + i.ad()));
        }
        return y2;
    }

    /**
     * Add-player page: a name box, a debounced server search, and the candidates from the latest
     * answer with a button that depends on their relation.
     */
    private void ekle(GuiGraphicsExtractor g) {
        baslik(g, "ARKADAŞ EKLE", "", false);
        yazi(g, MarkaFont.panelGovde(), "Oyuncu adını yazarak arkadaş ekle.", icSol() + olcu(2f), dikeyOlcek(123f),
                icSag() - icSol(), ACIKLAMA, false);
        girisKutusu(g, ekleKutu, 158f, 71f, "Oyuncu adı...", true, TasarimIkon.TEMIZLE_DAIRE);

        String yazilan = ekleKutu.getValue().trim();
        // Each change of the trimmed text, ignoring case, restarts the timer. "ab" typed at time
        // 1000 sends its search at 1251 at the earliest.
        if (!yazilan.equalsIgnoreCase(sonAranan)) {
            sonAranan = yazilan;
            aramaZamani = System.currentTimeMillis();
        }
        // Results are shown only when the answered prefix equals the current text. Answers for an
        // older prefix stay hidden.
        boolean guncel = yazilan.equalsIgnoreCase(ArkadasVerisi.aramaOnek());
        // Yazma durduktan 250 ms sonra tek bir arama gönderilir
        if (!yazilan.isEmpty() && !guncel && System.currentTimeMillis() - aramaZamani > 250) {
            // Pushing the timestamp far into the future makes the elapsed time negative, so the
            // same text triggers no further search until it changes.
            aramaZamani = Long.MAX_VALUE / 2;
            if (ArkadasVerisi.onizleme()) ArkadasVerisi.onizlemeAra(yazilan);
            else OyunKanali.ara(yazilan);
        }

        int ust = dikeyOlcek(253f), alt = alttanOlcek(24f);
        float yy = gorunumBasla(g, ust, alt);
        // Three states: empty box shows a hint, a current empty answer shows "not found", and a
        // current answer lists rows. While the answer is still pending, nothing is listed.
        if (yazilan.isEmpty()) {
            yazi(g, MarkaFont.panelGovde(), "Ağdaki oyuncular yazdıkça burada görünür.",
                    panelGenis / 2f, yy + olcu(30f), icSag() - icSol(), SAAT, true);
            yy += olcu(60f);
        } else if (guncel && ArkadasVerisi.aramaSonuc().isEmpty()) {
            yazi(g, MarkaFont.panelGovde(), "Bu adla bir oyuncu bulunamadı.", panelGenis / 2f, yy + olcu(30f),
                    icSag() - icSol(), ALT_YAZI, true);
            yy += olcu(60f);
        } else if (guncel) {
            for (ArkadasVerisi.Aday aday : ArkadasVerisi.aramaSonuc()) {
                yy = adaySatiri(g, aday, yy, ust, alt) + olcu(17f);
            }
        }
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, alttanOlcek(30f));
    }

    /**
     * Draws one 117-unit candidate row and chooses its right-hand button from the relation value.
     * The head UUID is looked up by name because the candidate carries none.
     */
    private float adaySatiri(GuiGraphicsExtractor g, ArkadasVerisi.Aday aday, float yy, int ust, int alt) {
        int x1 = icSol(), x2 = icSag();
        int y1 = Math.round(yy), y2 = Math.round(yy + olcu(117f));
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR_KENAR);
        float cy = (y1 + y2) / 2f;
        UUID uuid = ArkadasVerisi.oyuncuUuid(aday.ad());
        kafa(g, uuid, aday.ad(), x1 + olcu(60f), cy, olcu(80f));
        float adX = x1 + olcu(126f);
        // Relation 2 has the longer "request sent" button, so the name gets 240 units less room
        // instead of 170.
        float sag = x2 - olcu(aday.iliski() == 2 ? 240f : 170f);
        yazi(g, MarkaFont.panelDugme(), aday.ad(), adX, cy - olcu(17f), sag - adX, BEYAZ, false);
        nokta(g, adX + olcu(8f), cy + olcu(21f), aday.cevrimici());
        yazi(g, MarkaFont.panelGovde(), aday.cevrimici() ? sunucuAdi(aday.sunucu()) : "Çevrimdışı",
                adX + olcu(28f), cy + olcu(21f), sag - adX - olcu(28f), ALT_YAZI, false);

        int b1 = Math.round(cy - olcu(29f)), b2 = Math.round(cy + olcu(29f));
        // iliski: 1 arkadaş, 2 istek gönderilmiş, 3 istek gelmiş, diğerleri eklenebilir
        switch (aday.iliski()) {
            // Relations 1 and 2 draw outline-only labels with no action and no click region.
            case 1 -> dugme(g, x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, 0, 0, 0xFF3A3D43,
                    null, 0f, 0, "Arkadaş", MarkaFont.panelGovde(), ALT_YAZI, null);
            case 2 -> dugme(g, x2 - yatayOlcek(233f), b1, x2 - yatayOlcek(20f), b2, 0, 0, 0xFF3A3D43,
                    TasarimIkon.TIK, 23f, ACIKLAMA, "İstek Gönderildi", MarkaFont.panelGovde(), ACIKLAMA, null);
            case 3 -> {
                dugme(g, x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, YESIL, YESIL_USTUNDE, 0,
                        null, 0f, 0, "Kabul Et", MarkaFont.panelDugme(), BEYAZ, null);
                tikGorunum(x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, ust, alt,
                        () -> komut("arkadas kabul " + aday.ad()));
            }
            default -> {
                // The default case draws its own hover fill first, because the outline button with
                // a null action draws no hover.
                boolean ustte = ustundeGorunum(x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, ust, alt);
                if (ustte) Cizim.yuvarlakDolgu(g, x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2,
                        yatayOlcek(10f), 0xFF1C2A20);
                dugme(g, x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, 0, 0, YESIL_KENAR,
                        null, 0f, 0, "Ekle", MarkaFont.panelDugme(), YESIL_YAZI, null);
                tikGorunum(x2 - yatayOlcek(155f), b1, x2 - yatayOlcek(20f), b2, ust, alt,
                        () -> komut("arkadas ekle " + aday.ad()));
            }
        }
        return y2;
    }

    /**
     * Finds the selected player among friends by case-insensitive name. It returns null once the
     * player is no longer a friend, for example after removal.
     */
    private ArkadasVerisi.Arkadas seciliArkadas() {
        for (ArkadasVerisi.Arkadas f : ArkadasVerisi.arkadaslar()) {
            if (f.ad().equalsIgnoreCase(secili)) return f;
        }
        return null;
    }

    /**
     * Shows a large head, name, status, an info card, and buttons for messaging, joining, removing
     * and blocking. The whole page scrolls from 84 units down to the bottom of the screen.
     */
    private void profil(GuiGraphicsExtractor g) {
        baslik(g, "ARKADAŞ PROFİLİ", "", false);
        ArkadasVerisi.Arkadas f = seciliArkadas();
        if (f == null) {
            bosDurum(g, secili, "Artık arkadaş listende değil.");
            return;
        }

        int ust = dikeyOlcek(84f), alt = height;
        float yy = gorunumBasla(g, ust, alt);
        float orta = panelGenis / 2f;
        int k = Math.round(olcu(200f));
        int kx = Math.round(orta - k / 2f);
        int ky = Math.round(yy + olcu(14f));
        Cizim.yuvarlakDolgu(g, kx, ky, kx + k, ky + k, yatayOlcek(8f), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, kx, ky, kx + k, ky + k, yatayOlcek(8f), 0xFF2E3138);
        kafa(g, f.uuid(), f.ad(), orta, ky + k / 2f, k - olcu(16f));
        yy = ky + k;

        Font b = MarkaFont.panelBaslik();
        // The name is scaled to fit the inner width but never above 1.3. 150 px of room for a 60
        // px name gives 2.5, capped to 1.3; for a 200 px name it gives 0.75.
        float bk = Math.min(1.3f, (float) (icSag() - icSol()) / Math.max(1, b.width(f.gorunenAd())));
        buyukYazi(g, b, f.gorunenAd(), orta, yy + olcu(37f), bk, BEYAZ);

        Font d = MarkaFont.panelDugme();
        String durum = f.cevrimici() ? "Çevrimiçi" : "Çevrimdışı";
        float dw = d.width(durum) + olcu(28f);
        // Dot and label are centred as a group whose width is the label plus 28 units for the dot.
        nokta(g, orta - dw / 2f + olcu(8f), yy + olcu(74f), f.cevrimici());
        yazi(g, d, durum, orta - dw / 2f + olcu(28f), yy + olcu(74f), dw,
                f.cevrimici() ? YESIL_NOKTA : ALT_YAZI, false);

        int bx1 = icSol(), bx2 = icSag();
        int by1 = Math.round(yy + olcu(110f)), by2 = Math.round(yy + olcu(240f));
        Cizim.yuvarlakDolgu(g, bx1, by1, bx2, by2, yatayOlcek(10f), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, bx1, by1, bx2, by2, yatayOlcek(10f), 0xFF2A2D33);
        g.fill(bx1 + yatayOlcek(18f), (by1 + by2) / 2, bx2 - yatayOlcek(18f), (by1 + by2) / 2 + 1, 0xFF2A2D33);
        bilgiSatiri(g, TasarimIkon.OYUN, "Oyun",
                f.cevrimici() ? sunucuAdi(f.sunucu()) : "Son görülme: " + once(f.sonGorulme()),
                bx1, bx2, by1 + (by2 - by1) / 4f);
        bilgiSatiri(g, TasarimIkon.ARKADASLIK, "Arkadaşlık",
                f.beri() > 0 ? tarih(f.beri()) : "—", bx1, bx2, by1 + (by2 - by1) * 3 / 4f);
        yy = by2;

        float h = olcu(64f), ara = olcu(15f);
        yy += olcu(28f);
        dugme(g, icSol(), Math.round(yy), icSag(), Math.round(yy + h), GRI_DUGME, GRI_DUGME_USTUNDE, 0,
                TasarimIkon.MESAJ, 28f, BEYAZ, "Mesaj Gönder", d, BEYAZ, () -> sohbetAc(f.ad(), f.uuid()));
        yy += h + ara;
        // Joining is only possible for an online friend. Offline, the button gets a null action
        // and the same colour in both states, so it stays inert.
        if (f.cevrimici()) {
            dugme(g, icSol(), Math.round(yy), icSag(), Math.round(yy + h), 0xFF2A8449, 0xFF33955A, 0,
                    TasarimIkon.OYNAT, 25f, BEYAZ, "Sunucusuna Katıl", d, BEYAZ, () -> komut("arkadas gec " + f.ad()));
        } else {
            dugme(g, icSol(), Math.round(yy), icSag(), Math.round(yy + h), 0xFF222428, 0xFF222428, 0,
                    TasarimIkon.OYNAT, 25f, 0xFF5E636C, "Sunucusuna Katıl", d, 0xFF5E636C, null);
        }
        yy += h + olcu(28f);
        g.fill(icSol(), Math.round(yy), icSag(), Math.round(yy) + 1, SATIR_KENAR);
        yy += olcu(28f);
        float h2 = olcu(56f);
        // Removal only opens the confirmation dialog. The command goes out when cikarmaOnayi's
        // remove button is pressed.
        dugme(g, icSol(), Math.round(yy), icSag(), Math.round(yy + h2), 0, 0, KIRMIZI_KENAR,
                TasarimIkon.ARKADASLIK, 28f, KIRMIZI_YAZI, "Arkadaşlıktan Çıkar",
                MarkaFont.panelGovde(), KIRMIZI_YAZI, () -> cikarOnay = true);
        yy += h2 + ara;
        dugme(g, icSol(), Math.round(yy), icSag(), Math.round(yy + h2), 0, 0, KIRMIZI_KENAR,
                TasarimIkon.YASAK, 28f, KIRMIZI_YAZI, "Engelle", MarkaFont.panelGovde(), KIRMIZI_YAZI,
                () -> {
                    // The block command is sent first, then the page goes back, because this
                    // profile no longer applies.
                    komut("engelle " + f.ad());
                    geri();
                });
        yy += h2 + olcu(30f);
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, alttanOlcek(20f));
    }

    /**
     * Draws an icon and label on the left and right-aligns the value. The value's width is
     * whatever room is left after the label and 40 units of padding.
     */
    private void bilgiSatiri(GuiGraphicsExtractor g, TasarimIkon ikon, String etiket, String deger,
                             int x1, int x2, float cy) {
        ikon.ciz(g, x1 + olcu(38f), cy, olcu(31f), ACIKLAMA);
        Font f = MarkaFont.panelGovde();
        float ew = yazi(g, f, etiket, x1 + olcu(72f), cy, olcu(170f), ACIKLAMA, false);
        float dw = Math.min(f.width(deger), x2 - x1 - olcu(72f) - ew - olcu(40f));
        yazi(g, MarkaFont.panelDugme(), deger, x2 - olcu(22f) - dw, cy, dw, BEYAZ, false);
    }

    /**
     * Draws text centred on cx at scale k with no width limit and no cutting. Callers make sure it
     * fits.
     */
    private void buyukYazi(GuiGraphicsExtractor g, Font f, String m, float cx, float cy, float k, int renk) {
        float cap = MarkaFont.capYuksekligi(f);
        g.pose().pushMatrix();
        g.pose().translate(cx - f.width(m) * k / 2f, cy - (7f - cap / 2f) * k);
        g.pose().scale(k, k);
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    /**
     * Modal removal dialog. It replaces all click regions and dims the panel.
     */
    private void cikarmaOnayi(GuiGraphicsExtractor g) {
        tiklar.clear();
        // Onay açıkken paneldeki diğer tıklamaları yutar
        tik(0, 0, panelGenis, height, () -> {});
        g.fill(0, 0, panelGenis, height, 0xB00B0C0E);

        float h = olcu(300f);
        int x1 = icSol() - yatayOlcek(2f), x2 = icSag() + yatayOlcek(2f);
        int y1 = Math.round(height / 2f - h / 2f), y2 = Math.round(height / 2f + h / 2f);
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(12f), KUTU);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(12f), 0xFF3A3D43);
        float orta = panelGenis / 2f;
        kafa(g, seciliUuid, secili, orta, y1 + olcu(70f), olcu(82f));
        buyukYazi(g, MarkaFont.panelBaslik(), "Arkadaşlıktan çıkar?", orta, y1 + olcu(136f), 1f, BEYAZ);

        Font f = MarkaFont.panelGovde();
        // The question is wrapped to the dialog width, and at most three lines are drawn.
        List<FormattedCharSequence> satir = f.split(Component.literal(secili + " adlı oyuncuyu arkadaş listenden çıkarmak istiyor musun?"),
                Math.round(x2 - x1 - olcu(50f)));
        float sy = y1 + olcu(174f);
        for (FormattedCharSequence sc : satir.subList(0, Math.min(3, satir.size()))) {
            int w = f.width(sc);
            g.text(f, sc, Math.round(orta - w / 2f), MarkaFont.ortaY(Math.round(sy - 6f), 12, f), ACIKLAMA, false);
            sy += olcu(28f);
        }

        int b1 = Math.round(y2 - olcu(70f)), b2 = Math.round(y2 - olcu(22f));
        int ortaX = Math.round(orta);
        int kx1 = x1 + yatayOlcek(22f), kx2 = ortaX - yatayOlcek(9f);
        int cx1 = ortaX + yatayOlcek(9f), cx2 = x2 - yatayOlcek(22f);
        // Hover is tested directly, because ustunde always answers false while the dialog is open.
        boolean vu = fareX >= kx1 && fareX < kx2 && fareY >= b1 && fareY < b2;
        boolean cu = fareX >= cx1 && fareX < cx2 && fareY >= b1 && fareY < b2;
        Cizim.yuvarlakDolgu(g, kx1, b1, kx2, b2, yatayOlcek(8f), vu ? 0xFF454850 : 0xFF3A3C42);
        Cizim.yuvarlakDolgu(g, cx1, b1, cx2, b2, yatayOlcek(8f), cu ? 0xFFDD6464 : KIRMIZI_DOLU);
        yazi(g, MarkaFont.panelDugme(), "Vazgeç", (kx1 + kx2) / 2f, (b1 + b2) / 2f, kx2 - kx1, BEYAZ, true);
        yazi(g, MarkaFont.panelDugme(), "Çıkar", (cx1 + cx2) / 2f, (b1 + b2) / 2f, cx2 - cx1, BEYAZ, true);
        tik(kx1, b1, kx2, b2, () -> cikarOnay = false);
        // The dialog closes before the command is sent. Only when opened from the profile does it
        // also go back, since that profile would show a non-friend.
        tik(cx1, b1, cx2, b2, () -> {
            cikarOnay = false;
            komut("arkadas sil " + secili);
            if (sayfa == Sayfa.PROFIL) geri();
        });
    }

    /**
     * Chat page with its own header, an input row at the bottom, and messages that fill from the
     * bottom up. It measures every message first to get the total height, then draws the bubbles
     * with time separators in between.
     */
    private void sohbet(GuiGraphicsExtractor g) {
        ArkadasVerisi.Arkadas f = seciliArkadas();
        // The partner may no longer be a friend, in which case f is null and the header shows
        // offline.
        boolean cevrimici = f != null && f.cevrimici();

        float cy = olcu(56f);
        TasarimIkon.GERI.ciz(g, icSol() + olcu(16f), cy, olcu(25f),
                ustunde(icSol() - 4, dikeyOlcek(30f), icSol() + yatayOlcek(40f), dikeyOlcek(82f)) ? BEYAZ : IKON);
        tik(icSol() - 4, dikeyOlcek(30f), icSol() + yatayOlcek(40f), dikeyOlcek(82f), this::geri);
        TasarimIkon.KAPAT.ciz(g, icSag() - olcu(8f), olcu(52f), olcu(23f),
                ustunde(icSag() - yatayOlcek(32f), dikeyOlcek(30f), icSag() + 4, dikeyOlcek(76f)) ? BEYAZ : IKON);
        tik(icSag() - yatayOlcek(32f), dikeyOlcek(30f), icSag() + 4, dikeyOlcek(76f), this::onClose);

        kafa(g, seciliUuid, secili, icSol() + olcu(104f), cy, olcu(80f));
        float adX = icSol() + olcu(172f);
        yazi(g, MarkaFont.panelBaslik(), secili, adX, cy - olcu(15f), icSag() - adX - olcu(40f), BEYAZ, false);
        nokta(g, adX + olcu(8f), cy + olcu(22f), cevrimici);
        String durum = cevrimici ? "Çevrimiçi • " + sunucuAdi(f.sunucu()) : "Çevrimdışı";
        yazi(g, MarkaFont.panelGovde(), durum, adX + olcu(26f), cy + olcu(22f), icSag() - adX - olcu(40f), ACIKLAMA, false);
        g.fill(0, dikeyOlcek(113f), panelGenis, dikeyOlcek(113f) + 1, SATIR_KENAR);

        int g1 = alttanOlcek(116f), g2 = alttanOlcek(40f);
        int gx2 = icSag() - yatayOlcek(72f) - yatayOlcek(14f);
        Cizim.yuvarlakDolgu(g, icSol(), g1, gx2, g2, yatayOlcek(16f), 0xFF1B1F22);
        Cizim.yuvarlakCerceve(g, icSol(), g1, gx2, g2, yatayOlcek(16f), mesajKutu.isFocused() ? KUTU_KENAR_ODAK : 0xFF2A2E33);
        float gcy = (g1 + g2) / 2f;
        boolean gu = ustunde(icSol(), g1, icSol() + yatayOlcek(70f), g2);
        TasarimIkon.GULUMSE.ciz(g, icSol() + olcu(40f), gcy, olcu(35f), gu ? BEYAZ : IKON);
        // Focuses the message box and adds the smiley at the cursor.
        tik(icSol(), g1, icSol() + yatayOlcek(70f), g2, () -> {
            setFocused(mesajKutu);
            mesajKutu.insertText(" :)");
        });

        Font gf = MarkaFont.panelGovde();
        mesajKutu.visible = !cikarOnay;
        mesajKutu.setX(icSol() + yatayOlcek(82f));
        mesajKutu.setY(MarkaFont.ortaY(g1, g2 - g1, gf));
        mesajKutu.setWidth(Math.max(10, gx2 - icSol() - yatayOlcek(100f)));
        mesajKutu.setHeight(10);
        if (mesajKutu.getValue().isEmpty() && !mesajKutu.isFocused()) {
            yazi(g, gf, "Mesaj yaz...", icSol() + olcu(82f), gcy, gx2 - icSol() - olcu(100f), SAAT, false);
        }
        // The box region starts after the smiley button, so the two regions do not overlap.
        kutuTik(icSol() + yatayOlcek(70f), g1, gx2, g2, mesajKutu);

        int sx1 = icSag() - yatayOlcek(72f);
        boolean su = ustunde(sx1, g1, icSag(), g2);
        Cizim.yuvarlakDolgu(g, sx1, g1, icSag(), g2, yatayOlcek(20f), su ? 0xFF5065A8 : GONDER);
        TasarimIkon.GONDER.ciz(g, (sx1 + icSag()) / 2f, gcy, olcu(31f), BEYAZ);
        tik(sx1, g1, icSag(), g2, this::mesajGonder);

        g.fill(0, alttanOlcek(138f), panelGenis, alttanOlcek(138f) + 1, SATIR_KENAR);
        int ust = dikeyOlcek(114f), alt = alttanOlcek(138f);
        List<ArkadasVerisi.Mesaj> mesajlar = ArkadasVerisi.sohbet(secili);

        g.enableScissor(0, ust, panelGenis, alt);
        float enCokBalon = (icSag() - icSol()) * 0.78f;
        Font mf = MarkaFont.panelGovde();
        float satirH = olcu(30f);
        List<Float> boylar = new ArrayList<>();
        List<Boolean> ayraclar = new ArrayList<>();
        float toplam = olcu(20f);
        long onceki = 0;
        // Yarım saatten uzun ara ya da gün değişimi zaman ayracı ekler
        for (ArkadasVerisi.Mesaj m : mesajlar) {
            // Separators go before the first message, after a gap of over 30 minutes (1,800,000
            // ms), or when the local day changes. Messages at 10:00 and 10:45 get one between
            // them.
            boolean ayrac = onceki == 0 || m.zaman() - onceki > 30 * 60_000L
                    || !gun(m.zaman()).equals(gun(onceki));
            ayraclar.add(ayrac);
            int n = mf.split(Component.literal(m.metin()), Math.round(enCokBalon - olcu(44f))).size();
            // Must match balon: the bubble is lines times satirH plus 40 units, and 42 more units
            // hold the time line below it.
            float h = n * satirH + olcu(40f) + olcu(42f);
            boylar.add(h);
            toplam += h + (ayrac ? olcu(70f) : 0f);
            onceki = m.zaman();
        }
        // The sizes are set by hand instead of through gorunumBasla and gorunumBitir, because the
        // content is anchored to the bottom edge and draws no scrollbar.
        gorunumBoy = alt - ust;
        icerikBoy = toplam;
        float enCokK = Math.max(0f, icerikBoy - gorunumBoy);
        if (kaydirma > enCokK) kaydirma = enCokK;
        // Sohbet alttan yukarı dolar; kaydırma eski mesajlara doğru gider
        float yy = toplam > gorunumBoy ? (alt - toplam) + kaydirma : ust + olcu(10f);

        if (mesajlar.isEmpty()) {
            // An empty list means "no messages yet" once history has arrived or in preview, and
            // "loading" otherwise.
            String m = ArkadasVerisi.sohbetVar(secili) || ArkadasVerisi.onizleme()
                    ? "Henüz mesaj yok. İlk mesajı sen yaz!" : "Mesajlar yükleniyor…";
            yazi(g, mf, m, panelGenis / 2f, (ust + alt) / 2f, panelGenis - olcu(40f), SAAT, true);
        }
        for (int i = 0; i < mesajlar.size(); i++) {
            ArkadasVerisi.Mesaj m = mesajlar.get(i);
            if (ayraclar.get(i)) {
                String t = zamanBaslik(m.zaman());
                float tcy = yy + olcu(40f);
                float tw = mf.width(t);
                g.fill(icSol(), Math.round(tcy), Math.round(panelGenis / 2f - tw / 2f - olcu(40f)), Math.round(tcy) + 1, SATIR_KENAR);
                g.fill(Math.round(panelGenis / 2f + tw / 2f + olcu(40f)), Math.round(tcy), icSag(), Math.round(tcy) + 1, SATIR_KENAR);
                yazi(g, mf, t, panelGenis / 2f, tcy, panelGenis, SAAT, true);
                yy += olcu(70f);
            }
            yy = balon(g, m, yy, enCokBalon, mf, satirH);
        }
        g.disableScissor();
        bildirimCiz(g, alttanOlcek(150f));
    }

    /**
     * Wraps the text to the maximum bubble width and sizes the bubble to its widest line plus 44
     * units of padding. Own messages go right with a tick, received ones left. It returns the
     * bottom edge plus 42 units for the time line.
     */
    private float balon(GuiGraphicsExtractor g, ArkadasVerisi.Mesaj m, float yy, float enCok, Font f, float satirH) {
        List<FormattedCharSequence> satirlar = f.split(Component.literal(m.metin()), Math.round(enCok - olcu(44f)));
        int genis = 0;
        for (FormattedCharSequence satirMetni : satirlar) genis = Math.max(genis, f.width(satirMetni));
        float w = genis + olcu(44f);
        float h = satirlar.size() * satirH + olcu(40f);
        float x1 = m.benden() ? icSag() - w : icSol();
        int bx1 = Math.round(x1), by1 = Math.round(yy);
        int bx2 = Math.round(x1 + w), by2 = Math.round(yy + h);
        Cizim.yuvarlakDolgu(g, bx1, by1, bx2, by2, yatayOlcek(16f), m.benden() ? GIDEN_BALON : GELEN_BALON);
        float ty = yy + olcu(20f) + satirH / 2f;
        for (FormattedCharSequence satirMetni : satirlar) {
            g.text(f, satirMetni, Math.round(x1 + olcu(22f)), MarkaFont.ortaY(Math.round(ty - 6f), 12, f), BEYAZ, false);
            ty += satirH;
        }
        String saat = saat(m.zaman());
        float scy = by2 + olcu(22f);
        if (m.benden()) {
            TasarimIkon.TIK_MAVI.ciz(g, icSag() - olcu(10f), scy, olcu(19f), TIK);
            float sw = f.width(saat);
            yazi(g, f, saat, icSag() - olcu(26f) - sw, scy, sw, SAAT, false);
        } else {
            yazi(g, f, saat, icSol() + olcu(16f), scy, olcu(200f), SAAT, false);
        }
        return by2 + olcu(42f);
    }

    /**
     * Sends the trimmed box text to the selected player and clears the box. Scroll goes back to 0,
     * which shows the newest messages. Empty text or no selection does nothing.
     */
    private void mesajGonder() {
        String metin = mesajKutu.getValue().trim();
        if (metin.isEmpty() || secili.isEmpty()) return;
        if (ArkadasVerisi.onizleme()) {
            ArkadasVerisi.bildir(ArkadasVerisi.Bildirim.BILGI, "Önizleme: mesaj gönderilmedi.");
        } else {
            String onek = "arkadas mesaj " + secili + " ";
            // The text is cut so the whole command is at most 256 characters. For "Steve" the
            // prefix is 20 characters, which leaves 236 for the message.
            komut(onek + metin.substring(0, Math.min(metin.length(), Math.max(0, 256 - onek.length()))));
        }
        mesajKutu.setValue("");
        kaydirma = 0f;
    }

    /**
     * Lists blocked players, filtered by the search box, each with an unblock button. A badge
     * beside the title shows the total count.
     */
    private void engellenenler(GuiGraphicsExtractor g) {
        List<ArkadasVerisi.Engel> hepsi = ArkadasVerisi.engeller();
        baslik(g, "ENGELLENENLER", "", false);

        Font bf = MarkaFont.panelBaslik();
        float bw = bf.width("ENGELLENENLER");
        float rw = olcu(30f);
        // The badge is placed from the title's width, measured as if it were centred, which is how
        // baslik draws it when not left-aligned.
        float rx = panelGenis / 2f + bw / 2f + olcu(14f);
        if (!hepsi.isEmpty()) {
            Cizim.yuvarlakDolgu(g, Math.round(rx), Math.round(olcu(46f) - olcu(15f)),
                    Math.round(rx + rw), Math.round(olcu(46f) + olcu(15f)), yatayOlcek(5f), 0xFF2E3036);
            yazi(g, MarkaFont.panelGovde(), String.valueOf(hepsi.size()), rx + rw / 2f, olcu(46f), rw,
                    BEYAZ, true);
        }
        yazi(g, MarkaFont.panelGovde(), "Engellediğin oyuncular sana mesaj veya istek gönderemez.",
                icSol() + olcu(2f), dikeyOlcek(97f), icSag() - icSol(), ALT_YAZI, false);
        girisKutusu(g, engelArama, 139f, 66f, "Oyuncu ara...", true, TasarimIkon.TEMIZLE_INCE);

        int b1 = alttanOlcek(112f), b2 = alttanOlcek(34f);
        g.fill(icSol(), alttanOlcek(126f), icSag(), alttanOlcek(126f) + 1, SATIR_KENAR);
        dugme(g, icSol(), b1, icSag(), b2, 0xFF16181C, 0xFF1F2227, 0xFF3A3D43, TasarimIkon.ARKADASLIK, 28f,
                BEYAZ, "Arkadaşlara Dön", MarkaFont.panelDugme(), BEYAZ, () -> {
                    // Goes straight to the friends list and empties the whole history, unlike
                    // geri.
                    gecmis.clear();
                    sayfa = Sayfa.LISTE;
                    kaydirma = 0f;
                });

        String aranan = engelArama.getValue().trim().toLowerCase(Locale.ROOT);
        int ust = dikeyOlcek(229f), alt = alttanOlcek(140f);
        float yy = gorunumBasla(g, ust, alt);
        // n counts the rows shown after filtering. When it is zero, the empty message tells apart
        // an empty list from a filter that hid every row.
        int n = 0;
        for (ArkadasVerisi.Engel e : hepsi) {
            if (!aranan.isEmpty() && !e.ad().toLowerCase(Locale.ROOT).contains(aranan)) continue;
            n++;
            int x1 = icSol(), x2 = icSag();
            int y1 = Math.round(yy), y2 = Math.round(yy + olcu(100f));
            Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR);
            Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), SATIR_KENAR);
            float cy = (y1 + y2) / 2f;
            kafa(g, e.uuid(), e.ad(), x1 + olcu(54f), cy, olcu(66f));
            Font df = MarkaFont.panelDugme();
            float adX = x1 + olcu(108f);
            float adW = yazi(g, df, e.ad(), adX, cy, x2 - adX - olcu(230f), BEYAZ, false);
            TasarimIkon.DAIRE_X.ciz(g, adX + adW + olcu(30f), cy, olcu(26f), 0xFFE0474C);
            int kx1 = x2 - yatayOlcek(178f), kx2 = x2 - yatayOlcek(20f);
            int ky1 = Math.round(cy - olcu(27f)), ky2 = Math.round(cy + olcu(27f));
            dugme(g, kx1, ky1, kx2, ky2, 0, 0, 0xFFC9CDD3, null, 0f, 0, "Engeli Kaldır",
                    MarkaFont.panelGovde(), BEYAZ, null);
            tikGorunum(kx1, ky1, kx2, ky2, ust, alt, () -> komut("engelkaldir " + e.ad()));
            yy = y2 + olcu(14f);
        }
        if (n == 0) {
            yazi(g, MarkaFont.panelGovde(), hepsi.isEmpty() ? "Engellediğin kimse yok."
                            : "Bu adla engellediğin biri yok.", panelGenis / 2f, yy + olcu(40f),
                    icSag() - icSol(), ALT_YAZI, true);
            yy += olcu(80f);
        }
        gorunumBitir(g, yy, ust, alt);
        bildirimCiz(g, alttanOlcek(140f));
    }

    /**
     * Each pair is the value sent in the settings command and the label shown. The array order
     * sets the cycling order in ayarSatiri.
     */
    private static final String[][] DURUMLAR = {
            {"CEVRIMICI", "Çevrimiçi"}, {"MESGUL", "Meşgul"}, {"UZAKTA", "Uzakta"}, {"GIZLI", "Gizli"}
    };
    private static final String[][] IZINLER3 = {
            {"HERKES", "Herkes"}, {"ARKADAS", "Arkadaşlar"}, {"KIMSE", "Kimse"}
    };
    private static final String[][] IZINLER2 = {{"HERKES", "Herkes"}, {"KIMSE", "Kimse"}};
    private static final String[][] ACIK_KAPALI = {{"ACIK", "Açık"}, {"KAPALI", "Kapalı"}};

    /**
     * Five settings rows that each cycle on click, a row opening the blocked list, a hint, and a
     * back button. The rows do not scroll.
     */
    private void ayarlar(GuiGraphicsExtractor g) {
        baslik(g, "AYARLAR", "", false);
        float yy = olcu(110f);
        yy = ayarSatiri(g, "Durum", "sosyal durum", DURUMLAR, ArkadasVerisi.durum(), yy);
        yy = ayarSatiri(g, "Özel mesajlar", "sosyal mesaj", IZINLER3, ArkadasVerisi.mesajIzni(), yy);
        yy = ayarSatiri(g, "Arkadaşlık istekleri", "sosyal istek", IZINLER2, ArkadasVerisi.istekIzni(), yy);
        yy = ayarSatiri(g, "Parti davetleri", "sosyal davet", IZINLER3, ArkadasVerisi.davetIzni(), yy);
        yy = ayarSatiri(g, "Arkadaş bildirimleri", "sosyal bildirim", ACIK_KAPALI,
                ArkadasVerisi.arkadasBildirimi() ? "ACIK" : "KAPALI", yy);

        yy += olcu(14f);
        int y1 = Math.round(yy), y2 = Math.round(yy + olcu(72f));
        boolean ust = ustunde(icSol(), y1, icSag(), y2);
        Cizim.yuvarlakDolgu(g, icSol(), y1, icSag(), y2, yatayOlcek(10f), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, icSol(), y1, icSag(), y2, yatayOlcek(10f), ust ? SATIR_KENAR_USTUNDE : 0xFF2A2D33);
        float cy = (y1 + y2) / 2f;
        TasarimIkon.YASAK.ciz(g, icSol() + olcu(36f), cy, olcu(28f), ACIKLAMA);
        yazi(g, MarkaFont.panelDugme(), "Engellenenler", icSol() + olcu(70f), cy, olcu(300f), BEYAZ, false);
        String sayi = String.valueOf(ArkadasVerisi.engeller().size());
        float sw = MarkaFont.panelGovde().width(sayi);
        yazi(g, MarkaFont.panelGovde(), sayi, icSag() - olcu(52f) - sw, cy, sw, ACIKLAMA, false);
        TasarimIkon.SAG_OK.ciz(g, icSag() - olcu(26f), cy, olcu(21f), ACIKLAMA);
        tik(icSol(), y1, icSag(), y2, () -> git(Sayfa.ENGELLENENLER));
        yazi(g, MarkaFont.panelGovde(), "Değere tıklayınca bir sonrakine geçer.",
                icSol() + olcu(2f), y2 + olcu(34f), icSag() - icSol(), SAAT, false);

        int b1 = alttanOlcek(112f), b2 = alttanOlcek(34f);
        dugme(g, icSol(), b1, icSag(), b2, 0xFF16181C, 0xFF1F2227, 0xFF3A3D43, TasarimIkon.ARKADASLIK, 28f,
                BEYAZ, "Arkadaşlara Dön", MarkaFont.panelDugme(), BEYAZ, this::geri);
        bildirimCiz(g, b1 - dikeyOlcek(14f));
    }

    /**
     * Draws one setting with its current label and registers a click that sends the next value. A
     * current value not found in the options falls back to the first one.
     */
    private float ayarSatiri(GuiGraphicsExtractor g, String etiket, String komut, String[][] secenekler,
                             String simdiki, float yy) {
        int y1 = Math.round(yy), y2 = Math.round(yy + olcu(72f));
        boolean ust = ustunde(icSol(), y1, icSag(), y2);
        Cizim.yuvarlakDolgu(g, icSol(), y1, icSag(), y2, yatayOlcek(10f), 0xFF1A1C20);
        Cizim.yuvarlakCerceve(g, icSol(), y1, icSag(), y2, yatayOlcek(10f), ust ? SATIR_KENAR_USTUNDE : 0xFF2A2D33);
        float cy = (y1 + y2) / 2f;
        yazi(g, MarkaFont.panelGovde(), etiket, icSol() + olcu(24f), cy, olcu(280f), ACIKLAMA, false);

        int i = 0;
        for (int k = 0; k < secenekler.length; k++) {
            if (secenekler[k][0].equals(simdiki)) i = k;
        }
        String deger = secenekler[i][1];
        float dw = MarkaFont.panelDugme().width(deger);
        yazi(g, MarkaFont.panelDugme(), deger, icSag() - olcu(52f) - dw, cy, dw,
                "GIZLI".equals(secenekler[i][0]) ? KIRMIZI_YAZI : BEYAZ, false);
        TasarimIkon.SAG_OK.ciz(g, icSag() - olcu(26f), cy, olcu(21f), ACIKLAMA);

        // Tıklama sıradaki seçeneğe geçer
        String sonraki = secenekler[(i + 1) % secenekler.length][0];
        tik(icSol(), y1, icSag(), y2, () -> komut(komut + " " + sonraki));
        return y2 + olcu(12f);
    }

    /**
     * Draws the current toast with its bottom edge at altY. A toast is closed by the first draw
     * after 4500 ms, so it only expires while a page that draws toasts is shown.
     */
    private void bildirimCiz(GuiGraphicsExtractor g, int altY) {
        ArkadasVerisi.Bildirim b = ArkadasVerisi.bildirim();
        if (b == null) return;
        long gecen = System.currentTimeMillis() - b.zaman();
        if (gecen > 4500) {
            ArkadasVerisi.bildirimiKapat();
            return;
        }
        int h = Math.round(olcu(80f));
        int x1 = icSol(), x2 = icSag();
        int y2 = altY, y1 = y2 - h;
        // A new stratum keeps the toast above the page content and text boxes drawn earlier.
        g.nextStratum();
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, yatayOlcek(10f), TOST);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, yatayOlcek(10f), b.tur() == ArkadasVerisi.Bildirim.HATA ? 0xFF4A2C2E : TOST_KENAR);
        float cy = (y1 + y2) / 2f;
        switch (b.tur()) {
            case ArkadasVerisi.Bildirim.BASARI -> TasarimIkon.ONAY_DAIRE.ciz(g, x1 + olcu(42f), cy, olcu(40f), TOST_YESIL);
            case ArkadasVerisi.Bildirim.HATA -> TasarimIkon.DAIRE_X.ciz(g, x1 + olcu(42f), cy, olcu(34f), 0xFFE0474C);
            default -> TasarimIkon.BILGI.ciz(g, x1 + olcu(42f), cy, olcu(34f), SOLUK);
        }
        Font f = MarkaFont.panelGovde();
        float alan = x2 - x1 - olcu(84f) - olcu(60f);
        List<FormattedCharSequence> satir = f.split(Component.literal(b.metin()), Math.round(alan));
        // Text that fits on one line goes through yazi. Longer text shows its first two wrapped
        // lines, and anything beyond them is not drawn.
        if (satir.size() <= 1) {
            yazi(g, f, b.metin(), x1 + olcu(84f), cy, alan, BEYAZ, false);
        } else {
            float sy = cy - olcu(13f);
            for (FormattedCharSequence sc : satir.subList(0, 2)) {
                g.text(f, sc, Math.round(x1 + olcu(84f)), MarkaFont.ortaY(Math.round(sy - 6f), 12, f), BEYAZ, false);
                sy += olcu(26f);
            }
        }
        TasarimIkon.KAPAT.ciz(g, x2 - olcu(36f), cy, olcu(20f),
                ustunde(x2 - yatayOlcek(60f), y1, x2, y2) ? BEYAZ : IKON);
        tik(x2 - yatayOlcek(60f), y1, x2, y2, ArkadasVerisi::bildirimiKapat);
    }

    /**
     * Left clicks right of the panel close it unless the dialog is open. Other left clicks run the
     * topmost matching region. Any left click is consumed, clearing focus when it hits nothing,
     * and other mouse buttons go to the superclass.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        if (olay.button() != 0) return super.mouseClicked(olay, cift);
        double fx = olay.x(), fy = olay.y();
        if (fx >= panelGenis && !cikarOnay) {
            onClose();
            return true;
        }
        // Son eklenen alan en üstte çizildiği için sondan başa bakılır
        for (int i = tiklar.size() - 1; i >= 0; i--) {
            Tik t = tiklar.get(i);
            if (fx >= t.x1() && fx < t.x2() && fy >= t.y1() && fy < t.y2()) {
                // Focus is set before the event is passed on, so the EditBox receives the click
                // and places its cursor.
                if (t.kutu() != null) {
                    setFocused(t.kutu());
                    super.mouseClicked(olay, cift);
                    return true;
                }
                // Focus is cleared before the action runs, so a page change does not leave a
                // hidden box focused.
                setFocused(null);
                tikSesi();
                t.eylem().run();
                return true;
            }
        }
        setFocused(null);
        return true;
    }

    /**
     * Scrolls by 90 design units per wheel step, limited by the previous frame's sizes. Scrolling
     * right of the panel is not handled.
     */
    @Override
    public boolean mouseScrolled(double fx, double fy, double yatay, double dikey) {
        if (fx >= panelGenis) return false;
        float adim = olcu(90f);
        float enCok = Math.max(0f, icerikBoy - gorunumBoy);
        // Chat content is anchored to the bottom, so positive dikey raises the offset there and
        // reveals older messages. Other pages subtract it.
        if (sayfa == Sayfa.SOHBET) kaydirma = Math.max(0f, Math.min(enCok, kaydirma + (float) dikey * adim));
        else kaydirma = Math.max(0f, Math.min(enCok, kaydirma - (float) dikey * adim));
        return true;
    }

    /**
     * Escape first closes the dialog, then the screen. The configured friends key closes the panel
     * only when no box is focused and its code is positive. Enter sends a message or an add
     * request.
     */
    @Override
    public boolean keyPressed(KeyEvent olay) {
        int tus = olay.key();
        if (tus == GLFW.GLFW_KEY_ESCAPE) {
            if (cikarOnay) {
                cikarOnay = false;
                return true;
            }
            onClose();
            return true;
        }
        boolean yaziyor = getFocused() instanceof EditBox;
        if (!yaziyor && tus == ClientConfig.get().arkadaslar.tus && tus > 0) {
            onClose();
            return true;
        }
        if (yaziyor && (tus == GLFW.GLFW_KEY_ENTER || tus == GLFW.GLFW_KEY_KP_ENTER)) {
            if (getFocused() == mesajKutu) {
                mesajGonder();
                return true;
            }
            if (getFocused() == ekleKutu) {
                String ad = ekleKutu.getValue().trim();
                // Only names of 3 to 16 letters, digits or underscores are sent. Any other Enter
                // in this box is still consumed and does nothing.
                if (ad.matches("[A-Za-z0-9_]{3,16}")) komut("arkadas ekle " + ad);
                return true;
            }
        }
        return super.keyPressed(olay);
    }

    @Override
    public boolean charTyped(CharacterEvent olay) {
        // When no box is focused, typing focuses the page's box, and the superclass then delivers
        // the character to it, so the first keystroke is kept. Pages without a box ignore typing.
        if (!(getFocused() instanceof EditBox) && olay.isAllowedChatCharacter() && !cikarOnay) {
            EditBox hedef = switch (sayfa) {
                case LISTE -> arama;
                case EKLE -> ekleKutu;
                case SOHBET -> mesajKutu;
                case ENGELLENENLER -> engelArama;
                default -> null;
            };
            if (hedef != null) setFocused(hedef);
        }
        return super.charTyped(olay);
    }

    /**
     * Turns a server id into a display name. Null or blank gives "Ağda", and ids starting with a
     * lobby prefix become "Lobi". Unknown ids keep their spelling with the first character
     * upper-cased, so "factions" becomes "Factions".
     */
    static String sunucuAdi(String id) {
        if (id == null || id.isBlank()) return "Ağda";
        String k = id.toLowerCase(Locale.ROOT);
        if (k.startsWith("lobi") || k.startsWith("lobby")) return "Lobi";
        return switch (k) {
            case "giris" -> "Giriş";
            case "survival" -> "Survival";
            case "skyblock" -> "Skyblock";
            case "hukumdarlik", "towny" -> "Towny";
            case "pvp" -> "PvP";
            case "bedwars" -> "BedWars";
            default -> Character.toUpperCase(id.charAt(0)) + id.substring(1);
        };
    }

    /**
     * Relative time in Turkish from a millisecond timestamp. For example: 30 s gives "Az önce", 45
     * min "45 dakika önce", 3 h on the same day "3 saat önce", yesterday "Dün", and up to 6 days
     * "N gün önce". Older times show as day.month.year, and non-positive input gives "Çevrimdışı".
     */
    static String once(long zaman) {
        if (zaman <= 0) return "Çevrimdışı";
        long fark = System.currentTimeMillis() - zaman;
        long dk = fark / 60_000;
        if (dk < 1) return "Az önce";
        if (dk < 60) return dk + " dakika önce";
        long saat = dk / 60;
        LocalDate bugun = LocalDate.now();
        LocalDate o = gun(zaman);
        // Hours are used only on the same local day. Something 5 hours ago but before midnight
        // falls through to "Dün".
        if (saat < 24 && o.equals(bugun)) return saat + " saat önce";
        if (o.equals(bugun.minusDays(1))) return "Dün";
        long gunFark = ChronoUnit.DAYS.between(o, bugun);
        if (gunFark < 7) return gunFark + " gün önce";
        return String.format("%02d.%02d.%d", o.getDayOfMonth(), o.getMonthValue(), o.getYear());
    }

    /**
     * Month names indexed by month value minus one.
     */
    private static final String[] AYLAR = {
            "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz", "Ağustos", "Eylül",
            "Ekim", "Kasım", "Aralık"
    };

    /**
     * Formats a date as day, month name and year in the system time zone.
     */
    static String tarih(long zaman) {
        LocalDate d = gun(zaman);
        return d.getDayOfMonth() + " " + AYLAR[d.getMonthValue() - 1] + " " + d.getYear();
    }

    /**
     * Converts epoch milliseconds to a local date in the system's default zone.
     */
    private static LocalDate gun(long zaman) {
        return Instant.ofEpochMilli(zaman).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * 24-hour "HH:mm" local time.
     */
    private static String saat(long zaman) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(zaman), ZoneId.systemDefault());
        return String.format("%02d:%02d", t.getHour(), t.getMinute());
    }

    /**
     * Separator label: "Bugün", "Dün", or day and month name, followed by the time of day.
     */
    private static String zamanBaslik(long zaman) {
        LocalDate d = gun(zaman);
        LocalDate bugun = LocalDate.now();
        String on = d.equals(bugun) ? "Bugün" : d.equals(bugun.minusDays(1)) ? "Dün"
                : d.getDayOfMonth() + " " + AYLAR[d.getMonthValue() - 1];
        return on + " " + saat(zaman);
    }
}
