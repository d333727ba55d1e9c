/*
 * Defines the mod's common configuration: three bounded integer settings inside a "trailblazer"
 * section, plus one fixed speed constant outside the spec. The static block defines each value
 * through one builder and builds COMMON_SPEC last, so every IntValue handle belongs to that spec.
 * Code elsewhere reads the settings through these handles.
 */
package net.jalvivio.bulletsrails.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BulletsRailsConfig {
    // Fixed top speed of the Trailblazer cart; not part of the config spec.
    public static final double TRAILBLAZER_MAX_SPEED = 0.20D;

    public static final ModConfigSpec COMMON_SPEC;

    public static final ModConfigSpec.IntValue RAILS_PER_COAL;
    public static final ModConfigSpec.IntValue RAILS_PER_HONEYCOMB;
    public static final ModConfigSpec.IntValue MAX_SELF_LOAD_DISTANCE_BLOCKS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("Bullets Rails - common settings (shared by client and server).")
                .push("trailblazer");

        // The range 1 to 1024 keeps the divisor at least one; the spec does not accept a file
        // value outside it as is.
        RAILS_PER_COAL = builder
                .comment(
                        "How many rails a Trailblazer/Evil cart places or eats per coal/charcoal consumed.",
                        "Work itself runs on momentum for free; coal is only burned once this many units of",
                        "work accumulate. Default 16 (1 coal per 16 rails)."
                )
                .defineInRange("railsPerCoal", 16, 1, 1024);

        RAILS_PER_HONEYCOMB = builder
                .comment(
                        "How many rails the Maintenance cart waxes per honeycomb consumed.",
                        "A honeycomb must be present to wax at all, but one is only spent once this many",
                        "waxes accumulate. Default 16 (1 honeycomb per 16 rails)."
                )
                .defineInRange("railsPerHoneycomb", 16, 1, 1024);

        // The lower bound is 0 rather than 1 because 0 is the value that disables self-loading.
        MAX_SELF_LOAD_DISTANCE_BLOCKS = builder
                .comment(
                        "Max distance (blocks from the cart's placement origin) it will keep chunks force-loaded.",
                        "Beyond this the cart releases its chunk tickets and relies on players/vanilla loading. 0 disables self-loading."
                )
                .defineInRange("maxSelfLoadDistanceBlocks", 10000, 0, 1_000_000);

        // The pop closes the "trailblazer" section before build; anything defined after it would
        // land at the top level.
        builder.pop();

        COMMON_SPEC = builder.build();
    }

    private BulletsRailsConfig() {
    }
}
