/*
 * Covers the two machines that run on a canister's magicule. machineFedByCanister places the
 * machine, puts a canister east of it, charges the canister from the player and sets it to drain.
 * Each test then ticks the world and checks the machine's block state, its buffer, nearby mob
 * motion or the player's magicule.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModItems;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

// The Magicule Barrier and the Restoration Pod, each fed from a canister the player charged with 250 of their own.
class MagiculeBarrierTest {
    /**
     * A bare Mob marked as Enemy, so a hostile mob can be told apart from a plain Mob of the same
     * body.
     */
    static class Ghoul extends Mob implements Enemy {
        Ghoul(EntityType<? extends Mob> type, Level level) {
            super(type, level);
        }
    }

    private static BlockPos machineFedByCanister(ItemLike machine) {
        BlockPos pos = spot(), canister = pos.relative(Direction.EAST);
        place(machine, pos);
        place(ModItems.MAGICULE_CANISTER.get(), canister);
        EnergyHelper.setMaxMagicule(player(), 1000);
        // The canister's charge comes from these 250. The sneaking use puts them in, and the plain
        // use after it switches the mode to Drain.
        EnergyHelper.setMagicule(player(), 250);
        hold(ItemStack.EMPTY);
        player().setShiftKeyDown(true);
        use(canister);
        player().setShiftKeyDown(false);
        use(canister);
        assertEquals("Drain", actionBar());
        return pos;
    }

    private static Mob mob(EntityType<Mob> type, BlockPos at) {
        Mob mob = type.create(level());
        // Ten and a half blocks east of the machine and centred on the block, so a push away from
        // it shows as positive x motion.
        mob.setPos(at.getX() + 10.5, at.getY(), at.getZ() + 0.5);
        level().addFreshEntity(mob);
        return mob;
    }

    @Test
    void aFedBarrierRaisesItsCrystalsFieldPaysUpkeepAndDropsWhenDry() {
        BlockPos pos = machineFedByCanister(ModBlocks.MAGICULE_BARRIER);
        hold(new ItemStack(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get()));
        use(pos);
        // Using the crystal on the barrier takes it from the hand.
        assertTrue(player().getMainHandItem().isEmpty());
        var barrier = (MagiculeBarrierBlockEntity) level().getBlockEntity(pos);
        tick(2);
        assertTrue(level().getBlockState(pos).getValue(MagiculeBarrierBlock.ACTIVE));
        // With the low-quality crystal, the field's radius is 48.
        assertEquals(48, barrier.getRadius());
        double before = barrier.getMagicule();
        Mob ghoul = mob(new EntityType<>(Ghoul::new), pos), pig = mob(new EntityType<>(Mob::new), pos);
        // Ten ticks at 5 + 0.01 × 48 = 5.48 each cost 54.8.
        tick(10);
        // Upkeep 5 + 0.01 a block of radius, each tick.
        assertEquals(before - 54.8, barrier.getMagicule(), 1e-9);
        assertTrue(ghoul.getDeltaMovement().x > 0, "a hostile mob is pushed away from the barrier");
        // The plain mob is left alone.
        assertEquals(Vec3.ZERO, pig.getDeltaMovement());

        // Forty more ticks use up what the barrier holds, and it shuts down with radius 0.
        tick(40);
        assertFalse(level().getBlockState(pos).getValue(MagiculeBarrierBlock.ACTIVE));
        assertEquals(0, barrier.getRadius());
        // Motion is zeroed first, so any push after the field drops would show on the next tick.
        ghoul.setDeltaMovement(Vec3.ZERO);
        tick(1);
        assertEquals(Vec3.ZERO, ghoul.getDeltaMovement(), "the field is down");
        ghoul.discard();
        pig.discard();
    }

    @Test
    void aPodRestoresARestingPlayersMagiculeAndDimsWhenEmpty() {
        BlockPos pos = machineFedByCanister(ModBlocks.RESTORATION_POD);
        // The player gave all 250 to the canister, so the pod starts the player from zero.
        assertEquals(0, EnergyHelper.getMagicule(player()));
        // Standing on top of the pod.
        player().setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        tick(3);
        // Light level 11 while the pod has magicule to give, and 3 once it is empty.
        assertEquals(11, level().getBlockState(pos).getLightEmission());
        assertTrue(EnergyHelper.getMagicule(player()) >= 100);
        tick(5);
        // All 250 come back to the player, so none is lost on the way through the canister and
        // pod.
        assertEquals(250, EnergyHelper.getMagicule(player()), 1e-9);
        assertEquals(3, level().getBlockState(pos).getLightEmission());
    }
}
