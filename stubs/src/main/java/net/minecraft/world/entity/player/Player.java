// Stand-in for Minecraft's player: inventory, hands, the infinite-materials flag, interacting with and attacking entities.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public boolean infiniteMaterials;
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    public boolean hasInfiniteMaterials() {
        return infiniteMaterials;
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity)).isCanceled()) {
            return InteractionResult.PASS;
        }
        return entity.interact(this, hand, entity.position());
    }

    /**
     * Breaks a minecart with a single hit and ignores any other target; in Minecraft a hit only
     * damages the cart, which breaks once enough damage adds up or the player is in creative.
     */
    public void attack(Entity target) {
        if (target instanceof AbstractMinecart cart && level() instanceof ServerLevel) {
            cart.destroy();
        }
    }
}
