// Stand-in for the game's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    public static final ResourceKey f_256858_ = new ResourceKey(ROOT, new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey BIOME = new ResourceKey(ROOT, new ResourceLocation("minecraft", "worldgen/biome"));
}
