// Stand-in for Minecraft's SharedSuggestionProvider: completes a word from a list of names.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String string : strings) {
            if (matchesSubStr(remaining, string.toLowerCase(Locale.ROOT))) builder.suggest(string);
        }
        return builder.buildFuture();
    }

    /** Whether the typed text starts the name or one of its underscore-separated parts. */
    static boolean matchesSubStr(String input, String name) {
        for (int i = 0; !name.startsWith(input, i); i++) {
            i = name.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
