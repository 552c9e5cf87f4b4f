// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
public class BlockBreakEvent extends Event {

    private final Block block;
    private final Player player;
    @Setter
    private boolean cancelled;

    public BlockBreakEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }
}
