// Stand-in for Minecraft's particle types.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    /**
     * An Identifier here, where Minecraft's is a SimpleParticleType.
     */
    public static final Identifier WAX_ON = Identifier.withDefaultNamespace("wax_on");

    private ParticleTypes() {
    }
}
