/*
 * Plugin entry point: on enable it stores the static instance and logger, initialises TBLib,
 * registers the pipe listener, and installs the message provider. It also starts the pipe worker
 * on the main thread after 100 ticks and then every 300 ticks, which is 5 and then every 15
 * seconds at 20 ticks per second.
 */
package de.syvirio.pipelessPipes;

import de.syvirio.pipelessPipes.Listeners.PipeListener;
import de.syvirio.pipelessPipes.Network.PipeSystemWorker;
import de.syvirio.pipelessPipes.Util.Messages;
import de.syvirio.tBLib.TBLib;
import de.syvirio.tBLib.Utils.MessageHelper;

import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class PipelessPipes extends JavaPlugin {

    @Getter
    private static PipelessPipes instance;
    private static Logger log;

    /**
     * Written out, not generated: PipeWrenchManager imports it statically, and javac resolves
     * static imports before Lombok runs.
     */
    public static Logger getLog() {
        return log;
    }

    @Override
    public void onEnable() {
        // instance and log are set first so that code reached from the calls below can already use
        // getInstance and getLog.
        instance = this;
        log = getLogger();

        TBLib.init(this);

        //Register Listener
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PipeListener(), this);

        //Register Worker
        new PipeSystemWorker().runTaskTimer(this, 100, 300);

        MessageHelper.setup(new Messages.MessageProvider());
    }

    @Override
    public void onDisable() {
    }
}
