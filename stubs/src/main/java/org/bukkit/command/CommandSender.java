// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.command;

public interface CommandSender {

    void sendRichMessage(String message);

    boolean hasPermission(String name);
}
