/*
 * Renders a mini map by painting one pixel per block of a 128×128 world window into a dynamic
 * texture, then drawing that texture rotated and zoomed around the player. guncelle keeps the
 * texture current: it resets the window when the level changes, and shifts the pixels when the
 * player strays more than 16 blocks from the window centre, rescanning only the exposed strips. It
 * also refreshes six rows per call in a rolling pass. Pixel (c, r) stands for block (ax + c, az +
 * r), coloured by renk from the top visible block that ust finds. ciz relies on guncelle having
 * set hazir, ax and az.
 */
package com.selvovex.client.hud.modules;

import com.mojang.blaze3d.platform.NativeImage;
import com.selvovex.client.config.Ayarlar;
import com.selvovex.client.config.ClientConfig;
import com.selvovex.client.config.ModuleSettings;
import com.selvovex.client.hud.HudManager;
import com.selvovex.client.hud.HudModule;
import com.selvovex.client.mod.Isaretler;
import com.selvovex.client.mod.Secenek;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Mini harita. Her piksel bir blok; oyuncunun çevresindeki T x T alan bir
 * dokuya taranır ve eğim gölgesiyle boyanır.
 */
public class HaritaModule extends HudModule {
    /**
     * Texture side in both pixels and blocks, one pixel per block.
     */
    private static final int T = 128;
    /**
     * Rows rescanned per guncelle call, so refreshing all 128 rows takes 22 calls.
     */
    private static final int KARE_SATIR = 6;

    /**
     * Key under which guncelle registers the texture and ciz draws it with blit.
     */
    private static final Identifier KIMLIK =
            Identifier.fromNamespaceAndPath("selvovex", "harita");

    /**
     * Created on the first guncelle call that finds a level and a player.
     */
    private DynamicTexture doku;
    /** Dokunun temsil ettiği dünya bloğunun sol üstü. */
    private int ax, az;
    /** Sıradaki taranacak satır. */
    private int tarama;
    /**
     * The level the texture was last filled for. A different instance clears the texture and
     * recentres the window.
     */
    private ClientLevel sonDunya;
    /**
     * Set only after a scan and upload; while it is false, ciz shows the placeholder label.
     */
    private boolean hazir;

    @Override public String getId()            { return "harita"; }
    @Override public String getDisplayName()   { return "Mini Harita"; }
    @Override public ModuleSettings settings() { return ClientConfig.get().harita; }

    @Override public boolean arkaPlanDestekli() { return false; }
    @Override public boolean renkDestekli()     { return false; }

    @Override
    protected List<Secenek> ozelSecenekler() {
        Ayarlar.Harita a = ClientConfig.get().harita;
        return List.of(
                new Secenek.Sayi("Boyut", 48, 160, 8, 0, " px", () -> a.boyut, v -> a.boyut = (int) v),
                new Secenek.Secim("Yakınlık", new String[]{"1x", "2x", "3x"},
                        () -> Math.max(0, Math.min(2, a.yakinlik - 1)), v -> a.yakinlik = v + 1),
                new Secenek.Anahtar("Oyuncuyla dönsün", () -> a.donsun, v -> a.donsun = v),
                new Secenek.Anahtar("İşaretleri göster", () -> a.isaretler, v -> a.isaretler = v),
                new Secenek.Anahtar("Koordinat", () -> a.koordinat, v -> a.koordinat = v));
    }

    @Override public String getText() { return null; }

