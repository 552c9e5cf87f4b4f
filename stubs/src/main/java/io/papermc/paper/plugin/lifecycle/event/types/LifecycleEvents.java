// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public final class LifecycleEvents {

    public static final Type<RegistrarEvent<Commands>> COMMANDS = new Type<>();

    public static final class Type<E> {
    }

    public record RegistrarEvent<R>(R registrar) {
    }
}
