// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks a typed line word by word through the registered trees. A node whose requirement fails is
 * not there for that source.
 */
public class CommandDispatcher<S> {

    private final List<CommandNode<S>> roots = new ArrayList<>();

    public void register(CommandNode<S> node) {
        roots.add(node);
    }

    /**
     * Returns false where no command takes the line.
     */
    public boolean execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.trim().split(" +");
        CommandNode<S> node = walk(words, words.length, source, arguments);
        // Where no node takes the line, or the last node has no command, this stub returns false;
        // Brigadier's execute throws a CommandSyntaxException instead, and on success returns the
        // command's result, not true.
        if (node == null || node.getCommand() == null) return false;
        node.getCommand().run(new CommandContext<>(source, arguments));
        return true;
    }

    /**
     * Suggestions for the last, partly typed word.
     */
    public List<String> getSuggestions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        List<String> suggestions = new ArrayList<>();
        CommandNode<S> parent = walk(words, words.length - 1, source, arguments);
        if (parent == null && words.length > 1) return suggestions;
        for (CommandNode<S> child : parent == null ? roots : parent.getChildren()) {
            if (child.canUse(source)) {
                suggestions.addAll(child.listSuggestions(new CommandContext<>(source, arguments),
                        new SuggestionsBuilder(words[words.length - 1])).join().getList());
            }
        }
        return suggestions;
    }

    private CommandNode<S> walk(String[] words, int count, S source, Map<String, Object> arguments) {
        List<CommandNode<S>> children = roots;
        CommandNode<S> node = null;
        for (int i = 0; i < count; i++) {
            node = null;
            for (CommandNode<S> child : children) {
                Object value = child.canUse(source) ? child.parse(words[i]) : null;
                if (value != null) {
                    node = child;
                    arguments.put(child.getName(), value);
                    break;
                }
            }
            if (node == null) return null;
            children = node.getChildren();
        }
        return node;
    }
}
