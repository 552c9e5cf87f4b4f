/*
 * Handles the pipe wrench item and guards containers that are part of a network. A wrench is a
 * player head carrying the wrench ID. Sneak plus left click resets the wrench. Otherwise a clicked
 * container goes through getValidHolder and is passed to PipeWrenchManager.clickContainer.
 * Breaking a container whose persistent data holds the pipe key is refused.
 */
package de.syvirio.pipelessPipes.Listeners;

import de.syvirio.pipelessPipes.Network.PipeWrenchManager;
import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Messages;
import de.syvirio.tBLib.item.ItemBuilder;

import io.papermc.paper.block.TileStateInventoryHolder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PipeListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getItem() == null) return;

        ItemStack itemInUse = event.getItem();
        if (!itemInUse.getType().equals(Material.PLAYER_HEAD)) return;
        if (!ItemBuilder.hasID(itemInUse, "PipelessPipes:pipe_wrench")) return;
        // Read before setCancelled, because cancelling a PlayerInteractEvent also sets
        // useInteractedBlock to DENY, so afterwards this would always be true.
        boolean wasCanceled = event.useInteractedBlock().equals(Event.Result.DENY);
        // Cancelled for every wrench use, including the early returns below, so the head is not
        // placed and the clicked block is not used.
        event.setCancelled(true);

        Player player = event.getPlayer();
        // Unlinking is checked before wasCanceled, so it still works when block use was already
        // denied before this handler ran.
        if (player.isSneaking() && event.getAction().isLeftClick()) {
            player.getInventory().setItemInMainHand(PipeWrenchManager.getPipeWrenchUndefined(player));
            Messages.TOOL_UNLINKED.send(player);
            return;
        }
        if (wasCanceled) return;
        if (!event.hasBlock()) return;
        if (event.getClickedBlock() == null) return;

        // Only blocks whose state is a tile entity with an inventory can be linked; air and plain
        // blocks stop here.
        if (!(event.getClickedBlock().getState() instanceof TileStateInventoryHolder holder)) return;
        holder = getValidHolder(holder);
        event.setCancelled(true);
        PipeWrenchManager.clickContainer(player, itemInUse, holder);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (!(event.getBlock().getState() instanceof TileStateInventoryHolder holder)) return;
        holder = getValidHolder(holder);

        PersistentDataContainer pdc = holder.getPersistentDataContainer();
        // A STRING under the pipe key marks a node container, so the break is refused until
        // removeNode clears the key.
        if (pdc.has(PipeWrenchManager.PIPE_DATA_KEY, PersistentDataType.STRING)) {
            event.setCancelled(true);
            Messages.BREAK_PIPE_CONTAINER.send(event.getPlayer());
        }
    }

    /**
     * Maps either half of a double chest to the state of the block at the left side's inventory
     * location, so node data is read and written on one block. If any step is missing it logs and
     * returns the input; single containers pass through unchanged.
     */
    private TileStateInventoryHolder getValidHolder(TileStateInventoryHolder inputHolder) {
        if (inputHolder.getInventory().getHolder() instanceof DoubleChest doubleChest) {
            InventoryHolder left = doubleChest.getLeftSide();

            if (left == null) {
                PipelessPipes.getLog().severe("Left site is null?! PipeSystemListener");
                return inputHolder;
            }

            Location location = left.getInventory().getLocation();
            if (location == null) {
                PipelessPipes.getLog().severe("Left location is null?! PipeSystemListener");
                return inputHolder;
            }

            if (location.getBlock().getState() instanceof TileStateInventoryHolder leftHolder) {
                return leftHolder;
            } else {
                PipelessPipes.getLog().severe("Left Block of Location is not an TSIH! PipeSystemListener");
                return inputHolder;
            }
        } else {
            return inputHolder;
        }
    }
}
