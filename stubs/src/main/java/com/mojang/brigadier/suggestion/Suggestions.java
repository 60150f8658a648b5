// Stand-in for Brigadier's Suggestions (stubs/): an ordered list of completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public static Suggestions empty() {
        return EMPTY;
    }

    public List<Suggestion> getList() {
        return list;
    }
}
