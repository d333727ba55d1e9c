/*
 * Registers client-side visuals through NeoForge client events. Each of the five custom cart
 * entity types gets the vanilla minecart renderer with the standard minecart model layer, and each
 * of the four mod menu types is bound to its screen class. The evil trailblazer cart gets a
 * renderer here but no screen.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.menu.FarmerMenu;
import net.jalvivio.bulletsrails.menu.MaintenanceMenu;
import net.jalvivio.bulletsrails.menu.TrailblazerMenu;
import net.jalvivio.bulletsrails.menu.TunnelMenu;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "bulletsrails", value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every entity type needs a renderer registered before the client can draw it. All five
        // share the regular minecart model layer.
        event.registerEntityRenderer(ModEntities.TRAILBLAZER_CART.get(),
                ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        event.registerEntityRenderer(ModEntities.EVIL_TRAILBLAZER_CART.get(),
                ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        event.registerEntityRenderer(ModEntities.MAINTENANCE_CART.get(),
                ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        event.registerEntityRenderer(ModEntities.TUNNEL_CART.get(),
                ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        event.registerEntityRenderer(ModEntities.FARMER_CART.get(),
                ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
    }

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // Each factory casts the menu to its concrete class. A menu type must therefore only ever
        // create that class, or opening the screen throws ClassCastException.
        event.register(ModMenus.TRAILBLAZER_MENU.get(),
                (menu, inventory, title) -> new TrailblazerScreen((TrailblazerMenu) menu, inventory, title));
        event.register(ModMenus.MAINTENANCE_MENU.get(),
                (menu, inventory, title) -> new MaintenanceScreen((MaintenanceMenu) menu, inventory, title));
        event.register(ModMenus.TUNNEL_MENU.get(),
                (menu, inventory, title) -> new TunnelScreen((TunnelMenu) menu, inventory, title));
        event.register(ModMenus.FARMER_MENU.get(),
                (menu, inventory, title) -> new FarmerScreen((FarmerMenu) menu, inventory, title));
    }
}
