// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier.context;

import java.util.Map;

import lombok.Getter;

public class CommandContext<S> {

    @Getter
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A wrong type throws ClassCastException here, not Brigadier's IllegalArgumentException.
        return clazz.cast(arguments.get(name));
    }
}
