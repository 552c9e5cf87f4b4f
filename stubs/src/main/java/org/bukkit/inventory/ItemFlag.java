// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_DYE, HIDE_ARMOR_TRIM,
    HIDE_STORED_ENCHANTS
}
