// Stand-in for Minecraft's packed light coordinates.
package net.minecraft.util;

public final class LightCoordsUtil {
    private LightCoordsUtil() {
    }

    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
