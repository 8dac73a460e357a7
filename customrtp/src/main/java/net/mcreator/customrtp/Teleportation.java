/*
 * Provides a random-teleport command for players. A server config sets the search area, cooldown,
 * target dimension, attempt limit, minimum distance and excluded biomes, and two command names
 * both lead to performRtp. performRtp checks a per-player cooldown kept in persistent data, then
 * picks random columns around the target world's border centre. It filters each column by
 * distance, biome and the blocks at the surface, and moves the player to the first column that
 * passes. The cooldown time is written only after a successful teleport, so a failed search lets
 * the player retry at once.
 */
package net.mcreator.customrtp;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "customrtp", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Teleportation {
    private static final Logger LOGGER = LogManager.getLogger("CustomRTP");

    static final ForgeConfigSpec spec;
    public static final Config CONFIG;

    static {
        // configure builds a Config against the builder and returns it with the finished spec;
        // registering in the static block ties customrtp-common.toml to that spec when the class
        // is initialised.
        final var specPair = new ForgeConfigSpec.Builder().configure(Config::new);
        spec = specPair.getRight();
        CONFIG = specPair.getLeft();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, spec, "customrtp-common.toml");
    }

    /**
     * Holds config handles rather than plain values, so callers read each setting with get() when
     * a command runs.
     */
    public static class Config {
        public final ForgeConfigSpec.BooleanValue useWorldBorder;
        public final ForgeConfigSpec.DoubleValue worldBorderOffset;
        public final ForgeConfigSpec.DoubleValue fixedRange;
        public final ForgeConfigSpec.IntValue cooldown;
        public final ForgeConfigSpec.ConfigValue<String> targetDimension;
        public final ForgeConfigSpec.IntValue maxAttempts;
        public final ForgeConfigSpec.DoubleValue minDistance;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> biomeBlacklist;

        Config(ForgeConfigSpec.Builder builder) {
            builder.comment("CustomRTP - Configuration").push("teleport_settings");
            this.useWorldBorder = builder.define("useWorldBorder", true);
            this.worldBorderOffset = builder.defineInRange("worldBorderOffset", 150.0, 0.0, 10000.0);
            this.fixedRange = builder.defineInRange("fixedRange", 30000.0, 0.0, 1000000.0);
            this.cooldown = builder.defineInRange("cooldown", 30, 0, 3600);
            this.targetDimension = builder.define("targetDimension", "minecraft:overworld");
            // The lower bound of 1 means the search loop always makes at least one try.
            this.maxAttempts = builder.defineInRange("maxAttempts", 30, 1, 100);
            this.minDistance = builder.comment("Minimum distance from current position")
                    .defineInRange("minDistance", 500.0, 0.0, 10000.0);
            // Entries are compared with the biome key's location string by exact match in
            // isBiomeBlacklisted, so each one needs the full namespace:path form; the validator
            // accepts only String elements.
            this.biomeBlacklist = builder.comment("List of biome IDs to blacklist (e.g. [\"minecraft:ocean\", \"minecraft:deep_ocean\"])")
                    .defineList("biomeBlacklist", List.of(
                            "minecraft:ocean",
                            "minecraft:deep_ocean",
                            "minecraft:deep_lukewarm_ocean",
                            "minecraft:deep_cold_ocean",
                            "minecraft:deep_frozen_ocean"
                    ), e -> e instanceof String);
            builder.pop();
        }
    }

    @Mod.EventBusSubscriber(modid = "customrtp", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class TeleportationForgeBusEvents {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            // Both literals share the same requirement and executor, so /rtp and /randomtp behave
            // the same.
            dispatcher.register(Commands.m_82127_("rtp")
                    .requires(s -> s.m_6761_(0))
                    .executes(ctx -> performRtp(ctx.getSource())));

            dispatcher.register(Commands.m_82127_("randomtp")
                    .requires(s -> s.m_6761_(0))
                    .executes(ctx -> performRtp(ctx.getSource())));
        }

        /**
         * Returns false at once for an empty list, and also when the biome holder yields no key.
         * The position passed in always has y = 0, because targetPos is built at that height.
         */
        private static boolean isBiomeBlacklisted(ServerLevel world, BlockPos pos) {
            List<? extends String> blacklist = CONFIG.biomeBlacklist.get();
            if (blacklist.isEmpty()) return false;

            var biomeHolder = world.m_204166_(pos);
            return biomeHolder.m_203543_()
                    .map(key -> blacklist.contains(key.m_135782_().toString()))
                    .orElse(false);
        }

        /**
         * Returns 1 only after a teleport. Every other path returns 0, including a source that is
         * not a ServerPlayer, which gets no message.
         */
        private static int performRtp(CommandSourceStack source) {
            if (source.m_81373_() instanceof ServerPlayer player) {
                long currentTime = System.currentTimeMillis();
                // The last use time is stored as a double in the player's persistent data
                long lastUse = (long) player.getPersistentData().m_128459_("lastRtpTime");

                // cooldown is at most 3600, so cooldown * 1000 stays within int range. For
                // example, cooldown 30 with 12400 ms elapsed gives remaining (30000 - 12400) /
                // 1000 = 17, because integer division drops the fraction.
                if (currentTime - lastUse < CONFIG.cooldown.get() * 1000) {
                    long remaining = (CONFIG.cooldown.get() * 1000 - (currentTime - lastUse)) / 1000;
                    player.m_5661_(Component.m_237113_("§cWait " + remaining + "s before using /rtp."), false);
                    return 0;
                }

                player.m_5661_(Component.m_237113_("§7Searching for a safe destination far away..."), false);

                // An unparsable dimension ID or an unknown dimension ends the command with 0 and
                // no message after the searching notice.
                ResourceLocation dimRes = ResourceLocation.m_135820_(CONFIG.targetDimension.get());
                if (dimRes == null) return 0;

                ServerLevel targetWorld = source.m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimRes));
                if (targetWorld == null) return 0;

                WorldBorder border = targetWorld.m_6857_();
                // With useWorldBorder, the radius is half of m_61959_ minus worldBorderOffset, for
                // example 2000 / 2 - 150 = 850; otherwise fixedRange is used as is. In both modes
                // the square is centred on the border centre.
                double range = CONFIG.useWorldBorder.get() ? (border.m_61959_() / 2.0) - CONFIG.worldBorderOffset.get() : CONFIG.fixedRange.get();
                double centerX = border.m_6347_();
                double centerZ = border.m_6345_();
                BlockPos currentPos = player.m_20183_();
                RandomSource random = player.m_217043_();

                int attempts = CONFIG.maxAttempts.get();

                for (int i = 0; i < attempts; i++) {
                    // For a draw d, rx = centerX + (2d - 1) * range, so d from 0 to 1 sweeps from
                    // centerX - range to centerX + range. The int cast truncates toward zero, so
                    // centerX 0, range 850 and d 0.25 give -425.
                    int rx = (int) (centerX + random.m_188500_() * range * 2.0 - range);
                    int rz = (int) (centerZ + random.m_188500_() * range * 2.0 - range);

                    BlockPos targetPos = new BlockPos(rx, 0, rz);
                    // When m_123314_ reports true for the player's position and minDistance, the
                    // candidate is dropped, and each dropped candidate still uses up one attempt.
                    if (targetPos.m_123314_(currentPos, CONFIG.minDistance.get())) continue;

                    // Load the chunk so the biome and height queries see generated terrain
                    targetWorld.m_7726_().m_62227_(rx >> 4, rz >> 4, true);

                    if (isBiomeBlacklisted(targetWorld, targetPos)) continue;

                    // The column is skipped when topY - 1 would be at or below m_141937_, which
                    // leaves no block to use as ground.
                    int topY = targetWorld.m_6924_(Heightmap.Types.WORLD_SURFACE, rx, rz);
                    if (topY <= targetWorld.m_141937_() + 1) continue;

                    // The block just below topY is the ground candidate. It must fail m_60795_,
                    // its fluid state must pass m_76178_, and both blocks directly above it must
                    // pass m_46859_.
                    BlockPos finalPos = new BlockPos(rx, topY - 1, rz);
                    BlockState state = targetWorld.m_8055_(finalPos);

                    if (!state.m_60795_() && state.m_60819_().m_76178_() &&
                            targetWorld.m_46859_(finalPos.m_6630_(1)) &&
                            targetWorld.m_46859_(finalPos.m_6630_(2))) {

                        // Adding 0.5 to x and z puts the player at the middle of the column, and
                        // topY + 0.1 sets them just above the ground block. The current m_146908_
                        // and m_146909_ values are passed through unchanged.
                        player.m_8999_(targetWorld, rx + 0.5, topY + 0.1, rz + 0.5, player.m_146908_(), player.m_146909_());
                        // This is the only place the time is stored, so the cooldown starts only
                        // on success; the value is the time read at the start of this call.
                        player.getPersistentData().m_128347_("lastRtpTime", currentTime);
                        player.m_5661_(Component.m_237113_("§aTeleported to a safe spot!"), false);
                        return 1;
                    }
                }

                // Reached once every attempt has been used or skipped.
                player.m_5661_(Component.m_237113_("§eNo safe place found at a good distance. Try again."), false);
            }
            return 0;
        }
    }
}
