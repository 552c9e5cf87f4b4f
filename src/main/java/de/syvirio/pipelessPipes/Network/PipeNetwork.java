/*
 * Links input containers to output containers and moves items between them. Each node is stored
 * twice: as a JSON string in the plugin's PIPE_DATA config under networks.<id>, and in its
 * container's persistent data under PIPE_DATA_KEY. addNode, removeNode and save change the
 * in-memory lists, rewrite the config and then make PipeSystemWorker rebuild the network from
 * config through load. distributeItems pushes each input stack into the outputs whose filter
 * accepts its material. PipeNode converts to JSON with toString and back with fromString, which
 * looks up the block state again.
 */
package de.syvirio.pipelessPipes.Network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.syvirio.pipelessPipes.GUIs.PipeGUI;
import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Configs;

import io.papermc.paper.block.TileStateInventoryHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list fields are final but mutable; they are changed in place and then written out by save.
 */
@Getter
@AllArgsConstructor
public class PipeNetwork {
    private final UUID networkID;
    private final UUID ownerUUID;
    private final ArrayList<PipeNode> inputNodes;
    private final ArrayList<PipeNode> outputNodes;

    ////////////////////////
    // Static get ID methods
    ////////////////////////
    public static @NotNull UUID getFreeNetID() {
        // Draws random UUIDs until one has no ownerUUID entry, the same entry load requires for a
        // network to exist.
        UUID newNetworkID;
        do {
            newNetworkID = UUID.randomUUID();
        } while (Configs.PIPE_DATA.contains("networks." + newNetworkID + ".ownerUUID"));
        return newNetworkID;
    }

    public @NotNull UUID getFreeNodeID() {
        // Unlike network IDs, node IDs are not checked against existing nodes.
        return UUID.randomUUID();
    }

    ////////////////////////
    // NEW NODE METHODS
    ////////////////////////
    public void addNode(PipeNode node, TileStateInventoryHolder holder, @Nullable Player player) {
        // The node is added to the list before save, so the config write and the worker reload
        // include it.
        if (node.isInputNode) {
            getInputNodes().add(node);
        } else {
            getOutputNodes().add(node);
        }
        save();

        // The node's JSON is also stored on the block, which is what the break guard in the
        // listener checks. update(true, false) forces the write without applying physics.
        holder.getPersistentDataContainer()
                .set(PipeWrenchManager.PIPE_DATA_KEY, PersistentDataType.STRING, node.toString());
        holder.update(true, false);
        PipelessPipes.getLog().info("Added new Node %s to PipeNetwork %s".formatted(node.toString(), getNetworkID()));

        // With a null player the node is only registered; otherwise the node's GUI opens in input
        // or output mode.
        if (player != null) {
            player.closeInventory();
            player.openInventory(new PipeGUI(player,
                    this,
                    node,
                    holder,
                    node.isInputNode() ? "open_input_node" : "open_output_node").getInventory());
        }
    }

    public void removeNode(PipeNode node, TileStateInventoryHolder holder) {
        // List removal uses record equality over every component, so the argument must match the
        // stored node in all fields, filter included.
        if (node.isInputNode) {
            getInputNodes().remove(node);
        } else {
            getOutputNodes().remove(node);
        }
        save();

        // Clearing the key lets the container be broken again.
        holder.getPersistentDataContainer().remove(PipeWrenchManager.PIPE_DATA_KEY);
        holder.update(true, false);
        PipelessPipes.getLog().info("Removed Node %s from PipeNetwork %s".formatted(node.toString(), getNetworkID()));
    }

