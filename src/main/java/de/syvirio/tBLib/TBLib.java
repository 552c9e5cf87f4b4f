package de.syvirio.tBLib;

import de.syvirio.tBLib.Commands.ReloadCommand;
import de.syvirio.tBLib.GUI.TBCustomGUIListener;

import io.papermc.paper.command.brigadier.Commands;

import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * TBLib - A utility library for Bukkit plugins
 * <p>
 * This is the central class for TBLib that needs to be initialized
 * from your main plugin class using {@link #init(JavaPlugin)}.
 * <p>
 * Example usage:
 * <pre>
 * {@code
 * public class MyPlugin extends JavaPlugin {
 *     @Override
 *     public void onEnable() {
 *         TBLib.init(this);
 *         // Your plugin code here
 *     }
 * }
 * }
 * </pre>
 */
public final class TBLib {
    /**
     * Set only by init. getPlugin throws while this is still null, and the logger stays null until
     * then too.
     */
    private static JavaPlugin plugin = null;
    /**
     * -- GETTER --
     * Gets the original Logger from your main plugin class
     */
    @Getter
    private static Logger logger;

    /**
     * Initializes TBLib with your JavaPlugin instance.
     *
     * @param plugin Your JavaPlugin instance
     */
    public static void init(JavaPlugin plugin) {
        TBLib.plugin = plugin;
        logger = plugin.getLogger();

        // The listener is registered on every call, so calling init more than once adds another
        // TBCustomGUIListener.
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        pluginManager.registerEvents(new TBCustomGUIListener(), plugin);
    }

    /**
     * Registers the library's own commands: /tblib reload. Runs during bootstrap, before init, so
     * building them must not use getPlugin.
     */
    public static void registerDefaultCommands(Commands commands) {
        commands.register(new ReloadCommand().getCommand());
    }

    /**
     * Gets your plugin instance.
     * Only works after {@link #init(JavaPlugin)} has been called.
     *
     * @return Your JavaPlugin instance
     * @throws RuntimeException If TBLib hasn't been initialized yet
     */
    @NotNull
    public static JavaPlugin getPlugin() {
        if (plugin == null) {
            throw new RuntimeException("LcLib: init methode not called!");
        }

        return plugin;
    }
}
