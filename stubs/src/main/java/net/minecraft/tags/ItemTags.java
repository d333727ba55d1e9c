// Stand-in for Minecraft's item tags.
package net.minecraft.tags;

import java.util.HashSet;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> HOES = create("hoes");
    public static final TagKey<Item> PICKAXES = create("pickaxes");

    private ItemTags() {
    }

    /**
     * Each tag starts with no members and the host fills its set; Minecraft's tag keys hold only
     * an id.
     */
    private static TagKey<Item> create(String name) {
        return new TagKey<>(Identifier.withDefaultNamespace(name), new HashSet<>());
    }
}
