// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public interface CommandSourceStack {

    CommandSender getSender();
}
