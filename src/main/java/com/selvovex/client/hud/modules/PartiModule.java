/*
 * While the player is in a party, draws its own rounded box: a header with a group icon and member
 * count, one row per member with head, name, leader crown and voice-state icon, and a footer
 * naming the voice mode. guncelle rebuilds the rows and both header and footer strings, and boyut
 * sizes the box from them. ciz calls boyut again to get its bounds and paints the background
 * itself, since kendiKutusunuCizer returns true. In preview outside a party, four sample members
 * fill the list.
 */
package com.selvovex.client.hud.modules;

import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.font.MarkaFont;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.kozmetik.skin.UzakSkinler;
import com.selvovex.client.mod.SesliSohbet;
import com.selvovex.client.mod.TusTakibi;
import com.selvovex.client.screen.YumusakKutu;
import com.selvovex.client.screen.parti.PartiIkon;
import com.selvovex.client.screen.parti.PartiVerisi;
import com.selvovex.client.ses.SesDurumlari;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

/** Partideyken üyeleri, liderlik tacini ve sesli sohbette kimin konustuğunu gösterir. */
public class PartiModule extends HudModule {

    /**
     * Horizontal padding used at the right edge and around the footer divider and text.
     */
    private static final int KENAR = 6;
    /**
     * Header height in px; member rows start below it.
     */
    private static final int BASLIK = 17;
    private static final int SATIR = 16;
    /**
     * Footer height below the last row, holding the divider and the voice-mode text.
     */
    private static final int ALT = 15;
    /**
     * Side of the square player head drawn in each row.
     */
    private static final int KAFA = 11;
    /**
     * Minimum box width, even for short names.
     */
    private static final int GEN_EN_AZ = 104;

    private static final int YESIL = 0xFF4ADE80;
    private static final int SOLUK = 0xFFA3A8B2;
    private static final int TAC = 0xFFF2C24B;

    /**
     * ses is the voice state from SesDurumlari, or -1 when voice chat is off; ciz draws 1 as
     * speaking, 2 and 3 as a muted microphone, and any other value with no icon.
     */
    private record Satir(UUID uuid, String ad, boolean lider, int ses) {
    }

    private final List<Satir> satirlar = new ArrayList<>();
    private String baslik = "";
    private String alt = "";

    @Override
    public String getId() {
        return "partiHud";
    }

    @Override
    public String getDisplayName() {
        return "Parti Üyeleri";
    }

    @Override
    public String aciklama() {
        return "Partideyken üyeler, lider ve kimin konuştuğu.";
    }

