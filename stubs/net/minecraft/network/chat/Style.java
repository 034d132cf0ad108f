// Stand-in for Minecraft's Style: how a component's text is shown. Nothing in the stand-in reads how
// text looks, so no colour is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }

    public Style withColor(int rgb) {
        return this;
    }

    public Style withColor(ChatFormatting formatting) {
        return this;
    }
}
