package net.jalvivio.bulletsrails;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import standin.Launcher;

/** A fresh world booted through the launcher, with helpers to build a track and run a cart on it. */
final class TestWorld {
    final MinecraftServer server = Launcher.boot().newWorld();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = server.getPlayers().get(0);

    /** Stone at y 0 for x in [fromX, toX], z -1..1. */
    TestWorld floor(int fromX, int toX) {
        for (int x = fromX; x <= toX; x++) {
            for (int z = -1; z <= 1; z++) level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        }
        return this;
    }

    /** East-west rails of {@code rail} at y 1, z 0, for x in [fromX, toX]. */
    TestWorld rails(Block rail, int fromX, int toX) {
        for (int x = fromX; x <= toX; x++) level.setBlockAndUpdate(new BlockPos(x, 1, 0), eastWest(rail));
        return this;
    }

    static BlockState eastWest(Block rail) {
        return rail.defaultBlockState().setValue(((BaseRailBlock) rail).getShapeProperty(), RailShape.EAST_WEST);
    }

    boolean isRail(int x) {
        return level.getBlockState(new BlockPos(x, 1, 0)).getBlock() instanceof BaseRailBlock;
    }

    /** The player uses the cart item {@code bulletsrails:<name>} on the rail at (x, 1, 0); returns the new cart. */
    @SuppressWarnings("unchecked")
    <T extends Entity> T placeCart(String name, int x) {
        ItemStack item = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("bulletsrails", name)));
        player.setItemInHand(InteractionHand.MAIN_HAND, item);
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(x, 1, 0));
        return (T) level.getEntities().stream().filter(e -> e.getType().key() != null && e.tickCount == 0
                && e.getX() == x + 0.5).reduce((a, b) -> b).orElseThrow();
    }

    /** The player, standing just west of the cart, pushes it east. */
    void pushEast(Entity cart) {
        player.setPos(cart.getX() - 1.0, cart.getY(), cart.getZ());
        cart.push(player);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
