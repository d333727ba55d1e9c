/*
 * Registers the five cart entity types through one helper, so they share hitbox, mob category and
 * tracking range and differ only in name and constructor. Each field holds a typed holder that
 * resolves once the register has been processed.
 */
package net.jalvivio.bulletsrails.registry;

import net.jalvivio.bulletsrails.entity.EvilTrailblazerCart;
import net.jalvivio.bulletsrails.entity.FarmerCart;
import net.jalvivio.bulletsrails.entity.MaintenanceCart;
import net.jalvivio.bulletsrails.entity.TrailblazerCart;
import net.jalvivio.bulletsrails.entity.TunnelCart;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "bulletsrails");

    private ModEntities() {}

    public static final DeferredHolder<EntityType<?>, EntityType<TrailblazerCart>> TRAILBLAZER_CART =
            cart("trailblazer_cart", TrailblazerCart::new);

    public static final DeferredHolder<EntityType<?>, EntityType<EvilTrailblazerCart>> EVIL_TRAILBLAZER_CART =
            cart("evil_trailblazer_cart", EvilTrailblazerCart::new);

    public static final DeferredHolder<EntityType<?>, EntityType<MaintenanceCart>> MAINTENANCE_CART =
            cart("maintenance_cart", MaintenanceCart::new);

    public static final DeferredHolder<EntityType<?>, EntityType<TunnelCart>> TUNNEL_CART =
            cart("tunnel_cart", TunnelCart::new);

    public static final DeferredHolder<EntityType<?>, EntityType<FarmerCart>> FARMER_CART =
            cart("farmer_cart", FarmerCart::new);

    private static <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> cart(
            String name, EntityType.EntityFactory<E> factory) {
        // The key is built from the same name that is passed to register, so the id given to the
        // EntityType by build(key) matches its registry entry and the two cannot drift apart.
        ResourceKey<EntityType<?>> key = ResourceKey.create(
                Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("bulletsrails", name));
        // Each cart is 0.98 blocks wide and 0.7 tall, falls in MobCategory.MISC and is tracked by
        // clients within 8 chunks; the builder runs inside the supplier, so the type is created
        // only when the register calls it.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.of(factory, MobCategory.MISC)
                .sized(0.98f, 0.7f)
                .clientTrackingRange(8)
                .build(key));
    }
}
