/*
 * Tests two block features. First, a research station built block for block from the codex diagram
 * turns the block five above its terminal into a research field, which opens the research screen.
 * Second, the magi torch, wall torch and lantern light glow blocks at a distance, those glows go
 * when their source is broken, and a glow with no source fades on a random tick.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.client.codex.CodexStructure;
import com.example.tensuramagiculeengineering.client.research.ResearchScreen;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class StationAndGlowTest {
    @Test
    void stationBuiltAsTheCodexDrawsItOpensTheResearchTreeAtAPanel() {
        BlockPos terminal = spot(), panel = terminal.above(5);
        // The codex draws the terminal at (3, 0, 3) of its diagram.
        for (CodexStructure.Placed p : CodexStructure.researchStationExample().blocks()) {
            // Flag 3 sends a block update and syncs the change to clients.
            level().setBlock(terminal.offset(p.pos()).offset(-3, 0, -3), p.state(), 3);
        }
        hold(ItemStack.EMPTY);
        // Twenty ticks let the station notice the finished build and turn the block five above the
        // terminal into the research field.
        tick(20);
        assertTrue(level().getBlockState(panel).is(ModBlocks.RESEARCH_FIELD.get()));
        use(panel);
        assertInstanceOf(ResearchScreen.class, Minecraft.getInstance().screen);
        // A fresh player's progress shows 0 against the 500K shown as the goal.
        assertTrue(screen().contains("0 / 500K"), screen()::toString);
    }

    /**
     * True only when the block at pos is the magi glow block.
     */
    private static boolean glow(BlockPos pos) {
        return level().getBlockState(pos).is(ModBlocks.MAGI_GLOW.get());
    }

    @Test
    void torchWallTorchAndLanternLightAndDarkenTheirGlow() {
        BlockPos torch = spot(), lantern = torch.offset(0, 0, 2), wall = torch.relative(Direction.NORTH);
        place(ModItems.MAGI_TORCH.get(), torch);
        // A floor torch lights glow six blocks up and six blocks east.
        assertTrue(glow(torch.above(6)) && glow(torch.offset(6, 0, 0)));
        breakBlock(torch);
        assertFalse(glow(torch.above(6)));

        // A quartz block gives the torch a solid face; clicking its north face puts a wall torch
        // in the block to the north.
        level().setBlock(torch, Blocks.QUARTZ_BLOCK.defaultBlockState(), 3);
        hold(new ItemStack(ModItems.MAGI_TORCH.get()));
        click(torch, Direction.NORTH);
        assertTrue(level().getBlockState(wall).is(ModBlocks.MAGI_WALL_TORCH.get()));
        assertTrue(glow(wall.above(6)));
        breakBlock(wall);
        assertFalse(glow(wall.above(6)));

        place(ModItems.MAGI_LANTERN.get(), lantern);
        // The lantern reaches twice as high as the torch's six, with glow at 12 above it.
        assertTrue(glow(lantern.above(6)) && glow(lantern.offset(0, 12, 0)));
        breakBlock(lantern);
        assertFalse(glow(lantern.above(6)));
    }

    @Test
    void glowNoTorchBacksFadesOnItsRandomTick() {
        BlockPos torch = spot(), lone = torch.above(3);
        place(ModItems.MAGI_TORCH.get(), torch);
        level().setBlock(lone, ModBlocks.MAGI_GLOW.get().defaultBlockState(), 3);
        // Both glows get one random tick; the hand-set glow at three up fades, while the one the
        // torch lit at six up stays.
        for (BlockPos p : new BlockPos[] {lone, torch.above(6)}) level().getBlockState(p).randomTick(level(), p, level().random);
        assertFalse(glow(lone));
        assertTrue(glow(torch.above(6)));
    }
}
