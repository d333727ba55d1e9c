// Stand-in for Minecraft's render types.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType LEASH = new RenderType("leash");

    private RenderTypes() {
    }

    public static RenderType leash() {
        return LEASH;
    }
}
