// Stand-in for the game's MinecraftServer: holds its levels by dimension key.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;

import java.util.HashMap;
import java.util.Map;

public class MinecraftServer {
    private final Map<ResourceKey, ServerLevel> levels = new HashMap<>();

    public MinecraftServer(ServerLevel... levels) {
        for (ServerLevel level : levels) this.levels.put(level.dimension, level);
    }

    public ServerLevel m_129880_(ResourceKey dimension) {
        return levels.get(dimension);
    }
}
