package de.syvirio.tBLib.Config;

import de.syvirio.tBLib.TBLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom configuration handler that extends Bukkit's YamlConfiguration.
 * Provides additional functionality for managing configuration files.
 */
public class CConfig extends YamlConfiguration {
    /** The file backing this config */
    private final File file;
    /** All created configs, used by {@link #reloadAll()} */
    private static final ArrayList<CConfig> instances = new ArrayList<>();
    /** Set while the file is read, so the loader's own set calls don't save a half-read file */
    private boolean loading;

    /**
     * Creates or loads a configuration file from the specified path.
     * If the file doesn't exist and a preset file is provided, the preset will be copied.
     *
     * @param path The directory path where the config file is located
     * @param name The name of the config file
     * @param presetFileName Optional default config file to copy from plugin resources
     * @throws RuntimeException if file operations fail
     */
    public CConfig(String path, String name, @Nullable String presetFileName) {
        // Missing parent directories are created, and failing to create them aborts construction.
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("Could not create directory: " + path);
        }
        file = new File(dir, name);

        // An existing file is never overwritten by the preset. Only a file that is absent gets
        // one.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw new RuntimeException("Could not create file: " + name);
                }

                // Without a preset the new file stays empty and loads as an empty config.
                if (presetFileName != null) {
                    try (InputStream inputStream = TBLib.getPlugin().getResource(presetFileName)) {
                        if (inputStream == null) {
                            file.delete();
                            throw new RuntimeException("Preset file not found: " + presetFileName);
                        }
                        // REPLACE_EXISTING is required because createNewFile has already made the
                        // target. Without it the copy would fail with FileAlreadyExistsException.
                        Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException e) {
                // No empty file is left behind, so the next start tries the preset again.
                file.delete();
                throw new RuntimeException(e);
            }
        }

        // Load failures throw here, while reload only logs them and carries on.
        try {
            this.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException("Could not load file: " + name + " Exception: " + e);
        }

        // Maximum width keeps long values on one line when saved instead of wrapping them.
        this.options().width(Integer.MAX_VALUE);
        // Every constructed config stays in this static list for reloadAll, and nothing removes it
        // again.
        instances.add(this);
    }

    /**
     * Creates or loads a configuration file from the specified path without preset.
     *
     * @param path The directory path where the config file is located
     * @param name The name of the config file
     */
    public CConfig(String path, String name) {
        this(path, name, null);
    }

    /**
     * Reloads all created configurations from their files.
     * Changes since last save will be lost.
     */
    public static void reloadAll() {
        // Reloads in creation order. A file that fails to load is logged and the others still
        // reload.
        instances.forEach(CConfig::reload);
    }

    /**
     * Clears and reloads the configuration from its file.
     * All current settings will be lost and replaced with values from the file.
     * Changes since last save will be lost.
     */
    public void reload() {
        try {
            this.load(this.file);
        } catch (IOException | InvalidConfigurationException e) {
            // Needs TBLib.init to have run, since the logger is null before that.
            TBLib.getLogger().info("LcLib Config | Could not load file: " + this.file.getName() + " Exception: " + e);
        }
    }

    /**
     * Loads the file. Values the loader sets are not saved on the way.
     */
    @Override
    public void load(@NotNull File file) throws IOException, InvalidConfigurationException {
        loading = true;
        try {
            super.load(file);
        } finally {
            loading = false;
        }
    }

    /**
     * Saves the configuration to its file.
     * All current configuration values will be written to disk.
     * @throws RuntimeException if the file cannot be written
     */
    public void save() {
        try {
            this.save(this.file);
        } catch (IOException e) {
            throw new RuntimeException("Could not save file: " + this.file.getName() + " Exception: " + e);
        }
    }

    /**
     * Sets a value in the configuration and saves to disk immediately.
     *
     * @param path The configuration path where to set the value
     * @param value The value to set, can be null to remove the entry
     */
    @Override
    public void set(@NotNull String path, @Nullable Object value) {
        // Every set writes the whole file, so n sets in a loop mean n disk writes. getOrSetDefault
        // also saves through here. The sets of a load don't save.
        super.set(path, value);
        if (!loading) save();
    }

    /**
     * Retrieves a value from the configuration with a default fallback.
     * If the value doesn't exist at the specified path,
     * returns the provided default value but does NOT modify the configuration.
     *
     * @param path The configuration path to get the value from
     * @param defaultValue The default value to return if the path doesn't exist
     * @return The value at the specified path, or the default value if path doesn't exist
     */
    public <T> T getOrDefault(String path, T defaultValue) {
        if (!this.contains(path)) {
            return defaultValue;
        }

        Object value = this.get(path);
        if (value == null) {
            return defaultValue;
        }

        // The cast is unchecked. A stored value of another type only fails with ClassCastException
        // where the caller uses it as T.
        return (T) value;
    }

    /**
     * Retrieves a value from the configuration, creating it if it doesn't exist.
     * If the value doesn't exist at the specified path, sets it to the provided
     * default value and returns that value.
     *
     * @param path The configuration path to get or set
     * @param defaultValue The value to set and return if the path doesn't exist
     * @return The existing value at the path, or the newly set default value
     */
    public <T> T getOrSetDefault(String path, T defaultValue) {
        if (!this.contains(path)) {
            this.set(path, defaultValue);
            return defaultValue;
        }

        // A key that exists with a null value is treated like a missing one and gets the default
        // written too.
        Object value = this.get(path);
        if (value == null) {
            this.set(path, defaultValue);
            return defaultValue;
        }

        return (T) value;
    }

    /**
     * Retrieves a list of ItemStacks at the given path.
     * Each ItemStack is cloned to prevent modification of the original items.
     *
     * @param path The configuration path to get the list from
     * @return An ArrayList containing clones of the ItemStacks at the path,
     *         or an empty ArrayList if no items exist at the path
     */
    @NotNull
    public ArrayList<ItemStack> getItemStackList(@NotNull String path) {
        // getList returns null when the path is missing or holds something other than a list, and
        // both give an empty result.
        List<?> list = this.getList(path);
        if (list == null) {
            return new ArrayList<>(0);
        }

        ArrayList<ItemStack> result = new ArrayList<>();
        // Entries of other types are dropped, so the result can be shorter than the stored list:
        // [item, "x", item] gives two items.
        for (Object obj : list) {
            if (obj instanceof ItemStack itemStack) {
                result.add(itemStack.clone());
            }
        }

        return result;
    }

    /**
     * Retrieves a list of Locations at the given path.
     * Each Location is cloned to prevent modification of the original locations.
     *
     * @param path The configuration path to get the list from
     * @return An ArrayList containing clones of the Locations at the path,
     *         or an empty ArrayList if no locations exist at the path
     */
    @NotNull
    public ArrayList<Location> getLocationList(@NotNull String path) {
        List<?> list = this.getList(path);
        if (list == null) {
            return new ArrayList<>(0);
        }

        ArrayList<Location> result = new ArrayList<>();
        for (Object obj : list) {
            if (obj instanceof Location location) {
                result.add(location.clone());
            }
        }

        return result;
    }

    /**
     * Retrieves a single ItemStack from the configuration.
     * The returned ItemStack is a clone of the configured item to prevent
     * unintended modifications to the original configuration value.
     *
     * @param path The configuration path to get the ItemStack from
     * @return A clone of the ItemStack at the specified path,
     *         or null if no item exists at the path
     */
    @Override
    @Nullable
    public ItemStack getItemStack(@NotNull String path) {
        // Because each read is cloned, edits to the returned item leave the stored value unchanged
        // until set is called.
        ItemStack stack = super.getItemStack(path);
        return stack != null ? stack.clone() : null;
    }

    /**
     * Retrieves a single Location from the configuration.
     * The returned Location is a clone of the configured location to prevent
     * unintended modifications to the original configuration value.
     *
     * @param path The configuration path to get the Location from
     * @return A clone of the Location at the specified path,
     *         or null if no location exists at the path
     */
    @Override
    @Nullable
    public Location getLocation(@NotNull String path) {
        Location location = super.getLocation(path);
        return location != null ? location.clone() : null;
    }
}