    @Override
    public ModuleSettings settings() {
        return ClientConfig.get().partiHud;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean kendiKutusunuCizer() {
        return true;
    }

    @Override
    public void guncelle(boolean onizleme) {
        sonMetin = null;
        satirlar.clear();
        if (PartiVerisi.partide()) {
            for (PartiVerisi.Uye m : PartiVerisi.uyeler()) {
                int ses = SesliSohbet.acik() ? SesDurumlari.durum(m.uuid()) : -1;
                // Role 2 marks the leader.
                satirlar.add(new Satir(m.uuid(), m.ad(), m.rol() == 2, ses));
            }
        } else if (onizleme) {
            Minecraft mc = Minecraft.getInstance();
            String ben = mc.player != null ? mc.player.getName().getString() : "KARAKARTAL";
            UUID benU = mc.player != null ? mc.player.getUUID() : new UUID(0, 0);
            satirlar.add(new Satir(benU, ben, true, -1));
            satirlar.add(new Satir(UUID.nameUUIDFromBytes("Emir".getBytes()), "Emir", false, 1));
            satirlar.add(new Satir(UUID.nameUUIDFromBytes("Zeynep".getBytes()), "Zeynep", false, 2));
            satirlar.add(new Satir(UUID.nameUUIDFromBytes("Bora".getBytes()), "Bora", false, -1));
        }
        // The count shown in the header is the row count, so preview shows the four sample
        // members.
        baslik = "Parti  •  " + satirlar.size();
        Ayarlar.SesliSohbet s = ClientConfig.get().sesliSohbet;
        // "Sesli sohbet kapalı" is never shown in preview; kip 1 means voice activation, and any
        // other mode shows the push-to-talk key name.
        if (!SesliSohbet.acik() && !onizleme) {
            alt = "Sesli sohbet kapalı";
        } else if (s.kip == 1) {
            alt = "Sesle etkinleşen";
        } else {
            alt = TusTakibi.ad(s.partiTus).getString() + "  •  Bas-konuş";
        }
    }

    @Override
    public int[] boyut() {
        if (satirlar.isEmpty()) {
            return null;
        }
        Font f = MarkaFont.govde();
        // The header needs 15 + 7 px for the icon area, the title text and the right padding, but
        // never less than GEN_EN_AZ.
        int g = Math.max(GEN_EN_AZ, 15 + 7 + f.width(baslik) + KENAR);
        for (Satir s : satirlar) {
            // Row width is the 20 px head column, a 3 px gap and the name, plus 11 px for a crown
            // and 12 px for a voice icon when present, plus padding.
            int w = 20 + 3 + f.width(s.ad()) + (s.lider() ? 11 : 0) + (sesIkonu(s) ? 12 : 0) + KENAR + 4;
            g = Math.max(g, w);
        }
        // The footer text is drawn at 0.85 scale, so only that share of its width is counted.
        g = Math.max(g, KENAR + Math.round(f.width(alt) * 0.85f) + KENAR);
        // For example, 4 members give a height of 17 + 4 * 16 + 15 = 96.
        return new int[] { g, BASLIK + satirlar.size() * SATIR + ALT };
    }

    private static boolean sesIkonu(Satir s) {
        return s.ses() == 1 || s.ses() == 2 || s.ses() == 3;
    }

    @Override
    public void ciz(GuiGraphicsExtractor g, int renk) {
        // The box is recomputed here to get its bounds; null means there are no rows and nothing
        // is drawn.
        int[] b = boyut();
        if (b == null) {
            return;
        }
        ModuleSettings ayar = settings();
        int w = b[0];
        int h = b[1];
        // A background gets 5 px rounded corners with an optional 1 px frame; with no background,
        // a frame can still be drawn alone.
        if (ayar.background) {
            YumusakKutu.ciz(g, 0, 0, w, h, 5,
                    ayar.arkaPlanRengi,
                    ayar.cerceve ? HudManager.cerceveRenk(ayar) : 0,
                    ayar.cerceve ? 1 : 0);
        } else if (ayar.cerceve) {
            HudManager.cerceveCiz(g, 0, 0, w, h, HudManager.cerceveRenk(ayar));
        }

        Font f = MarkaFont.govde();

        // Başlık: grup simgesi ve üye sayısı.
        PartiIkon.HUD_GRUP.ciz(g, 11, 9.5f, 7, SOLUK);
        yazi(g, f, baslik, 21, 9.5f, 1f, SOLUK);

        for (int i = 0; i < satirlar.size(); i++) {
            Satir s = satirlar.get(i);
            // y is the row top and cy its vertical center; head, name and icons are all centered
            // on cy.
            float y = BASLIK + i * SATIR;
            float cy = y + SATIR / 2f;

            boolean konusuyor = s.ses() == 1;
            if (konusuyor) {
                // A green bar on the left edge marks a member who is speaking.
                g.fill(1, Math.round(y + 2), 3, Math.round(y + SATIR - 2), YESIL);
            }
            kafa(g, s.uuid(), s.ad(), 11.5f, cy, KAFA);

            float x = 20 + 3;
            // yazi returns the drawn width, and 4 px of spacing follow the name.
            x += yazi(g, f, s.ad(), x, cy, 1f, renk) + 4;
            if (s.lider()) {
                PartiIkon.TAC.ciz(g, x + 3.5f, cy - 0.5f, 6f, TAC);
                x += 9 + 1;
            }
            if (konusuyor) {
                PartiIkon.KONUSMA.ciz(g, x + 4f, cy, 7, YESIL);
            } else if (s.ses() == 2 || s.ses() == 3) {
                PartiIkon.MIK_KAPALI.ciz(g, x + 3, cy, 8, SOLUK);
            }
        }

        // The footer divider sits 1 px below the last row.
        float ay = BASLIK + satirlar.size() * SATIR;
        g.fill(KENAR, Math.round(ay + 1), w - KENAR, Math.round(ay + 1) + 1, 0x33FFFFFF);
        yazi(g, f, alt, KENAR, ay + 1 + (ALT - 1) / 2f, 0.85f, SOLUK);
    }

    /**
     * Draws text relative to the center line cy, using the cap height from MarkaFont, scaled by k
     * around (x, cy) and without shadow. It returns the drawn width, f.width times k. Push and pop
     * keep the transform from affecting later draws.
     */
    private static float yazi(GuiGraphicsExtractor g, Font f, String m, float x, float cy, float k, int renk) {
        float cap = MarkaFont.capYuksekligi(f);
        g.pose().pushMatrix();
        g.pose().translate(x, cy - (7f - cap / 2f) * k);
        if (k != 1f) {
            g.pose().scale(k, k);
        }
        g.text(f, m, 0, 0, renk, false);
        g.pose().popMatrix();
        return f.width(m) * k;
    }

    /**
     * Finds a skin by UUID in the connection's player list, then by name if that fails and the
     * name is not empty, and otherwise uses the default skin for the UUID. UzakSkinler.kafa then
     * gets the last say before the head is drawn boy px square, centered on (cx, cy).
     */
    private static void kafa(GuiGraphicsExtractor g, UUID uuid, String ad, float cx, float cy, int boy) {
        PlayerSkin deriNesnesi = null;
        ClientPacketListener c = Minecraft.getInstance().getConnection();
        if (c != null) {
            PlayerInfo bilgi = c.getPlayerInfo(uuid);
            if (bilgi == null && !ad.isEmpty()) {
                bilgi = c.getPlayerInfo(ad);
            }
            if (bilgi != null) {
                deriNesnesi = bilgi.getSkin();
            }
        }
        if (deriNesnesi == null) {
            deriNesnesi = DefaultPlayerSkin.get(uuid);
        }
        deriNesnesi = UzakSkinler.kafa(uuid, deriNesnesi);
        PlayerFaceExtractor.extractRenderState(g, deriNesnesi, Math.round(cx - boy / 2f), Math.round(cy - boy / 2f), boy);
    }
}
