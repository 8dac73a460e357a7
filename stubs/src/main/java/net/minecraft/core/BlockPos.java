// Stand-in for the game's BlockPos: a block position; equal positions are equal map keys.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos m_6630_(int blocks) {
        return new BlockPos(x, y + blocks, z);
    }

    /** Whether the straight-line distance to other is under distance. */
    public boolean m_123314_(BlockPos other, double distance) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }
}
