/*
 * Registers a single creative tab under the bulletsrails namespace, titled by a translation key
 * and using the plain copper rail item as its icon. Its contents are listed by hand, so a new item
 * appears in the tab only if it is added to the displayItems lambda.
 */
package net.jalvivio.bulletsrails.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, "bulletsrails");

    private ModCreativeTabs() {}

    /**
     * Every ModItems holder is read through get() inside the lambdas, so the items are resolved
     * when the icon or contents are requested, not when this field is initialized.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.bulletsrails.main"))
                    .icon(() -> new ItemStack(ModItems.COPPER_RAIL.get()))
                    .displayItems((params, output) -> {
                        // Entries appear in the order they are accepted: the five cart items, the
                        // crowbar, the eight rails from polished to waxed oxidized, then the
                        // buffer stop; the core blocks have no items and are not listed.
                        output.accept(ModItems.TRAILBLAZER_CART.get());
                        output.accept(ModItems.EVIL_TRAILBLAZER_CART.get());
                        output.accept(ModItems.MAINTENANCE_CART.get());
                        output.accept(ModItems.TUNNEL_CART.get());
                        output.accept(ModItems.FARMER_CART.get());
                        output.accept(ModItems.CROWBAR.get());
                        output.accept(ModItems.COPPER_RAIL.get());
                        output.accept(ModItems.EXPOSED_COPPER_RAIL.get());
                        output.accept(ModItems.WEATHERED_COPPER_RAIL.get());
                        output.accept(ModItems.OXIDIZED_COPPER_RAIL.get());
                        output.accept(ModItems.WAXED_COPPER_RAIL.get());
                        output.accept(ModItems.WAXED_EXPOSED_COPPER_RAIL.get());
                        output.accept(ModItems.WAXED_WEATHERED_COPPER_RAIL.get());
                        output.accept(ModItems.WAXED_OXIDIZED_COPPER_RAIL.get());
                        output.accept(ModItems.BUFFER_STOP.get());
                    })
                    .build());
}
