/*
 * Tests the Immersive Engineering drill rigs through the tme drill command, with the player made
 * an operator before each test and restored after it. A rig is placed by command and formed by
 * striking its trigger block with a hammer. With power it brings pieces up from the chunk's seam
 * into its output inventory, and it works three times slower once the seam is drained. The tests
 * also read the drill's Jade tooltip, make the check subcommand name a missing block, and try an
 * unknown rig name.
 */
package com.example.tensuramagiculeengineering.compat;

import static com.example.tensuramagiculeengineering.Play.*;
import static com.example.tensuramagiculeengineering.config.InfuserConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.tensuramagiculeengineering.world.DrillReserves;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IECompatTest {
    @BeforeEach
    void op() {
        spot();
        game().server.getPlayerList().op(player().getGameProfile());
    }

    @AfterEach
    void deop() {
        game().server.getPlayerList().deop(player().getGameProfile());
    }

    private static String at(BlockPos p) {
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }

    // Places the rig by command at the player and returns its Redstone Engineering Block.
    private static BlockPos placeRig() {
        // The rig is placed facing north from the player's block, with its trigger at (1, 0, 2)
        // from it.
        BlockPos o = player().blockPosition(), trigger = o.offset(1, 0, 2);
        assertEquals(List.of("Placed 23 blocks of magicule_drill facing north at " + at(o)
                + ". Hammer the south face of the Redstone Engineering Block at " + at(trigger) + "."),
                command("tme drill place magicule_drill"));
        return trigger;
    }

    private static InteractionResult strike(BlockPos trigger) {
        hold(new ItemStack(IEItems.Tools.HAMMER));
        return click(trigger, Direction.SOUTH);
    }

    private static int pieces(BlockPos part) {
        var out = level().getCapability(Capabilities.ItemHandler.BLOCK, part, null);
        // Total item count across every slot of the part's item handler, which here is the drill's
        // output.
        return IntStream.range(0, out.getSlots()).map(i -> out.getStackInSlot(i).getCount()).sum();
    }

    private static List<String> jade(BlockPos pos) {
        return game().jade.tooltip(level(), pos, player());
    }

    @Test
    void aStruckRigPoweredBringsUpPiecesFromTheSeamAndSlowsOnceDrained() {
        int ticks = drillTicksPerCrystal;
        // drillTicksPerCrystal is static config, so a short 10-tick cycle is set here and the old
        // value is put back in finally.
        drillTicksPerCrystal = 10;
        try {
            BlockPos trigger = placeRig(), part = trigger.offset(1, 2, -2);
            assertEquals(InteractionResult.SUCCESS, strike(trigger));
            ChunkPos chunk = new ChunkPos(trigger);
            // The seam count in the rig's chunk before any mining, used to check that each piece
            // comes out of it.
            int seam = DrillReserves.get(level()).remainingIn(level(), chunk);
            tick(10);
            assertEquals(0, pieces(part), "unpowered");
            // Without energy no pieces appear; filling the drill's store to capacity lets it run.
            level().getCapability(Capabilities.EnergyStorage.BLOCK, part, null).receiveEnergy((int) drillEnergyCapacity, false);
            tick(10);
            // One 10-tick cycle with power gives one piece and takes one from the seam.
            assertEquals(1, pieces(part));
            assertEquals(seam - 1, DrillReserves.get(level()).remainingIn(level(), chunk));
            assertTrue(jade(part).contains("Easy seam: " + (seam - 1) + " pieces left"), jade(part)::toString);
            assertTrue(command("tme drill drain").get(0).startsWith("Drained the 3x3"));
            // Drained, a cycle takes 3 x 10 = 30 ticks: nothing new after 29 ticks, and the second
            // piece on the 30th.
            tick(29);
            assertEquals(1, pieces(part), "3 times slower");
            assertTrue(jade(part).contains("Seam spent: 3.0 times slower"), jade(part)::toString);
            tick(1);
            assertEquals(2, pieces(part));
        } finally {
            drillTicksPerCrystal = ticks;
        }
    }

    @Test
    void checkNamesTheMissingBlockOfABrokenRigAndUnknownRigsAreListed() {
        BlockPos trigger = placeRig(), centre = trigger.offset(0, 1, -1);
        String check = "tme drill check " + at(trigger);
        strike(trigger);
        // Taking a part off a formed rig puts its template back.
        breakBlock(centre);
        assertTrue(command(check).contains("magicule_drill: striking its south face forms it, facing north"));
        // The second break removes the block itself, so the rig no longer forms and the hammer
        // strike passes.
        breakBlock(centre);
        assertEquals(InteractionResult.PASS, strike(trigger));
        assertTrue(command(check).contains("magicule_drill: would not form. Closest: facing north, 1 of 23 blocks are wrong; first, minecraft:air at "
                + at(centre) + " should be immersiveengineering:heavy_engineering"));
        // An unknown rig name lists both known rigs.
        assertEquals(List.of("No rig called 'nope'. Try one of: magicule_drill, magicule_deep_drill"), command("tme drill place nope"));
    }
}
