/*
 * Handles a player clicking a container with the pipe wrench: it builds the wrench item variants,
 * reads the pipe node stored on the container, resolves that node's network and opens a PipeGUI in
 * the fitting mode. The wrench keeps its state in its own extra data: "pipe_mode" is
 * "none_selected" or "selected", and a selected wrench also stores "pipe_networkID". An unbound
 * wrench takes on the network of a tagged container, or creates and saves a new network for an
 * untagged one, and in both cases replaces itself in the main hand with a wrench bound to that
 * network. A bound wrench loads its network on each click and resets itself when that network is
 * gone. Node data lives as a string in the container's persistent data under PIPE_DATA_KEY and is
 * parsed by dataToNode.
 */
package de.syvirio.pipelessPipes.Network;

import de.syvirio.pipelessPipes.GUIs.PipeGUI;
import de.syvirio.pipelessPipes.Network.PipeNetwork.PipeNode;
import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Configs;
import de.syvirio.tBLib.item.ItemBuilder;

import io.papermc.paper.block.TileStateInventoryHolder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

import static de.syvirio.pipelessPipes.Network.PipeNetwork.getFreeNetID;
import static de.syvirio.pipelessPipes.PipelessPipes.getLog;
import static de.syvirio.pipelessPipes.Util.Messages.WAIT;
import static de.syvirio.pipelessPipes.Util.Messages.WRENCH_CONNECTED_TO_ANOTHER_NETWORK;
import static de.syvirio.pipelessPipes.Util.Messages.WRENCH_DEFAULT_LORE;
import static de.syvirio.pipelessPipes.Util.Messages.WRENCH_SELECTED_LORE;
import static de.syvirio.tBLib.Utils.StringUtils.splitIntoSegments;

public class PipeWrenchManager {

    /**
     * Template wrench built once when the class loads, so "wrench_texture" is read from the config
     * only at that time, with the long encoded string as the default. Callers clone it before
     * adding lore or extra data, so the shared template never changes.
     */
    private static final ItemStack PIPE_WRENCH = new ItemBuilder(
        Configs.CONFIG
            .getOrSetDefault("wrench_texture",
                "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWUyNjk0YWViYzViYjBiMzQy" +
                    "ZTg0M2I1ZDhjOTY3ODEwZjhjM2I2OWM0NjFiMWUwNjFhZjRmNmJlNDE0ZTVjMSJ9fX0=")).setName("<b><gradient:blue:aqua>Pipe Wrench")
        .setID("PipelessPipes:pipe_wrench").shine().build();

    /**
     * Unbound wrench: adds the default lore and sets "pipe_mode" to "none_selected", which sends
     * the next click into the first branch of clickContainer.
     */
    public static ItemStack getPipeWrenchUndefined(Player player) {
        return new ItemBuilder(PIPE_WRENCH.clone()).addLore(WRENCH_DEFAULT_LORE.getMessage(player)).setExtraData("pipe_mode", "none_selected")
            .build();
    }

    /**
     * Bound wrench: "pipe_mode" is "selected" and "pipe_networkID" holds the given ID, which
     * clickContainer later passes to PipeNetwork.load.
     */
    public static ItemStack getPipeWrenchWithID(Player player, String networkID) {
        String message = WRENCH_SELECTED_LORE.getMessage(player);
        // The lore text is passed through splitIntoSegments with a width of 26 and "<yellow>" as
        // the third argument, and all resulting lines are added as lore.
        List<String> splitMessage = splitIntoSegments(message, 26, "<yellow>");
        return new ItemBuilder(PIPE_WRENCH.clone()).addLore(splitMessage).setExtraData("pipe_mode", "selected")
            .setExtraData("pipe_networkID", networkID).build();
    }

    /**
     * Names the persistent data entry that holds a container's serialized node string. It is built
     * from the plugin instance, so the plugin must be set up before this class is loaded.
     */
    public static final NamespacedKey PIPE_DATA_KEY = new NamespacedKey(PipelessPipes.getInstance(), "pipenetwork_node_data");

