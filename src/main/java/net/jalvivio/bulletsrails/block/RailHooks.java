/*
 * Hooks into the post-tick event of every entity on the server, finds the block a minecart is on,
 * and passes the cart to BufferStopBlock.onMinecartPass when that block is a buffer stop.
 * Listening after the tick means the stop acts after the cart's own movement for that tick.
 */
package net.jalvivio.bulletsrails.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "bulletsrails")
public final class RailHooks {
    private RailHooks() {
    }

    // Lets buffer stops act on minecarts standing on them each server tick.
    @SubscribeEvent
    public static void onMinecartTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof AbstractMinecart cart)) {
            return;
        }
        Level level = cart.level();
        // Only the server runs the stop logic, so client copies of the cart do not change their
        // own velocity here.
        if (level.isClientSide()) {
            return;
        }
        // This finds the cart's block position, or the rail one block below it, so a cart sitting
        // slightly high on the rail still finds the stop.
        BlockPos pos = cart.getCurrentBlockPosOrRailBelow();
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof BufferStopBlock stop) {
            stop.onMinecartPass(state, level, pos, cart);
        }
    }
}
