// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory;

import lombok.Setter;

import org.bukkit.Material;

/**
 * 36 slots; the main hand is slot 0, the off hand a slot of its own.
 */
public class PlayerInventory extends Inventory {

    @Setter
    private ItemStack itemInOffHand;

    public PlayerInventory() {
        super(36, null, null, null);
    }

    public ItemStack getItemInMainHand() {
        return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getItemInOffHand() {
        return itemInOffHand != null ? itemInOffHand : new ItemStack(Material.AIR);
    }
}
