/*
 * Builds a one-row chest menu for a container in a pipe network and wires each slot to an action
 * that changes that container's node. The page string picks the layout. "undefined_container"
 * turns the container into an input or output node. The two node pages convert the node to the
 * other kind or remove it, and the output page also links to "manage_filter". The filter page
 * switches whitelist/blacklist mode and adds materials from the offhand or from the container. It
 * can also open a list of the current filter items or empty the filter. Each filter change is
 * written back with pipeNetwork.save, and getNewInstance rebuilds a page from the fields.
 */
package de.syvirio.pipelessPipes.GUIs;

import de.syvirio.pipelessPipes.Network.PipeNetwork;
import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Messages;
import de.syvirio.tBLib.GUI.TBCustomGUI;
import de.syvirio.tBLib.Utils.StringUtils;
import de.syvirio.tBLib.item.ItemBuilder;

import io.papermc.paper.block.TileStateInventoryHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public class PipeGUI extends TBCustomGUI {
    /**
     * The network the node belongs to. It supplies network and free node IDs and handles adding,
     * removing and saving nodes.
     */
    private final PipeNetwork pipeNetwork;
    /**
     * Null until the container is defined. The define buttons assign it so that getNewInstance
     * carries the new node. The click handlers built in the constructor capture the constructor
     * parameter, not this field, so later assignments do not reach them.
     */
    private @Nullable PipeNetwork.PipeNode pipeNode;
    /**
     * The container block behind this menu. Its location seeds new nodes, and the filter page
     * scans its inventory for materials.
     */
    private final TileStateInventoryHolder holder;


    /**
     * The page must be one of the four names handled below. For any other name, the size and title
     * suppliers throw IllegalStateException and the slot switch places nothing.
     */
    public PipeGUI(
            Player player,
            @NotNull PipeNetwork pipeNetwork,
            @Nullable PipeNetwork.PipeNode pipeNode,
            TileStateInventoryHolder holder,
            String page
    ) {
        super(
                player,
                page,
                () -> {
                    // All four known pages use 9 slots, a single row, so every button index below
                    // stays within 0 to 8.
                    switch (page) {
                        case "undefined_container", "open_input_node", "open_output_node", "manage_filter" -> {
                            return 9;
                        }
                        default -> throw new IllegalStateException("Unexpected value: " + page);
                    }
                },
                () -> {
                    // Each page title is fetched per player from Messages, so the same page can
                    // show different text to different players.
                    switch (page) {
                        case "undefined_container" -> {
                            return Messages.GUI_DEFINE.getMessage(player);
                        }
                        case "open_input_node" -> {
                            return Messages.GUI_INPUT_SETTINGS.getMessage(player);
                        }
                        case "open_output_node" -> {
                            return Messages.GUI_OUTPUT_SETTINGS.getMessage(player);
                        }
                        case "manage_filter" -> {
                            return Messages.GUI_FILTER_SETTINGS.getMessage(player);
                        }
                        default -> throw new IllegalStateException("Unexpected value: " + page);
                    }
                },
                Material.BLUE_STAINED_GLASS_PANE
        );
        this.pipeNetwork = pipeNetwork;
        this.pipeNode = pipeNode;
        this.holder = holder;

        // Button slots are fixed per page: 2 and 6 on the define page; 2, 4 and 6 on the node
        // pages; and 0, 2, 3, 4, 6 and 8 on the filter page.
        switch (page) {
            case "undefined_container" -> {
                clickable(2, new ItemBuilder(Material.HOPPER)
                                .setName(Messages.GUI_DEFINE_INPUT_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_DEFINE_INPUT_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // A hopper click creates a node with the next free node ID, the
                            // container's location, the flag set to true and no filter. Nodes made
                            // this way have no filter, so the filter page refuses them.
                            PipeNetwork.PipeNode node = new PipeNetwork.PipeNode(pipeNetwork.getNetworkID(), pipeNetwork.getFreeNodeID(), holder.getLocation(), holder, true, null);
                            pipeNetwork.addNode(node, holder, player);
                            // Keeping the new node in the field lets getNewInstance open follow-up
                            // pages for it instead of for the null node the menu began with.
                            this.pipeNode = node;
                        }
                );

                clickable(6, new ItemBuilder(Material.DROPPER)
                                .setName(Messages.GUI_DEFINE_OUTPUT_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_DEFINE_OUTPUT_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // A dropper click creates a node with the flag set to false and a new
                            // filter in whitelist mode with an empty material set. This gives the
                            // filter page a filter object to edit from the start.
                            PipeNetwork.PipeNode node = new PipeNetwork.PipeNode(pipeNetwork.getNetworkID(), pipeNetwork.getFreeNodeID(), holder.getLocation(), holder, false, new PipeNetwork.PipeNode.Filter(true, new HashSet<>()));
                            pipeNetwork.addNode(node, holder, player);
                            this.pipeNode = node;
                        }
                );

            }

            case "open_input_node" -> {
                // Every button on this page dereferences pipeNode, so a missing node logs a severe
                // error, tells the player, and returns before any button is placed.
                if (pipeNode == null) {
                    PipelessPipes.getLog().severe("Opening Input Node GUI without a valid Node!");
                    player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 245");
                    return;
                }

                clickable(2, new ItemBuilder(Material.DROPPER)
                                .setName(Messages.GUI_CHANGE_INPUT_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_CHANGE_INPUT_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // The old node is removed first, then a replacement is added. The
                            // replacement keeps the network ID, node ID, location and holder. Only
                            // the flag flips, to false, and it gets a fresh empty whitelist
                            // filter, so it becomes the kind the output page manages.
                            pipeNetwork.removeNode(pipeNode, holder);
                            PipeNetwork.PipeNode newNode = new PipeNetwork.PipeNode(pipeNode.networkID(), pipeNode.nodeID(), pipeNode.location(), pipeNode.holder(), false, new PipeNetwork.PipeNode.Filter(true, new HashSet<>()));
                            pipeNetwork.addNode(newNode, holder, player);
                            Messages.CONVERT_INPUT_SUCCESS.send(player);
                        }
                );

                clickable(6, new ItemBuilder(Material.RED_CONCRETE)
                                .setName(Messages.GUI_REMOVE_NODE_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_REMOVE_NODE_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // Removal closes the menu afterwards, because the page's buttons refer
                            // to a node that is no longer in the network.
                            pipeNetwork.removeNode(pipeNode, holder);
                            player.closeInventory();
                            Messages.REMOVED_PIPE.send(player);
                        }
                );
            }

            case "open_output_node" -> {
                // Same guard as the input page: without a node, no buttons are placed.
                if (pipeNode == null) {
                    PipelessPipes.getLog().severe("Opening Output Node GUI without a valid Node!");
                    player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 246");
                    return;
                }

                clickable(2, new ItemBuilder(Material.DROPPER)
                                .setName(Messages.GUI_CHANGE_OUTPUT_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_CHANGE_OUTPUT_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // The conversion back flips the flag to true and passes a null filter.
                            // Any materials the output node's filter held are dropped, not carried
                            // over.
                            pipeNetwork.removeNode(pipeNode, holder);
                            PipeNetwork.PipeNode newNode = new PipeNetwork.PipeNode(pipeNode.networkID(), pipeNode.nodeID(), pipeNode.location(), pipeNode.holder(), true, null);
                            pipeNetwork.addNode(newNode, holder, player);
                            Messages.CONVERT_OUTPUT_SUCCESS.send(player);
                        }
                );

                // Slot 4 links to the filter page by name. getNewInstance at the end of this class
                // builds a PipeGUI for a page name from this menu's network, node and holder.
                openPage("manage_filter", 4, new ItemBuilder(Material.PAPER)
                        .setName(Messages.GUI_MANAGE_FILTERS_TITLE.getMessage(player))
                        .addLore(StringUtils.splitIntoSegments(Messages.GUI_MANAGE_FILTERS_LORE.getMessage(player), 26, "<gray>"))
                        .build()
                );

                clickable(6, new ItemBuilder(Material.RED_CONCRETE)
                                .setName(Messages.GUI_REMOVE_NODE_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_REMOVE_NODE_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            pipeNetwork.removeNode(pipeNode, holder);
                            player.closeInventory();
                            Messages.REMOVED_PIPE.send(player);
                        }
                );
            }

            case "manage_filter" -> {
                // Both the node check and the filter check below are needed. Nodes created with
                // the flag set to true carry a null filter, so such a node reaches the second
                // guard and stops there.
                if (pipeNode == null) {
                    PipelessPipes.getLog().severe("Opening Filter GUI without a valid Node!");
                    player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 247");
                    return;
                }

                // The filter object is captured once, and every handler below changes that same
                // instance in place before saving the node.
                PipeNetwork.PipeNode.Filter filter = pipeNode.filter();
                if (filter == null) {
                    PipelessPipes.getLog().severe("Opening Filter Node GUI without a valid Filter!");
                    player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 248");
                    return;
                }

                // Black- or Whitelist

                if (filter.isWhitelist()) {
                    // Both modes share the white-dye icon and differ only in title and lore. A
                    // click flips the mode, saves, and opens a freshly built filter page so the
                    // icon shows the new mode.
                    clickable(0, new ItemBuilder(Material.WHITE_DYE)
                                    .setName(Messages.GUI_FILTER_WHITELIST_TITLE.getMessage(player))
                                    .addLore(
                                            Messages.GUI_FILTER_WHITELIST_LORE_1.getMessage(player),
                                            StringUtils.splitIntoSegments(Messages.GUI_FILTER_WHITELIST_LORE_2.getMessage(player), 26, "<gray>")
                                    )
                                    .build(),
                            (item, event) -> {
                                filter.setWhitelist(false);
                                pipeNetwork.save(pipeNode);
                                player.openInventory(new PipeGUI(player, pipeNetwork, pipeNode, holder, "manage_filter").getInventory());
                            }
                    );
                } else {
                    clickable(0, new ItemBuilder(Material.WHITE_DYE)
                                    .setName(Messages.GUI_FILTER_BLACKLIST_TITLE.getMessage(player))
                                    .addLore(
                                            Messages.GUI_FILTER_BLACKLIST_LORE_1.getMessage(player),
                                            StringUtils.splitIntoSegments(Messages.GUI_FILTER_BLACKLIST_LORE_2.getMessage(player), 26, "<gray>")
                                    )
                                    .build(),
                            (item, event) -> {
                                filter.setWhitelist(true);
                                pipeNetwork.save(pipeNode);
                                player.openInventory(new PipeGUI(player, pipeNetwork, pipeNode, holder, "manage_filter").getInventory());
                            }
                    );
                }

                // Add item from offhand

                Material handMaterial = player.getInventory().getItemInOffHand().isEmpty() ? Material.BARRIER : player.getInventory().getItemInOffHand().getType();
                // The offhand is read when the page is built, not when clicked. If the player
                // swaps the offhand item after opening, the material shown and added is still the
                // old one. An empty offhand becomes BARRIER, which the click handler treats as
                // "nothing held", so a real barrier in the offhand is refused too.
                String handItemName = player.getInventory().getItemInOffHand().isEmpty() ? Messages.GUI_NO_ITEM_IN_OFFHAND.getMessage(player) : "<lang:" + handMaterial.getItemTranslationKey() + ">";

                // The red warning lore is added only when the held material is already in the
                // filter. The click handler enforces the same rule.
                clickable(2, new ItemBuilder(handMaterial)
                                .setName(Messages.GUI_FILTER_OFFHAND_ADD_TITLE.getMessage(player))
                                .addLore(
                                        Messages.GUI_FILTER_OFFHAND_ADD_LORE_1.getMessage(player) + handItemName,
                                        StringUtils.splitIntoSegments(Messages.GUI_FILTER_OFFHAND_ADD_LORE_2.getMessage(player), 26, "<gray>")
                                )
                                .addLoreIf(
                                        filter.getFilterItems().contains(handMaterial),
                                        StringUtils.splitIntoSegments(Messages.GUI_FILTER_OFFHAND_ADD_WARNING.getMessage(player), 26, "<red>")
                                )
                                .build(),
                        (item, event) -> {
                            // BARRIER marks an empty offhand, so this click only reports the
                            // missing item with a bass note and leaves the filter unchanged.
                            if (handMaterial.equals(Material.BARRIER)) {
                                Messages.GUI_NO_ITEM_IN_OFFHAND.send(player);
                                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASS, 1, 1);
                                return;
                            }

                            // The filter is a set of materials, and a duplicate is rejected with a
                            // message and sound instead of being silently ignored.
                            if (filter.getFilterItems().contains(handMaterial)) {
                                Messages.ERROR_ALREADY_IN_FILTER.send(player);
                                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASS, 1, 1);
                                return;
                            }

                            // Order: add to the filter, log, save the node, close the menu, then
                            // confirm. The confirmation replaces %ITEM% with the same lang-tag
                            // name shown in the lore.
                            filter.getFilterItems().add(handMaterial);
                            PipelessPipes.getLog().info("PipeSystem | Added item %s to Filter in Node %s at Network %s".formatted(handItemName, pipeNode.nodeID(), pipeNetwork.getNetworkID()));
                            pipeNetwork.save(pipeNode);
                            player.closeInventory();
                            player.sendRichMessage(Messages.ADDED_ITEM_TO_FILTER.getMessage(player).replace("%ITEM%", handItemName));
                        }
                );

                // Add items found in the container

                List<String> foundItemNames = new ArrayList<>();
                // Holds materials parallel to foundItemNames. Both lists grow together, so index i
                // of one describes index i of the other.
                List<Material> foundItemMats = new ArrayList<>();
                // Empty slots and empty stacks are skipped. Example: contents of stone×64,
                // stone×10 and dirt×5 with dirt already in the filter yield one name, for stone,
                // and foundItemMats = [STONE].
                for (ItemStack content : holder.getInventory().getContents()) {
                    if (content != null && !content.isEmpty()) {
                        String name = "<white><lang:" + content.getType().getItemTranslationKey() + ">";
                        // The dedupe compares the built name string. That string comes only from
                        // the material's translation key, so each material appears at most once.
                        if (!foundItemNames.contains(name) && !filter.getFilterItems().contains(content.getType())) {
                            foundItemNames.add(name);
                            foundItemMats.add(content.getType());
                        }
                    }
                }

                // The lore lists every material found, one per line. When the container is empty
                // or all its materials are already filtered, both lists are empty and a click adds
                // nothing.
                clickable(3, new ItemBuilder(Material.CHEST_MINECART)
                                .setName(Messages.GUI_FILTER_CONTAINER_ADD_TITLE.getMessage(player))
                                .addLore(
                                        StringUtils.splitIntoSegments(Messages.GUI_FILTER_CONTAINER_ADD_LORE_1.getMessage(player), 26, "<gray>"),
                                        Messages.GUI_FILTER_CONTAINER_ADD_LORE_2.getMessage(player),
                                        foundItemNames
                                )
                                .build(),
                        (item, event) -> {
                            // Every material in foundItemMats is distinct and was absent from the
                            // filter when the page was built. This check only trips if the filter
                            // gained that material afterwards, and it stops at the first such
                            // match, keeping those added before it. Each material added sends its
                            // own chat message.
                            for (Material matToAdd : foundItemMats) {
                                if (filter.getFilterItems().contains(matToAdd)) {
                                    Messages.ERROR_ALREADY_IN_FILTER.send(player);
                                    player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASS, 1, 1);
                                    break;
                                }

                                filter.getFilterItems().add(matToAdd);
                                PipelessPipes.getLog().info("PipeSystem | Added item %s to Filter in Node %s at Network %s".formatted(matToAdd, pipeNode.nodeID(), pipeNetwork.getNetworkID()));
                                player.closeInventory();
                                player.sendRichMessage(Messages.ADDED_ITEM_TO_FILTER.getMessage(player).replace("%ITEM%", "<lang:" + matToAdd.getItemTranslationKey() + ">"));
                            }
                            // The node is saved once after the loop. This covers the case where
                            // the loop broke early, and it still runs when nothing was added.
                            pipeNetwork.save(pipeNode);
                        }
                );

                // Add items via chat (display only, no click action)

                inventory.setItem(4, new ItemBuilder(Material.WRITABLE_BOOK)
                        .setName(Messages.GUI_FILTER_CHAT_ADD_TITLE.getMessage(player))
                        .addLore(StringUtils.splitIntoSegments(Messages.GUI_FILTER_CHAT_ADD_LORE.getMessage(player), 26, "<gray>"))
                        .build()
                );

                // Show current filter items

                clickable(6, new ItemBuilder(Material.ENDER_EYE)
                                .setName(Messages.GUI_FILTER_SHOW_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_FILTER_SHOW_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // The filter list menu receives the same network, node and filter
                            // objects, so changes made there act on this node's filter directly.
                            player.closeInventory();
                            player.openInventory(new PipeFilterGUI(player, 0, pipeNetwork, pipeNode, filter).getInventory());
                        }
                );

                // Reset filter

                clickable(8, new ItemBuilder(Material.RED_WOOL)
                                .setName(Messages.GUI_FILTER_RESET_TITLE.getMessage(player))
                                .addLore(StringUtils.splitIntoSegments(Messages.GUI_FILTER_RESET_LORE.getMessage(player), 26, "<gray>"))
                                .build(),
                        (item, event) -> {
                            // Clearing empties the material set in place. The whitelist/blacklist
                            // mode is kept.
                            filter.getFilterItems().clear();
                            // The log line names only the network ID, not the node whose filter
                            // was cleared.
                            PipelessPipes.getLog().info("PipeSystem | cleared filter from Network: " + pipeNetwork.getNetworkID());
                            pipeNetwork.save(pipeNode);
                            player.closeInventory();
                            Messages.PIPE_FILTER_RESET_SUCCESS.send(player);
                        }
                );
            }
        }
    }

    @Override
    public TBCustomGUI getNewInstance(String page) {
        // Rebuilds a page from the current fields. After a define click, this carries the newly
        // created node, not the constructor's original argument.
        return new PipeGUI(player, pipeNetwork, pipeNode, holder, page);
    }
}
