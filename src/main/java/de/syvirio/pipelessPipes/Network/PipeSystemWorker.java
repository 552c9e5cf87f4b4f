/*
 * A repeating task that holds the loaded pipe networks in memory, keyed by network ID. The
 * constructor publishes itself as the static instance and loads every network under "networks" in
 * PIPE_DATA. Each run calls distributeItems on every loaded network. PipeNetwork.save goes through
 * getInstance to call reloadNetwork, so the worker must exist before any network is saved.
 */
package de.syvirio.pipelessPipes.Network;

import de.syvirio.pipelessPipes.PipelessPipes;
import de.syvirio.pipelessPipes.Util.Configs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitRunnable;

public class PipeSystemWorker extends BukkitRunnable {

    @Getter
    private static PipeSystemWorker instance;

    /**
     * Iterators of a ConcurrentHashMap do not throw when entries are put or removed while run's
     * forEach is in progress.
     */
    private final Map<UUID, PipeNetwork> activeNetworks = new ConcurrentHashMap<>();

    public PipeSystemWorker() {
        // Assigned before loading, so the instance is available as soon as construction starts.
        instance = this;
        PipelessPipes.getLog().info("Starting PipeSystemWorker and loading networks...");
        loadAllNetworks();
    }

    @Override
    public void run() {
        if (activeNetworks.isEmpty()) {
            return;
        }

        activeNetworks.values().forEach(PipeNetwork::distributeItems);
    }

    public void loadAllNetworks() {
        // Cleared first, so calling this again drops networks whose config entry is gone.
        activeNetworks.clear();
        ConfigurationSection networksSection = Configs.PIPE_DATA.getConfigurationSection("networks");
        if (networksSection == null) {
            PipelessPipes.getLog().info("No pipe networks found to load.");
            return; // No networks in config
        }

        // getKeys(false) returns only the direct children, which are the network ID strings.
        for (String networkIdStr : networksSection.getKeys(false)) {
            PipeNetwork network = PipeNetwork.load(networkIdStr);
            if (network != null) {
                activeNetworks.put(network.getNetworkID(), network);
            } else {
                PipelessPipes.getLog().warning("Failed to load pipe network with ID: " + networkIdStr);
            }
        }
        PipelessPipes.getLog().info("Successfully loaded " + activeNetworks.size() + " pipe networks.");
    }

    public void reloadNetwork(UUID networkId) {
        PipelessPipes.getLog().finer("Reloading network: " + networkId);
        PipeNetwork reloadedNetwork = PipeNetwork.load(networkId.toString());
        if (reloadedNetwork != null) {
            // Replaces the entry with a newly built network. A null result from load, such as a
            // missing ownerUUID, removes it instead.
            activeNetworks.put(networkId, reloadedNetwork);
            PipelessPipes.getLog().info("Successfully reloaded network: " + networkId);
        } else {
            activeNetworks.remove(networkId);
            PipelessPipes.getLog()
                    .warning("Failed to reload network " + networkId + ". It might have been removed.");
        }
    }
}
