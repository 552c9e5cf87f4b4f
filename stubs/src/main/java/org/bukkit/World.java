// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.bukkit.block.Block;

/**
 * Blocks live in memory only; a block never set is air.
 */
public class World {

    @Getter
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }
}
