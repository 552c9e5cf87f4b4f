// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
