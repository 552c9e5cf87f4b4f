// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
