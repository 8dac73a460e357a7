// Test set-up: the mod's commands registered as its host does, and a player at the border centre (30000.5, 0, -19999.5)
// of a stand-in overworld whose border, 20,000 wide, leaves a sampling range of 9,850 with the default offset.
package net.mcreator.customrtp;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.event.RegisterCommandsEvent;

class TestWorld {
    static final BlockState STONE = new BlockState("minecraft:stone", false);
    /** Stone ground of varied height in the plains. */
    static final ServerLevel.Generator LAND = (level, x, z) -> {
        // x & 7 gives heights 60 to 67, so the ground height changes along x.
        level.setBlock(new BlockPos(x, 60 + (x & 7), z), STONE);
        level.setBiome(x, z, "minecraft:plains");
    };

    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    final ServerLevel level;
    final ServerPlayer player;
    final MinecraftServer server;

    TestWorld(ServerLevel.Generator generator) {
        // Registers the mod's commands into this world's own dispatcher, as the host's event
        // would.
        Teleportation.TeleportationForgeBusEvents.onRegisterCommands(new RegisterCommandsEvent(dispatcher));
        level = new ServerLevel("minecraft:overworld", new WorldBorder(30_000, -20_000, 20_000), -64, 320, generator);
        // Seeded with 7, so the player's random numbers repeat from run to run.
        player = new ServerPlayer(level, 30_000.5, 0, -19_999.5, new RandomSource(7));
        server = new MinecraftServer(level);
    }

    int playerRuns(String command) {
        // Permission level 0, as for an ordinary player.
        return dispatcher.execute(command, new CommandSourceStack(server, player, 0));
    }

    String lastMessage() {
        // Throws when the player has been shown no message yet.
        return player.chat.get(player.chat.size() - 1);
    }
}
