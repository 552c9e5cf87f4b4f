/*
 * Paper bootstrap hook that defers command registration to the COMMANDS lifecycle event, where
 * TBLib's default commands and the /pipe tree are added through the event's registrar.
 */
package de.syvirio.pipelessPipes;

import de.syvirio.pipelessPipes.Commands.PipeCommand;
import de.syvirio.tBLib.TBLib;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import org.jetbrains.annotations.NotNull;

public class PipelessPipesBootstrap implements PluginBootstrap {

    @Override
    public void bootstrap(@NotNull BootstrapContext bootstrapContext) {
        // Nothing is registered during bootstrap itself; the lambda runs only when Paper fires the
        // event and supplies the registrar.
        bootstrapContext.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, (commands -> registerCommands(commands.registrar())));
    }

    private void registerCommands(Commands commandRegistry) {
        TBLib.registerDefaultCommands(commandRegistry);
        commandRegistry.register(new PipeCommand().getCommand());
    }
}
