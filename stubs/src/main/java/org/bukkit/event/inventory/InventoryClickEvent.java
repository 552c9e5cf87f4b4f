// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    @Getter
    private final Inventory inventory;
    private final int slot;
    @Setter
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, int slot) {
        this.inventory = inventory;
        this.slot = slot;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }
}
