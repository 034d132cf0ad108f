package com.example.tensuramagiculeengineering.client.codex;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A chapter of the codex: its icon in the table of contents and its entries in reading order.
 */
public record CodexChapter(String id, ItemStack icon, List<CodexEntry> entries) {

    /** The title, from the key {@code codex.tensura_magicule_engineering.chapter.<id>}. */
    public Component title() {
        // "chapter." keeps chapter titles apart from entry keys, which start with the entry id.
        return Component.translatable("codex.tensura_magicule_engineering.chapter." + id);
    }
}
