// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier.arguments;

/**
 * Reads one typed word; throws where the word is not of this type.
 */
@FunctionalInterface
public interface ArgumentType<T> {

    T parse(String word);
}
