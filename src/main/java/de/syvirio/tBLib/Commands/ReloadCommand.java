/*
 * Assembles the Brigadier literal tree for the library's reload command and returns it built, for
 * registration elsewhere. Its executor first reloads the configs, then messages the sender and
 * reports a single success.
 */
package de.syvirio.tBLib.Commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import de.syvirio.tBLib.Config.CConfig;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

/**
 * Builds /tblib reload, which reloads every config file from disk. Every subcommand needs the root
 * permission plus its own.
 */
public class ReloadCommand implements TBCommand {

    @Override
    public LiteralCommandNode<CommandSourceStack> getCommand() {
        return Commands
                .literal("tblib")
                .requires(source -> isPlayerPerm(source, "TBLib.command.tblib"))

                .then(Commands
                        .literal("reload")
                        .requires(source -> isPlayerPerm(source, "TBLib.command.tblib.reload"))
                        .executes(c -> {
                            CConfig.reloadAll();
                            // The cast inside getExecutingPlayer holds because both requires
                            // checks go through isPlayerPerm, which turns away any sender that is
                            // not a player, so the console never gets this far.
                            getExecutingPlayer(c).sendRichMessage("<green>TBLib | All configs have been reloaded!");
                            return Command.SINGLE_SUCCESS;
                        }))
                .build();
    }
}
