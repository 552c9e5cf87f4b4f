// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

/**
 * A few enchantments. Two of one group conflict, and each conflicts with itself; an enchantment
 * fits the items whose material name ends with one of its targets.
 */
public class Enchantment {

    private static final List<Enchantment> VALUES = new ArrayList<>();

    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3, false, null, "_SWORD", "_PICKAXE", "BOW");
    public static final Enchantment MENDING = new Enchantment("mending", 1, false, "infinity", "_SWORD", "_PICKAXE", "BOW");
    public static final Enchantment INFINITY = new Enchantment("infinity", 1, false, "infinity", "BOW");
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5, false, "damage", "_SWORD");
    public static final Enchantment SMITE = new Enchantment("smite", 5, false, "damage", "_SWORD");
    public static final Enchantment VANISHING_CURSE = new Enchantment("vanishing_curse", 1, true, null, "_SWORD", "_PICKAXE", "BOW");

    @Getter
    private final NamespacedKey key;
    @Getter
    private final int maxLevel;
    @Getter
    private final boolean cursed;
    private final String group;
    private final String[] targets;

    private Enchantment(String key, int maxLevel, boolean cursed, String group, String... targets) {
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
        this.cursed = cursed;
        this.group = group;
        this.targets = targets;
        VALUES.add(this);
    }

    public static List<Enchantment> values() {
        return List.copyOf(VALUES);
    }

    public boolean conflictsWith(Enchantment other) {
        return other == this || group != null && Objects.equals(group, other.group);
    }

    public boolean canEnchantItem(ItemStack item) {
        return List.of(targets).stream().anyMatch(item.getType().name()::endsWith);
    }
}
