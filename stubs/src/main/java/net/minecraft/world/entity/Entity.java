// Stand-in for the game's Entity: what can run a command.
package net.minecraft.world.entity;

public class Entity {
}
