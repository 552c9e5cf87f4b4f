package de.syvirio.tBLib.GUI;

import de.syvirio.tBLib.TBLib;
import de.syvirio.tBLib.item.ItemBuilder;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.IntStream;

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
 * The inventory is created with this object as its holder, so click handling can get from the
 * inventory back to this GUI.
 */
public abstract class TBCustomGUI implements InventoryHolder {

    // Default values
    protected final static MiniMessage mm = MiniMessage.miniMessage();

    protected final Player player;
    protected final String page;
    protected final Inventory inventory;

    // The action consumers for the clickable items
    private final HashMap<Integer, BiConsumer<@NotNull ItemStack, @NotNull InventoryClickEvent>> actionConsumers = new HashMap<>();

    /**
     * Creates a new GUI with specified parameters.
     *
     * @param player         The player for whom the GUI is created
     * @param page           The page name, "default" if null or empty
     * @param size           The inventory size (9, 18, 27, 36, 45 or 54)
     * @param title          The title of the GUI in MiniMessage format
     * @param backgroundFill Optional background items to fill empty slots with
     */
    public TBCustomGUI(Player player, String page, int size, String title, @Nullable Material... backgroundFill) {
        this.player = player;
        // Null and empty page names both become "default", so page is never null or empty.
        this.page = page == null || page.isEmpty() ? "default" : page;

        // Initialize inventory with title
        this.inventory = TBLib.getPlugin().getServer().createInventory(this, size, mm.deserialize(title));

        // Fill background if Materials are provided
        if (backgroundFill != null && backgroundFill.length > 0) {
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                // Materials repeat across slots by index. With {A, B}, slots 0, 2, 4 get A and
                // slots 1, 3, 5 get B. A null or air entry leaves its slots empty.
                Material mat = backgroundFill[slot % backgroundFill.length];
                if (mat == null || mat.isAir()) {
                    continue;
                }

                // The "background_fill" marker is what getBackgroundItems looks for. The blank
                // name is shown in place of the material name.
                ItemStack fillItem = new ItemBuilder(mat)
                        .setName(" ")
                        .setExtraData("gui_item", "background_fill")
                        .build();
                inventory.setItem(slot, fillItem);
            }
        }
    }

    public TBCustomGUI(Player player, String page, Supplier<Integer> size, Supplier<String> title, @Nullable Material... backgroundFill) {
        this(player, page, size.get(), title.get(), backgroundFill);
    }

    /**
     * Finds all background fill items in the inventory and processes them
     * with the provided handler function.
     *
     * @param backgroundItemHandler A BiConsumer that processes each background item.
     *                              The first parameter is the slot number,
     *                              the second is the ItemStack in that slot.
     */
    public void getBackgroundItems(BiConsumer<Integer, @NotNull ItemStack> backgroundItemHandler) {
        IntStream.range(0, inventory.getSize()).forEach(slot -> {
            ItemStack item = inventory.getItem(slot);

            if (item == null || item.getType().isAir()) {
                return;
            }

            if (!"background_fill".equals(ItemBuilder.getExtraData(item, "gui_item"))) {
                return;
            }

            backgroundItemHandler.accept(slot, item);
        });
    }

    // ---------------------------------------------------------
    // -------------------- Create Items -----------------------
    // ---------------------------------------------------------

    protected void openPage(String page, int slot, ItemStack displayItem) {
        clickable(slot, displayItem, (item, event) -> {
            // Each click builds a fresh instance of the target page, with its own set of click
            // actions.
            player.openInventory(getNewInstance(page).getInventory());
        });
    }

    protected void openInventory(Inventory inventory, int slot, ItemStack displayItem) {
        clickable(slot, displayItem, (item, event) -> {
            player.openInventory(inventory);
        });
    }

    /**
     * Creates a clickable item with a consumer for the click event.
     *
     * @param slot        The slot number to place the item
     * @param displayItem The ItemStack representing the item
     * @param onClick     A BiConsumer to handle the click event
     */
    protected void clickable(int slot, ItemStack displayItem, BiConsumer<@NotNull ItemStack, @NotNull InventoryClickEvent> onClick) {
        // Ids run 0, 1, 2 and so on in call order and only mean something within this instance's
        // map. Reusing a slot replaces the item, but the earlier action stays in the map under its
        // own id.
        int actionId = actionConsumers.size();

        // Set the item in the inventory with a unique ID
        inventory.setItem(slot, new ItemBuilder(displayItem)
                .setExtraData("gui_item", "clickable")
                .setExtraData("clickable_id", PersistentDataType.INTEGER, actionId)
                .build());

        actionConsumers.put(actionId, onClick);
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
        // Cancelled first so the item stays in place whatever the handlers below do, including
        // when they throw.
        event.setCancelled(true);

        // A click on an empty slot or outside the window has no item and stays only cancelled.
        ItemStack item = event.getCurrentItem();
        if (item == null) return;

        if (ItemBuilder.getExtraData(item, "gui_item").equals("clickable")) {
            int clickableId = ItemBuilder.getExtraData(item, "clickable_id", PersistentDataType.INTEGER, -1);
            actionConsumers.get(clickableId).accept(item, event);
        }

        // onClick runs for every click on an item, also after a clickable item's action has run.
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
     * @param page The page name for the new instance
     * @return A new instance of the GUI
     */
    public abstract TBCustomGUI getNewInstance(String page);

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public Inventory getInventory() {
        return inventory;
    }
}
