/*
 * Exercises TBLib classes directly on a server started with shared classes, so the GUIs, configs
 * and items built here use the same classes the plugin loads, and the server's one player opens
 * and clicks the screens. Tests share that server and the plugins/Test folder.
 */
package de.syvirio.tBLib;

import de.syvirio.pipelessPipes.TestServer;
import de.syvirio.tBLib.Config.CConfig;
import de.syvirio.tBLib.GUI.TBCustomGUI;
import de.syvirio.tBLib.GUI.TBPaginatedGUI;
import de.syvirio.tBLib.Utils.StringUtils;
import de.syvirio.tBLib.item.ItemBuilder;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The library's rules, and its calls that the plugin itself does not make, against the running
 * plugin.
 */
class TBLibRulesTest {

    private static Player player;

    @BeforeAll
    static void start() throws Exception {
        player = TestServer.start(false).getPlayer();
    }

    /**
     * Each page is an anonymous GUI of stone items whose getNewInstance builds the same list at
     * another page, which is how an arrow click opens the next screen.
     */
    private static TBPaginatedGUI pages(int page, int items) {
        return new TBPaginatedGUI(player, page, "<blue>List", null, Collections.nCopies(items, new ItemStack(Material.STONE)), item -> {
        }) {
            @Override
            public TBPaginatedGUI getNewInstance(int page) {
                return pages(page, items);
            }
        };
    }

    private static Material at(TBPaginatedGUI gui, int slot) {
        ItemStack item = gui.getInventory().getItem(slot);
        // An empty slot reads as null rather than AIR.
        return item == null ? null : item.getType();
    }

    @Test
    void splitIntoSegmentsCountsOnlyVisibleTextAndThePrefixAndKeepsWordsWhole() {
        // Tags are not counted and the double space collapses, so the visible "hello world" is
        // exactly 11 characters and fits in one segment.
        assertEquals(List.of("<red>hello</red> world"), StringUtils.splitIntoSegments("<red>hello</red>  world", 11));
        // The prefix counts towards the limit: "> hello world" is 13 characters, over 10, so it
        // splits, and each segment carries the prefix.
        assertEquals(List.of("> hello", "> world"), StringUtils.splitIntoSegments("hello world", 10, "> "));
        // A word longer than the limit stays whole on its own line, and the words keep their
        // order, so "ab" and "cd" are not joined.
        assertEquals(List.of("ab", "abcdefghijkl", "cd"), StringUtils.splitIntoSegments("ab abcdefghijkl cd", 5));
        assertEquals(List.of(), StringUtils.splitIntoSegments(" ", 5));
    }

