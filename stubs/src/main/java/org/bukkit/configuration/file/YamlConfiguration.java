// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * YAML through SnakeYAML. Items (by type and amount) and locations are written as maps tagged with
 * "==" and read back as objects.
 */
public class YamlConfiguration extends ConfigurationSection {

    public static class Options {
        private int width = 80;

        public Options width(int width) {
            this.width = width;
            return this;
        }
    }

    private final Options options = new Options();

    public Options options() {
        return options;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        map.clear();
        Object root;
        try {
            root = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (root instanceof Map<?, ?>) {
            // As in Paper, sections go in directly and plain top-level values through set.
            ((YamlConfiguration) read(root)).map.forEach((key, value) -> {
                if (value instanceof ConfigurationSection) map.put(key, value);
                else set(key, value);
            });
        } else if (root != null) {
            throw new InvalidConfigurationException("Top level is not a map: " + file);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setWidth(options.width);
        // Comments in the file are not read or written here, while Paper keeps them across load
        // and save by default.
        Files.writeString(file.toPath(), new Yaml(dumperOptions).dump(write(this)));
    }

    private static Object read(Object value) {
        if (value instanceof Map<?, ?> values) {
            if ("org.bukkit.inventory.ItemStack".equals(values.get("=="))) {
                return new ItemStack(Material.valueOf((String) values.get("type")), (Integer) values.get("amount"));
            }
            if ("org.bukkit.Location".equals(values.get("=="))) {
                return new Location(Bukkit.getWorld((String) values.get("world")), (Double) values.get("x"), (Double) values.get("y"),
                        (Double) values.get("z"));
            }
            YamlConfiguration section = new YamlConfiguration();
            values.forEach((key, entry) -> section.map.put(String.valueOf(key), read(entry)));
            return section;
        }
        if (value instanceof List<?> list) {
            List<Object> entries = new ArrayList<>();
            list.forEach(entry -> entries.add(read(entry)));
            return entries;
        }
        return value;
    }

    private static Object write(Object value) {
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> values = new LinkedHashMap<>();
            section.getKeys(false).forEach(key -> values.put(key, write(section.get(key))));
            return values;
        }
        if (value instanceof ItemStack item) {
            // Only type and amount are written, so a saved item loses its name, lore, enchantments
            // and other meta, which Paper stores with it.
            return new TreeMap<>(Map.of("==", "org.bukkit.inventory.ItemStack", "type", item.getType().name(), "amount", item.getAmount()));
        }
        if (value instanceof Location location) {
            // Yaw and pitch are left out here, though Paper writes them for a location and reads
            // them back.
            return new TreeMap<>(Map.of("==", "org.bukkit.Location", "world", location.getWorld().getName(), "x", location.x(), "y",
                    location.y(), "z", location.z()));
        }
        if (value instanceof Collection<?> collection) {
            List<Object> entries = new ArrayList<>();
            collection.forEach(entry -> entries.add(write(entry)));
            return entries;
        }
        return value;
    }
}
