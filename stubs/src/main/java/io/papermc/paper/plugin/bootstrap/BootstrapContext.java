// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import lombok.Getter;

public class BootstrapContext {

    @Getter
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
}
