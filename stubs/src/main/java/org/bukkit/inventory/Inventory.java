// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory;

import java.util.HashMap;

import lombok.Getter;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;

/**
 * Fixed size. Stacks are stored as copies and getItem gives the stored stack; an empty slot is
 * null. A block's own inventory has no fixed holder: getHolder gives a new state of its block.
 */
public class Inventory {

    private final ItemStack[] contents;
    private final InventoryHolder holder;
    @Getter
    private final Location location;
    @Getter
    private final Component title;

    public Inventory(int size, InventoryHolder holder, Location location, Component title) {
        this.contents = new ItemStack[size];
        this.holder = holder;
        this.location = location;
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.isEmpty() ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    /**
     * Tops up similar stacks to 64 first, then fills empty slots. What does not fit comes back
     * under the index of its argument.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                    ItemStack stack = contents[slot];
                    if (pass == 0 ? stack == null || !stack.isSimilar(items[i]) : stack != null) continue;
                    if (stack == null) {
                        stack = contents[slot] = items[i].clone();
                        stack.setAmount(0);
                    }
                    int moved = Math.min(amount, 64 - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public InventoryHolder getHolder() {
        return holder != null ? holder : (InventoryHolder) location.getBlock().getState();
    }
}
