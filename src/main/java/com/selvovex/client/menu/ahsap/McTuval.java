/*
 * Adapts the Tuval drawing interface to Minecraft's GUI graphics object. Each call first filters
 * out empty sizes, missing textures or missing text, then forwards to fill, blit, text, item or
 * scissor calls on the wrapped graphics object. Texture identifiers and their full sizes come from
 * Dokular. Scaled text and scaled items are wrapped in a pose push/pop pair, so the transform does
 * not carry over into later draws. Item strings are resolved by yigin into a static cache shared
 * by all instances, with SusluIkon applying any decorations. Player faces come from the local
 * player, the connection's player list, or the default skin.
 */
package com.selvovex.client.menu.ahsap;

import com.mojang.blaze3d.platform.cursor.CursorTypes;
import com.selvovex.client.kozmetik.skin.UzakSkinler;
import com.selvovex.client.menu.Dokular;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** {@link Tuval} çizimlerini Minecraft'ın arayüz grafiğine aktarır. */
public final class McTuval implements Tuval {
    /** Malzeme dizesinden çözülmüş eşya yığınlarının önbelleği. */
    private static final Map<String, ItemStack> ESYALAR = new HashMap<>();
    /**
     * Every draw call in this class goes through this object; the class keeps no other drawing
     * state apart from the font.
     */
    private final GuiGraphicsExtractor g;
    // Çizim ve genişlik ölçümü aynı yazı tipi örneğini kullanır.
    private final Font font;

    public McTuval(GuiGraphicsExtractor g, Font font) {
        this.g = g;
        this.font = font;
    }

    /** Canlı grafik nesnesine doğrudan erişim. */
    public GuiGraphicsExtractor grafik() {
        return g;
    }

    @Override
    public void doldur(int x1, int y1, int x2, int y2, int renk) {
        // Zero-width or inverted rectangles are dropped, e.g. x1=10, x2=10 draws nothing.
        if (x2 <= x1 || y2 <= y1) return;
        g.fill(x1, y1, x2, y2, renk);
    }

    @Override
    public void doku(String klasor, String ad, int x, int y, int u, int v, int w, int h) {
        if (w <= 0 || h <= 0) return;
        // A null identifier means Dokular has no such texture, and nothing is drawn.
        Identifier id = Dokular.doku(klasor, ad);
        if (id == null) return;
        int[] b = Dokular.boyut(klasor, ad);
        // b holds the full texture width and height, so u, v, w and h select a sub-region in
        // texture pixels; u=16, v=0, w=16, h=16 on a 64×64 texture draws its second 16-pixel tile
        // at 1:1.
        g.blit(RenderPipelines.GUI_TEXTURED, id, x, y, u, v, w, h, b[0], b[1]);
    }

    @Override
    public void dokuOlcekli(String klasor, String ad, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        Identifier id = Dokular.doku(klasor, ad);
        if (id == null) return;
        // This overrides the Tuval default, which centres and crops. Here the source region is the
        // whole texture, so a 32×32 texture drawn into w=64, h=16 is stretched to fit.
        int[] b = Dokular.boyut(klasor, ad);
        // Dokunun tamamı hedef alana ölçeklenir.
        g.blit(RenderPipelines.GUI_TEXTURED, id, x, y, 0f, 0f, w, h, b[0], b[1], b[0], b[1]);
    }

    @Override
    public boolean bilesik(String ad, String anahtar, int x, int y, int w, int h,
                           Consumer<BilesikDoku.Basici> boya) {
        // A null result from BilesikDoku.al means no composite texture is available; returning
        // false tells the caller nothing was drawn.
        Identifier id = BilesikDoku.al(ad, anahtar, w, h, boya);
        if (id == null) return false;
        // The texture size passed equals the target size w×h, so the composite is drawn unscaled.
        g.blit(RenderPipelines.GUI_TEXTURED, id, x, y, 0f, 0f, w, h, w, h);
        return true;
    }

    @Override
    public int[] dokuBoyutu(String klasor, String ad) {
        Identifier id = Dokular.doku(klasor, ad);
        // A size is returned only when the texture resolves, which keeps the null contract that
        // Tuval's default dokuOlcekli relies on.
        return id == null ? null : Dokular.boyut(klasor, ad);
    }

    @Override
    public int yaziGenisligi(String metin) {
        // A missing font or missing text measures 0, so layout code can call this without checks.
        return font == null || metin == null ? 0 : font.width(metin);
    }

