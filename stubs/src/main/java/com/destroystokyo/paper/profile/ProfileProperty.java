// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {
}
