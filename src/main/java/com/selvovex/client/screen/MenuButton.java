/*
 * A Button drawn as a rounded rectangle with an optional icon and its label centred together as
 * one group. The icon is either an index into EscIkonlari, which is preferred, or a legacy
 * Cizim.Ikon. Chainable setters turn on the green primary style, pick an icon and tint it. Corner
 * radius, icon size, gap and font size all scale with height against a 57-unit design.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Yuvarlak köşeli, isteğe bağlı ikonlu menü düğmesi. Etiket ve ikon, düğmenin
 * yüksekliğine göre ölçeklenir.
 */
public class MenuButton extends Button {

    /** Köşe yarıçapı (57 birim yüksekliğe göre). */
    private static final float R = 10f;
    /** İkon boyu (57 birim yüksekliğe göre). */
    private static final float ISKALA = 26f;

    /**
     * Kept so that legacy icons without an index can still be drawn through Cizim.ikon.
     */
    private final Cizim.Ikon eskiIkon;
    private boolean birincil;
    /**
     * -1 means no indexed icon.
     */
    private int ikon = -1;
    private int ikonRengi;

    public MenuButton(int x, int y, int genislik, int yukseklik, String etiket, OnPress eylem) {
        this(x, y, genislik, yukseklik, etiket, Cizim.Ikon.YOK, eylem);
    }

    public MenuButton(int x, int y, int genislik, int yukseklik, String etiket, Cizim.Ikon ikon, OnPress eylem) {
        super(x, y, genislik, yukseklik, Component.literal(etiket), eylem, DEFAULT_NARRATION);
        this.eskiIkon = ikon;
        // Eski ikon türü, indeksli ikon kümesine eşlenir.
        if (ikon == Cizim.Ikon.KAYDIRICI) this.ikon = EscIkonlari.KAYDIRICI;
        else if (ikon == Cizim.Ikon.CIKIS) this.ikon = EscIkonlari.CIKIS;
    }

    /** Yeşil vurgulu ana eylem düğmesi. */
    public MenuButton birincil() {
        this.birincil = true;
        return this;
    }

    public MenuButton ikon(int escIkonu) {
        this.ikon = escIkonu;
        return this;
    }

    /** İkon için özel renk; 0 ise varsayılan renk kullanılır. */
    public MenuButton ikonRengi(int argb) {
        this.ikonRengi = argb;
        return this;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int fareX, int fareY, float delta) {
        boolean acik = this.active;
        boolean vurgu = acik && this.isHoveredOrFocused();
        boolean yesil = acik && birincil;

        int x1 = this.getX(), y1 = this.getY();
        int x2 = x1 + this.width, y2 = y1 + this.height;

        // Köşe yarıçapı düğme yüksekliğiyle ölçeklenir.
        float h = this.height;
        // For example, a height of 20 gives round(3.51) = 4, and the radius never drops below 2.
        int r = Math.max(2, Math.round(h * R / 57f));
        int zemin, kenar;
        if (yesil) {
            zemin = vurgu ? ArayuzParcalari.KAYDET_USTUNDE : ArayuzParcalari.KAYDET;
            kenar = ArayuzParcalari.KAYDET_KENAR;
        } else {
            zemin = vurgu ? 0xFF24262B : 0xFF1B1C20;
            kenar = vurgu ? 0xFF6A6F74 : 0xFF424649;
        }
        int soluk = acik ? 0xFF : 0x70; // devre dışıyken solar
        // Fill and border alpha are scaled by soluk, so an opaque colour becomes 0x70 while the
        // button is disabled.
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, r, Cizim.alfa(zemin, (zemin >>> 24) * soluk / 0xFF));
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, Cizim.alfa(kenar, (kenar >>> 24) * soluk / 0xFF));

        int yaziRengi = Cizim.alfa(yesil ? 0xFFF8F8F8 : vurgu ? 0xFFF8F8F8 : 0xFFDCDCE4, soluk);
        int ikonR = Cizim.alfa(ikonRengi != 0 ? ikonRengi : yesil || vurgu ? 0xFFF8F8F8 : 0xFFB4BABC, soluk);

        Font f = MarkaFont.govde();
        String metin = this.getMessage().getString();
        // The label scale targets 12.5/57 of the height, with a minimum of 4.
        float k = ArayuzParcalari.olcek(f, Math.max(4f, h * 12.5f / 57f));
        boolean ikonVar = ikon >= 0 || (eskiIkon != null && eskiIkon != Cizim.Ikon.YOK);
        float ikonBoy = ikonVar ? h * ISKALA / 57f : 0f;
        float ara = ikonVar && !metin.isEmpty() ? h * 14f / 57f : 0f;

        // Sığmayan metin önce küçültülür, gerekirse kısaltılıp sonuna üç nokta eklenir.
        float enCok = this.width - h * 0.5f - ikonBoy - ara;
        int w = f.width(metin);
        // If scaling down keeps at least 80% of the size, the text is only shrunk; otherwise the
        // scale is set to 80% and the text is cut. Example: k=1, enCok=70, w=100 gives k2=0.7, so
        // k=0.8 and the text is cut to 87 px minus the width of "…".
        if (w * k > enCok) {
            float k2 = enCok / Math.max(1, w);
            if (k2 >= k * 0.8f) k = k2;
            else {
                k *= 0.8f;
                metin = f.plainSubstrByWidth(metin, Math.max(0, (int) (enCok / k) - f.width("…"))) + "…";
            }
        }
        float grup = ikonBoy + ara + f.width(metin) * k;
        // Centres icon, gap and text as one group within the button.
        float gx = (x1 + x2) / 2f - grup / 2f;
        float cy = (y1 + y2) / 2f;

        if (ikon >= 0) {
            EscIkonlari.ikon(g, ikon, gx, cy - ikonBoy / 2f, ikonBoy, ikonR);
        } else if (ikonVar) {
            int b = Math.max(6, Math.round(ikonBoy));
            Cizim.ikon(g, eskiIkon, Math.round(gx), Math.round(cy - b / 2f), b, ikonR);
        }
        if (!metin.isEmpty()) {
            ArayuzParcalari.yaziCiz(g,
                    f, metin, gx + ikonBoy + ara, cy, k, yaziRengi, ArayuzParcalari.SOL);
        }
    }
}
