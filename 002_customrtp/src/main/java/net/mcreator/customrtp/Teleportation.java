/*
 * Adds a random-teleport command, reachable as /rtp and /randomtp, driven by a common TOML config
 * built once in a static initializer. When the command runs, the handler enforces a per-player
 * cooldown stored in the player's persistent data, resolves the configured target level and sizes
 * a square search area around the world border's centre, either from the border or from a fixed
 * range. It then draws up to maxAttempts random columns, skips those too close to the player or
 * with an unsuitable surface, and teleports to the first that passes, recording the time only on
 * success.
 */
package net.mcreator.customrtp;

import com.mojang.brigadier.CommandDispatcher;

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

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "customrtp", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Teleportation {

    private static final Logger LOGGER = LogManager.getLogger("CustomRTP");
    static final ForgeConfigSpec spec;
    public static final Config CONFIG;

    static {
        // configure builds the Config and its spec in one pass, so CONFIG's values are bound to
        // the spec registered on the next lines under the given file name.
        Pair<Config, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Config::new);
        spec = specPair.getRight();
        CONFIG = specPair.getLeft();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, spec, "customrtp-common.toml");
    }

    public static class Config {
        public final ForgeConfigSpec.BooleanValue useWorldBorder;
        public final ForgeConfigSpec.DoubleValue worldBorderOffset;
        public final ForgeConfigSpec.DoubleValue fixedRange;
        public final ForgeConfigSpec.IntValue cooldown;
        public final ForgeConfigSpec.ConfigValue<String> targetDimension;
        public final ForgeConfigSpec.IntValue maxAttempts;
        public final ForgeConfigSpec.DoubleValue minDistance;

        Config(ForgeConfigSpec.Builder builder) {
            // push and pop place every key defined between them inside the teleport_settings
            // section of the file.
            builder.comment("CustomRTP - Configuration").push("teleport_settings");

            this.useWorldBorder = builder.define("useWorldBorder", true);
            this.worldBorderOffset = builder.defineInRange("worldBorderOffset", 150.0D, 0.0D, 10000.0D);
            this.fixedRange = builder.defineInRange("fixedRange", 30000.0D, 0.0D, 1000000.0D);
            // Cooldown is in seconds; with 0, the check in performRtp never blocks as long as
            // elapsed time is not negative.
            this.cooldown = builder.defineInRange("cooldown", 30, 0, 3600);
            this.targetDimension = builder.define("targetDimension", "minecraft:overworld");
            this.maxAttempts = builder.defineInRange("maxAttempts", 30, 1, 100);
            this.minDistance = builder.comment("Minimum distance from current position")
                    .defineInRange("minDistance", 500.0D, 0.0D, 10000.0D);

            builder.pop();
        }
    }

    /**
     * Command registration listens on the FORGE bus, unlike the outer class, which is annotated
     * for the MOD bus.
     */
    @Mod.EventBusSubscriber(modid = "customrtp", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class TeleportationForgeBusEvents {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            dispatcher.register(Commands.m_82127_("rtp")
                    .requires(s -> s.m_6761_(0))
                    .executes(ctx -> performRtp(ctx.getSource())));

            // A second name for the same command, with the same requirement and handler as rtp.
            dispatcher.register(Commands.m_82127_("randomtp")
                    .requires(s -> s.m_6761_(0))
                    .executes(ctx -> performRtp(ctx.getSource())));
        }

        private static int performRtp(CommandSourceStack source) {
            // Sources that are not a ServerPlayer get result 0 and no message.
            if (!(source.m_81373_() instanceof ServerPlayer player)) return 0;

            long currentTime = System.currentTimeMillis();
            long lastUse = (long) player.getPersistentData().m_128459_("lastRtpTime");
            // cooldown * 1000 stays within int range, since cooldown is capped at 3600. Example:
            // cooldown 30 and 12 500 ms elapsed gives remaining (30000 - 12500) / 1000 = 17,
            // because integer division truncates.
            if (currentTime - lastUse < CONFIG.cooldown.get() * 1000) {
                long remaining = (CONFIG.cooldown.get() * 1000 - (currentTime - lastUse)) / 1000;
                player.m_5661_(Component.m_237113_("§cWait " + remaining + "s before using /rtp."), false);
                return 0;
            }

            player.m_5661_(Component.m_237113_("§7Searching for a safe destination far away..."), false);

            ResourceLocation dimRes = ResourceLocation.m_135820_(CONFIG.targetDimension.get());
            // If the dimension cannot be resolved, the method returns 0 without telling the
            // player, who has already seen the searching message.
            if (dimRes == null) return 0;
            ServerLevel targetWorld = source.m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimRes));
            if (targetWorld == null) return 0;

            WorldBorder border = targetWorld.m_6857_();
            // Example: a border size of 60000 with the default offset of 150 gives a range of
            // 30000 - 150 = 29850.
            double range = CONFIG.useWorldBorder.get()
                    ? (border.m_61959_() / 2.0D) - CONFIG.worldBorderOffset.get()
                    : CONFIG.fixedRange.get();

            double centerX = border.m_6347_();
            double centerZ = border.m_6345_();

            BlockPos currentPos = player.m_20183_(); // Your current position
            RandomSource random = player.m_217043_();
            int attempts = CONFIG.maxAttempts.get();

            for (int i = 0; i < attempts; ++i) {
                // Example: centre 0, range 29850 and a draw of 0.75 give 0 + 0.75 * 59700 - 29850
                // = 14925.
                int rx = (int)(centerX + (random.m_188500_() * range * 2) - range);
                int rz = (int)(centerZ + (random.m_188500_() * range * 2) - range);
                BlockPos targetPos = new BlockPos(rx, 0, rz);
                if (targetPos.m_123314_(currentPos, CONFIG.minDistance.get())) continue; // Not enough distance

                // rx >> 4 is the 16-block chunk index, and the shift floors negative values, so
                // -17 >> 4 = -2.
                targetWorld.m_7726_().m_62227_(rx >> 4, rz >> 4, true);

                int topY = targetWorld.m_6924_(Heightmap.Types.WORLD_SURFACE, rx, rz);
                // Columns whose heightmap value is no more than one above the level's m_141937_
                // value are rejected.
                if (topY <= targetWorld.m_141937_() + 1) continue;

                BlockPos finalPos = new BlockPos(rx, topY - 1, rz);
                BlockState state = targetWorld.m_8055_(finalPos);

                // finalPos is accepted only when its own state and the two positions above it, the
                // room a standing player needs, all pass these checks.
                if (!state.m_60795_() && state.m_60819_().m_76178_() &&
                    targetWorld.m_46859_(finalPos.m_6630_(1)) &&
                    targetWorld.m_46859_(finalPos.m_6630_(2))) {

                    player.m_8999_(targetWorld, rx + 0.5D, topY + 0.1D, rz + 0.5D, player.m_146908_(), player.m_146909_());
                    // The timestamp is written only after a teleport succeeds, so a failed search
                    // does not start a cooldown.
                    player.getPersistentData().m_128347_("lastRtpTime", currentTime);
                    player.m_5661_(Component.m_237113_("§aTeleported to a safe spot!"), false);
                    return 1;
                }
            }

            // Draws rejected for distance also use up attempts, so a small range next to the
            // player can exhaust them all.
            player.m_5661_(Component.m_237113_("§eNo safe place found at a good distance. Try again."), false);
            return 0;
        }
    }
}
