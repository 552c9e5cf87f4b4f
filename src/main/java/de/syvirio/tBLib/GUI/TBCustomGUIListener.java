package de.syvirio.tBLib.GUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Hands every click in a TBLib GUI to that GUI. The GUI is found as the holder of the clicked
 * inventory.
 */
public class TBCustomGUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TBCustomGUI) && !(holder instanceof TBPaginatedGUI)) return;

        // handleEventClick needs a current item, so a click on an empty slot is only cancelled.
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType().isAir()) {
            event.setCancelled(true);
            return;
        }

        if (holder instanceof TBCustomGUI customGUI) {
            customGUI.handleEventClick(event);
        } else {
            ((TBPaginatedGUI) holder).handleEventClick(event);
        }
    }
}
