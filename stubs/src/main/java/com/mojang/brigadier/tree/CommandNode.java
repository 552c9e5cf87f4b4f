// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import lombok.Getter;

public abstract class CommandNode<S> {

    @Getter
    private final String name;
    private final Predicate<S> requirement;
    @Getter
    private final Command<S> command;
    @Getter
    private final List<CommandNode<S>> children;

    protected CommandNode(String name, Predicate<S> requirement, Command<S> command, List<CommandNode<S>> children) {
        this.name = name;
        this.requirement = requirement;
        this.command = command;
        this.children = List.copyOf(children);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Returns the value this node reads from the word, or null where the word is not for it.
     */
    public abstract Object parse(String word);

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
