// Stand-in for Minecraft's entity type: a factory and the key it was built with.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, null);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, null);

    @Nullable
    private final EntityFactory<T> factory;
    @Nullable
    private final ResourceKey<EntityType<?>> key;

    private EntityType(@Nullable EntityFactory<T> factory, @Nullable ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.key = key;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    @Nullable
    public ResourceKey<EntityType<?>> key() {
        return key;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category, and below it the size and tracking range, are dropped; Minecraft's builder
         * keeps all of them on the type it builds.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, key);
        }
    }
}
