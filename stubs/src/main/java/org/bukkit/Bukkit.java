// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    @Getter
    @Setter
    private static Server server;

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static PlayerProfile createProfile(UUID id) {
        return new PlayerProfile(id);
    }
}
