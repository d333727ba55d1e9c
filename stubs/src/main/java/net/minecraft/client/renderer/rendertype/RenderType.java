// Stand-in for Minecraft's render type.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {
}
