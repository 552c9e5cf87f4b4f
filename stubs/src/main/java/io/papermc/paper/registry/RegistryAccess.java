// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.registry;

import java.util.List;

public final class RegistryAccess {

    private static final RegistryAccess INSTANCE = new RegistryAccess();

    public static RegistryAccess registryAccess() {
        return INSTANCE;
    }

    public <T> List<T> getRegistry(RegistryKey<T> key) {
        return key.entries().get();
    }
}
