// Stand-in for NeoForge's item abilities.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility AXE_SCRAPE = ItemAbility.get("axe_scrape");
    public static final ItemAbility AXE_WAX_OFF = ItemAbility.get("axe_wax_off");

    private ItemAbilities() {
    }
}
