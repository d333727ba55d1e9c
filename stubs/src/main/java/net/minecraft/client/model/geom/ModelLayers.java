// Stand-in for Minecraft's model layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    /**
     * An Identifier here, where Minecraft's is a ModelLayerLocation.
     */
    public static final Identifier MINECART = Identifier.withDefaultNamespace("minecart");

    private ModelLayers() {
    }
}
