// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * getItemMeta gives a copy and setItemMeta stores a copy. Air has no meta.
 */
@EqualsAndHashCode
public class ItemStack {

    /**
     * Every material but the player head gets a plain ItemMeta here, while Paper gives the meta
     * type that fits the material, such as PotionMeta for potions.
     */
    @Getter
    private final Material type;
    @Getter
    @Setter
    private int amount;
    private ItemMeta meta;
    private final Map<DataComponentType<?>, Object> data = new HashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        this.meta = type.isAir() ? null : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public ItemMeta getItemMeta() {
        if (meta == null) return null;
        ItemMeta copy = meta.clone();
        copy.setComponents(new HashMap<>(data));
        return copy;
    }

    /**
     * As in Paper, the stack's data components become those the meta carries.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        data.clear();
        if (itemMeta != null) data.putAll(itemMeta.getComponents());
        return true;
    }

    /**
     * Only a view: changes to it are not kept.
     */
    public PersistentDataContainer getPersistentDataContainer() {
        return meta == null ? new PersistentDataContainer() : meta.getPersistentDataContainer().copy();
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(meta, other.meta) && data.equals(other.data);
    }

    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    public String translationKey() {
        return type.getItemTranslationKey();
    }

    public <T> void setData(DataComponentType<T> component, T value) {
        data.put(component, value);
    }

    public <T> T getData(DataComponentType<T> component) {
        return (T) data.get(component);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = getItemMeta();
        copy.data.putAll(data);
        return copy;
    }
}
