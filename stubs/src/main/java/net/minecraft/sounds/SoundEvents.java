// Stand-in for Minecraft's sound events.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * A bare id here; Minecraft holds a SoundEvent.
     */
    public static final Identifier HONEYCOMB_WAX_ON = Identifier.withDefaultNamespace("item.honeycomb.wax_on");

    private SoundEvents() {
    }
}
