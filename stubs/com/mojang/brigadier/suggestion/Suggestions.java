// Stand-in for Brigadier's Suggestions: the completions offered for a word, sorted and without
// duplicates.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions create(Collection<Suggestion> suggestions) {
        TreeMap<String, Suggestion> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Suggestion suggestion : suggestions) sorted.putIfAbsent(suggestion.getText(), suggestion);
        return new Suggestions(List.copyOf(sorted.values()));
    }
}
