package de.syvirio.tBLib.GUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Hands every click in a TBLib GUI to that GUI. The GUI is found as the holder of the clicked
 * inventory.
 */
public class TBCustomGUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (holder instanceof TBCustomGUI customGUI) {
            customGUI.handleEventClick(event);
        } else if (holder instanceof TBPaginatedGUI paginatedGUI) {
            paginatedGUI.handleEventClick(event);
        }
    }
}
