/*
 * Tests the magicule codex screen from opening to reopening. It reads the screen's text through
 * screen() and reads the item stacks the screen draws through items(), which renders the open
 * screen into a new GuiGraphics. The test opens chapters and turns pages by arrow key and by
 * scrolling. It then checks that only one chapter is open at a time and that the book reopens on
 * the page where it was closed.
 */
package com.example.tensuramagiculeengineering.client;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.client.codex.CodexScreen;
import com.example.tensuramagiculeengineering.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CodexTest {
    static final Minecraft MC = Minecraft.getInstance();

    static List<String> items() {
        // Renders the open screen once at mouse (0, 0) and collects the id of each item stack
        // drawn, so recipe and diagram contents can be checked.
        GuiGraphics g = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        MC.screen.render(g, 0, 0, 0);
        return g.items().stream().map(i -> i.stack().getItem().toString()).toList();
    }

    static void read() {
        // Holds the codex and uses it from the main hand; the codex screen must be the one that
        // opens.
        hold(new ItemStack(ModItems.MAGICULE_CODEX.get()));
        MC.gameMode.useItem(player(), InteractionHand.MAIN_HAND);
        assertInstanceOf(CodexScreen.class, MC.screen);
    }

    @Test
    void theCodexOpensReadsTurnsAndReopensWhereItWasLeft() {
        spot();
        read();
        assertTrue(screen().containsAll(List.of("Contents", "Foundations", "Magicule Infuser", "Research", "Welcome to the")));
        clickText("Magicule Infuser");
        assertTrue(screen().containsAll(List.of("Pours magicule into", "1 / 3")));
        // The right arrow key turns to the chapter's next page, where the infuser's recipe is
        // drawn.
        MC.screen.keyPressed(GLFW.GLFW_KEY_RIGHT, 0, 0);
        assertTrue(items().containsAll(List.of("minecraft:iron_ingot", "minecraft:redstone", "tensura:low_quality_magic_crystal",
                "tensura_magicule_engineering:magicule_infuser")), "the infuser's recipe");

        clickText("Research");
        // Opening Research collapses the Infuser chapter, so its entries such as Infused Crystals
        // leave the contents list.
        assertFalse(screen().contains("Infused Crystals"), "one chapter open at a time");
        clickText("Research Station");
        // A downward scroll over the page turns it forward, from 1 to 2 of 4.
        MC.screen.mouseScrolled(500, 100, 0, -1);
        assertTrue(screen().contains("2 / 4"));
        assertTrue(items().containsAll(List.of("minecraft:quartz_stairs", "tensura:medium_quality_magic_crystal_block",
                "tensura:high_quality_magic_crystal_block", "tensura_magicule_engineering:sage_terminal")), "the station's diagram");

        MC.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(MC.screen);
        read();
        // Reopening lands on the same page, 2 of 4, of the Sage Tiers entry.
        assertTrue(screen().containsAll(List.of("Sage Tiers", "2 / 4")));
    }
}
