// Stand-in for Minecraft's synched entity data serializers.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Serializer<Integer> INT = new Serializer<>();

    private EntityDataSerializers() {
    }

    public static final class Serializer<T> {
    }
}
