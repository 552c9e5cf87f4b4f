// Stand-in for Brigadier, not the real thing: only what PipelessPipes calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

import lombok.Getter;

public class Suggestions {

    @Getter
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }
}
