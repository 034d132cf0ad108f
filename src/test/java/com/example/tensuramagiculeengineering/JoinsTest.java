/*
 * Drives the loaded game through the Play helpers and checks how research gating, Jade tooltips
 * and the area magicule field behave. The research tests swap the static ModNetwork.onResearchSync
 * hook to collect the payloads the server sends, then put the client handler back. resultStays
 * stands in for the crafting grid to see whether a gated recipe's result survives one tick. Tests
 * that change shared state, such as the gamerule or InfuserConfig.pylonSafetyLimit, restore it in
 * finally, because the game loads once per run and is shared by every test; each test builds at
 * its own spot().
 */
package com.example.tensuramagiculeengineering;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlockEntity;
import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.network.ModNetwork;
import com.example.tensuramagiculeengineering.network.ResearchSyncPayload;
import com.example.tensuramagiculeengineering.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class JoinsTest {
    @Test
    void loginSyncReachesTheJoiningPlayer() {
        player();
        List<ResearchSyncPayload> got = new ArrayList<>();
        // The hook is static and shared, so the client's handler is kept here and restored once
        // the login has been seen.
        Consumer<ResearchSyncPayload> client = ModNetwork.onResearchSync;
        ModNetwork.onResearchSync = got::add;
        // What the player list fires on the game bus when a player joins.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player()));
        ModNetwork.onResearchSync = client;
        // Logging in sends exactly one research sync to the joining player.
        assertEquals(1, got.size());
        assertFalse(got.get(0).open());
    }

    // What the crafting grid does on matching the recipe, then one tick: whether its result stays.
    private static boolean resultStays(String id) {
        // Closing any open menu makes the inventory menu the open one again; its slot 0 is the
        // crafting result being tested.
        player().closeContainer();
        ResultContainer result = (ResultContainer) player().inventoryMenu.getSlot(0).container;
        RecipeHolder<?> recipe = level().getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", id)).orElseThrow();
        // Records which recipe made the result, so the per-tick check can judge it against the
        // research state.
        result.setRecipeUsed(recipe);
        result.setItem(0, recipe.value().getResultItem(level().registryAccess()).copy());
        tick(1);
        boolean stays = !result.getItem(0).isEmpty();
        // Emptying the slot means the next call starts from a blank result.
        result.setItem(0, ItemStack.EMPTY);
        return stays;
    }

    @Test
    void lockedRecipeRefusedUngatedAllowed() {
        // barrier_projector is gated deep in the default board; analysis_bay by no node.
        assertFalse(resultStays("barrier_projector"));
        assertTrue(resultStays("analysis_bay"));
    }

    @Test
    void theGameruleSwitchesResearchOffAndOn() {
        List<ResearchSyncPayload> got = new ArrayList<>();
        Consumer<ResearchSyncPayload> client = ModNetwork.onResearchSync;
        ModNetwork.onResearchSync = got::add;
        try {
            // The reply is the game's own gamerule message, and the last sync sent afterwards
            // carries Enforced false, so the gated recipe's result now stays.
            assertEquals(List.of("Gamerule tmeSageResearch is now set to: false"), console("gamerule tmeSageResearch false"));
            assertFalse(got.get(got.size() - 1).state().getBoolean("Enforced"));
            assertTrue(resultStays("barrier_projector"));
        } finally {
            // The gamerule and the hook are put back even when an assertion fails, so later tests
            // see research enforced.
            console("gamerule tmeSageResearch true");
            ModNetwork.onResearchSync = client;
        }
        // Turning the rule back on sends a fresh sync with Enforced true, and the gated recipe is
        // refused again.
        assertTrue(got.get(got.size() - 1).state().getBoolean("Enforced"));
        assertFalse(resultStays("barrier_projector"));
    }

    @Test
    void jadeShowsTheBayBuffer() {
        BlockPos pos = spot();
        place(ModItems.ANALYSIS_BAY.get(), pos);
        // The bar is the bay's only line, drawn once the server data carries the buffer.
        assertEquals(1, game().jade.tooltip(level(), pos, player()).size());
    }

    @Test
    void workingTapThinsTheGroundUntilBroken() {
        BlockPos pos = spot();
        double ground = TensuraAreaMagicule.getDensity(level(), pos);
        place(ModItems.LEY_TAP.get(), pos);
        tick(1);
        assertEquals(1, game().jade.tooltip(level(), pos, player()).size(), "the tap's bar");
        // Read five blocks off: the drain reaches the ground around the tap.
        assertEquals(ground - InfuserConfig.leyTapFieldDrain, TensuraAreaMagicule.getDensity(level(), pos.offset(5, 0, 0)));
        breakBlock(pos);
        // Breaking the tap gives back exactly what it drained.
        assertEquals(ground, TensuraAreaMagicule.getDensity(level(), pos.offset(5, 0, 0)));
    }

    @Test
    void pylonStopsAtTheSafetyLimit() {
        BlockPos pos = spot();
        place(ModItems.ENRICHMENT_PYLON.get(), pos);
        ((EnrichmentPylonBlockEntity) level().getBlockEntity(pos)).receive(10_000, false);
        // Set below the 1000 that LOW mode aims for, so the cap is what decides the field.
        InfuserConfig.pylonSafetyLimit = 800;
        try {
            tick(1);
            // LOW mode aims at 1000 over the 500 ground.
            assertEquals(800, TensuraAreaMagicule.getMaxDensity(level(), pos));
            // The bar, the boost and the field, read off the half that holds the block entity.
            assertEquals(3, game().jade.tooltip(level(), pos, player()).size());
        } finally {
            // Reset to 0 and the pylon broken, so later tests see the usual limit and an
            // undisturbed field.
            InfuserConfig.pylonSafetyLimit = 0;
            breakBlock(pos);
        }
    }
}
