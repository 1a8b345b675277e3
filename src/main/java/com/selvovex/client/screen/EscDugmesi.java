/*
 * Draws a pause-menu button as a rounded pill with an icon and its label centred together as one
 * group. Each frame extractContents works out the highlight state, paints the fill and border
 * through Cizim, then hands the IkonCizici callback a square box and draws the label just after
 * it. Inactive buttons pass 0x70 instead of 255 to Cizim.alfa for both the icon and the text.
 */
package com.selvovex.client.screen;

import com.selvovex.client.font.MarkaFont;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * ESC ekranindaki dugme: yuvarlak hap, ortada küçük bir ikon ve onun hemen
 * yanında etiket; ikon ile etiket birlikte ortalanır.
 */
public class EscDugmesi extends Button
{
    /**
     * These are the normal fill and border colours; the VURGU_ pair replaces them while
     * highlighted, and YAZI is the label colour.
     */
    private static final int ZEMIN = 0xCC16171A;
    private static final int KENAR = 0x80484B50;
    private static final int VURGU_ZEMIN = 0xB35E6166;
    private static final int VURGU_KENAR = 0xE6D9DADC;
    private static final int YAZI = 0xFFF2F3F5;

    /** İkon çizicisi; (g, kutu sol-x, kutu üst-y, kutu en, renk). */
    @FunctionalInterface
    public interface IkonCizici
    {
        void ciz(GuiGraphicsExtractor g, float x, float y, float boy, int renk);
    }

    private final IkonCizici ikon;
    private final int ikonRengi;
    // true iken dugme fare ya da odak olmadan da vurgulu cizilir
    private final BooleanSupplier varsayilanVurgu;

    public EscDugmesi(int x, int y, int w, int h, String etiket,
                      IkonCizici ikon, int ikonRengi,
                      BooleanSupplier varsayilanVurgu, OnPress eylem)
    {
        super(x, y, w, h, Component.literal(etiket), eylem, DEFAULT_NARRATION);
        this.ikon = ikon;
        this.ikonRengi = ikonRengi;
        this.varsayilanVurgu = varsayilanVurgu;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int fx, int fy, float delta)
    {
        int x1 = this.getX();
        int y1 = this.getY();
        int x2 = x1 + this.width;
        int y2 = y1 + this.height;
        boolean klavye = Minecraft.getInstance().getLastInputType().isKeyboard();
        // Highlight needs the button to be active. After that, hovering, keyboard focus or a true
        // answer from the supplier is enough; focus alone does not count after mouse input.
        boolean vurgu = this.active && (this.isHovered()
                || (this.isFocused() && klavye) || varsayilanVurgu.getAsBoolean());

        // The corner radius grows with height but never drops below 2: a 20-pixel button gives
        // round(2.4)=2, and a 40-pixel one gives round(4.8)=5.
        int r = Math.max(2, Math.round(this.height * 0.12f));
        Cizim.yuvarlakDolgu(g, x1, y1, x2, y2, r, vurgu ? VURGU_ZEMIN : ZEMIN);
        Cizim.yuvarlakCerceve(g, x1, y1, x2, y2, r, vurgu ? VURGU_KENAR : KENAR);

        Font f = MarkaFont.dugme();
        String metin = this.getMessage().getString();
        float ikonBoy = this.height * 0.42f;
        float ara = this.height * 0.40f;
        float yaziG = f.width(metin);

        // The left edge of the group sits half the group's width left of centre. With height 20
        // and text width 40, the group is 8.4+8.0+40=56.4, so on a button spanning x 0..100 the
        // icon starts at 21.8 and the text at round(38.2)=38.
        float grup = ikonBoy + ara + yaziG;
        float gx = (x1 + x2) / 2f - grup / 2f;
        float cy = (y1 + y2) / 2f;

        int soluk = this.active ? 255 : 0x70;
        ikon.ciz(g, gx, cy - ikonBoy / 2f, ikonBoy, Cizim.alfa(ikonRengi, soluk));

        int cap = MarkaFont.capYuksekligi(f);
        g.text(f, metin, Math.round(gx + ikonBoy + ara),
                Math.round(cy - 7f + cap / 2f), Cizim.alfa(YAZI, soluk), false);
    }
}
