/*
 * Tests the magicule reactor by building the codex's example tower around a player and checking
 * what the controller reports in chat, on its screen and in its Jade tooltip. The build helper
 * places the tower with one position optionally left out, and the fuel helper loads the controller
 * through its menu. The tests then cover four things: an incomplete shell, the heat ramp while the
 * output port fills a canister, a port re-linked between scans, and a meltdown when output has
 * nowhere to go. Each test starts from spot() and shares the player's sneak state, which the
 * helpers set before they act.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static com.example.tensuramagiculeengineering.block.MagiculeConduitTest.jade;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.client.codex.CodexStructure;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import io.github.manasmods.tensura.Tensura;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MagiculeReactorTest {
    // The codex's 3x5x3 tower, bottom up, but for the block at gap; sneaking, so placing on the controller opens nothing.
    private static BlockPos build(BlockPos gap) {
        BlockPos o = spot();
        player().setShiftKeyDown(true);
        // Sorting by height places each layer before the one above it; a null gap equals no
        // position, so build(null) places the whole tower.
        CodexStructure.reactorExample().blocks().stream().sorted(Comparator.comparingInt(b -> b.pos().getY()))
                .filter(b -> !b.pos().equals(gap)).forEach(b -> place(b.state().getBlock(), o.offset(b.pos())));
        return o;
    }

    // Opens the controller and shift-clicks the held fuel (hotbar slot 0) into its slot.
    private static void fuel(BlockPos ctrl, ItemStack stack) {
        player().setShiftKeyDown(false);
        hold(stack);
        use(ctrl);
        player().containerMenu.quickMoveStack(player(), 28);
    }

    @Test
    void anUnfinishedTowerNamesItsProblemAndWhereThenForms() {
        // The gap is the top layer's centre, and the controller sits on the second layer's front
        // face at (1, 2, 0) of the tower.
        BlockPos o = build(new BlockPos(1, 4, 1)), ctrl = o.offset(1, 2, 0), gap = o.offset(1, 4, 1);
        // World coordinates joined with ", ", matching how the chat message and the tooltip name
        // the missing block.
        String at = gap.getX() + ", " + gap.getY() + ", " + gap.getZ();
        // An empty, non-sneaking hand makes use() open the controller and report, instead of
        // placing anything.
        hold(ItemStack.EMPTY);
        player().setShiftKeyDown(false);
        use(ctrl);
        assertTrue(chat().endsWith("Shell incomplete at " + at), chat());
        assertTrue(screen().containsAll(List.of("Reactor not formed", "Shell incomplete")), screen()::toString);
        assertEquals(List.of("Reactor not formed", "Shell incomplete", "At " + at), jade(ctrl));

        player().setShiftKeyDown(true);
        // Filling the gap with casing completes the shell, so the next use forms the reactor.
        place(ModBlocks.REACTOR_CASING.get(), gap);
        player().setShiftKeyDown(false);
        use(ctrl);
        assertTrue(screen().contains("Coils: 3"), screen()::toString);
        // Once formed, the problem lines give way to the store, the shape with its coil count, and
        // the burn line; with no fuel it burns 0/t at 0% heat.
        assertEquals(List.of("0 / 200,000", "3 x 5 x 3, 3 coils", "Burning 0/t at 0% heat"), jade(ctrl));
    }

    @Test
    void fuelHeatsUpToBasePlusCoilRateAndThePortFeedsACanister() {
        BlockPos o = build(null), ctrl = o.offset(1, 2, 0), port = o.offset(2, 1, 1);
        hold(new ItemStack(ModBlocks.MAGICULE_CANISTER.get()));
        // Clicking the port's east face with a canister in hand puts the canister at
        // port.relative(EAST), which is read back below.
        click(port, Direction.EAST);
        fuel(ctrl, new ItemStack(Tensura.HIGH_QUALITY_MAGIC_CRYSTAL));
        tick(100);
        // After 100 ticks heat is 100/200, so the 380/t full rate is halved to 190/t.
        assertEquals("Burning 190/t at 50% heat", jade(ctrl).get(2));
        // Heat n/200 on tick n: 380 x 1.49 (yield 0.25 + 3 coils x 0.08) x 5050/200, all handed out.
        var canister = (MagiculeCanisterBlockEntity) level().getBlockEntity(port.relative(Direction.EAST));
        assertEquals(14296.55, canister.getMagicule(), 0.01);
        tick(100);
        assertEquals("Burning 380/t at 100% heat", jade(ctrl).get(2));
        // At full heat the tower's inner block at (1, 2, 1) emits the maximum light level of 15.
        assertEquals(15, level().getBlockState(o.offset(1, 2, 1)).getLightEmission());

        // A port placed back is not linked until the next scan (every 20 ticks): what the canister
        // gets meanwhile must leave the buffer, so the two together grow by the output alone.
        while (level().getGameTime() % 20 != 5) tick(1);
        var reactor = (ReactorControllerBlockEntity) level().getBlockEntity(ctrl);
        double before = canister.getMagicule() + reactor.getMagicule();
        breakBlock(port);
        player().setShiftKeyDown(true);
        place(ModBlocks.REACTOR_PORT.get(), port);
        tick(5);
        // Five ticks at full heat add 5 x 380 x 1.49 = 2831 between canister and buffer, so
        // nothing is counted twice or lost.
        assertEquals(before + 5 * 380 * 1.49, canister.getMagicule() + reactor.getMagicule(), 0.01);
    }

    @Test
    void withNowhereToPutItsOutputTheReactorCountsDownAndMeltsDown() {
        BlockPos o = build(null), ctrl = o.offset(1, 2, 0);
        fuel(ctrl, new ItemStack(Tensura.HIGH_QUALITY_MAGIC_CRYSTAL, 4));
        // With no port the buffer fills; the tooltip's fourth line, the meltdown warning, appears
        // within at most 1000 ticks.
        for (int i = 0; i < 1000 && jade(ctrl).size() < 4; i++) tick(1);
        assertEquals("Meltdown in 60s!", jade(ctrl).get(3));
        // The countdown reads 1s after 1198 more ticks, and the very next tick ends it.
        tick(1198);
        assertEquals("Meltdown in 1s!", jade(ctrl).get(3));
        tick(1);
        assertTrue(level().getBlockState(ctrl).isAir());
        // The blast also clears the centre of the bottom layer, and the assertion after it expects
        // magicule poison on the player.
        assertTrue(level().getBlockState(o.offset(1, 0, 1)).isAir(), "the blast");
        assertTrue(player().hasEffect(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("tensura:magicule_poison")).get()));
    }
}