    @Override
    public void yazi(String metin, int x, int y, int renk) {
        if (font == null || metin == null || metin.isEmpty()) return;
        g.text(font, metin, x, y, renk, false);
    }

    @Override
    public void yazi(String metin, int x, int y, int renk, float ox, float oy) {
        if (font == null || metin == null || metin.isEmpty()) return;

        // The pose is translated first and scaled second, so x and y stay in unscaled screen units
        // and only the glyphs grow. With ox=2, text placed at x=10 starts at 10 and is drawn twice
        // as wide.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(ox, oy);
        g.text(font, metin, 0, 0, renk, false);
        g.pose().popMatrix();
    }

    @Override
    public int arayuzOlcegi() {
        return AhsapKit.arayuzOlcegi();
    }

    @Override
    public boolean esya(String malzeme, int x, int y, int kat) {
        // An empty stack means the string was blank or its item id did not resolve.
        ItemStack s = yigin(malzeme);
        if (s.isEmpty()) return false;
        if (kat == 1) { // 16×16'yı doğrudan koy
            g.item(s, x, y);
            return true;
        }
        // Ölçek eşyada değil matriste uygulanır
        g.pose().pushMatrix();
        // The same translate-then-scale order applies here, so kat=2 draws a 32×32 item whose
        // corner is at x, y.
        g.pose().translate(x, y);
        g.pose().scale(kat, kat);
        g.item(s, 0, 0);
        g.pose().popMatrix();
        return true;
    }

    /**
     * Malzeme: eşya kimliği, ardından '|' ile ayrılmış süsler (b:, d:, t:). Sonuç yalnız tüm süsler
     * uygulanabildiyse önbelleğe alınır.
     */
    static ItemStack yigin(String malzeme) {
        // Blank input returns the shared empty stack and is not cached.
        if (malzeme == null || malzeme.isBlank()) return ItemStack.EMPTY;
        ItemStack hazir = ESYALAR.get(malzeme);
        if (hazir != null) return hazir;
        String[] parcalar = malzeme.split("\\|");
        // Geçersiz kimlik hata atmaz; süs uygulanamasa bile taban eşya yine görünür.
        Identifier id = Identifier.tryParse(parcalar[0].trim().toLowerCase(Locale.ROOT));
        // An unparseable or unregistered id falls back to air and then to an empty stack. Empty
        // results count as complete and are cached, so a bad string is parsed only once.
        Item item = id == null
                ? Items.AIR
                : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
        ItemStack s = item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
        // tam is false only when SusluIkon reports a skipped decoration. Such a stack is returned
        // but not stored, so a later call, for example once a level is loaded, parses it again.
        boolean tam = s.isEmpty() || parcalar.length == 1 || SusluIkon.susle(s, parcalar);
        if (tam) ESYALAR.put(malzeme, s);
        return s;
    }

    @Override
    public void kafa(String oyuncuAdi, int x, int y, int boy) {
        // The skin is chosen by skin() below; boy is passed through as the drawn size.
        PlayerFaceExtractor.extractRenderState(g, skin(oyuncuAdi), x, y, boy);
    }

    private static PlayerSkin skin(String ad) {
        Minecraft mc = Minecraft.getInstance();
        // Herhangi bir çalışma zamanı hatasında varsayılan yüz kullanılır.
        try {
            // A null or blank name, or the local player's own name compared case-insensitively,
            // uses the local player's skin.
            if (mc.player != null && (ad == null || ad.isBlank() || ad.equalsIgnoreCase(mc.player.getGameProfile().name()))) {
                return mc.player.getSkin();
            }
            ClientPacketListener c = mc.getConnection();
            if (c != null && ad != null) {
                // Any other name is looked up in the connection's player list by exact name. The
                // listed skin and profile id are then passed to UzakSkinler.
                PlayerInfo bilgi = c.getPlayerInfo(ad);
                if (bilgi != null) {
                    return UzakSkinler.kafa(bilgi.getProfile().id(), bilgi.getSkin());
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Reached when there is no match, no connection, or a caught runtime exception.
        return DefaultPlayerSkin.getDefaultSkin();
    }

    @Override
    public void kirp(int x1, int y1, int x2, int y2) {
        // Each call needs a matching kirpmaBitir, or the scissor area stays active for later
        // draws.
        g.enableScissor(x1, y1, x2, y2);
    }

    @Override
    public void kirpmaBitir() {
        g.disableScissor();
    }

    @Override
    public void elImleci() {
        g.requestCursor(CursorTypes.POINTING_HAND);
    }
}
