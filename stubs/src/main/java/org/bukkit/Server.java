// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    Inventory createInventory(InventoryHolder holder, int size, Component title);
}
