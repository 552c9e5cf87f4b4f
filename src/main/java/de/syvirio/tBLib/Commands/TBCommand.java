package de.syvirio.tBLib.Commands;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.bukkit.entity.Player;

/**
 * A Brigadier command tree with the helpers its nodes use.
 */
public interface TBCommand {

    LiteralCommandNode<CommandSourceStack> getCommand();

    /**
     * True only for a player who holds the permission, so a node behind it is hidden from the
     * console.
     */
    default boolean isPlayerPerm(CommandSourceStack source, String permission) {
        return source.getSender() instanceof Player player && player.hasPermission(permission);
    }

    /**
     * Only valid behind isPlayerPerm, which makes sure that the sender is a player.
     */
    default Player getExecutingPlayer(CommandContext<CommandSourceStack> context) {
        return (Player) context.getSource().getSender();
    }

    /**
     * Suggests the supplied words that start with what was typed, ignoring case.
     */
    default CompletableFuture<Suggestions> stringSuggest(SuggestionsBuilder builder, Supplier<List<String>> supplier) {
        supplier.get().stream()
                .filter(word -> word.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase()))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
