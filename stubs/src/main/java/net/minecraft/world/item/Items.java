// Stand-in for Minecraft's vanilla items that the mod and the scenes use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item RAIL = block("rail", Blocks.RAIL);
    public static final Item POWERED_RAIL = block("powered_rail", Blocks.POWERED_RAIL);
    public static final Item WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT);
    public static final Item CARROT = block("carrot", Blocks.CARROTS);
    public static final Item POTATO = block("potato", Blocks.POTATOES);
    public static final Item BEETROOT_SEEDS = block("beetroot_seeds", Blocks.BEETROOTS);
    public static final Item WHEAT = item("wheat");
    public static final Item BEETROOT = item("beetroot");
    public static final Item COAL = item("coal");
    public static final Item CHARCOAL = item("charcoal");
    public static final Item HONEYCOMB = item("honeycomb");
    public static final Item IRON_CHAIN = item("iron_chain");
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", new Item(new Item.Properties().durability(250)), ItemTags.PICKAXES);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", new Item(new Item.Properties().durability(1561)), ItemTags.PICKAXES);
    public static final Item IRON_AXE = tool("iron_axe", new AxeItem(new Item.Properties().durability(250)), ItemTags.AXES);
    public static final Item DIAMOND_AXE = tool("diamond_axe", new AxeItem(new Item.Properties().durability(1561)), ItemTags.AXES);
    public static final Item IRON_HOE = tool("iron_hoe", new HoeItem(new Item.Properties().durability(250)), ItemTags.HOES);
    public static final Item DIAMOND_HOE = tool("diamond_hoe", new HoeItem(new Item.Properties().durability(1561)), ItemTags.HOES);

    private Items() {
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    /**
     * Tag membership comes from this call at class load, where Minecraft fills tags from data
     * packs.
     */
    private static Item tool(String name, Item item, TagKey<Item> tag) {
        tag.values().add(item);
        return register(name, item);
    }
}
