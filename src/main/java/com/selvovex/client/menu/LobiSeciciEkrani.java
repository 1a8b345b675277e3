/*
 * Turns the server's chest menu into a lobby picker drawn with AhsapKit. The lobby list is the
 * theme's non-GEZINTI items. Each of init, ogeGuncelle and a scroll step runs yerlestir, which
 * asks LobiIzgarasi for the layout and rebuilds kartlar with on-screen corners for the visible
 * rows only. Drawing and clicking both walk kartlar and decode each item with LobiKarti.coz, so
 * the same state decides what is shown and what is clickable. A click that passes the checks goes
 * to the server as a container click packet. basilanYuva and basmaZamani are shared by the
 * pressed-button look and the double-click filter. If drawing throws, the screen stops drawing and
 * hands the menu to a plain ContainerScreen.
 */
package com.selvovex.client.menu;

import com.mojang.blaze3d.platform.cursor.CursorTypes;
import com.selvovex.client.SelvoVexClient;
import com.selvovex.client.menu.ahsap.AhsapKit;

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
 * Çok lobili sunucunun sandık menüsünü ahşap temalı lobi kartlarıyla çizer. Başlık şeridi panelin
 * üstünde, kartlar panelin içinde; fazla satırlar kaydırmayla gösterilir. Çizim hata verirse
 * vanilla sandık ekranına dönülür.
 */
public class LobiSeciciEkrani extends AbstractContainerScreen<ChestMenu> implements TemaliEkran {
    /**
     * Offsets and sizes here are relative to a card's top-left corner, not to the panel or the
     * screen.
     */
    static final int RESIM_X = 3, RESIM_Y = 4, RESIM_W = 48, RESIM_H = 50; // kartın solundaki resim
    static final int AD_X = 56, AD_Y = 8;           // lobi adı
    static final float AD_KAT = 1.25F;
    static final int KISI_X = 57, KISI_Y = 21, SAYAC_X = 72, SAYAC_Y = 24; // kişi + sayaç gövdede
    static final int DUGME_X = 54, DUGME_Y = 37, DUGME_H = 17, DUGME_W = 94;
    /**
     * One window serves two purposes: the KATIL button looks pressed for this long, and a second
     * click on the same slot within it is dropped.
     */
    private static final long BASILI_MS = 150L;
    /**
     * The title is uppercased with Turkish rules, so a dotted i becomes İ rather than a plain I.
     */
    private static final Locale TR = Locale.forLanguageTag("tr");

    /**
     * sira is the card's index in the lobby list and picks the fallback image. yuva is the menu
     * slot sent to the server. x and y are absolute screen coordinates.
     */
    private record Kart(int sira, int yuva, int x, int y) {
        /**
         * Bounds are half-open. A card at x=100 covers mouse x from 100 up to 251 but not 252.
         */
        boolean icinde(double mx, double my) {
            return mx >= x && mx < x + LobiIzgarasi.KART_W && my >= y && my < y + LobiIzgarasi.KART_H;
        }
    }

    private MenuTemasi tema;
    private final List<Kart> kartlar = new ArrayList<>();
    private LobiIzgarasi izgara;
    /**
     * kaydirma counts whole rows scrolled past. yerlestir and mouseScrolled keep it between 0 and
     * izgara.enCokKaydirma().
     */
    private int panelX, panelY, kaydirma;
    /**
     * A value of -1 means no slot has been clicked yet, so no button can match it.
     */
    private int basilanYuva = -1;
    private long basmaZamani;
    /**
     * Once set, this stays true for the life of the screen and every later frame draws nothing.
     */
    private boolean bozuldu;

    public LobiSeciciEkrani(ChestMenu menu, Inventory envanter, Component baslik, MenuTemasi tema) {
        super(menu, envanter, baslik);
        this.tema = tema;
    }

    @Override
    public int menuNo() {
        return tema.menuNo();
    }

