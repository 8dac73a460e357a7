// Stand-in for the game's ServerLevel: keeps its blocks and biomes; its generator fills a chunk the first time the
// chunk is loaded, and until then the chunk reads as empty.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ServerLevel {
    /** Fills the column x, z of a chunk that is loaded for the first time. */
    public interface Generator {
        void generate(ServerLevel level, int x, int z);
    }

    public final ResourceKey dimension;
    private final WorldBorder border;
    private final int minY, maxY;
    private final Generator generator;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, ResourceKey> biomes = new HashMap<>();
    private final Set<BlockPos> loadedChunks = new HashSet<>();

    public ServerLevel(String dimension, WorldBorder border, int minY, int maxY, Generator generator) {
        this.dimension = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(dimension));
        this.border = border;
        this.minY = minY;
        this.maxY = maxY;
        this.generator = generator;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public void setBiome(int x, int z, String biome) {
        biomes.put(new BlockPos(x, 0, z), ResourceKey.m_135785_(Registries.BIOME, ResourceLocation.m_135820_(biome)));
    }

    public WorldBorder m_6857_() {
        return border;
    }

    public ChunkSource m_7726_() {
        return new ChunkSource();
    }

    public class ChunkSource {
        public void m_62227_(int chunkX, int chunkZ, boolean load) {
            // The generator runs once per chunk and only when load is true. Until then, blocks
            // read as air and biomes as absent, whereas the game loads a chunk itself when a block
            // in it is read.
            if (!load || !loadedChunks.add(new BlockPos(chunkX, 0, chunkZ))) return;
            for (int x = chunkX * 16; x < chunkX * 16 + 16; x++) {
                for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++) generator.generate(ServerLevel.this, x, z);
            }
        }
    }

    public Holder m_204166_(BlockPos pos) {
        // Biomes are kept per column with y ignored, unlike the game's three-dimensional biomes.
        return new Holder(biomes.get(new BlockPos(pos.x(), 0, pos.z())));
    }

    public record Holder(ResourceKey key) {
        public Optional<ResourceKey> m_203543_() {
            return Optional.ofNullable(key);
        }
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = maxY - 1; y >= minY; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return minY;
    }

    public int m_141937_() {
        return minY;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }
}
