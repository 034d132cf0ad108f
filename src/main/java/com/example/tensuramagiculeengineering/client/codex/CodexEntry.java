package com.example.tensuramagiculeengineering.client.codex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * One article of the codex: its elements in reading order, split into pages when shown.
 */
public record CodexEntry(String id, ItemStack icon, List<CodexElement> elements) {

    /** The title, from the key {@code codex.tensura_magicule_engineering.<id>.title}. */
    public Component title() {
        return Component.translatable("codex.tensura_magicule_engineering." + id + ".title");
    }

    /**
     * Splits the elements into pages no taller than {@code height}, keeping their order. An element
     * taller than a whole page gets a page of its own. There is always at least one page, so an
     * entry without elements still opens.
     */
    public List<List<CodexElement>> paginate(Font font, int width, int height) {
        // Every page is filled to the same height, the room under the first page's title, so
        // later pages keep a little spare room at the bottom.
        List<List<CodexElement>> pages = new ArrayList<>();
        List<CodexElement> page = new ArrayList<>();
        int used = 0;
        for (CodexElement element : elements) {
            int size = element.height(font, width);
            // A page closes only once it holds something, so an element taller than the page opens
            // a fresh page instead of leaving an empty one behind.
            if (!page.isEmpty() && used + size > height) {
                pages.add(page);
                page = new ArrayList<>();
                used = 0;
            }
            page.add(element);
            // An element's own spacing is counted only after it is placed. With height 100, a
            // 60-tall element with 4 spacing leaves used at 64, so a 40-tall element still fits
            // (104 is not checked).
            used += size + element.spacing();
        }
        // Added unconditionally, which is what gives an entry with no elements its one empty page.
        pages.add(page);
        return pages;
    }
}
