package com.selvovex.client.menu;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.cursor.CursorTypes;
import com.selvovex.client.SelvoVexClient;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.HashedStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

/**
 * Oyun seçici menüsünün çizimi — tek panel, satır şeritleri.
 *
 * <p>Yapı: bir üst yuvarlatma + satır şeritleri + alt yuvarlatma.
 *
 * <p>İkon yüklü dokudan çizilir; doku yoksa vanilla nesne ikonu.
 * Metinler büyütülmüş ve gölgesiz çizilir.
 */
public class OyunSeciciEkrani extends AbstractContainerScreen<ChestMenu> implements TemaliEkran {

    // ---- Boyut sabitleri (GUI pikseli). ----
    private static final int DOKU_W = 313;     // panel dokusunun genişliği
    /**
     * 165 = 40 (top) + 3 × 36 (the three row strips) + 17 (bottom), so the texture holds exactly
     * one sample of each row kind.
     */
    private static final int DOKU_H = 165;     // panel dokusunun toplam yüksekliği
    private static final int UST_H = 40;
    private static final int BANT_H = 36;      // bir satırın yüksekliği
    private static final int ALT_H = 17;
    /**
     * 40 + 3 × 36 = 148, so the bottom rounding is the last 17 rows of the texture.
     */
    private static final int ALT_V = 148;      // alt yuvarlatmanın başladığı doku satırı
    private static final int SATIR_X = 28;
    private static final int SATIR_W = 259;
    private static final int IKON_W = 32;
    private static final int IKON_H = 31;
    private static final int BANT_DX = 34;     // bandın satır içindeki konumu
    private static final int BANT_IC_H = 27;   // ve boyu
    private static final int AD_DX = 41;       // metnin satır başından uzaklığı
    private static final int SAG_BOSLUK = 4;   // rozetin sağ kenar boşluğu
    private static final int KISI_W = 10;
    private static final int KISI_H = 12;
    private static final int KISI_ARA = 5;
    private static final int KILIT_W = 11;
    private static final int KILIT_H = 13;
    private static final int KILIT_ARA = 6;    // kilit ile rozet arası boşluk

    // Başlık (panel üst kesimine yaslanır) ve kapatma düğmesi.
    private static final int BASLIK_ORTA_X = 156;
    private static final int BASLIK_Y = 14;
    private static final int CARPI_CIZIM_X = 281;   // çarpı çiziminin sol-üst köşesi
    private static final int CARPI_CIZIM_Y = 15;
    private static final int CARPI_X = 278;
    private static final int CARPI_Y = 12;
    private static final int CARPI_W = 14;
    private static final int CARPI_H = 13;

    // Renkler.
    private static final int YAZI = 0xFFE0AE70;
    private static final int YAZI_VURGU = 0xFFFFD9AC;
    private static final int YAZI_SOLUK = 0xFF8A6A48;
    private static final int BASLIK = 0xFF1A0306;
    private static final int CARPI_VURGU = 0xFFFFD9AC;

    // Şerit dolguları ve kesikli çizgi.
    private static final int BANT = 0xFF30241A;
    private static final int BANT_VURGU = 0xFF3D2E23;
    private static final int BANT_KAPALI = 0xFF221A16;
    private static final int KESIKLI = 0xFF3C2D23;

    private MenuTemasi tema;

