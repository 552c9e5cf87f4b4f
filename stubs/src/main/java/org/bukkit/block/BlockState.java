// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.block;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.bukkit.Location;

/**
 * A snapshot of a block. Two snapshots of one block are equal.
 */
@EqualsAndHashCode
public class BlockState {

    @Getter
    protected final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Location getLocation() {
        return block.getLocation();
    }
}
