package net.jalvivio.bulletsrails.item;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.jalvivio.bulletsrails.entity.AbstractTrailblazerCart;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;

/**
 * Spawn item shared by every cart. Used on a rail, it places the cart its factory builds there; on
 * anything else it does nothing.
 */
public class TrailblazerCartItem extends Item {
    private final BiFunction<Level, BlockPos, ? extends AbstractTrailblazerCart> factory;
    private final String tooltipKey;

    public TrailblazerCartItem(BiFunction<Level, BlockPos, ? extends AbstractTrailblazerCart> factory,
                               Item.Properties properties, String tooltipKey) {
        super(properties);
        this.factory = factory;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!(level.getBlockState(pos).getBlock() instanceof BaseRailBlock)) {
            return InteractionResult.FAIL;
        }
        // The client only reports success; the server spawns the cart.
        if (!level.isClientSide()) {
            level.addFreshEntity(factory.apply(level, pos));
            // Players with infinite materials keep the item, as with honeycomb on copper rails.
            Player player = context.getPlayer();
            if (player == null || !player.hasInfiniteMaterials()) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(tooltipKey));
    }
}
