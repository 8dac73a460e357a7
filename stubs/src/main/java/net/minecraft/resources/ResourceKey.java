// Stand-in for the game's ResourceKey: an id within a registry; equal keys are equal map keys.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation registry, ResourceLocation location) {
    public static ResourceKey m_135785_(ResourceKey registryKey, ResourceLocation location) {
        return new ResourceKey(registryKey.location, location);
    }

    public ResourceLocation m_135782_() {
        return location;
    }
}
