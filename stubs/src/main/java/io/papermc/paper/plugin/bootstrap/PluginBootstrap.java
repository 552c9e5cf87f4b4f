// Stand-in for Paper's API, not the real thing: only what PipelessPipes calls.
package io.papermc.paper.plugin.bootstrap;

public interface PluginBootstrap {

    void bootstrap(BootstrapContext context);
}
