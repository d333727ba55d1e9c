// Stand-in for Minecraft's minecart renderer; the stand-in draws no entities.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.Identifier;

public class MinecartRenderer {
    public MinecartRenderer(Object context, Identifier modelLayer) {
    }
}