    @Override
    public void guncelle(boolean onizleme) {
        Minecraft mc = Minecraft.getInstance();
        // With no level or player there is nothing to scan, and clearing hazir makes ciz draw the
        // placeholder.
        if (mc.level == null || mc.player == null) { hazir = false; return; }

        if (doku == null) {
            doku = new DynamicTexture(() -> "Son Hükümdar mini harita", T, T, true);
            mc.getTextureManager().register(KIMLIK, doku);
            // Forces the level-change branch below, so the new texture is cleared and centred on
            // the player.
            sonDunya = null;
        }
        NativeImage p = doku.getPixels();
        if (p == null) return;

        int px = mc.player.getBlockX();
        int pz = mc.player.getBlockZ();

        if (mc.level != sonDunya) {
            sonDunya = mc.level;
            // Fills the whole texture with transparent pixels, and the rolling scan then repaints
            // rows from row 0.
            p.fillRect(0, 0, T, T, 0);
            ax = px - T / 2;
            az = pz - T / 2;
            tarama = 0;
        }

        // Oyuncu pencerenin ortasından epey uzaklaşmışsa kaydır — tümünü değil,
        // ne kadar kaydığını kadar. Kalan şerit yeniden taranır.
        int yeniAx = px - T / 2, yeniAz = pz - T / 2;
        // A move of more than 16 blocks on either axis triggers a shift. Example: with ax = 0 and
        // the player at x = 81, yeniAx is 17, so the image moves 17 pixels left.
        if (Math.abs(yeniAx - ax) > T / 8 || Math.abs(yeniAz - az) > T / 8) {
            kaydir(p, yeniAx - ax, yeniAz - az);
            // The offsets are taken before ax and az change, because they are the distances the
            // image was just shifted.
            int dx = yeniAx - ax, dz = yeniAz - az;
            ax = yeniAx;
            az = yeniAz;
            if (dz != 0) {
                // A positive dz exposes the last dz rows and a negative one the first -dz rows.
                // Math.min caps a jump wider than the window at all 128 rows.
                int bas = dz > 0 ? T - Math.min(T, dz) : 0;
                int son = dz > 0 ? T : Math.min(T, -dz);
                for (int r = bas; r < son; r++) satirTara(mc.level, p, r, 0, T);
            }
            if (dx != 0) {
                // Same rule for columns: with dx = 17, columns 111 to 127 of every row are
                // rescanned.
                int bas = dx > 0 ? T - Math.min(T, dx) : 0;
                int son = dx > 0 ? T : Math.min(T, -dx);
                for (int r = 0; r < T; r++) satirTara(mc.level, p, r, bas, son);
            }
        }

        // Dönüşümlü tarama: her karede KARE_SATIR satır.
        for (int i = 0; i < KARE_SATIR; i++) {
            // The rolling pass repaints rows to catch block changes inside the window, wrapping
            // from row 127 back to 0.
            satirTara(mc.level, p, tarama, 0, T);
            tarama = (tarama + 1) % T;
        }
        // Sends the edited pixels to the texture; without this the drawn map would not show the
        // changes.
        doku.upload();
        hazir = true;
    }

    /** Mevcut dokuyu {@code dx,dz} blok kadar kaydır; dışarı düşenleri siler. */
    private static void kaydir(NativeImage p, int dx, int dz) {
        // A full copy is taken first because source and destination pixels overlap during the
        // in-place shift.
        int[] eski = new int[T * T];
        for (int y = 0; y < T; y++) for (int x = 0; x < T; x++) eski[y * T + x] = p.getPixel(x, y);
        for (int y = 0; y < T; y++) for (int x = 0; x < T; x++) {
            // New pixel (x, y) takes the old pixel dx, dz further on, so dx = 17 moves old column
            // 17 to column 0. Sources outside the window become transparent until rescanned.
            int kx = x + dx, ky = y + dz;
            p.setPixel(x, y, (kx < 0 || kx >= T || ky < 0 || ky >= T) ? 0 : eski[ky * T + kx]);
        }
    }

    private void satirTara(ClientLevel dunya, NativeImage p, int satir, int x0, int x1) {
        BlockPos.MutableBlockPos poz = new BlockPos.MutableBlockPos();
        // The ceiling flag and the player height are read once per row and passed to every renk
        // call.
        boolean tavan = dunya.dimensionType().hasCeiling();
        int oyuncuY = Minecraft.getInstance().player.getBlockY();
        // Row r of the texture is world z = az + r, and column c is world x = ax + c.
        int z = az + satir;
        for (int c = x0; c < x1; c++) p.setPixel(c, satir, renk(dunya, poz, ax + c, z, tavan, oyuncuY));
    }

    private static int renk(ClientLevel d, BlockPos.MutableBlockPos poz, int x, int z, boolean tavan, int oyuncuY) {
        // An unloaded chunk gives a transparent pixel, which a later rolling pass repaints once
        // the chunk is present.
        if (!d.hasChunk(x >> 4, z >> 4)) return 0;

        int y = ust(d, poz, x, z, tavan, oyuncuY);
        // A column with no block found within the search limit is painted opaque black.
        if (y == Integer.MIN_VALUE) return 0xFF000000; // boşluk
        poz.set(x, y, z);
        BlockState durum = d.getBlockState(poz);
        MapColor renk = durum.getMapColor(d, poz);
        // A block with no map colour is also painted black.
        if (renk == MapColor.NONE) return 0xFF000000;

        MapColor.Brightness parlaklik;
        if (renk == MapColor.WATER) {
            // Suyun rengini derinlik verir — sığsa açık, derse koyu.
            int derinlik = 0;
            // Counts water blocks below the surface, at most 8. A depth of 0 or 1 gives HIGH, 2 to
            // 4 NORMAL, and 5 or more LOW.
            while (derinlik < 8) {
                poz.set(x, y - derinlik - 1, z);
                if (d.getBlockState(poz).getMapColor(d, poz) != MapColor.WATER) break;
                derinlik++;
            }
            parlaklik = derinlik < 2 ? MapColor.Brightness.HIGH
                      : derinlik < 5 ? MapColor.Brightness.NORMAL : MapColor.Brightness.LOW;
        } else {
            // Çekirdek haritalardaki gölge kuralı: kuzeyden yüksekse kendi rengi
            // parlak, alçaksa sönük.
            int kuzey = d.hasChunk(x >> 4, (z - 1) >> 4) ? ust(d, poz, x, z - 1, tavan, oyuncuY) : y;
            // Compares the height with the block to the north (z - 1). If that chunk is missing,
            // the neighbour counts as level, giving NORMAL; y = 70 against a northern 68 gives
            // HIGH.
            parlaklik = y > kuzey ? MapColor.Brightness.HIGH
                      : y < kuzey ? MapColor.Brightness.LOW : MapColor.Brightness.NORMAL;
        }
        return renk.calculateARGBColor(parlaklik);
    }

