// Stand-in for the Paper server, not the real thing: one world, one player, actions typed as lines.
package standin;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import lombok.Getter;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.translation.GlobalTranslator;
import net.kyori.adventure.translation.TranslationRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Does the host's part for a plugin: loads it as Paper does, fires its events and ticks its tasks.
 * The world "world" and the player Steve (an op) live in memory only. Every line that it prints is
 * also kept for the current action's result.
 */
public class StandInServer implements Server {

    static {
        TranslationRegistry names = TranslationRegistry.create(Key.key("standin", "names"));
        for (Material material : Material.values()) {
            // Only the first letter is upper case, so DIAMOND_SWORD reads "Diamond sword", where
            // the game's own English name is "Diamond Sword".
            String name = material.name().charAt(0) + material.name().substring(1).toLowerCase(Locale.ROOT).replace('_', ' ');
            names.register(material.getItemTranslationKey(), Locale.US, new MessageFormat(name));
        }
        GlobalTranslator.translator().addSource(names);
    }

    @Getter
    private final PluginManager pluginManager = new PluginManager();
    @Getter
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    @Getter
    private final Player player = new Player("Steve", (kind, text) -> print("[" + kind + "] " + plain(text)));
    private final CommandSourceStack source = () -> player;
    private final Map<ClassLoader, JavaPlugin> plugins = new HashMap<>();
    private Commands commands = new Commands();
    private final StringBuilder output = new StringBuilder();

    public StandInServer() {
        Bukkit.setServer(this);
        player.setTargetBlock(world.getBlockAt(0, 320, 0));
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (isLoggable(record)) {
                    print("[" + record.getLoggerName() + "] " + record.getLevel() + ": " + record.getMessage()
                            + (record.getThrown() == null ? "" : " " + record.getThrown()));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Run from a server folder: loads every jar in plugins/, then takes one action per line of
     * standard input.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new PluginLoader(jar.toURI().toURL()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) server.run(line);
        }
        server.disable();
    }

