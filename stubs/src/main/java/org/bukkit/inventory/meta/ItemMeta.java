// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory.meta;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Compared by value; clone copies every part.
 */
@EqualsAndHashCode
public class ItemMeta implements Cloneable {

    private Component displayName;
    private List<Component> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> itemFlags = new HashSet<>();
    @Setter
    private ItemRarity rarity;
    @Setter
    private Integer maxStackSize;
    @Getter
    private PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    /** The data components of the stack it came from, which setItemMeta writes back */
    @Getter
    @Setter
    @EqualsAndHashCode.Exclude
    private Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    /**
     * The restriction flag is ignored, so any level is stored and true comes back. Paper refuses a
     * level outside the enchantment's range unless the flag is set.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(List.of(flags));
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore();
            copy.enchants = getEnchants();
            copy.itemFlags = new HashSet<>(itemFlags);
            copy.persistentDataContainer = persistentDataContainer.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
