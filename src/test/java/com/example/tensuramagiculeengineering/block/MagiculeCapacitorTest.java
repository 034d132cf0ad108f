/*
 * Builds the codex's capacitor example block by block, then checks whether it forms, what Jade
 * shows for its port and how ports move magicule. build returns the port's position, which later
 * steps use for Jade lookups, opening and feeding. open clears sneaking and the hand before using
 * the port. The conduit test's static helpers supply draining canisters, tooltips and buffer
 * gains.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static com.example.tensuramagiculeengineering.block.MagiculeConduitTest.*;
import static com.example.tensuramagiculeengineering.registry.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.client.codex.CodexStructure;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MagiculeCapacitorTest {
    // The codex's 3x3x3 box, bottom up, but for the block at gap; sneaking, so placing on the port opens nothing.
    static BlockPos build(BlockPos gap) {
        BlockPos o = spot();
        player().setShiftKeyDown(true);
        // Sorted by height, so each layer goes down with the one below it already in place. A null
        // gap matches no position, so nothing is left out.
        CodexStructure.capacitorExample().blocks().stream().sorted((a, b) -> a.pos().getY() - b.pos().getY())
                .filter(b -> !b.pos().equals(gap)).forEach(b -> place(b.state().getBlock(), o.offset(b.pos())));
        // The port sits at offset 1,1,0 in the example.
        return o.offset(1, 1, 0);
    }

    static void open(BlockPos port) {
        player().setShiftKeyDown(false);
        // An empty hand, so use opens the port instead of placing something.
        hold(ItemStack.EMPTY);
        use(port);
    }

    @Test
    void theCodexBoxFormsWithBasePlusOneCell() {
        BlockPos port = build(null);
        tick(20);
        // Formed after 20 ticks, with a 600,000 cap, one cell and the port on Input.
        assertEquals(List.of("0 / 600,000", "3 × 3 × 3, 1 cells", "Port mode: Input"), jade(port));
    }

    @Test
    void aGapOrAnEdgePastTheMaximumLeavesItUnformed() {
        // Leaving out 1,2,1 of the box puts the gap at the port plus 0,1,1.
        BlockPos port = build(new BlockPos(1, 2, 1)), gap = port.offset(0, 1, 1);
        open(port);
        assertEquals("The shell is incomplete: it needs casing, glass or a port here", actionBar());
        assertTrue(chat().endsWith("At " + gap.getX() + ", " + gap.getY() + ", " + gap.getZ()), chat());
        assertEquals(List.of("Capacitor not formed"), jade(port));
        player().setShiftKeyDown(true);
        place(MAGICULE_CAPACITOR_CASING, gap);
        // A column on top makes the box 8 high, past capacitorMaxSize 7.
        for (int y = 2; y < 7; y++) place(MAGICULE_CAPACITOR_CASING, port.offset(0, y, 0));
        open(port);
        assertEquals("Too large: an edge, shell included, passes the maximum size", actionBar());
        assertEquals(List.of("Capacitor not formed"), jade(port));
    }

    @Test
    void portsTakeFromACanisterAndFeedAMachineAtTheTransferRate() {
        BlockPos port = build(null), out = port.relative(Direction.NORTH);
        // A reinforced canister holding 5e6 in drain mode, placed north of the port.
        hold(draining(REINFORCED_MAGICULE_CANISTER, 5e6));
        click(port, Direction.NORTH);
        tick(20);
        // The canister pushes 5,000 a tick and lets the port draw 5,000 more: the port still takes only its rate.
        assertEquals(100_000, gain(port, 20));
        // The canister is broken and an analysis bay is put in its place to receive output.
        breakBlock(out);
        hold(new ItemStack(ANALYSIS_BAY));
        click(port, Direction.NORTH);
        open(port);
        // Clicking the mode text switches the port from Input to Output.
        clickText("Input");
        assertTrue(screen().contains("Output"), screen()::toString);
        // Output runs at the same 5,000 a tick, or 100,000 over 20 ticks.
        assertEquals(100_000, gain(out, 20));
    }
}
