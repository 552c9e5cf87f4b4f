// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

import java.util.Locale;

/**
 * A small part of the game's materials: the containers, the screens' icons and common items.
 */
public enum Material {
    AIR(true), STONE(true), COBBLESTONE(true), DIRT(true), SAND(true), GRAVEL(true), OAK_LOG(true), OAK_PLANKS(true),
    CHEST(true), BARREL(true), HOPPER(true), DROPPER(true), BARRIER(true), RED_WOOL(true), RED_CONCRETE(true),
    BLUE_STAINED_GLASS_PANE(true), GRAY_STAINED_GLASS_PANE(true), PLAYER_HEAD(true),
    STICK(false), COAL(false), IRON_INGOT(false), GOLD_INGOT(false), DIAMOND(false), EMERALD(false), REDSTONE(false),
    WHEAT(false), BREAD(false), APPLE(false), PAPER(false), WHITE_DYE(false), ARROW(false), BOW(false),
    DIAMOND_SWORD(false), IRON_PICKAXE(false), ENDER_EYE(false), WRITABLE_BOOK(false), ENCHANTED_BOOK(false),
    CHEST_MINECART(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public String getItemTranslationKey() {
        return (block ? "block" : "item") + ".minecraft." + name().toLowerCase(Locale.ROOT);
    }
}
