// Stand-in for Minecraft's axe: scrapes, else removes wax from, the block it is used on, and wears.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }

    /**
     * Tries only scraping and then wax removal, with no sound; Minecraft's axe tries stripping
     * first and plays a sound for each change.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        BlockState modified = state.getToolModifiedState(context, ItemAbilities.AXE_SCRAPE, false);
        if (modified == null) modified = state.getToolModifiedState(context, ItemAbilities.AXE_WAX_OFF, false);
        if (modified == null) return InteractionResult.PASS;
        context.getLevel().setBlock(context.getClickedPos(), modified, 11);
        context.getItemInHand().hurtAndBreak(1, context.getPlayer(),
                context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }
}
