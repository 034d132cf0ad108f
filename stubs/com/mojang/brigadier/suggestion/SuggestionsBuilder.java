// Stand-in for Brigadier's SuggestionsBuilder: collects the completions for a word of the input.
// Nothing in the stand-in host asks for completions, so none are kept.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    public SuggestionsBuilder suggest(String text) {
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions());
    }
}
