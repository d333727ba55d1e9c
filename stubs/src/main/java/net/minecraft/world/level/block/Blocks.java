// Stand-in for Minecraft's vanilla blocks that the mod and the scenes use.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of().noCollision().replaceable());
    public static final Block STONE = new Block(Properties.of());
    public static final Block DIRT = new Block(Properties.of());
    /**
     * Grass, path and farmland are plain full blocks here, without Minecraft's special behaviour.
     */
    public static final Block GRASS_BLOCK = new Block(Properties.of());
    public static final Block DIRT_PATH = new Block(Properties.of());
    public static final Block FARMLAND = new Block(Properties.of());
    public static final Block COBBLESTONE = new Block(Properties.of());
    public static final Block OAK_PLANKS = new Block(Properties.of());
    public static final Block SHORT_GRASS = new Block(Properties.of().noCollision().replaceable());
    public static final Block RAIL = new RailBlock(Properties.of().noCollision().strength(0.7F));
    public static final Block POWERED_RAIL = new PoweredRailBlock(Properties.of().noCollision().strength(0.7F));
    /**
     * Without randomTicks these crops never grow on their own, unlike Minecraft's.
     */
    public static final Block WHEAT = new CropBlock(Properties.of().noCollision().strength(0.0F), () -> Items.WHEAT);
    public static final Block CARROTS = new CropBlock(Properties.of().noCollision().strength(0.0F), () -> Items.CARROT);
    public static final Block POTATOES = new CropBlock(Properties.of().noCollision().strength(0.0F), () -> Items.POTATO);
    public static final Block BEETROOTS = new CropBlock(Properties.of().noCollision().strength(0.0F), () -> Items.BEETROOT);
    public static final Block REDSTONE_BLOCK = new Block(Properties.of());
    public static final Block BEDROCK = new Block(Properties.of().strength(-1.0F));

    private Blocks() {
    }
}
