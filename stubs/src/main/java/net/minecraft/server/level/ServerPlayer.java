// Stand-in for the game's ServerPlayer: where it stands and faces, its persistent data, and the chat it is shown.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Entity {
    public ServerLevel level;
    public double x, y, z;
    public float yaw, pitch;
    public final List<String> chat = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random;

    public ServerPlayer(ServerLevel level, double x, double y, double z, RandomSource random) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.random = random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * actionBar is ignored and every message lands in chat, whereas the game shows the message
     * above the hotbar when it is true.
     */
    public void m_5661_(Component message, boolean actionBar) {
        chat.add(message.getString());
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public RandomSource m_217043_() {
        return random;
    }

    public float m_146908_() {
        return yaw;
    }

    public float m_146909_() {
        return pitch;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