    /**
     * En üstteki görünür bloğun y'si; bulunamazsa {@code Integer.MIN_VALUE}.
     * Tavanlı boyutlarda aramaya oyuncunun yüksekliğinden başlanır.
     */
    private static int ust(ClientLevel d, BlockPos.MutableBlockPos poz, int x, int z, boolean tavan, int oyuncuY) {
        int y;
        if (tavan) {
            // Oyuncunun biraz üstünden başlayıp ilk boşluğa kadar in.
            y = Math.min(oyuncuY + 2, d.getMaxY());
            poz.set(x, y, z);
            // If the start block is air, the loop ends at once. Otherwise it descends at most 24
            // blocks toward the first air block, stopping at the minimum build height.
            int sinir = 24;
            while (sinir-- > 0 && y > d.getMinY() && !d.getBlockState(poz).isAir()) {
                y--;
                poz.set(x, y, z);
            }
        } else {
            // Yüzey yükseklik haritasından başla.
            y = d.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        }
        // From the start point, searches down at most 64 blocks with a ceiling and 16 without. It
        // returns the first non-air block that has a map colour.
        int sinir = tavan ? 64 : 16;
        while (sinir-- > 0 && y >= d.getMinY()) {
            poz.set(x, y, z);
            BlockState s = d.getBlockState(poz);
            if (!s.isAir() && s.getMapColor(d, poz) != MapColor.NONE) return y;
            y--;
        }
        // Reached when the limit or the minimum build height runs out before a visible block is
        // found.
        return Integer.MIN_VALUE;
    }

    @Override
    public int[] boyut() {
        Ayarlar.Harita a = ClientConfig.get().harita;
        // Uses the same 48 to 160 clamp as ciz. The 12 extra pixels below the square hold the
        // coordinate line.
        int s = Math.max(48, Math.min(160, a.boyut));
        return new int[]{s, s + (a.koordinat ? 12 : 0)};
    }

    @Override
    public void ciz(GuiGraphicsExtractor g, int renk) {
        Minecraft mc = Minecraft.getInstance();
        Ayarlar.Harita a = ClientConfig.get().harita;
        int s = Math.max(48, Math.min(160, a.boyut));
        // Clamps the zoom to 1 to 3 pixels per block.
        float yakin = Math.max(1, Math.min(3, a.yakinlik));

        // Çerçeve ve zemin.
        g.fill(-1, -1, s + 1, s + 1, 0xFF151210);
        g.fill(0, 0, s, s, 0xFF0B0908);

        if (hazir && mc.player != null) {
            double px = mc.player.getX();
            double pz = mc.player.getZ();
            float yaw = mc.player.getYRot();

            // The scissor clips the rotated, zoomed texture and the markers to the map square.
            g.enableScissor(0, 0, s, s);
            g.pose().pushMatrix();
            // Oyuncu her zaman tam merkezde; döndürme merkez etrafında yapılır.
            g.pose().translate(s / 2f, s / 2f);
            // Rotating by -(yaw + 180) degrees turns the player's facing direction toward the top
            // of the map.
            if (a.donsun) g.pose().rotate((float) Math.toRadians(-(yaw + 180)));
            g.pose().scale(yakin, yakin);
            // Moves the player's spot inside the texture, (px - ax, pz - az), onto the origin, so
            // after the earlier steps it lands at the square's centre.
            g.pose().translate((float) -(px - ax), (float) -(pz - az));
            // Draws the whole 128×128 texture at its origin, so pixel (c, r) appears where block
            // (ax + c, az + r) belongs.
            g.blit(RenderPipelines.GUI_TEXTURED, KIMLIK, 0, 0, 0, 0, T, T, T, T);
            g.pose().popMatrix();

            // Markers are drawn inside the scissor but after the pose is popped, because isaretler
            // applies its own rotation and zoom.
            if (a.isaretler) isaretler(g, mc, s, yakin, px, pz, yaw, a.donsun);
            g.disableScissor();

            // When the map rotates, the arrow points straight up. Otherwise the arrow itself turns
            // by yaw + 180 over a fixed map.
            ok(g, s / 2f, s / 2f, a.donsun ? 0 : yaw + 180);
            // The "K" label does the opposite: it circles with the map when the map rotates, and
            // stays at the top otherwise.
            kuzey(g, s, a.donsun ? -(yaw + 180) : 0);
        } else {
            Font yazi = HudManager.yazi();
            g.centeredText(yazi, "Harita", s / 2, s / 2 - 4, 0xFF97897B);
        }

        if (a.koordinat && mc.player != null) {
            Font yazi = HudManager.yazi();
            BlockPos b = mc.player.blockPosition();
            String k = b.getX() + ", " + b.getY() + ", " + b.getZ();
            g.pose().pushMatrix();
            g.pose().translate(s / 2f, s + 3);
            // Shrinks the coordinate text so it fits in s - 2 pixels and never enlarges it. A 120
            // px string on a 96 px map gets 94/120, about 0.78.
            float olc = Math.min(1f, (s - 2f) / Math.max(1, yazi.width(k)));
            g.pose().scale(olc, olc);
            // The text is centred on x = 0, which the translation placed at the square's middle, 3
            // px below the map.
            g.text(yazi, k, -yazi.width(k) / 2, 0, 0xFFF8F2E4, settings().golge);
            g.pose().popMatrix();
        }
    }

