// Stand-in for the game's BlockState: a block by id, and whether it holds a fluid.
package net.minecraft.world.level.block.state;

public record BlockState(String id, boolean holdsFluid) {
    public static final BlockState AIR = new BlockState("minecraft:air", false);

    public boolean m_60795_() {
        return id.equals(AIR.id);
    }

    public FluidState m_60819_() {
        return new FluidState(!holdsFluid);
    }

    public record FluidState(boolean m_76178_) {
    }
}
