// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.block;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.persistence.PersistentDataContainer;

public interface TileStateInventoryHolder extends InventoryHolder {

    PersistentDataContainer getPersistentDataContainer();

    boolean update(boolean force, boolean applyPhysics);

    Block getBlock();

    Location getLocation();
}