    /** Görünür işaretleri haritaya çizer. */
    private static void isaretler(GuiGraphicsExtractor g, Minecraft mc, int s, float yakin,
                                   double px, double pz, float yaw, boolean donsun) {
        // Applies the same rotation as the texture so markers line up with the terrain; there is
        // no rotation when donsun is off.
        double aci = donsun ? Math.toRadians(-(yaw + 180)) : 0;
        double cos = Math.cos(aci), sin = Math.sin(aci);
        float yari = s / 2f - 3;
        for (Isaretler.Isaret i : Isaretler.buradakiler()) {
            if (!i.gorunur) continue;
            // Block-centre offsets from the player, scaled by the zoom into map pixels.
            double dx = (i.x + 0.5 - px) * yakin;
            double dz = (i.z + 0.5 - pz) * yakin;
            double rx = dx * cos - dz * sin;
            double rz = dx * sin + dz * cos;
            // Haritanın dışında kalanı kenara sıkıştır.
            double olcek = Math.max(Math.abs(rx), Math.abs(rz)) > yari
                    ? yari / Math.max(Math.abs(rx), Math.abs(rz)) : 1;
            // Markers beyond the half-size box are pulled in to its edge along the same direction.
            // With s = 96, yari is 45, so a marker at (90, 30) is scaled by 0.5 to (45, 15) and
            // drawn at (93, 63).
            int x = Math.round((float) (s / 2f + rx * olcek));
            int y = Math.round((float) (s / 2f + rz * olcek));
            // Each marker is a 3×3 square in its own colour with alpha forced to full, inside a
            // 5×5 black outline.
            g.fill(x - 2, y - 2, x + 3, y + 3, 0xFF000000); // siyah kontur
            g.fill(x - 1, y - 1, x + 2, y + 2, i.renk | 0xFF000000);
        }
    }

    /** Oyuncu oku. */
    private static void ok(GuiGraphicsExtractor g, float cx, float cy, float aci) {
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().rotate((float) Math.toRadians(aci));
        // Stacked bars widen downward from a tip at negative y, forming an arrow that points up
        // before rotation. The black outline comes first, then a lighter fill one pixel inside it.
        for (int i = 0; i < 6; i++) {
            g.fill(-i - 1, -4 + i, i + 2, -3 + i, 0xFF000000);
        }
        for (int i = 0; i < 5; i++) {
            g.fill(-i, -3 + i, i + 1, -2 + i, 0xFFF8F2E4);
        }
        g.pose().popMatrix();
    }

    /** Kuzey yönünü gösteren "K" harfi. */
    private static void kuzey(GuiGraphicsExtractor g, int s, float aci) {
        Font yazi = HudManager.yazi();
        double r = Math.toRadians(aci);
        float yari = s / 2f - 5;
        // Places the label on a circle of radius s/2 - 5 around the centre; angle 0 puts it
        // straight above the centre.
        float x = s / 2f + (float) (Math.sin(r) * yari);
        float y = s / 2f - (float) (Math.cos(r) * yari);
        x = Mth.clamp(x, 4f, s - 4);
        y = Mth.clamp(y, 4f, s - 4);
        int w = yazi.width("K");
        // A translucent dark box behind the letter sets it apart from the terrain beneath.
        g.fill(Math.round(x) - 4, Math.round(y) - 5, Math.round(x) + 4, Math.round(y) + 4, 0xB0000000);
        g.text(yazi, "K", Math.round(x) - w / 2, Math.round(y) - 4, 0xFFF0571C, false);
    }
}