    @Override
    public void ogeGuncelle(MenuTemasi.Oge oge) {
        // The item list may have grown or shrunk, so the layout is rebuilt and the scroll offset
        // clamped again.
        tema = tema.ogeDegistir(oge);
        yerlestir();
    }

    @Override
    protected void init() {
        super.init();
        yerlestir();
    }

    private void yerlestir() {
        List<MenuTemasi.Oge> ogeler = lobiOgeleri();
        izgara = LobiIzgarasi.hesapla(ogeler.size(), width, height);
        // Clamping here covers a list that got shorter. Example: 5 lobbies in 2 columns make 3
        // rows. If 2 rows fit, the maximum is 1; after a drop to 4 lobbies the maximum is 0 and
        // kaydirma falls back to 0.
        kaydirma = Math.max(0, Math.min(kaydirma, izgara.enCokKaydirma()));
        panelX = (width - izgara.panelW()) / 2;
        // Only the top edge is kept at least EKRAN_PAYI from the screen edge; panelX is plain
        // centering.
        panelY = Math.max(LobiIzgarasi.EKRAN_PAYI, (height - izgara.panelH()) / 2);
        kartlar.clear();
        for (int i = 0; i < ogeler.size(); i++) {
            // With 5 lobbies, 2 columns and kaydirma 1, indexes 0 and 1 fall on row -1 and return
            // null. Cards 2 and 3 land on the first visible row, and card 4 on the second.
            int[] k = izgara.kartKonumu(i, kaydirma);
            if (k != null) {
                kartlar.add(new Kart(i, ogeler.get(i).yuva(), panelX + k[0], panelY + k[1]));
            }
        }
    }

