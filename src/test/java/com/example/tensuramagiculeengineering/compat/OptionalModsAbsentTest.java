/*
 * Runs with Create and Immersive Engineering absent. Every drill command answers with the same
 * single line saying IE is missing, while the codex is still listed in the creative tab. None of
 * the four compat block ids is registered or shown in the tab.
 */
package com.example.tensuramagiculeengineering.compat;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class OptionalModsAbsentTest {
    @Test
    void withoutCreateAndIeTheModLoadsWithoutTheirContentAndDrillCommandsSaySo() {
        List<String> absent = List.of("Immersive Engineering is not installed.");
        // The bare command, place and check all give this same one-line answer.
        assertEquals(absent, console("tme drill"));
        assertEquals(absent, console("tme drill place magicule_drill"));
        assertEquals(absent, console("tme drill check 0 64 0"));
        List<String> tab = creativeTab();
        assertTrue(tab.contains("tensura_magicule_engineering:magicule_codex"));
        // Each compat id is checked in both the block registry and the tab; the id is the
        // assertion message.
        for (String id : List.of("magicule_dynamo", "magicule_turbine", "magicule_drill", "magicule_deep_drill")) {
            assertFalse(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", id)), id);
            assertFalse(tab.contains("tensura_magicule_engineering:" + id), id);
        }
    }
}
