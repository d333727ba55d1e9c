/*
 * Registers the mod's blocks: eight copper rails in four oxidation stages, each with a waxed twin,
 * five plain core blocks, and a buffer stop built from the same rail property copy. Each rail is a
 * CopperRailBlock given a speed, a waxed flag and Optional links to its neighbouring stages and to
 * its waxed or unwaxed form. Together the links form a chain that can be followed forwards,
 * backwards and across between waxed and unwaxed forms.
 */
package net.jalvivio.bulletsrails.registry;

import java.util.Optional;
import java.util.function.Supplier;

import net.jalvivio.bulletsrails.block.BufferStopBlock;
import net.jalvivio.bulletsrails.block.CopperRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Every holder below is queued on this register under the bulletsrails namespace and resolves
     * only after the register has been processed.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("bulletsrails");

    private ModBlocks() {}

    // --- Copper rails ---
    //
    // Hierarchy (fastest → slowest):
    //   Polished   0.50
    //   Exposed    0.40
    //   Weathered  0.38
    //   Oxidized   0.36

    private static final float SPEED_POLISHED  = 0.50f;
    private static final float SPEED_EXPOSED   = 0.40f;
    private static final float SPEED_WEATHERED = 0.38f;
    private static final float SPEED_OXIDIZED  = 0.36f;

    /**
     * Returns a supplier rather than a Properties, so Blocks.RAIL is copied only when the supplier
     * is invoked, and each invocation yields a fresh Properties object that no two blocks share.
     */
    private static Supplier<BlockBehaviour.Properties> railProps(boolean randomTicks) {
        return () -> {
            var p = BlockBehaviour.Properties.ofFullCopy(Blocks.RAIL);
            // Random ticks are switched on only for the copper, exposed and weathered rails, the
            // three unwaxed stages that have a next stage; oxidized, all waxed rails and the
            // buffer stop pass false.
            return randomTicks ? p.randomTicks() : p;
        };
    }

    // Neighbouring stages are referenced qualified, since they may be declared further down.
    public static final DeferredBlock<Block> COPPER_RAIL = BLOCKS.registerBlock("copper_rail",
            props -> new CopperRailBlock(SPEED_POLISHED, false,
                    Optional.of(ModBlocks.EXPOSED_COPPER_RAIL),   Optional.empty(),
                    Optional.of(ModBlocks.WAXED_COPPER_RAIL),     Optional.empty(), props),
            railProps(true));

    /**
     * The four Optionals are: the next oxidation stage, the previous stage, the waxed form and the
     * unwaxed form. The lambdas run at registration, after every field is assigned, so forward
     * references resolve.
     */
    public static final DeferredBlock<Block> EXPOSED_COPPER_RAIL = BLOCKS.registerBlock("exposed_copper_rail",
            props -> new CopperRailBlock(SPEED_EXPOSED, false,
                    Optional.of(ModBlocks.WEATHERED_COPPER_RAIL), Optional.of(ModBlocks.COPPER_RAIL),
                    Optional.of(ModBlocks.WAXED_EXPOSED_COPPER_RAIL), Optional.empty(), props),
            railProps(true));

    /**
     * Weathered is one step from the end: its next stage is oxidized and its previous is exposed,
     * and like every unwaxed rail its fourth Optional is empty because it has no unwaxed form.
     */
    public static final DeferredBlock<Block> WEATHERED_COPPER_RAIL = BLOCKS.registerBlock("weathered_copper_rail",
            props -> new CopperRailBlock(SPEED_WEATHERED, false,
                    Optional.of(ModBlocks.OXIDIZED_COPPER_RAIL), Optional.of(ModBlocks.EXPOSED_COPPER_RAIL),
                    Optional.of(ModBlocks.WAXED_WEATHERED_COPPER_RAIL), Optional.empty(), props),
            railProps(true));

    /**
     * Oxidized has no next stage and, alone among the unwaxed rails, gets no random ticks; it
     * still links back to weathered and across to its waxed form.
     */
    public static final DeferredBlock<Block> OXIDIZED_COPPER_RAIL = BLOCKS.registerBlock("oxidized_copper_rail",
            props -> new CopperRailBlock(SPEED_OXIDIZED, false,
                    Optional.empty(),                               Optional.of(ModBlocks.WEATHERED_COPPER_RAIL),
                    Optional.of(ModBlocks.WAXED_OXIDIZED_COPPER_RAIL), Optional.empty(), props),
            railProps(false));

    // Waxed variants: same speeds as their unwaxed equivalents, but they do not oxidize.
    public static final DeferredBlock<Block> WAXED_COPPER_RAIL = BLOCKS.registerBlock("waxed_copper_rail",
            props -> new CopperRailBlock(SPEED_POLISHED, true,
                    Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.of(ModBlocks.COPPER_RAIL), props),
            railProps(false));

    /**
     * Each waxed rail passes true for the waxed flag, leaves both stage links empty and fills only
     * the fourth Optional, pointing back to the unwaxed rail of the same speed; for example this
     * one runs at 0.40 and links to EXPOSED_COPPER_RAIL.
     */
    public static final DeferredBlock<Block> WAXED_EXPOSED_COPPER_RAIL = BLOCKS.registerBlock("waxed_exposed_copper_rail",
            props -> new CopperRailBlock(SPEED_EXPOSED, true,
                    Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.of(ModBlocks.EXPOSED_COPPER_RAIL), props),
            railProps(false));

    public static final DeferredBlock<Block> WAXED_WEATHERED_COPPER_RAIL = BLOCKS.registerBlock("waxed_weathered_copper_rail",
            props -> new CopperRailBlock(SPEED_WEATHERED, true,
                    Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.of(ModBlocks.WEATHERED_COPPER_RAIL), props),
            railProps(false));

    public static final DeferredBlock<Block> WAXED_OXIDIZED_COPPER_RAIL = BLOCKS.registerBlock("waxed_oxidized_copper_rail",
            props -> new CopperRailBlock(SPEED_OXIDIZED, true,
                    Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.of(ModBlocks.OXIDIZED_COPPER_RAIL), props),
            railProps(false));

    // --- Cart cores ---

    public static final DeferredBlock<Block> TRAILBLAZER_CORE = BLOCKS.registerSimpleBlock("trailblazer_core");
    /**
     * The cores come from registerSimpleBlock, so they are plain Block instances with no custom
     * class; ModItems registers no block item for any of them.
     */
    public static final DeferredBlock<Block> EVIL_TRAILBLAZER_CORE = BLOCKS.registerSimpleBlock("evil_trailblazer_core");
    public static final DeferredBlock<Block> MAINTENANCE_CORE = BLOCKS.registerSimpleBlock("maintenance_core");
    public static final DeferredBlock<Block> TUNNEL_CORE = BLOCKS.registerSimpleBlock("tunnel_core");
    public static final DeferredBlock<Block> FARMER_CORE = BLOCKS.registerSimpleBlock("farmer_core");

    // --- Buffer stop ---

    public static final DeferredBlock<Block> BUFFER_STOP = BLOCKS.registerBlock("buffer_stop",
            BufferStopBlock::new,
            railProps(false));
}