    /** GEZINTI öğeleri ızgaraya girmez; kapatma başlıktaki çarpıdan yapılır. */
    private List<MenuTemasi.Oge> lobiOgeleri() {
        List<MenuTemasi.Oge> out = new ArrayList<>();
        for (MenuTemasi.Oge o : tema.ogeler()) {
            if (o.stil() != MenuTemasi.Stil.GEZINTI) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Returns the first GEZINTI slot, or -1 when there is none, in which case the close cross just
     * closes the screen locally.
     */
    private int kapatYuvasi() {
        for (MenuTemasi.Oge o : tema.ogeler()) {
            if (o.stil() == MenuTemasi.Stil.GEZINTI) {
                return o.yuva();
            }
        }
        return -1;
    }

    public void extractBackground(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        AhsapKit.arkaPlan(g, width, height);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        if (bozuldu) {
            return;
        }
        try {
            ciz(g, fareX, fareY);
        } catch (RuntimeException e) {
            // Set before the swap is queued, so the frames drawn in between do not throw and log
            // again.
            bozuldu = true;
            SelvoVexClient.LOG.error("Lobi seçici çizilemedi, vanilla sandığa dönülüyor: {}", e.toString());
            if (minecraft != null) {
                // The switch to the plain chest screen is queued through minecraft.execute rather
                // than done during this draw call.
                minecraft.execute(this::vanillayaDon);
            }
        }
    }

    private void ciz(GuiGraphicsExtractor g, int fareX, int fareY) {
        // If the wood textures are not ready, the screen switches away immediately instead of
        // drawing.
        if (!AhsapKit.hazir()) {
            vanillayaDon();
            return;
        }
        int w = izgara.panelW(), h = izgara.panelH();
        boolean carpiUstunde = carpiUstunde(fareX, fareY);
        AhsapKit.cerceve(g, panelX, panelY, w, h);
        AhsapKit.kurdele(g, font, panelX, panelY, w, tema.baslik().toUpperCase(TR), true, carpiUstunde);
        Kart uzerinde = kartBul(fareX, fareY);
        // The hand cursor is requested when the mouse is over the close cross or over a clickable
        // card.
        boolean el = carpiUstunde;
        for (Kart k : kartlar) {
            MenuTemasi.Oge o = oge(k.yuva());
            // A card whose slot is no longer in the theme is skipped for this frame.
            if (o == null) {
                continue;
            }
            LobiKarti lk = LobiKarti.coz(o.stil(), o.rozet());
            // Hover highlighting applies only to KATIL cards, so cards that cannot be clicked
            // never look hovered.
            boolean ustunde = k == uzerinde && lk.tiklanabilir();
            el |= ustunde;
            kartCiz(g, k, o, lk, ustunde);
        }
        kaydirmaCubugu(g);
        if (el) {
            g.requestCursor(CursorTypes.POINTING_HAND);
        }
    }

    private void kartCiz(GuiGraphicsExtractor g, Kart k, MenuTemasi.Oge o, LobiKarti lk, boolean ustunde) {
        boolean kapali = lk.durum() == LobiKarti.Durum.KAPALI;
        AhsapKit.kart(g, k.x(), k.y(), LobiIzgarasi.KART_W, LobiIzgarasi.KART_H,
                kapali ? AhsapKit.KartDurumu.SOLUK
                        : ustunde ? AhsapKit.KartDurumu.UZERINDE : AhsapKit.KartDurumu.NORMAL);
        // Resim: görsel bulunamazsa boş çerçevenin ortasına yuvadaki eşya çizilir.
        String anahtar = LobiIzgarasi.resimAnahtari(o.doku(), k.sira());
        // Dokular caches loaded images and remembers missing ones, so a missing lobby image is
        // looked up on disk only once.
        Identifier resim = Dokular.doku("lobiler", anahtar);
        int rx = k.x() + RESIM_X, ry = k.y() + RESIM_Y;
        if (resim != null) {
            int[] b = Dokular.boyut("lobiler", anahtar);
            AhsapKit.resim(g, resim, b[0], b[1], rx, ry, RESIM_W, RESIM_H, kapali);
        } else {
            AhsapKit.resim(g, null, 0, 0, rx, ry, RESIM_W, RESIM_H, kapali);
            ItemStack esya = esya(k.yuva());
            if (!esya.isEmpty()) {
                // The 16×16 item is centred in the 48×50 frame: rx + 24 - 8 and ry + 25 - 8.
                g.item(esya, rx + RESIM_W / 2 - 8, ry + RESIM_H / 2 - 8);
            }
        }
        // Gövde: büyük ad, kişi simgesi + sayaç. (Önce kısalt, sonra ölçekle.)
        float kat = AhsapKit.olcek(AD_KAT);
        int adRenk = kapali ? AhsapKit.YAZI_SOLUK : ustunde ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI;
        // The name may use 152 - 48 - 3 - 9 = 92 pixels at the scaled size, so it is measured at
        // the same scale it is drawn with.
        String ad = kisalt(o.etiket(), LobiIzgarasi.KART_W - RESIM_W - RESIM_X - 9, kat);
        AhsapKit.buyukYazi(g, font, ad, k.x() + AD_X, k.y() + AD_Y, adRenk, kat, kat);
        if (kapali) {
            // A closed card shows a fixed offline text and no person icon instead of the counter.
            AhsapKit.yazi(g, font, "çevrim dışı", k.x() + KISI_X, k.y() + SAYAC_Y, AhsapKit.YAZI_SOLUK);
        } else {
            AhsapKit.kisi(g, k.x() + KISI_X, k.y() + KISI_Y);
            AhsapKit.yazi(g, font, lk.sayac(), k.x() + SAYAC_X, k.y() + SAYAC_Y,
                    ustunde ? AhsapKit.YAZI_VURGU : AhsapKit.YAZI);
        }
        // Düğme: rengi ve yazısı kartın durumuna göre.
        int dx = k.x() + DUGME_X, dy = k.y() + DUGME_Y;
        switch (lk.durum()) {
            case BURADASIN -> AhsapKit.dugme(g, font, dx, dy, DUGME_W, DUGME_H,
                    AhsapKit.DugmeRengi.YESIL, AhsapKit.DugmeDurumu.NORMAL, "BULUNDUĞUN LOBİ");
            case DOLU -> AhsapKit.dugme(g, font, dx, dy, DUGME_W, DUGME_H,
                    AhsapKit.DugmeRengi.GRI, AhsapKit.DugmeDurumu.NORMAL, "DOLU");
            case KAPALI -> AhsapKit.dugme(g, font, dx, dy, DUGME_W, DUGME_H,
                    AhsapKit.DugmeRengi.KOYU, AhsapKit.DugmeDurumu.NORMAL, "KAPALI", AhsapKit.YAZI_KIRMIZI);
            case KATIL -> {
                // Pressed only when this card's slot was the last one clicked and under BASILI_MS
                // have passed since.
                boolean basili = k.yuva() == basilanYuva
                        && System.currentTimeMillis() - basmaZamani < BASILI_MS;
                AhsapKit.dugme(g, font, dx, dy, DUGME_W, DUGME_H,
                        AhsapKit.DugmeRengi.TURUNCU,
                        basili ? AhsapKit.DugmeDurumu.BASILI
                                : ustunde ? AhsapKit.DugmeDurumu.UZERINDE : AhsapKit.DugmeDurumu.NORMAL,
                        "KATIL");
            }
        }
    }

    /** Satırlar sığmadığında çerçeve içinin sağ kenarına ince kaydırma çubuğu çizer. */
    private void kaydirmaCubugu(GuiGraphicsExtractor g) {
        int fazla = izgara.enCokKaydirma();
        if (fazla <= 0) {
            return;
        }
        AhsapKit.Kutu ic = AhsapKit.cerceveIci(panelX, panelY, izgara.panelW(), izgara.panelH());
        int x = ic.x() + ic.w() - 2;
        // The thumb length matches the visible share of rows, with 8 pixels as the floor. Example:
        // an inner height of 120 with 2 of 3 rows shown gives 80, and y then steps by (120 - 80) *
        // kaydirma / 1, so 0 or 40.
        int boy = Math.max(8, ic.h() * izgara.gorunenSatir() / izgara.satir());
        int y = ic.y() + (ic.h() - boy) * kaydirma / fazla;
        g.fill(x, y, x + 1, y + boy, 0xFF8A6A48);
    }

    /** Metni verilen genişliğe sığana dek kısaltıp sonuna "…" ekler. */
    private String kisalt(String metin, int enFazla, float kat) {
        if (AhsapKit.buyukGenislik(font, metin, kat) <= enFazla) {
            return metin;
        }
        String s = metin;
        // Characters are dropped from the end until text plus the ellipsis fits. One character is
        // always kept, even if it still does not fit.
        while (s.length() > 1 && AhsapKit.buyukGenislik(font, s + "…", kat) > enFazla) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent olay, boolean cift) {
        int tus = olay.button();
        // Middle and other buttons are swallowed, so they do nothing on this screen.
        if (tus != 0 && tus != 1) {
            return true;
        }
        // The close cross is tested before the cards. With a GEZINTI slot, the server gets a left
        // click on it.
        if (carpiUstunde((int) olay.x(), (int) olay.y())) {
            int yuva = kapatYuvasi();
            if (yuva >= 0) {
                tikla(yuva, 0);
            } else {
                onClose();
            }
            return true;
        }
        Kart k = kartBul((int) olay.x(), (int) olay.y());
        if (k == null) {
            return true;
        }
        MenuTemasi.Oge o = oge(k.yuva());
        if (o == null) {
            return true;
        }
        LobiKarti lk = LobiKarti.coz(o.stil(), o.rozet());
        if (!lk.tiklanabilir()) {
            // Bulunduğun lobi sessizce yok sayılır; diğer tıklanamaz kartlar kilitli sesi çalar.
            if (lk.durum() != LobiKarti.Durum.BURADASIN) {
                TemaliEkran.kilitliSesi();
            }
            return true;
        }
        try {
            // The right button is passed on as is, so the server sees which button was used.
            tikla(k.yuva(), tus);
        } catch (RuntimeException e) {
            SelvoVexClient.LOG.error("Menü tıklaması gönderilemedi: {}", e.toString());
        }
        return true;
    }

    /**
     * Release and drag events are consumed with no action, so the base container screen does not
     * receive them.
     */
    @Override
    public boolean mouseReleased(MouseButtonEvent olay) {
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent olay, double dx, double dy) {
        return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double yatay, double dikey) {
        if (izgara == null || izgara.enCokKaydirma() <= 0 || dikey == 0) {
            return true;
        }
        // Scrolling down (negative dikey) moves one row further, and the result stays within 0 to
        // the maximum. Layout is rebuilt only when the value actually changes.
        int yeni = Math.max(0, Math.min(izgara.enCokKaydirma(), kaydirma + (dikey < 0 ? 1 : -1)));
        if (yeni != kaydirma) {
            kaydirma = yeni;
            yerlestir();
        }
        return true;
    }

    /**
     * Sunucuya yuva tıklama paketi gönderir ve tık sesini çalar. basmaZamani, düğmenin basılı
     * görünümü ve aynı yuvaya art arda tıklamanın yok sayılması için tutulur.
     */
    private void tikla(int yuva, int tus) {
        Minecraft mc = this.minecraft;
        if (mc == null || mc.player == null) {
            return;
        }
        ClientPacketListener baglanti = mc.getConnection();
        // Nothing is sent once the player's open container is no longer the menu this screen was
        // built for.
        if (baglanti == null || mc.player.containerMenu != menu) {
            return;
        }
        long simdi = System.currentTimeMillis();
        if (yuva == basilanYuva && simdi - basmaZamani < BASILI_MS) {
            return; // çift tık sunucuya iki kez gitmesin
        }
        // The hash of the stack on the cursor goes with the packet alongside the container id and
        // state id.
        HashedStack imlec = HashedStack.create(menu.getCarried(), baglanti.decoratedHashOpsGenenerator());
        // A PICKUP click on the slot with the given button and an empty map of changed slots.
        baglanti.send(new ServerboundContainerClickPacket(
                menu.containerId, menu.getStateId(), (short) yuva, (byte) tus, ContainerInput.PICKUP,
                Int2ObjectMaps.emptyMap(), imlec));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        basilanYuva = yuva;
        basmaZamani = simdi;
    }

    /**
     * False before init, when izgara is still null.
     */
    private boolean carpiUstunde(int mx, int my) {
        return izgara != null && AhsapKit.carpiKutusu(panelX, panelY, izgara.panelW()).icinde(mx, my);
    }

    private Kart kartBul(int mx, int my) {
        for (Kart k : kartlar) {
            if (k.icinde(mx, my)) {
                return k;
            }
        }
        return null;
    }

    private MenuTemasi.Oge oge(int yuva) {
        for (MenuTemasi.Oge o : tema.ogeler()) {
            if (o.yuva() == yuva) {
                return o;
            }
        }
        return null;
    }

    private ItemStack esya(int yuva) {
        // A slot number beyond the menu's slots gives an empty stack, so no item is drawn.
        return yuva < menu.slots.size() ? menu.getSlot(yuva).getItem() : ItemStack.EMPTY;
    }

    private void vanillayaDon() {
        // The swap only happens if this screen is still the one shown, so a queued call after
        // closing changes nothing.
        if (minecraft != null && minecraft.player != null && minecraft.gui.screen() == this) {
            minecraft.gui.setScreen(new ContainerScreen(menu, minecraft.player.getInventory(), getTitle()));
        }
    }

    /**
     * The empty body means this screen draws no labels of its own.
     */
    protected void extractLabels(GuiGraphicsExtractor g, int fareX, int fareY) {
    }
}
