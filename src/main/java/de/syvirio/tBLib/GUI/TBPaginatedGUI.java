package de.syvirio.tBLib.GUI;

import de.syvirio.tBLib.TBLib;
import de.syvirio.tBLib.item.ItemBuilder;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows one page of a content list with a bottom row of filler and arrows. Each page is a new
 * instance built through getNewInstance.
 */
public abstract class TBPaginatedGUI implements InventoryHolder {

    // Default values
    protected final static MiniMessage mm = MiniMessage.miniMessage();

    protected final Player player;
    protected final int page;
    protected final Inventory inventory;

    // The action consumer for the clickable items
    private final Consumer<ItemStack> onContentClick;

    /**
     * Creates a new GUI with specified parameters.
     *
     * @param player        The player for whom the GUI is created
     * @param page          The page number for this GUI
     * @param size          The inventory size (9, 18, 27, 36, 45 or 54)
     * @param title         The title of the GUI in MiniMessage format
     * @param panelMaterial Optional material for the bottom panel
     * @param content       The content to display in the GUI
     */
    public TBPaginatedGUI(Player player, int page, int size, String title, @Nullable Material panelMaterial, List<ItemStack> content, Consumer<ItemStack> onClick) {
        this.player = player;
        this.page = page;

        // Initialize inventory with title
        this.inventory = TBLib.getPlugin().getServer().createInventory(this, size, mm.deserialize(title));

        this.onContentClick = onClick;

        // Set default material if not provided
        panelMaterial = panelMaterial != null ? panelMaterial : Material.GRAY_STAINED_GLASS_PANE;

        // Fill content items
        int itemsPerPage = size - 9;

        /* Set content here */
        int startIndex = page * itemsPerPage;
        // The last row is reserved, so a 54-slot inventory shows 45 items a page. Page 1 covers
        // indexes 45 to 89, cut off at the list size.
        int endIndex = Math.min(startIndex + itemsPerPage, content.size());
        for (int i = startIndex; i < endIndex; i++) {
            ItemStack baseItem = content.get(i);
            // A null entry leaves its slot empty but still uses up its position on the page.
            if (baseItem == null) {
                continue;
            }

            // Air entries go in unmarked, so they never trigger the content action. Others are
            // tagged on a copy, leaving the caller's item as passed in.
            if (!baseItem.getType().isAir()) {
                baseItem = new ItemBuilder(baseItem.clone())
                        .setExtraData("gui_item", "clickable")
                        .build();
            }

            int slot = i - startIndex;
            inventory.setItem(slot, baseItem);
        }

        /* Fill panel at the bottom */
        for (int slot = inventory.getSize() - 9; slot < inventory.getSize(); slot++) {
            // The whole bottom row is filled first. The arrows below overwrite its first and last
            // slot, so this order matters.
            ItemStack fillItem = new ItemBuilder(panelMaterial)
                    .setName(" ")
                    .setExtraData("gui_item", "background_fill")
                    .build();
            inventory.setItem(slot, fillItem);
        }

        /* Set navigation items */
        int maxPages = (int) Math.ceil((double) content.size() / itemsPerPage);
        // maxPages rounds up: 100 items at 45 a page gives 3 pages, 0 to 2, so page 2 gets no next
        // arrow. An empty list gives 0 pages and no arrows.
        if (page > 0) {
            setNavigationItem(inventory.getSize() - 9, page - 1, "<white>Vorherige Seite");
        }
        if (page < maxPages - 1) {
            setNavigationItem(inventory.getSize() - 1, page + 1, "<white>Nächste Seite");
        }
    }

    /**
     * Creates a new GUI with specified parameters.
     *
     * @param player        The player for whom the GUI is created
     * @param page          The page number for this GUI
     * @param size          The inventory size (9, 18, 27, 36, 45 or 54)
     * @param title         The title of the GUI in MiniMessage format
     * @param panelMaterial Optional material for the bottom panel
     * @param content       The content to display in the GUI
     */
    public TBPaginatedGUI(Player player, int page, Supplier<Integer> size, String title, @Nullable Material panelMaterial, List<ItemStack> content, Consumer<ItemStack> onClick) {
        this(player, page, size.get(), title, panelMaterial, content, onClick);
    }

    /**
     * Creates a new GUI with specified parameters.
     *
     * @param player        The player for whom the GUI is created
     * @param page          The page number for this GUI
     * @param title         The title of the GUI in MiniMessage format
     * @param panelMaterial Optional material for the bottom panel
     * @param content       The content to display in the GUI
     */
    public TBPaginatedGUI(Player player, int page, String title, @Nullable Material panelMaterial, List<ItemStack> content, Consumer<ItemStack> onClick) {
        // Size examples: 0 items give 9 slots. 10 items round up to 18 plus a panel row, so 27. 50
        // items would need 63 and are clamped to 54, leaving the rest for later pages.
        this(player, page, () -> {
            // calculate size of the inventory
            int size = content.size();
            // round up to a multiple of 9 and add a row for the bottom panel
            int rounded = (size + 8) / 9 * 9 + 9;
            // clamp to min 9 slots and max 54 slots
            return Math.max(9, Math.min(rounded, 54));
        }, title, panelMaterial, content, onClick);
    }

    // ---------------------------------------------------------
    // ---------------------- Navigation -----------------------
    // ---------------------------------------------------------
    private void setNavigationItem(int slot, int targetPage, String name) {
        ItemStack navigationItem = new ItemBuilder(Material.ARROW)
                .setName(mm.deserialize(name))
                .setExtraData("gui_item", "navigation")
                .setExtraData("navigation", PersistentDataType.INTEGER, targetPage)
                .build();
        inventory.setItem(slot, navigationItem);
    }

    // ---------------------------------------------------------
    // -------------------- Handle Events ----------------------
    // ---------------------------------------------------------

    /**
     * Handles click events within this GUI.
     * The event is cancelled to prevent moving items within the GUI.
     *
     * @param event The InventoryClickEvent to handle
     */
    public void handleEventClick(InventoryClickEvent event) {
        event.setCancelled(true);

        // A click on an empty slot or outside the window has no item and stays only cancelled.
        ItemStack item = event.getCurrentItem();
        if (item == null) return;

        if (ItemBuilder.getExtraData(item, "gui_item").equals("clickable")) {
            // The content action gets the tagged copy from the inventory, not the entry from the
            // content list.
            onContentClick.accept(item);
        }

        // Navigation returns before onClick, while a clickable item still falls through to it.
        if (ItemBuilder.getExtraData(item, "gui_item").equals("navigation")) {
            int targetPage = ItemBuilder.getExtraData(item, "navigation", PersistentDataType.INTEGER, -1);
            // -1 is the fallback when the arrow carries no page number, and in that case nothing
            // opens.
            if (targetPage >= 0) {
                player.openInventory(getNewInstance(targetPage).getInventory());
            }
            return;
        }

        onClick(event, item);
    }

    /**
     * Default implementation for click handling.
     * Can be overridden by subclasses to implement specific behavior.
     *
     * @param event       The InventoryClickEvent
     * @param clickedItem The clicked ItemStack
     */
    protected void onClick(InventoryClickEvent event, ItemStack clickedItem) {
        // Default empty implementation
    }

    /**
     * Creates a new instance of this GUI with the same parameters.
     * To be implemented by subclasses.
     *
     * @param page The page number for the new instance
     * @return A new instance of the GUI
     */
    public abstract TBPaginatedGUI getNewInstance(int page);

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public Inventory getInventory() {
        return inventory;
    }
}