    /**
     * If "pipe_mode" is neither "none_selected" nor "selected", no branch runs and the click has
     * no effect.
     */
    public static void clickContainer(Player player, ItemStack itemInUse, TileStateInventoryHolder holder) {

        if (ItemBuilder.getExtraData(itemInUse, "pipe_mode").equals("none_selected")) {

            if (holder.getPersistentDataContainer().has(PIPE_DATA_KEY, PersistentDataType.STRING)) {

                //Pipe exists
                String data = holder.getPersistentDataContainer().getOrDefault(PIPE_DATA_KEY, PersistentDataType.STRING, "");


                // A null result has already been logged and reported to the player, so the click
                // just stops here.
                PipeNode pipeNode = dataToNode(player, holder, data);
                if (pipeNode == null) return;

                // The node's network ID is turned into a string because load takes the same string
                // form that the wrench stores.
                PipeNetwork pipeNetwork = PipeNetwork.load(pipeNode.networkID().toString());
                if (pipeNetwork == null) {
                    getLog().severe("PipeNetwork | loaded pipe network is null! " + data);
                    player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 244");
                    return;
                }

                //Set tool data to network
                player.getInventory().setItemInMainHand(getPipeWrenchWithID(player, pipeNetwork.getNetworkID().toString()));
                // The GUI mode follows the node kind: an input node opens "open_input_node", and
                // any other node opens "open_output_node".
                player.openInventory(new PipeGUI(player, pipeNetwork, pipeNode, holder, pipeNode.isInputNode() ? "open_input_node" :
                    "open_output_node").getInventory());

            } else {
                //No pipe. Create new network and open gui
                PipeNetwork pipeNetwork = new PipeNetwork(getFreeNetID(), player.getUniqueId(), new ArrayList<>(), new ArrayList<>());
                // The log line names the player and the new ID, and the ID comes from
                // getFreeNetID.
                getLog().info("PipeNetwork | %s created a new PipeNetwork %s".formatted(player.getName(), pipeNetwork.getNetworkID()));
                // The network is saved before the wrench is bound to its ID, so a later click can
                // load it through PipeNetwork.load.
                pipeNetwork.save();


                //Set tool data to network
                player.getInventory().setItemInMainHand(getPipeWrenchWithID(player, pipeNetwork.getNetworkID().toString()));
                // The node is null and the mode is "undefined_container", because this container
                // is not tagged yet; nothing is written to the container here.
                player.openInventory(new PipeGUI(player, pipeNetwork, null, holder, "undefined_container").getInventory());
            }
        } else if (ItemBuilder.getExtraData(itemInUse, "pipe_mode").equals("selected")) {

            // A bound wrench is not checked against the container yet; its network is loaded first
            // so that a stale ID is caught before anything else.
            String networkIDString = ItemBuilder.getExtraData(itemInUse, "pipe_networkID");

            PipeNetwork pipeNetwork = PipeNetwork.load(networkIDString);
            if (pipeNetwork == null) {

                // The network behind the stored ID no longer loads, so the wrench is swapped for
                // an unbound one. The player's next click then goes through the "none_selected"
                // branch.
                getLog().info("PipeNetwork | Resetting Pipe Tool: Network does not exist: " + networkIDString);

                player.getInventory().setItemInMainHand(getPipeWrenchUndefined(player));

                WAIT.send(player);
                return;
            }

            if (holder.getPersistentDataContainer().has(PIPE_DATA_KEY, PersistentDataType.STRING)) {
                String data = holder.getPersistentDataContainer().getOrDefault(PIPE_DATA_KEY, PersistentDataType.STRING, "");
                PipeNode pipeNode = dataToNode(player, holder, data);
                if (pipeNode == null) return;

                // A container that is already tagged for a different network is refused, and no
                // GUI opens. The player has to reset the wrench first.
                if (!pipeNetwork.getNetworkID().equals(pipeNode.networkID())) {
                    WRENCH_CONNECTED_TO_ANOTHER_NETWORK.send(player);
                    return;
                }

                player.openInventory(
                    new PipeGUI(player, pipeNetwork, pipeNode, holder, pipeNode.isInputNode() ? "open_input_node" : "open_output_node")
                        .getInventory());
            } else {
                // An untagged container clicked with a bound wrench opens the define menu for the
                // wrench's current network.
                player.openInventory(new PipeGUI(player, pipeNetwork, null, holder, "undefined_container").getInventory());
            }
        }
    }

    /**
     * The empty check also catches the "" fallback of getOrDefault, which is what callers get if
     * the entry is missing when read. Empty data gives error code 242 and a null result from
     * fromString gives 243. Both are logged with context and messaged to the player before null is
     * returned.
     */
    @Nullable
    private static PipeNode dataToNode(Player player, TileStateInventoryHolder holder, String data) {
        if (data.isEmpty()) {
            getLog().severe("PipeNetwork | tried to load empty data! " + holder.getBlock().getLocation());
            player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 242");
            return null;
        }

        PipeNode pipeNode = PipeNode.fromString(data);
        if (pipeNode == null) {
            getLog().severe("PipeNetwork | loaded pipe node is null! " + data);
            player.sendRichMessage("<red>PipeSystem | Please contract an Admin! Error Code: 243");
            return null;
        }
        return pipeNode;
    }

}
