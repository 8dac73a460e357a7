// Stand-in for the game's CommandSourceStack: the server, the entity that runs a command (null for the console) and
// its permission level.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(MinecraftServer m_81377_, Entity m_81373_, int permissionLevel) {
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }
}
