// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.block;

import java.util.List;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A container block holds its inventory and its data container. A chest set beside a single chest
 * (along x) joins it as a double chest.
 */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    @Getter
    private Material type = Material.AIR;
    Inventory inventory;
    PersistentDataContainer data = new PersistentDataContainer();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public BlockState getState() {
        return inventory != null ? new Container(this) : new BlockState(this);
    }

    public void setType(Material type) {
        // The other half of a double chest keeps its own 27 slots; this half's items are gone.
        if (inventory != null && inventory.getHolder() instanceof DoubleChest chest) {
            Block other = chest.left == this ? chest.right : chest.left;
            other.inventory = new Inventory(27, null, other.getLocation(), null);
            for (int slot = 0; slot < 27; slot++) {
                other.inventory.setItem(slot, inventory.getItem(other == chest.left ? slot : 27 + slot));
            }
        }
        this.type = type;
        data = new PersistentDataContainer();
        int size = switch (type) {
            case CHEST, BARREL -> 27;
            case DROPPER -> 9;
            case HOPPER -> 5;
            default -> 0;
        };
        inventory = size == 0 ? null : new Inventory(size, null, getLocation(), null);
        if (type != Material.CHEST) return;
        for (Block side : List.of(getRelative(-1, 0, 0), getRelative(1, 0, 0))) {
            if (side.type == Material.CHEST && side.inventory.getSize() == 27) {
                new DoubleChest(side.x < x ? side : this, side.x < x ? this : side);
                return;
            }
        }
    }
}