    /** Bir satır şeridinin tıklama alanı. */
    private record Satir(int yuva, int x, int y, int w, int h) {
        boolean icinde(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    private final List<Satir> satirlar = new ArrayList<>();
    private int panelX, panelY, panelH;
    // Tekrarlı göndermeyi önler: aynı yuvaya kısa sürede ikinci basış yutulur.
    private int basilanYuva = -1;
    private long basmaZamani;
    /**
     * Set after the first drawing exception, so every later frame skips drawing instead of failing
     * again.
     */
    private boolean bozuldu;        // ÇİZİM HATASI — bkz. extractRenderState

    public OyunSeciciEkrani(ChestMenu menu, Inventory envanter, Component baslik, MenuTemasi tema) {
        super(menu, envanter, baslik);
        this.tema = tema;
    }

    @Override
    public int menuNo() {
        return tema.menuNo();
    }

    @Override
    public void ogeGuncelle(MenuTemasi.Oge oge) {
        this.tema = tema.ogeDegistir(oge);
        // Rows are rebuilt because the change can alter which items are shown or how many there
        // are.
        yerlestir();
    }

    @Override
    protected void init() {
        super.init();
        yerlestir();
    }

    /**
     * Paneli ekrana ortalar ve her liste öğesi için bir satır şeridi yerleştirir.
     * Öğe yoksa panel yine bir satırlık boyda çizilir.
     */
    private void yerlestir() {
        satirlar.clear();
        List<MenuTemasi.Oge> ogeler = listeOgeleri();
        int n = Math.max(1, ogeler.size());
        // For example, 3 rows give 40 + 108 + 17 = 165. With no items the panel still gets one
        // empty row: 40 + 36 + 17 = 93.
        panelH = UST_H + n * BANT_H + ALT_H;
        panelX = (width - DOKU_W) / 2;
        // Kept at least 4 px from the top, so a tall list starts near the top edge instead of
        // centring off-screen.
        panelY = Math.max(4, (height - panelH) / 2);
        for (int i = 0; i < ogeler.size(); i++) {
            // The click area is only 31 px tall, although rows are 36 px apart, so the 5 px gap
            // between rows does not react to the mouse.
            satirlar.add(new Satir(ogeler.get(i).yuva(), panelX + SATIR_X,
                    panelY + UST_H + i * BANT_H, SATIR_W, IKON_H));
        }
    }

    /** GEZİNTİ dışındaki öğeler — her biri bir satır olur. */
    private List<MenuTemasi.Oge> listeOgeleri() {
        List<MenuTemasi.Oge> out = new ArrayList<>();
        for (MenuTemasi.Oge o : tema.ogeler()) {
            if (o.stil() != MenuTemasi.Stil.GEZINTI) out.add(o);
        }
        return out;
    }

    /** @return menünün gezinti yuvası, yoksa -1. */
    private int kapatYuvasi() {
        for (MenuTemasi.Oge o : tema.ogeler()) {
            if (o.stil() == MenuTemasi.Stil.GEZINTI) return o.yuva();
        }
        return -1;
    }

    public void extractBackground(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        // The alpha 0x99 dims the world behind the menu to about 60%.
        g.fill(0, 0, width, height, 0x990B0908);
    }

    /**
     * Panelin çizimi. Çizim bir hata verirse oyun düşmesin diye bir daha
     * çizilmez ve ekran aynı menüyle vanilla sandığa döner.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        if (bozuldu) return;
        try {
            ciz(g, fareX, fareY);
        } catch (RuntimeException e) {
            bozuldu = true;
            SelvoVexClient.LOG.error("Oyun seçici çizilemedi, vanilla sandığa dönülüyor: {}", e.toString());
            // The screen swap is deferred with execute so it does not happen in the middle of this
            // render pass.
            if (minecraft != null) minecraft.execute(this::vanillayaDon);
        }
    }

    private void ciz(GuiGraphicsExtractor g, int fareX, int fareY) {
        Identifier panel = Dokular.panel();
        if (panel == null) {
            vanillayaDon();
            return; // doku yoksa çizecek panel yok — bu sandık vanilla açılsın
        }
        // Uses the same minimum of one row as yerlestir, so the background stays as tall as
        // panelH.
        int n = Math.max(1, satirlar.size());

        // Üst yuvarlatma.
        g.blit(RenderPipelines.GUI_TEXTURED, panel, panelX, panelY,
                0, 0, DOKU_W, UST_H, DOKU_W, DOKU_H);

        // Satır şeritleri: son satır dokunun üçüncü, ilk satır birinci,
        // aradakiler ikinci şeridini kullanır.
        for (int i = 0; i < n; i++) {
            // The last-row check comes first, so a single row uses the third strip, which carries
            // the bottom edge.
            int kaynak = (i == n - 1) ? 2 : (i == 0) ? 0 : 1;
            g.blit(RenderPipelines.GUI_TEXTURED, panel,
                    panelX, panelY + UST_H + i * BANT_H,
                    0, UST_H + kaynak * BANT_H, DOKU_W, BANT_H, DOKU_W, DOKU_H);
        }

        // Alt yuvarlatma.
        g.blit(RenderPipelines.GUI_TEXTURED, panel,
                panelX, panelY + panelH - ALT_H, 0, ALT_V, DOKU_W, ALT_H, DOKU_W, DOKU_H);

        baslikCiz(g, fareX, fareY);

        Satir uzerinde = satirBul(fareX, fareY);
        for (Satir s : satirlar) satirCiz(g, s, s == uzerinde);
        // Tıklanabilir bir satırın ya da çarpının üstündeyken el imleci.
        MenuTemasi.Oge uzerindeki = (uzerinde == null) ? null : oge(uzerinde.yuva());
        if ((uzerindeki != null && uzerindeki.tiklanabilir()) || carpiUstunde(fareX, fareY)) {
            g.requestCursor(CursorTypes.POINTING_HAND);
        }
    }

    /** Vanilla GUI ölçeği (1, 2, 4, ...). */
    private int arayuzOlcegi() {
        try {
            // Ölçek = pencere genişliği / GUI genişliği, en yakın tam sayıya; en az 1.
            Window w = Minecraft.getInstance().getWindow();
            // For example, a 1920 px window with a 480 px GUI width gives 4. The max guards
            // against dividing by zero.
            return (int) Math.max(1L,
                    Math.round((double) w.getWidth() / Math.max(1, w.getGuiScaledWidth())));
        } catch (Throwable t) {
            // Any failure to read the window falls back to a scale of 2.
            return 2;
        }
    }

    /**
     * Büyük metnin en/boy çarpanları: 1.5× / 1.25×, GUI ölçeğinde tam piksele
     * yuvarlanır. Ölçek 1'de büyütme yapılmaz.
     */
    private float[] buyukOlcek() {
        int s = arayuzOlcegi();
        if (s <= 1) return new float[]{1.0F, 1.0F};
        // Each multiplier × s is a whole number, so glyph pixels land on whole screen pixels. At
        // s=2 both are 1.5 (round(2.5)=3). At s=3 they are 5/3 and 4/3. At s=4 they are 1.5 and
        // 1.25.
        return new float[]{(float) Math.round(1.5F * s) / s,
                (float) Math.round(1.25F * s) / s};
    }

    /** Metni verilen çarpanlarla büyüterek, gölgesiz çizer. */
    private void buyukYazi(GuiGraphicsExtractor g, String metin, int x, int y,
                           int renk, float[] olcek) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(olcek[0], olcek[1]);
        g.text(font, metin, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    /** Başlık — büyük, ortalı. */
    private void baslikCiz(GuiGraphicsExtractor g, int fareX, int fareY) {
        String baslik = tema.baslik().toUpperCase(Locale.forLanguageTag("tr"));
        float[] olcek = buyukOlcek();
        // The width is scaled too, so a centred title stays centred after being enlarged.
        int w = Math.round(font.width(baslik) * olcek[0]);
        int y = panelY + BASLIK_Y;
        buyukYazi(g, baslik, panelX + BASLIK_ORTA_X - w / 2, y, BASLIK, olcek);

        // Çarpı yalnız fare üstündeyken vurgu rengiyle çizilir.
        if (carpiUstunde(fareX, fareY)) carpiCiz(g, panelX + CARPI_CIZIM_X, panelY + CARPI_CIZIM_Y, CARPI_VURGU);
    }

    /** 8×7'lik çarpı, 2px kalın çizgilerle. */
    private static void carpiCiz(GuiGraphicsExtractor g, int x, int y, int renk) {
        for (int i = 0; i < 7; i++) {
            // Each of the 7 rows draws a 2 px step on both diagonals. Together they span x..x+8,
            // which gives the 8×7 shape.
            g.fill(x + i, y + i, x + i + 2, y + i + 1, renk);
            g.fill(x + 6 - i, y + i, x + 8 - i, y + i + 1, renk);
        }
    }

    /** Kesikli çizgi: 4px çizgi, 1px boşluk. */
    private static void kesikli(GuiGraphicsExtractor g, int x0, int y0, int boy, boolean yatay, int renk) {
        for (int i = 0; i < boy; i += 5) {
            // The last dash is cut at boy, so the line never runs past its length.
            int son = Math.min(i + 4, boy);
            if (yatay) g.fill(x0 + i, y0, x0 + son, y0 + 1, renk);
            else g.fill(x0, y0 + i, x0 + 1, y0 + son, renk);
        }
    }

    private void satirCiz(GuiGraphicsExtractor g, Satir s, boolean fareUstunde) {
        MenuTemasi.Oge o = oge(s.yuva());
        if (o == null) return;
        boolean tiklanabilir = o.tiklanabilir();
        boolean vurgu = fareUstunde && tiklanabilir;

        // Bant dolgusu ve kesikli çerçeve.
        int bx0 = s.x() + BANT_DX, bx1 = s.x() + s.w();
        int by0 = s.y(), by1 = s.y() + BANT_IC_H;
        g.fill(bx0, by0, bx1, by1,
                o.soluk() ? BANT_KAPALI : (vurgu ? BANT_VURGU : BANT));
        // The four edges are drawn inside the band's own rectangle. The bottom and right lines sit
        // on its last pixel row and column.
        kesikli(g, bx0, by0, bx1 - bx0, true, KESIKLI);
        kesikli(g, bx0, by1 - 1, bx1 - bx0, true, KESIKLI);
        kesikli(g, bx0, by0, by1 - by0, false, KESIKLI);
        kesikli(g, bx1 - 1, by0, by1 - by0, false, KESIKLI);

        // İkon satırın sol kenarına oturur.
        int ikonX = s.x(), ikonY = s.y();
        Identifier ikon = Dokular.ikon(o.doku());
        if (ikon != null) {
            // A size of 0 or less is treated as unknown, and the icon box size is used instead.
            int[] boyut = Dokular.boyut(o.doku().toLowerCase(Locale.ROOT));
            int dw = boyut[0] > 0 ? boyut[0] : IKON_W;
            int dh = boyut[1] > 0 ? boyut[1] : IKON_H;
            // Dokunun tamamı ikon kutusuna sığdırılır.
            g.blit(RenderPipelines.GUI_TEXTURED, ikon, ikonX, ikonY,
                    0, 0, IKON_W, IKON_H, dw, dh, dw, dh);
        } else {
            ItemStack esya = esya(s.yuva());
            // The offsets come from (32−16)/2 = 8 and (31−16)/2 = 7, rounded down.
            if (!esya.isEmpty()) g.item(esya, ikonX + 8, ikonY + 7); // 16px ikonu kutuda ortalar
        }

        // Ad bandın içinde dikeyde ortalanır; rozet sağa yaslanır.
        float[] olcek = buyukOlcek();
        int adRenk = o.soluk() ? YAZI_SOLUK : (vurgu ? YAZI_VURGU : YAZI);
        String ad = o.etiket().toUpperCase(Locale.forLanguageTag("tr"));
        // The text is treated as 7 units tall. At ×1.5: (27 − 10.5)/2 = 8.25, which floors to 8.
        int adY = by0 + (int) Math.floor((BANT_IC_H - 7 * olcek[1]) / 2f);
        buyukYazi(g, ad, s.x() + AD_DX, adY, adRenk, olcek);

        if (!o.rozet().isEmpty()) {
            // Only a locked badge is upper-cased. An open badge keeps the server's casing.
            String rozet = o.soluk() ? o.rozet().toUpperCase(Locale.forLanguageTag("tr")) : o.rozet();
            int metinW = font.width(rozet);
            int sagX = bx1 - SAG_BOSLUK - metinW;
            int yaziY = by0 + 10;
            g.text(font, rozet, sagX, yaziY, vurgu ? YAZI_VURGU : YAZI, false);
            // The person icon appears only for badges starting with a digit. A locked row always
            // gets the lock icon.
            boolean sayi = !rozet.isEmpty() && Character.isDigit(rozet.charAt(0));
            String simge = o.soluk() ? "kilit" : "kisi";
            Identifier doku = o.soluk() ? Dokular.kilit() : (sayi ? Dokular.kisi() : null);
            int sw = o.soluk() ? KILIT_W : KISI_W;
            int sh = o.soluk() ? KILIT_H : KISI_H;
            int ara = o.soluk() ? KILIT_ARA : KISI_ARA;
            if (doku != null) {
                // Simge rozetin soluna, bantta dikeyde ortalı çizilir.
                int[] b = Dokular.boyut(simge);
                g.blit(RenderPipelines.GUI_TEXTURED, doku, sagX - ara - sw, by0 + (BANT_IC_H - sh) / 2,
                        0, 0, sw, sh, b[0] > 0 ? b[0] : sw, b[1] > 0 ? b[1] : sh);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        // Yalnız sol (0) ve sağ (1) tık işlenir; diğer tuşlar yutulur.
        int tus = olay.button();
        // Returning true without calling super keeps vanilla slot handling from ever seeing the
        // click.
        if (tus != 0 && tus != 1) {
            return true;
        }
        int mx = (int) olay.x(), my = (int) olay.y();
        // Çarpı: gezinti yuvası varsa ona tıklanır, yoksa ekran kapatılır.
        if (carpiUstunde(mx, my)) {
            int yuva = kapatYuvasi();
            // The close button clicks the server's navigation slot when there is one, so the
            // server decides what happens. Without one, the screen just closes on the client.
            if (yuva >= 0) tikla(yuva, 0, false); else onClose();
            return true;
        }

        Satir s = satirBul(mx, my);
        if (s == null) return true;   // panel
        MenuTemasi.Oge o = oge(s.yuva());
        if (o == null) return true;
        // Tıklanamayan satır paket göndermez; kilitliyse ses çalar.
        if (!o.tiklanabilir()) {
            if (o.soluk()) TemaliEkran.kilitliSesi();
            return true;
        }
        try {
            tikla(s.yuva(), tus, olay.hasShiftDown());
        } catch (RuntimeException e) {
            SelvoVexClient.LOG.error("Menü tıklaması gönderilemedi: {}", e.toString());
        }
        return true;
    }

    /** Bırakma ve sürükleme yutulur; yalnız tıklama işlenir. */
    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        return true;
    }

    private void tikla(int yuva, int tus, boolean shift) {
        Minecraft mc = minecraft;
        if (mc == null || mc.player == null) return;
        ClientPacketListener baglanti = mc.getConnection();
        if (baglanti == null) return;
        // If the player's open menu is not this one, containerId and stateId would belong to a
        // stale menu, so nothing is sent.
        if (mc.player.containerMenu != menu) return;   // menü değişti

        // Aynı yuvaya 150 ms içinde ikinci basış gönderilmez.
        long simdi = System.currentTimeMillis();
        // Only a repeat on the same slot is swallowed. A different slot is sent at once and
        // becomes the new reference.
        if (yuva == basilanYuva && simdi - basmaZamani < 150) return;

        // The server receives a hash of the carried stack, not the stack itself.
        HashedStack imlec = HashedStack.create(menu.getCarried(), baglanti.decoratedHashOpsGenenerator());
        // An empty change map means no predicted slot changes are sent, only the click.
        baglanti.send(new ServerboundContainerClickPacket(menu.containerId, menu.getStateId(),
                (short) yuva, (byte) tus,
                shift ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP,
                Int2ObjectMaps.emptyMap(), imlec));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
        // The time is stored only after a packet was actually sent.
        basilanYuva = yuva;
        basmaZamani = simdi;
    }

    private boolean carpiUstunde(int mx, int my) {
        int x = panelX + CARPI_X, y = panelY + CARPI_Y;
        return mx >= x && mx < x + CARPI_W && my >= y && my < y + CARPI_H;
    }

    private Satir satirBul(int mx, int my) {
        for (Satir s : satirlar) if (s.icinde(mx, my)) return s;
        return null;
    }

    private MenuTemasi.Oge oge(int yuva) {
        for (MenuTemasi.Oge o : tema.ogeler()) if (o.yuva() == yuva) return o;
        return null;
    }

    private ItemStack esya(int yuva) {
        // Indexes outside the menu's slots give an empty stack, so no item icon is drawn.
        return yuva < menu.slots.size() ? menu.getSlot(yuva).getItem() : ItemStack.EMPTY;
    }

    /**
     * Temasız çizime düş: aynı menüyü düz sandık ekranıyla açar; yalnız bu
     * ekran hâlâ açıkken.
     */
    private void vanillayaDon() {
        if (minecraft == null || minecraft.player == null) return;
        // If another screen has already replaced this one, it is left alone.
        if (minecraft.gui.screen() != this) return;
        minecraft.gui.setScreen(new ContainerScreen(menu,
                minecraft.player.getInventory(), getTitle()));
    }

    /** Vanilla etiketleri çizilmez; metinler panelde çizilir. */
    protected void extractLabels(GuiGraphicsExtractor g, int fareX, int fareY) {
    }
}
