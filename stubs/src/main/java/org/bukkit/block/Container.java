// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.block;

import io.papermc.paper.block.TileStateInventoryHolder;

import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * The state of a container block: its inventory is the live one, its data container a copy that
 * update writes back to the block.
 */
public class Container extends BlockState implements TileStateInventoryHolder {

    private final PersistentDataContainer data;

    Container(Block block) {
        super(block);
        this.data = block.data.copy();
    }

    @Override
    public Inventory getInventory() {
        return block.inventory;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        block.data = data.copy();
        return true;
    }
}
