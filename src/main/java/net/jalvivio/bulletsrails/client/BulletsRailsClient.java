/*
 * Client-side setup: registers renderers, screens, a packet handler and event hooks. Each custom
 * cart entity is drawn with the standard minecart renderer, and each mod menu type is bound to its
 * screen. Server coupling packets are written into ClientCouplingStore, which is cleared on
 * disconnect; a level-render hook registered after solid features handles the coupling chains.
 */
package net.jalvivio.bulletsrails.client;

import net.jalvivio.bulletsrails.network.S2CCouplingPacket;
import net.jalvivio.bulletsrails.registry.ModEntities;
import net.jalvivio.bulletsrails.registry.ModMenus;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.MinecartRenderer;

public class BulletsRailsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // All five cart types reuse the vanilla MinecartRenderer with the plain minecart model
        // layer, so they are drawn as ordinary minecarts.
        EntityRendererRegistry.register(ModEntities.TRAILBLAZER_CART,      ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        EntityRendererRegistry.register(ModEntities.EVIL_TRAILBLAZER_CART, ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        EntityRendererRegistry.register(ModEntities.MAINTENANCE_CART,      ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        EntityRendererRegistry.register(ModEntities.TUNNEL_CART,           ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));
        EntityRendererRegistry.register(ModEntities.FARMER_CART,           ctx -> new MinecartRenderer(ctx, ModelLayers.MINECART));

        MenuScreens.register(ModMenus.TRAILBLAZER_MENU, TrailblazerScreen::new);
        MenuScreens.register(ModMenus.MAINTENANCE_MENU, MaintenanceScreen::new);
        MenuScreens.register(ModMenus.TUNNEL_MENU,      TunnelScreen::new);
        MenuScreens.register(ModMenus.FARMER_MENU,      FarmerScreen::new);

        // Each payload's op, follower and leader are passed unchanged to the store.
        ClientPlayNetworking.registerGlobalReceiver(S2CCouplingPacket.TYPE,
            (payload, ctx) -> ClientCouplingStore.apply(payload.op(), payload.follower(), payload.leader()));

        LevelRenderEvents.AFTER_SOLID_FEATURES.register(CouplingChainRenderer::onAfterSolidFeatures);
        // Clearing on disconnect keeps coupling entries from one connection out of the next.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> ClientCouplingStore.clear());
    }
}
