/*
 * Tests the Create compat machines by stacking a turbine, a shaft, a dynamo and a canister, then
 * feeding the turbine ten ticks' worth of magicule. The turbine spins the shaft at turbineSpeed
 * while its store lasts and stops once the store is dry. The dynamo meanwhile fills the canister
 * at turbineSpeed x dynamoRatePerRpm per turning tick. A second test checks that the creative tab
 * lists the codex and both machines.
 */
package com.example.tensuramagiculeengineering.compat;

import static com.example.tensuramagiculeengineering.Play.*;
import static com.example.tensuramagiculeengineering.config.InfuserConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.create.CreateCompat;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class CreateCompatTest {
    // Bottom up: a turbine (placed sneaking, so its shaft side is up), a shaft, a dynamo, a canister.
    private static BlockPos line() {
        BlockPos t = spot();
        player().setShiftKeyDown(true);
        place(CreateCompat.MAGICULE_TURBINE_ITEM.get(), t);
        player().setShiftKeyDown(false);
        place(AllBlocks.SHAFT_ITEM, t.above());
        place(CreateCompat.MAGICULE_DYNAMO_ITEM.get(), t.above(2));
        place(ModBlocks.MAGICULE_CANISTER.get(), t.above(3));
        // Ten ticks of turbine consumption, so the line runs for exactly ten ticks.
        store(t).receive(10 * turbineMagiculePerTick, false);
        return t;
    }

    private static MagiculeStore store(BlockPos pos) {
        // The magicule capability at pos, asked for with no side.
        return level().getCapability(ModCapabilities.MAGICULE, pos, null);
    }

    private static float speed(BlockPos pos) {
        return ((KineticBlockEntity) level().getBlockEntity(pos)).getSpeed();
    }

    @Test
    void aFedTurbineTurnsTheShaftAndTheDynamoFillsACanisterUntilDry() {
        BlockPos t = line();
        tick(5);
        assertEquals(turbineSpeed, speed(t.above()));
        // After 5 ticks, half the 10-tick feed is left and the shaft runs at turbineSpeed.
        assertEquals(5 * turbineMagiculePerTick, store(t).getMagicule());
        tick(10);
        assertEquals(0, speed(t.above()), "dry");
        // At 15 ticks the store ran out at tick 10, so the canister holds 10 ticks of dynamo
        // output.
        assertEquals(10 * turbineSpeed * dynamoRatePerRpm, store(t.above(3)).getMagicule(), 1e-9);
    }

    @Test
    void theCreativeTabListsTheCodexAndCreatesMachines() {
        assertTrue(creativeTab().containsAll(List.of("tensura_magicule_engineering:magicule_codex",
                "tensura_magicule_engineering:magicule_dynamo", "tensura_magicule_engineering:magicule_turbine")));
    }
}