    ////////////////////////
    // Distribution
    ////////////////////////
    public void distributeItems() {
        // Nothing can move unless there is at least one input and one output.
        if (outputNodes.isEmpty() || inputNodes.isEmpty()) return;

        for (PipeNode inputNode : inputNodes) {
            Inventory inputInventory = inputNode.holder.getInventory();
            // Slot index i from the storage contents is written back with setItem(i) below.
            ItemStack[] contents = inputInventory.getStorageContents();

            for (int i = 0; i < contents.length; i++) {
                ItemStack itemStack = contents[i];
                if (itemStack == null || itemStack.getType() == Material.AIR) continue;

                List<Inventory> validOutputInventories = findValidOutputInventories(itemStack.getType(), outputNodes);
                if (validOutputInventories.isEmpty()) continue;

                // Cloned so addItem works on a copy, while itemStack keeps the original amount for
                // the comparison after the loop.
                ItemStack remainingToMove = itemStack.clone();

                for (Inventory outputInventory : validOutputInventories) {
                    // With a single argument, addItem keys any leftover under 0. Example: 64
                    // cobblestone, the first output takes 40, so it returns {0: 24} and the next
                    // output is offered 24.
                    HashMap<Integer, ItemStack> unmovable = outputInventory.addItem(remainingToMove);
                    if (unmovable.isEmpty()) {
                        remainingToMove = null;
                        break;
                    }
                    remainingToMove = unmovable.get(0);
                }

                // If everything moved, the slot is cleared; if part moved, the slot keeps the
                // leftover, e.g. 64 becomes 24; if nothing moved, the slot is not touched.
                if (remainingToMove == null) {
                    inputInventory.setItem(i, null);
                } else if (remainingToMove.getAmount() != itemStack.getAmount()) {
                    itemStack.setAmount(remainingToMove.getAmount());
                    inputInventory.setItem(i, itemStack);
                }
            }
        }
    }

    private List<Inventory> findValidOutputInventories(Material material, List<PipeNode> potentialOutputs) {
        // A null filter accepts every material. Outputs keep the order of outputNodes, so earlier
        // nodes fill first.
        return potentialOutputs.stream().filter(outputNode -> outputNode.filter() == null || outputNode.filter().isItemAllowed(material))
                .map(node -> node.holder().getInventory())
                .collect(Collectors.toList());
    }

    ////////////////////////
    // SAVE & LOAD
    ////////////////////////
    public void save() {
        // Writes networks.<id>.ownerUUID, inputNodes and outputNodes, the last two as lists of
        // node JSON strings. The worker then reloads the network from this config, so its active
        // copy becomes a new object rather than this one.
        String basePath = "networks." + networkID.toString() + ".";

        List<String> serializedInputNodes = inputNodes.stream()
                .map(PipeNode::toString)
                .toList();

        List<String> serializedOutputNodes = outputNodes.stream()
                .map(PipeNode::toString)
                .toList();

        Configs.PIPE_DATA.set(basePath + "ownerUUID", ownerUUID.toString());
        Configs.PIPE_DATA.set(basePath + "inputNodes", serializedInputNodes);
        Configs.PIPE_DATA.set(basePath + "outputNodes", serializedOutputNodes);
        PipelessPipes.getLog().finer("Saved PipeNetwork %s to config".formatted(networkID.toString()));

        // Reload
        PipeSystemWorker.getInstance().reloadNetwork(this.networkID);
    }

    public void save(PipeNode... nodesToUpdate) {
        for (PipeNode node : nodesToUpdate) {
            List<PipeNode> targetList = node.isInputNode() ? inputNodes : outputNodes;

            // A node whose ID is already in its list replaces that entry; otherwise it is
            // appended.
            int index = findIndexById(targetList, node.nodeID);
            if (index >= 0) {
                targetList.set(index, node);
            } else {
                targetList.add(node);
            }

            if (!(node.location().getBlock().getState() instanceof TileStateInventoryHolder holder)) {
                PipelessPipes.getLog().severe("Node is not anymore a TSIH! PSPI");
                return;
            }
            // The stored JSON is refreshed so the block matches the updated node, for example a
            // changed filter.
            holder.getPersistentDataContainer().remove(PipeWrenchManager.PIPE_DATA_KEY);
            holder.getPersistentDataContainer()
                    .set(PipeWrenchManager.PIPE_DATA_KEY, PersistentDataType.STRING, node.toString());
            holder.update(true, false);

            // Called once per node, so updating N nodes means N config writes and N worker
            // reloads.
            save();
        }
    }

