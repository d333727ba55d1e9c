package net.jalvivio.bulletsrails.entity;

/**
 * Rail placement modes, each with a translation key for its display name.
 */
public enum PlacementMode {
    /**
     * Declaration order sets the ordinals used by next() and byOrdinal, so reordering or inserting
     * constants changes which mode an ordinal maps to.
     */
    REGULAR("mode.bulletsrails.regular"),
    GREEDY("mode.bulletsrails.greedy"),
    RANDOM("mode.bulletsrails.random");

    private final String translationKey;

    PlacementMode(final String translationKey) {
        this.translationKey = translationKey;
    }

    /** Translation key for the player-facing mode name. */
    public String getTranslationKey() {
        return this.translationKey;
    }

    /** The next mode in {@link #REGULAR} → {@link #GREEDY} → {@link #RANDOM} → … order. */
    public PlacementMode next() {
        final PlacementMode[] values = values();
        // Wraps around: RANDOM, ordinal 2, gives (2 + 1) % 3 = 0, which is REGULAR.
        return values[(this.ordinal() + 1) % values.length];
    }

    /**
     * Safe lookup by ordinal. An out-of-range value falls back to
     * {@link #REGULAR}.
     */
    public static PlacementMode byOrdinal(final int ordinal) {
        final PlacementMode[] values = values();
        if (ordinal < 0 || ordinal >= values.length) {
            return REGULAR;
        }
        return values[ordinal];
    }
}
