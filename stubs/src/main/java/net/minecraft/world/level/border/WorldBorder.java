// Stand-in for the game's WorldBorder: its centre x and z, and its width.
package net.minecraft.world.level.border;

public record WorldBorder(double m_6347_, double m_6345_, double m_61959_) {
}
