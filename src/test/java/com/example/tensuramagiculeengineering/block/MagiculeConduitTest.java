/*
 * Checks magicule runs of conduits between a draining canister and a machine, under InfuserConfig
 * switches that the tests set directly. run lays a canister and a row of blocks east of it, and
 * draining builds the canister item it places. jade, held and gain read a block's tooltip or
 * buffer, gain as the change over some ticks. These helpers are static and also used by the
 * capacitor test. defaults resets the static switches after each test so they do not carry over.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static com.example.tensuramagiculeengineering.registry.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MagiculeConduitTest {
    @AfterEach
    void defaults() {
        InfuserConfig.conduitLoss = 0;
        InfuserConfig.conduitsFeedInfusers = true;
        InfuserConfig.conduitsDrainInfusers = false;
    }

    // A full canister set to drain at o, then the given blocks eastwards; placed sneaking so nothing opens.
    static BlockPos run(ItemLike canister, double stored, ItemLike... east) {
        // Three blocks west of the fresh spot, leaving the row room to the east.
        BlockPos o = spot().offset(-3, 0, 0);
        player().setShiftKeyDown(true);
        hold(draining(canister, stored));
        // Clicking the top of the block below o places the canister at o.
        click(o.below(), Direction.UP);
        // Block i goes i + 1 east, so the first block touches the canister.
        for (int i = 0; i < east.length; i++) place(east[i], o.offset(i + 1, 0, 0));
        player().setShiftKeyDown(false);
        return o;
    }

    static ItemStack draining(ItemLike canister, double stored) {
        ItemStack can = new ItemStack(canister);
        can.set(ModDataComponents.MAGICULE_STORED.get(), stored);
        can.set(ModDataComponents.CANISTER_MODE.get(), CanisterMode.DRAIN.ordinal());
        return can;
    }

    static List<String> jade(BlockPos pos) {
        return game().jade.tooltip(level(), pos, player());
    }

    static double held(BlockPos pos) {
        // The block at pos must have a block entity that is a MagiculeStore.
        return ((MagiculeStore) level().getBlockEntity(pos)).getMagicule();
    }

    static double gain(BlockPos pos, int ticks) {
        double before = held(pos);
        tick(ticks);
        return held(pos) - before;
    }

    @Test
    void aRunFillsTheBayAtItsRateLessTheLossAndAMixedRunAtTheSlowerRate() {
        InfuserConfig.conduitLoss = 0.25;
        // The reinforced canister gives more than either grade moves, so the run sets the pace.
        BlockPos o = run(REINFORCED_MAGICULE_CANISTER, 5e6, MAGISTEEL_CONDUIT, MAGISTEEL_CONDUIT, MAGISTEEL_CONDUIT, ANALYSIS_BAY), bay = o.offset(4, 0, 0);
        // The first conduit's own buffer reads empty against a 48,000 cap.
        assertEquals(List.of("0 / 48,000"), jade(o.offset(1, 0, 0)));
        // Magisteel moves 3,200 a tick, and 20 ticks less a quarter lost give 48,000.
        assertEquals(20 * 3200 * 0.75, gain(bay, 20));
        breakBlock(o.offset(2, 0, 0));
        place(MAGICULE_CONDUIT, o.offset(2, 0, 0));
        // One plain conduit in the middle slows the whole run to 400 a tick: 20 × 400 × 0.75 =
        // 6,000.
        assertEquals(20 * 400 * 0.75, gain(bay, 20));
        // The first conduit now sits full at its 34,000 cap.
        assertEquals(List.of("34,000 / 34,000"), jade(o.offset(1, 0, 0)));
    }

    @Test
    void infusersAreFilledAndDrainedOnlyAsTheSwitchesSay() {
        InfuserConfig.conduitsFeedInfusers = false;
        // The toggles are the conduits' own: a canister beside an infuser still fills it.
        assertEquals(20_000, gain(run(MAGICULE_CANISTER, 1e5, MAGICULE_INFUSER).offset(1, 0, 0), 20));
        BlockPos o = run(MAGICULE_CANISTER, 1e5, MAGICULE_CONDUIT, MAGICULE_INFUSER), infuser = o.offset(2, 0, 0);
        assertEquals(0, gain(infuser, 20));
        InfuserConfig.conduitsFeedInfusers = true;
        // With feeding on, the conduit delivers 8,000 over 20 ticks, or 400 a tick.
        assertEquals(8000, gain(infuser, 20));
        InfuserConfig.conduitsFeedInfusers = false;
        hold(ItemStack.EMPTY);
        use(o);
        // Two uses go from Drain through Hold to Fill.
        use(o);
        assertEquals("Fill", actionBar());
        assertEquals(0, gain(infuser, 20), "left alone");
        InfuserConfig.conduitsDrainInfusers = true;
        // With draining on, 8,000 flows back out of the infuser in 20 ticks.
        assertEquals(-8000, gain(infuser, 20));
    }
}
