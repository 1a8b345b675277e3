// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    private static final BlockState HAVA = new BlockState("air", MapColor.NONE, false);

    private final RegistryAccess kayitlar;
    private final DimensionType boyut;
    private final boolean istemci;
    private final Scoreboard skorbord = new Scoreboard();
    private final Map<Integer, Entity> varliklar = new LinkedHashMap<>();
    private final Map<Long, BlockState> bloklar = new HashMap<>();
    private final Set<Long> parcalar = new HashSet<>();
    private final List<BlockEntity> blokVarliklari = new ArrayList<>();
    private long gunZamani;
    private float yagmur;

    public Level(RegistryAccess kayitlar, DimensionType boyut, boolean istemci) {
        this.kayitlar = kayitlar; this.boyut = boyut; this.istemci = istemci;
    }

    public RegistryAccess registryAccess() { return kayitlar; }
    public DimensionType dimensionType() { return boyut; }
    public boolean isClientSide() { return istemci; }
    public Scoreboard getScoreboard() { return skorbord; }

    public void addEntity(Entity e) { varliklar.put(e.getId(), e); }
    public void removeEntity(int id) { varliklar.remove(id); }
    public Entity getEntity(int id) { return varliklar.get(id); }
    public Iterable<Entity> entitiesForRendering() { return varliklar.values(); }
    public Player getPlayerByUUID(UUID uuid) {
        for (Entity e : varliklar.values()) if (e instanceof Player p && p.getUUID().equals(uuid)) return p;
        return null;
    }

    public void addBlockEntity(BlockEntity b) { blokVarliklari.add(b); }
    public List<BlockEntity> blockEntities() { return blokVarliklari; }

    public int getMinY() { return boyut.minY(); }
    public int getMaxY() { return boyut.minY() + boyut.height() - 1; }

    public void setBlock(BlockPos p, BlockState s) {
        if (s == null || s.isAir()) bloklar.remove(p.asLong()); else bloklar.put(p.asLong(), s);
        parcalar.add(parca(p.getX() >> 4, p.getZ() >> 4));
    }

    public BlockState getBlockState(BlockPos p) { return bloklar.getOrDefault(p.asLong(), HAVA); }
    public boolean hasChunk(int cx, int cz) { return parcalar.contains(parca(cx, cz)); }
    public int getHeight(Heightmap.Types tur, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // The heightmap type is ignored, so every type stops at the first non-air block from the
        // top, whereas the game keeps separate heightmaps that, for example, skip leaves or
        // non-blocking blocks.
        for (int y = getMaxY(); y >= getMinY(); y--) if (!getBlockState(p.set(x, y, z)).isAir()) return y + 1;
        return getMinY();
    }

    public long getDayTime() { return gunZamani; }
    public void setDayTime(long t) { gunZamani = t; }
    /**
     * The partial tick is ignored and the stored level is returned as is, where the game
     * interpolates between the previous and current rain level.
     */
    public float getRainLevel(float kismi) { return yagmur; }
    public void setRainLevel(float r) { yagmur = r; }

    private static long parca(int cx, int cz) { return (long) cx << 32 | (cz & 0xFFFFFFFFL); }
}
