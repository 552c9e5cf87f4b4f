/*
 * Calls the plugin's classes directly against a server started once with shared classes, so
 * PipeNode, Filter, PipeNetwork and Configs are the same classes the running plugin uses. Barrels
 * at x 1 to 3 and a stone block at x 4, all at y 64 and z 1, give the nodes real blocks to point
 * at.
 */
package de.syvirio.pipelessPipes;

import com.google.gson.JsonParseException;

import de.syvirio.pipelessPipes.Network.PipeNetwork;
import de.syvirio.pipelessPipes.Network.PipeNetwork.PipeNode;
import de.syvirio.pipelessPipes.Network.PipeNetwork.PipeNode.Filter;
import de.syvirio.pipelessPipes.Util.Configs;

import io.papermc.paper.block.TileStateInventoryHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules of filters, stored nodes and network loading, against the running plugin.
 */
class NetworkRulesTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(false);
        TestServer.run(server, "place BARREL 1 64 1", "place BARREL 2 64 1", "place BARREL 3 64 1", "place STONE 4 64 1");
    }

    private static PipeNode node(UUID networkID, int x, boolean isInput, Filter filter) {
        Location location = Bukkit.getWorld("world").getBlockAt(x, 64, 1).getLocation();
        // The cast to TileStateInventoryHolder holds only for the barrels, so x must be 1, 2 or 3.
        return new PipeNode(networkID, UUID.randomUUID(), location, (TileStateInventoryHolder) location.getBlock().getState(), isInput, filter);
    }

    @Test
    void filterAllowsOnlyListedItemsAsWhitelistAndAllOthersAsBlacklist() {
        Filter filter = new Filter(true, new HashSet<>(Set.of(Material.STONE)));
        assertTrue(filter.isItemAllowed(Material.STONE));
        assertFalse(filter.isItemAllowed(Material.DIRT));
        filter.setWhitelist(false);
        assertFalse(filter.isItemAllowed(Material.STONE));
        assertTrue(filter.isItemAllowed(Material.DIRT));
    }

    @Test
    void nodeStringRoundTripsAndUnreadableNodesGiveNull() {
        PipeNode node = node(UUID.randomUUID(), 1, false, new Filter(false, new HashSet<>(Set.of(Material.DIAMOND))));
        String data = node.toString();
        assertEquals(node, PipeNode.fromString(data));
        // An unknown material name is dropped from the filter instead of failing the whole node.
        assertEquals(Set.of(Material.DIAMOND), PipeNode.fromString(data.replace("\"DIAMOND\"", "\"DIAMOND\",\"NO_SUCH_ITEM\"")).filter().getFilterItems());
        assertNull(PipeNode.fromString("[]"));
        // A node string that is not an object, names a world that does not exist, points at the
        // stone block at x 4, or has a null role reads back as null.
        assertNull(PipeNode.fromString(data.replace("\"world\":\"world\"", "\"world\":\"nether\"")));
        assertNull(PipeNode.fromString(data.replace("\"x\":1", "\"x\":4")));
        assertNull(PipeNode.fromString(data.replace("\"isInputNode\":false", "\"isInputNode\":null")));
        // JSON that is not well formed throws instead of giving null.
        assertThrows(JsonParseException.class, () -> PipeNode.fromString("{"));
    }

    @Test
    void loadDropsNodesInTheWrongListOrOfAnotherNetworkAndNeedsAnOwner() {
        UUID id = UUID.randomUUID();
        PipeNode input = node(id, 1, true, null);
        PipeNode output = node(id, 2, false, new Filter(true, new HashSet<>()));
        PipeNode foreign = node(UUID.randomUUID(), 3, true, null);
        Configs.PIPE_DATA.set("networks." + id + ".ownerUUID", UUID.randomUUID().toString());
        Configs.PIPE_DATA.set("networks." + id + ".inputNodes", List.of(input.toString(), output.toString(), foreign.toString()));
        // Each list holds a node from the other list, and the input list also holds a node of
        // another network, so load has to filter by both role and network id.
        Configs.PIPE_DATA.set("networks." + id + ".outputNodes", List.of(output.toString(), input.toString()));

        PipeNetwork network = PipeNetwork.load(id.toString());
        assertEquals(List.of(input), network.getInputNodes());
        assertEquals(List.of(output), network.getOutputNodes());
        // A network id with nothing stored, not even an owner, loads as null.
        assertNull(PipeNetwork.load(UUID.randomUUID().toString()));
    }
}
