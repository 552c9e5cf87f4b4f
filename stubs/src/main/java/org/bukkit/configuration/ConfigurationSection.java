// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Values under dotted paths; each dot steps into a nested section.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * Missing paths give null with no fallback to defaults, which Bukkit's get consults.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    /**
     * A null value removes the entry.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(map.get(head) instanceof ConfigurationSection)) {
            if (value == null) return;
            map.put(head, new ConfigurationSection());
        }
        ((ConfigurationSection) map.get(head)).set(path.substring(dot + 1), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(subKey -> keys.add(key + "." + subKey));
            }
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        // Any non-null element becomes text in an unmodifiable list; Bukkit keeps only strings and
        // primitive wrappers in a mutable list.
        return list == null ? List.of() : list.stream().filter(Objects::nonNull).map(String::valueOf).toList();
    }

    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }

    public Location getLocation(String path) {
        return get(path) instanceof Location location ? location : null;
    }
}
