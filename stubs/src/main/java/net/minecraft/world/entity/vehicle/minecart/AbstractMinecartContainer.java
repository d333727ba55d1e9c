// Stand-in for Minecraft's container minecart: slots that it saves, a menu provider, contents dropped when broken.
package net.minecraft.world.entity.vehicle.minecart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractMinecartContainer extends AbstractMinecart implements Container, MenuProvider {
    private final ItemStack[] items = new ItemStack[36];

    protected AbstractMinecartContainer(EntityType<?> type, Level level) {
        super(type, level);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public Component getDisplayName() {
        return Component.translatable("entity." + getType().key().identifier().toString().replace(':', '.'));
    }

    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return createMenu(id, inventory);
    }

    protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory);

    /**
     * Drops every non-empty stack at the cart's exact position, whatever the game rules say;
     * Minecraft drops contents only under the entity-drops rule and scatters them.
     */
    @Override
    public void destroy() {
        for (int i = 0; i < getContainerSize(); i++) if (!items[i].isEmpty()) spawnAtLocation(items[i]);
        super.destroy();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            if (!items[i].isEmpty()) {
                Map<String, Object> item = items[i].save();
                item.put("Slot", i);
                saved.add(item);
            }
        }
        output.store("Items", saved);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readAdditionalSaveData(ValueInput input) {
        for (Map<String, Object> item : (List<Map<String, Object>>) input.read("Items")) {
            items[(Integer) item.get("Slot")] = ItemStack.parse(item);
        }
    }
}