    @Test
    void paginatedGuiSizesItsPagesAndShowsArrowsOnlyTowardsExistingPages() {
        assertEquals(9, pages(0, 0).getInventory().getSize());
        // Ten items need two rows plus a navigation row, giving 27 slots.
        assertEquals(27, pages(0, 10).getInventory().getSize());
        TBPaginatedGUI first = pages(0, 100);
        // With 100 items each page shows 45 items, with the navigation row in slots 45 to 53, so
        // there are three pages, 0 to 2.
        assertEquals(54, first.getInventory().getSize());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, at(first, 45));
        assertEquals(Material.ARROW, at(first, 53));
        TBPaginatedGUI last = pages(2, 100);
        assertEquals(Material.ARROW, at(last, 45));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, at(last, 53));
        // The last page holds 100 - 90 = 10 items, in slots 0 to 9.
        assertEquals(Material.STONE, at(last, 9));
        assertNull(at(last, 10));
        first.handleEventClick(new InventoryClickEvent(first.getInventory(), 53));
        // The next arrow opens page 1, which has a back arrow in slot 45 because a page before it
        // exists.
        assertEquals(Material.ARROW, player.getOpenInventory().getItem(45).getType());
    }

    @Test
    void cconfigCopiesItsPresetOnlyIntoANewFileWritesDefaultsAndReloads() throws Exception {
        CConfig config = new CConfig("plugins/Test", "settings.yml", "paper-plugin.yml");
        assertEquals("PipelessPipes", config.get("name"));
        config.set("name", "Changed");
        // A second config on the existing file does not copy the preset again, and it sees the
        // earlier set, so set reaches the file at once.
        assertEquals("Changed", new CConfig("plugins/Test", "settings.yml", "paper-plugin.yml").get("name"));
        assertEquals("Changed", config.getOrSetDefault("name", "Other"));
        assertEquals(5, config.getOrSetDefault("count", 5));
        assertEquals("none", config.getOrDefault("missing", "none"));
        Files.writeString(Path.of("plugins/Test/settings.yml"), Files.readString(Path.of("plugins/Test/settings.yml")).replace("Changed", "Edited"));
        config.reload();
        assertEquals("Edited", config.get("name"));
        assertEquals(5, config.get("count"));
        // After the reload the default written by getOrSetDefault remains, while getOrDefault
        // wrote nothing.
        assertNull(config.get("missing"));
        // A preset that cannot be found fails the constructor.
        assertThrows(RuntimeException.class, () -> new CConfig("plugins/Test", "other.yml", "absent.yml"));
        Files.writeString(Path.of("plugins/Test/mixed.yml"), "plain: 1\nsection:\n  key: 2\n");
        new CConfig("plugins/Test", "mixed.yml").reload();
        // A file mixing plain keys and sections survives the reload, and the nested key is read by
        // its dotted path.
        assertEquals(2, new CConfig("plugins/Test", "mixed.yml").get("section.key"));
    }

    @Test
    void itemBuilderCallsRunAsWritten() {
        ItemStack sword = new ItemBuilder(Material.DIAMOND_SWORD, 2).setRarity(ItemRarity.EPIC).hide().addItemFlags(ItemFlag.HIDE_DYE)
                .addAllEnchantments(false, true).setMaxDurability(100).setExtraData("kind", "sword").makeFood(4, 2, 1.5F, true).build();
        assertEquals(2, sword.getAmount());
        assertEquals(Map.of(Enchantment.UNBREAKING, 3, Enchantment.MENDING, 1, Enchantment.SHARPNESS, 5), sword.getItemMeta().getEnchants());
        assertEquals(100, sword.getData(DataComponentTypes.MAX_DAMAGE));
        assertEquals(4, sword.getData(DataComponentTypes.FOOD).nutrition());
        assertEquals(1.5F, sword.getData(DataComponentTypes.CONSUMABLE).consumeSeconds());
        assertEquals("sword", ItemBuilder.getExtraData(sword, "kind"));
        // Removed extra data reads back as an empty string, not null.
        assertEquals("", ItemBuilder.getExtraData(ItemBuilder.removeExtraData(sword, "kind"), "kind"));
        assertFalse(ItemBuilder.hasID(new ItemStack(Material.AIR), "id"));
        // Three random enchantments give three distinct entries on the book.
        assertEquals(3, new ItemBuilder(Material.ENCHANTED_BOOK).addRandomEnchantments(3, true, true).build().getItemMeta().getEnchants().size());
    }

    @Test
    void cconfigItemAndLocationListsKeepOnlyTheirType() {
        CConfig config = new CConfig("plugins/Test", "lists.yml");
        Location location = Bukkit.getWorld("world").getBlockAt(1, 2, 3).getLocation();
        config.set("items", List.of(new ItemStack(Material.DIAMOND, 3), "text"));
        config.set("places", List.of(location, 7));
        config.reload();
        // Reading a list keeps only the elements of the asked type, so the text and the number are
        // dropped; an absent key gives an empty list.
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 3)), config.getItemStackList("items"));
        assertEquals(List.of(location), config.getLocationList("places"));
        assertEquals(List.of(), config.getItemStackList("absent"));
    }

    @Test
    void guiCallsRunAsWritten() {
        TBCustomGUI screen = new TBCustomGUI(player, null, 9, "<red>Menu", Material.GRAY_STAINED_GLASS_PANE, Material.AIR) {
            {
                // Binds slot 4 to opening the player's own inventory.
                openInventory(player.getInventory(), 4, new ItemStack(Material.PAPER));
            }

            @Override
            public TBCustomGUI getNewInstance(String page) {
                return this;
            }
        };
        List<Integer> background = new ArrayList<>();
        screen.getBackgroundItems((slot, item) -> background.add(slot));
        // The expected background fill lands in slots 0, 2, 6 and 8 of the nine.
        assertEquals(List.of(0, 2, 6, 8), background);
        screen.handleEventClick(new InventoryClickEvent(screen.getInventory(), 1));
        screen.handleEventClick(new InventoryClickEvent(screen.getInventory(), 4));
        // Slot 1 has no action, so only the click on slot 4 changes the open screen, to the
        // player's inventory.
        assertSame(player.getInventory(), player.getOpenInventory());

        // The explicit size of 18 is used even with no items, where item-based sizing gave 9.
        assertEquals(18, new TBPaginatedGUI(player, 0, 18, "", null, List.of(), item -> {
        }) {
            @Override
            public TBPaginatedGUI getNewInstance(int page) {
                return this;
            }
        }.getInventory().getSize());
    }
}