    /**
     * Runs the plugin's bootstrapper, creates its main class and enables it, then fires COMMANDS
     * so that the registered command trees take typed commands.
     */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, String> description = new Yaml().load(loader.getResourceAsStream("paper-plugin.yml"));
        BootstrapContext context = new BootstrapContext();
        if (description.containsKey("bootstrapper")) {
            ((PluginBootstrap) loader.loadClass(description.get("bootstrapper")).getConstructor().newInstance()).bootstrap(context);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        print("[Server] Enabling " + plugin.getName());
        plugins.put(loader, plugin);
        plugin.onEnable();
        context.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new LifecycleEvents.RegistrarEvent<>(commands));
    }

    public void disable() {
        plugins.values().forEach(pluginManager::disablePlugin);
    }

    /**
     * Disables every plugin and loads it again, from fresh classes where it came from a jar or
     * folder. The world and the player stay.
     */
    public void restart() throws ReflectiveOperationException {
        disable();
        List<ClassLoader> loaders = new ArrayList<>(plugins.keySet());
        plugins.clear();
        commands = new Commands();
        for (ClassLoader loader : loaders) {
            load(loader instanceof PluginLoader pluginLoader ? new PluginLoader(pluginLoader.getURLs()[0]) : loader);
        }
    }

    /**
     * Takes one console action and returns what was printed since the previous one.
     */
    public String run(String line) {
        print("> " + line);
        String[] word = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                if (!commands.getDispatcher().execute(line.substring(1), source)) print("Unknown or incomplete command: " + line);
            } else switch (word[0]) {
                case "tab" -> print("[tab] " + String.join(", ", commands.getDispatcher().getSuggestions(line.substring(line.indexOf('/') + 1), source)));
                case "place" -> block(word, 2).setType(Material.valueOf(word[1]));
                case "put" -> {
                    Map<Integer, ItemStack> rest = inventory(block(word, 1)).addItem(new ItemStack(Material.valueOf(word[4]), Integer.parseInt(word[5])));
                    if (!rest.isEmpty()) print("[put] did not fit: " + describe(rest.get(0)));
                }
                case "show" -> show(inventory(block(word, 1)));
                case "hand" -> player.getInventory().setItemInMainHand(item(word));
                case "offhand" -> player.getInventory().setItemInOffHand(item(word));
                case "inv" -> {
                    print("hand: " + describe(player.getInventory().getItemInMainHand()));
                    print("offhand: " + describe(player.getInventory().getItemInOffHand()));
                    show(player.getInventory());
                }
                case "sneak" -> player.setSneaking(word[1].equals("on"));
                case "op" -> player.setOp(word[1].equals("on"));
                case "look" -> player.setTargetBlock(word[1].equals("none") ? world.getBlockAt(0, 320, 0) : block(word, 1));
                case "rightclick", "leftclick" -> interact(word);
                case "break" -> breakBlock(block(word, 1));
                case "gui" -> gui();
                case "click" -> pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(word[1])));
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(word[1]); i++) scheduler.tick();
                }
                case "restart" -> restart();
                default -> print("Unknown action: " + word[0]);
            }
        } catch (Exception e) {
            print("[error] " + e);
        }
        String printed = output.toString();
        output.setLength(0);
        return printed;
    }

    private void interact(String[] word) {
        boolean air = word[1].equals("air");
        boolean left = word[0].equals("leftclick");
        Action action = air ? left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR : left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
        ItemStack hand = player.getInventory().getItemInMainHand();
        // The event is fired once, for the main hand only, and even for a right click on air with
        // nothing held. Paper fires it for each hand, and not at all for an empty-handed right
        // click on air.
        pluginManager.callEvent(new PlayerInteractEvent(player, action, hand.isEmpty() ? null : hand, air ? null : block(word, 1)));
    }

    private void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("[break] cancelled, the block stays");
        } else {
            block.setType(Material.AIR);
            print("[break] broken");
        }
    }

    private void gui() {
        Inventory screen = player.getOpenInventory();
        if (screen == null) {
            print("[gui] no screen open");
            return;
        }
        print("[gui] " + plain(screen.getTitle()));
        for (int slot = 0; slot < screen.getSize(); slot++) {
            ItemStack item = screen.getItem(slot);
            // Background fill carries a blank name.
            if (item != null && !" ".equals(plain(item.getItemMeta().displayName()))) print("  slot " + slot + ": " + describe(item));
        }
    }

    private void show(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) print("  slot " + slot + ": " + describe(inventory.getItem(slot)));
        }
    }

    private Block block(String[] word, int from) {
        return world.getBlockAt(Integer.parseInt(word[from]), Integer.parseInt(word[from + 1]), Integer.parseInt(word[from + 2]));
    }

    private static Inventory inventory(Block block) {
        if (block.getState() instanceof InventoryHolder holder) return holder.getInventory();
        throw new IllegalArgumentException(block.getType() + " has no inventory");
    }

    private static ItemStack item(String[] word) {
        return new ItemStack(Material.valueOf(word[1]), word.length > 2 ? Integer.parseInt(word[2]) : 1);
    }

    private static String describe(ItemStack item) {
        if (item.isEmpty()) return "empty";
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (meta.displayName() != null) text.append(" \"").append(plain(meta.displayName())).append('"');
        if (meta.hasLore()) meta.lore().forEach(line -> text.append(" | ").append(plain(line)));
        return text.toString();
    }

    /**
     * The text as a player would read it, item names in English.
     */
    private static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(GlobalTranslator.render(component, Locale.US));
    }

    private void print(String line) {
        output.append(line).append('\n');
        System.out.println(line);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        // Any size is accepted here, while Paper rejects a size that is not a multiple of 9 from 9
        // to 54.
        return new Inventory(size, holder, null, title);
    }
}
