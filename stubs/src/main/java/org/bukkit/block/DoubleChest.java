// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Two chests side by side share one 54-slot inventory: the left half (lower x) first.
 */
public class DoubleChest implements InventoryHolder {

    final Block left;
    final Block right;
    private final Inventory inventory;

    DoubleChest(Block left, Block right) {
        this.left = left;
        this.right = right;
        this.inventory = new Inventory(54, this, left.getLocation(), null);
        for (int slot = 0; slot < 27; slot++) {
            inventory.setItem(slot, left.inventory.getItem(slot));
            inventory.setItem(27 + slot, right.inventory.getItem(slot));
        }
        left.inventory = inventory;
        right.inventory = inventory;
    }

    public InventoryHolder getLeftSide() {
        return (InventoryHolder) left.getState();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
