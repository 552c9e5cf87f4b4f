// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.event.player;

import lombok.Getter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * Use of the clicked block starts allowed, or denied where no block was clicked.
 */
public class PlayerInteractEvent extends Event {

    @Getter
    private final Player player;
    @Getter
    private final Action action;
    @Getter
    private final ItemStack item;
    @Getter
    private final Block clickedBlock;
    private Result useInteractedBlock;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        this.useInteractedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Result useInteractedBlock() {
        return useInteractedBlock;
    }

    public boolean hasBlock() {
        return clickedBlock != null;
    }

    public void setCancelled(boolean cancel) {
        useInteractedBlock = cancel ? Result.DENY : useInteractedBlock == Result.DENY ? Result.DEFAULT : useInteractedBlock;
    }
}
