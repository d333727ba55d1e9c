/*
 * Registers four menu types under the bulletsrails namespace, each built with
 * IMenuTypeExtension.create so its constructor receives the window id, the player inventory and
 * the extra data buffer sent when the menu is opened.
 */
package net.jalvivio.bulletsrails.registry;

import net.jalvivio.bulletsrails.menu.FarmerMenu;
import net.jalvivio.bulletsrails.menu.MaintenanceMenu;
import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.jalvivio.bulletsrails.menu.TunnelMenu;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "bulletsrails");

    private ModMenus() {}

    /**
     * The menu ids reuse cart names such as trailblazer_cart but live in the menu registry, so
     * they do not collide with the entity or item entries of the same name.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TrailblazerMenu>> TRAILBLAZER_MENU =
            MENUS.register("trailblazer_cart", () -> IMenuTypeExtension.create((id, inv, buf) -> new TrailblazerMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<MaintenanceMenu>> MAINTENANCE_MENU =
            MENUS.register("maintenance_cart", () -> IMenuTypeExtension.create((id, inv, buf) -> new MaintenanceMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<TunnelMenu>> TUNNEL_MENU =
            MENUS.register("tunnel_cart", () -> IMenuTypeExtension.create((id, inv, buf) -> new TunnelMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<FarmerMenu>> FARMER_MENU =
            MENUS.register("farmer_cart", () -> IMenuTypeExtension.create((id, inv, buf) -> new FarmerMenu(id, inv, buf)));
}
