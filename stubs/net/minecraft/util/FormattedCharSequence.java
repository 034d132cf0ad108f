// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of styled characters.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0, n = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)), n++) {
                // Position counts code points, where the game passes each char index.
                if (!sink.accept(n, style, text.codePointAt(i))) return false;
            }
            return true;
        };
    }
}
