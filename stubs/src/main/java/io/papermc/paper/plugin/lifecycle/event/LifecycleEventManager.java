// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Keeps the handlers until the server fires their event.
 */
public class LifecycleEventManager {

    private final Map<LifecycleEvents.Type<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Consumer<E> handler) {
        handlers.computeIfAbsent(type, key -> new ArrayList<>()).add(handler);
    }

    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        handlers.getOrDefault(type, List.of()).forEach(handler -> ((Consumer<E>) handler).accept(event));
    }
}
