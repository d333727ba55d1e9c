package net.jalvivio.bulletsrails.item;

import net.minecraft.world.item.Item;

/**
 * The crowbar. CouplingEvents makes it an uncoupler: used on a coupled cart it removes that cart's
 * couplings and wears.
 */
public class CrowbarItem extends Item {
    public CrowbarItem(Item.Properties properties) {
        super(properties);
    }
}
