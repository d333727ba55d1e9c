package net.jalvivio.bulletsrails.coupling;

import net.jalvivio.bulletsrails.item.CrowbarItem;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Player-facing coupling interaction: right-clicking a cart with an Iron Chain couples
 * carts, and shears or a crowbar in the main hand remove the couplings of a cart.
 * Also drives the per-level coupling tick and syncs coupling state to players.
 */
@EventBusSubscriber(modid = "bulletsrails")
public final class CouplingEvents {
    private CouplingEvents() {
    }

    private static final Item COUPLING_CHAIN = Items.IRON_CHAIN;

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        // Clicks on anything other than a minecart are left alone.
        if (!(target instanceof AbstractMinecart cart)) return;

        Player player = event.getEntity();
        ItemStack held = event.getItemStack();

        // The event fires on both logical sides. Cancelling happens on both, but coupling logic
        // runs only on the server.
        boolean serverSide = event.getSide() == LogicalSide.SERVER;

        // Check both hands for a Coupling Chain. If the chain is in either hand, the
        // interaction is cancelled for both hands and the action is dispatched once,
        // on the hand holding the chain (main hand preferred if both hold it).
        ItemStack mainHand = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.getItemInHand(InteractionHand.OFF_HAND);
        boolean chainInEitherHand = mainHand.is(COUPLING_CHAIN) || offHand.is(COUPLING_CHAIN);

        if (chainInEitherHand) {
            // The event fires once per hand. Cancelling even for the hand that doesn't act stops
            // that hand's normal cart interaction.
            event.setCanceled(true);

            boolean thisHandActs;
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                thisHandActs = mainHand.is(COUPLING_CHAIN);
            } else {
                // Off-hand only acts if the main hand doesn't also hold the chain.
                thisHandActs = offHand.is(COUPLING_CHAIN) && !mainHand.is(COUPLING_CHAIN);
            }

            if (thisHandActs && serverSide && player instanceof ServerPlayer serverPlayer) {
                // The acting hand is always the event's hand, so held is the chain stack.
                CouplingManager.handleChainClick(serverPlayer.level(), serverPlayer, cart, held);
            }
            return;
        }

        // Uncoupling via shears or crowbar - main hand only.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        boolean isUncoupler = held.is(Items.SHEARS) || held.getItem() instanceof CrowbarItem;
        if (isUncoupler && serverSide && player instanceof ServerPlayer serverPlayer) {
            int removed = CouplingManager.handleUncouple(serverPlayer.level(), serverPlayer, cart);
            // Cancels only when something was uncoupled; otherwise the tool's normal use of the
            // cart goes ahead.
            if (removed > 0) {
                event.setCanceled(true);
                // The hand is always MAIN_HAND here, because of the check above.
                damageTool(held, serverPlayer, event.getHand());
            }
        }
    }

    /**
     * Applies one durability hit to the tool used for uncoupling, unless the player
     * has infinite materials or the tool can't be damaged.
     */
    private static void damageTool(ItemStack tool, ServerPlayer player, InteractionHand hand) {
        // Creative-style players and unbreakable tools take no wear.
        if (!player.hasInfiniteMaterials() && tool.isDamageableItem()) {
            EquipmentSlot slot = hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            tool.hurtAndBreak(1, player, slot);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only server levels are ticked; client levels are skipped.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            CouplingManager.tickLevel(serverLevel);
        }
    }

    // Drop a half-built coupling started by a player who logs out.
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CouplingManager.clearPending(event.getEntity().getUUID());
    }

    // Send the coupling state to the player on login and on dimension change.
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CouplingManager.syncAllTo(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CouplingManager.syncAllTo(serverPlayer);
        }
    }
}