    /**
     * Linear search by nodeID; returns -1 when the ID is absent.
     */
    private int findIndexById(List<PipeNode> list, UUID nodeID) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).nodeID().equals(nodeID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when ownerUUID is missing or empty. A malformed owner or network ID string
     * makes UUID.fromString throw IllegalArgumentException, which is not caught here.
     */
    public static @Nullable PipeNetwork load(String networkID) {
        String basePath = "networks." + networkID + ".";
        String ownerIDString = Configs.PIPE_DATA.getOrDefault(basePath + "ownerUUID", null);
        if (ownerIDString == null || ownerIDString.isEmpty()) {
            PipelessPipes.getLog().warning("Could not load OwnerUUID of PipeNetwork " + networkID);
            return null;
        }
        UUID ownerID = UUID.fromString(ownerIDString);

        ArrayList<PipeNode> inputNodes = new ArrayList<>();
        // Entries that fail to parse, are in the wrong list, or name another network are logged
        // and dropped. The next save rewrites the lists from memory, which removes them from the
        // config.
        Configs.PIPE_DATA.getStringList(basePath + "inputNodes").forEach(nodeData -> {
            PipeNode node = PipeNode.fromString(nodeData);
            if (node == null) return;

            if (!node.isInputNode) {
                PipelessPipes.getLog()
                        .severe("PipeNetwork Node has false Mode. Its a output node in Input loading! " + nodeData);
                return;
            }

            if (!node.networkID.toString().equals(networkID)) {
                PipelessPipes.getLog().severe("PipeNetwork ID and Node Network ID are not the same!");
                return;
            }

            inputNodes.add(node);
        });

        ArrayList<PipeNode> outputNodes = new ArrayList<>();
        Configs.PIPE_DATA.getStringList(basePath + "outputNodes").forEach(nodeData -> {
            PipeNode node = PipeNode.fromString(nodeData);
            if (node == null) return;

            if (node.isInputNode) {
                PipelessPipes.getLog()
                        .severe("PipeNetwork Node has false Mode. Its a input node in output loading! " + nodeData);
                return;
            }

            if (!node.networkID.toString().equals(networkID)) {
                PipelessPipes.getLog().severe("PipeNetwork ID and Node Network ID are not the same!");
                return;
            }

            outputNodes.add(node);
        });

        return new PipeNetwork(UUID.fromString(networkID), ownerID, inputNodes, outputNodes);
    }

    ////////////////////////
    // INNER CLASSES
    ////////////////////////
    public record PipeNode(UUID networkID, UUID nodeID, Location location, TileStateInventoryHolder holder, boolean isInputNode,
                           @Nullable Filter filter) {

        /**
         * Stores the world name and block coordinates but not the holder, which fromString finds
         * again from the block. The filter key is omitted when there is no filter.
         */
        @Override
        public @NotNull String toString() {
            JsonObject json = new JsonObject();
            json.addProperty("networkID", networkID.toString());
            json.addProperty("nodeID", nodeID.toString());
            json.addProperty("world", location.getWorld().getName());
            json.addProperty("x", location.getBlockX());
            json.addProperty("y", location.getBlockY());
            json.addProperty("z", location.getBlockZ());
            json.addProperty("isInputNode", isInputNode);

            if (filter != null) json.add("filter", filter.toJsonObj());

            return json.toString();
        }

        /**
         * JsonParser.parseString runs outside the try, so malformed JSON throws
         * JsonSyntaxException to the caller. A missing field makes getAsJsonPrimitive return null,
         * and the resulting exception is caught below, so the method returns null.
         */
        public static @Nullable PipeNode fromString(String data) {
            var parsed = JsonParser.parseString(data);
            if (parsed.isJsonObject()) {
                JsonObject jsonObject = parsed.getAsJsonObject();

                try {
                    UUID networkID = UUID.fromString(jsonObject.getAsJsonPrimitive("networkID").getAsString());
                    UUID nodeID = UUID.fromString(jsonObject.getAsJsonPrimitive("nodeID").getAsString());
                    String worldName = jsonObject.getAsJsonPrimitive("world").getAsString();
                    int x = jsonObject.getAsJsonPrimitive("x").getAsInt();
                    int y = jsonObject.getAsJsonPrimitive("y").getAsInt();
                    int z = jsonObject.getAsJsonPrimitive("z").getAsInt();
                    boolean isInput = jsonObject.getAsJsonPrimitive("isInputNode").getAsBoolean();

                    Filter filter = null;
                    if (jsonObject.has("filter")) {
                        // fromJsonObj can return null, which yields a node without a filter, and
                        // such a node accepts every item.
                        filter = Filter.fromJsonObj(jsonObject.getAsJsonObject("filter"));
                    }

                    World world = Bukkit.getWorld(worldName);
                    if (world == null) {
                        PipelessPipes.getLog().severe("Invalid PipeNode format (world is null): " + data);
                        return null;
                    }

                    // Integer coordinates, matching the getBlockX, getBlockY and getBlockZ values
                    // written by toString.
                    Location location = new Location(world, x, y, z);

                    Block block = location.getBlock();
                    // The holder found here is kept in the record, and distributeItems reads
                    // inventories through it.
                    if (block.getState() instanceof TileStateInventoryHolder holder) {
                        return new PipeNode(networkID, nodeID, location, holder, isInput, filter);
                    } else {
                        PipelessPipes.getLog()
                                .severe("Invalid PipeNode! Block at location is not a TileStateInventoryHolder! Block Type: %s Data: %s".formatted(
                                        block.getType(),
                                        data));
                        return null;
                    }
                } catch (Exception e) {
                    PipelessPipes.getLog().severe("Could not load PipeNetwork. " + e);
                }
            } else {
                PipelessPipes.getLog().severe("Invalid PipeNode format (Not a JSON object): " + data);
            }
            return null;
        }

        /**
         * Two filters with the same mode and items are equal, so a node parsed again from its
         * stored string equals the node in the network's lists.
         */
        @Getter
        @AllArgsConstructor
        @EqualsAndHashCode
        public static class Filter {
            @Setter
            private boolean isWhitelist;
            private Set<Material> filterItems;

            public boolean isItemAllowed(@NotNull Material material) {
                // A whitelist allows only listed materials and a blacklist allows only unlisted
                // ones. Example: whitelist {IRON_INGOT} gives true==true for IRON_INGOT, so it is
                // allowed, and true==false for DIRT, so it is rejected. An empty blacklist allows
                // everything.
                boolean isItemInSet = filterItems.contains(material);
                return isWhitelist == isItemInSet;
            }

            public @NotNull JsonObject toJsonObj() {
                JsonObject jsonFilter = new JsonObject();
                jsonFilter.addProperty("isWhitelist", isWhitelist);

                JsonArray serializedFilterItems = new JsonArray();
                // Materials are saved by enum name, which fromJsonObj reads back with
                // Material.valueOf.
                filterItems.stream().map(Enum::name).forEach(serializedFilterItems::add);

                jsonFilter.add("filterItems", serializedFilterItems);
                return jsonFilter;
            }

            /**
             * Unknown material names are logged and skipped one at a time. A missing isWhitelist
             * or filterItems field makes the whole filter null.
             */
            public static @Nullable Filter fromJsonObj(JsonObject json) {
                try {
                    boolean isWhitelist = json.get("isWhitelist").getAsBoolean();

                    Set<Material> filterItems = new HashSet<>();
                    JsonArray array = json.getAsJsonArray("filterItems");
                    for (JsonElement element : array) {
                        try {
                            filterItems.add(Material.valueOf(element.getAsString()));
                        } catch (IllegalArgumentException ex) {
                            PipelessPipes.getLog()
                                    .severe("Cannot add Filter Material. Mat: %s Error: %s".formatted(element.toString(),
                                            ex));
                        }
                    }
                    return new Filter(isWhitelist, filterItems);

                } catch (Exception e) {
                    PipelessPipes.getLog().severe("Could not load Pipe Filter. " + e);
                    return null;
                }
            }
        }
    }
}
