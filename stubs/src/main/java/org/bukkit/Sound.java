// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS
}
