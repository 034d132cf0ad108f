// Stand-in for Minecraft's SharedSuggestionProvider: completes a word from a list of names.
// Nothing in the stand-in host asks for completions, so the names are not matched.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        return builder.buildFuture();
    }
}
