// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    protected final List<CommandNode<S>> arguments = new ArrayList<>();
    protected Predicate<S> requirement = source -> true;
    protected Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Two children with one name stay two entries here; Brigadier merges them into one node.
        arguments.add(argument.build());
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public abstract CommandNode<S> build();
}
