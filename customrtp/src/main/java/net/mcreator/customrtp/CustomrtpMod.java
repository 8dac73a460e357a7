// The mod's entry class: Forge constructs it for modId "customrtp", then registers the mod's
// @Mod.EventBusSubscriber classes itself, so the body stays empty.
package net.mcreator.customrtp;

import net.minecraftforge.fml.common.Mod;

/**
 * Must equal modId in mods.toml and the subscribers' modid.
 */
@Mod("customrtp")
public class CustomrtpMod {
}
