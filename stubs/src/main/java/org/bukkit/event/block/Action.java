// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR;

    public boolean isLeftClick() {
        return this == LEFT_CLICK_BLOCK || this == LEFT_CLICK_AIR;
    }
}
