// Stand-in for Minecraft's neighbour-update orientation; the host always passes null.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
