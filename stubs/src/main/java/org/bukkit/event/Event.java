// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.event;

public abstract class Event {

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
