/*
 * Plays each machine block in a running game through the shared Play helpers. Each test places the
 * machine, opens its screen, feeds it items or the player's magicule, ticks, then breaks it and
 * checks what drops. The local helpers set the player's magicule, press menu buttons, shift-click
 * the held stack, collect nearby drops, post spawn position checks on the global NeoForge bus and
 * register throwaway mob types. Every test starts on a fresh spot(). A screen must be opened with
 * use before button or shiftClickHeld can act on its menu.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;
import com.example.tensuramagiculeengineering.registry.ModItems;
import io.github.manasmods.tensura.util.EnergyHelper;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent.PositionCheck;
import org.junit.jupiter.api.Test;

class MachineBlocksTest {
    private static void magicule(double amount) {
        // The cap is set first, so the amount below is applied against a cap of 1e7 rather than
        // whatever cap the player had.
        EnergyHelper.setMaxMagicule(player(), 1e7);
        EnergyHelper.setMagicule(player(), amount);
    }

    private static void button(int id) {
        // Goes through the client game mode for the open menu, so it reaches the server the way a
        // real button press does. The id picks the action, for example 1 for Fill.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(player().containerMenu.containerId, id);
    }

    // Shift-click of the held stack: hotbar slot 0 comes after the machine's slots and 27 inventory slots.
    private static void shiftClickHeld(int machineSlots) {
        // For a 9-slot machine this is index 36.
        player().containerMenu.quickMoveStack(player(), machineSlots + 27);
    }

    private static List<ItemEntity> drops(BlockPos pos) {
        // Takes any item entity within two blocks of the block's cube, so drops that scatter when
        // the block breaks are still found.
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2));
    }

    private static PositionCheck.Result spawn(EntityType<Mob> type, BlockPos at) {
        Mob mob = type.create(level());
        mob.setPos(at.getX(), at.getY(), at.getZ());
        // Uses the global bus, where the running game registered the mod's handlers. The result
        // stays DEFAULT when no handler objects.
        return NeoForge.EVENT_BUS.post(new PositionCheck(mob, level(), MobSpawnType.NATURAL)).getResult();
    }

    private static EntityType<Mob> mobType(String name) {
        // Registers a plain Mob type under the vanilla namespace with the given name. Each test
        // passes names not used elsewhere in this class.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<Mob>(Mob::new));
    }

    @Test
    void cullingFieldBlocksTheHeldKindInReachOnly() {
        BlockPos pos = spot();
        EntityType<Mob> husk = mobType("husk"), cow = mobType("cow");
        place(ModItems.CULLING_FIELD.get(), pos);
        Mob caught = husk.create(level());
        level().addFreshEntity(caught);
        hold(new ItemStack(ModItems.SOUL_CORRIDOR.get()));
        // Using the soul corridor on the husk captures it. The captured kind is what the field
        // blocks once the corridor is inside.
        player().interactOn(caught, InteractionHand.MAIN_HAND);
        use(pos);
        assertTrue(screen().containsAll(List.of("Blocking: 0", "Reach: 64 blocks", "Upkeep: 0/s")), screen()::toString);
        // Moves the corridor from the hotbar into the field's 9-slot menu.
        shiftClickHeld(9);
        magicule(10_000);
        button(1); // Fill
        tick(1);
        // One corridor in and magicule filled: one kind is blocked, at an upkeep of 80 a second.
        assertTrue(screen().containsAll(List.of("Blocking: 1", "Upkeep: 80/s")), screen()::toString);
        // 40 blocks away is within the 64-block reach and fails. The 70-block check below lies
        // outside the reach and passes.
        assertEquals(PositionCheck.Result.FAIL, spawn(husk, pos.offset(0, 0, 40)));
        assertEquals(PositionCheck.Result.DEFAULT, spawn(husk, pos.offset(0, 0, 70)), "out of reach");
        assertEquals(PositionCheck.Result.DEFAULT, spawn(cow, pos.offset(0, 0, 40)), "kind not held");

        // Breaking the block drops the corridor and, as the last check shows, takes the field away
        // with it.
        breakBlock(pos);
        assertTrue(drops(pos).stream().anyMatch(e -> e.getItem().is(ModItems.SOUL_CORRIDOR.get())));
        assertEquals(PositionCheck.Result.DEFAULT, spawn(husk, pos.offset(0, 0, 40)), "field gone with its block");
    }

    @Test
    void aCreativeCaptureIsReleasedAgain() {
        BlockPos pos = spot();
        Mob caught = mobType("pig").create(level());
        caught.setPos(pos.getX(), pos.getY(), pos.getZ() + 1);
        level().addFreshEntity(caught);
        Mob rider = mobType("skeleton").create(level());
        level().addFreshEntity(rider);
        // The skeleton rides the pig when the pig is captured, so the released pig can be checked
        // for passengers.
        rider.startRiding(caught);
        player().setGameMode(GameType.CREATIVE);
        hold(new ItemStack(ModItems.SOUL_CORRIDOR.get()));
        player().interactOn(caught, InteractionHand.MAIN_HAND);
        // Capture removes the mob from the world.
        assertTrue(caught.isRemoved());
        // Clicking the top face of the block below pos releases the mob at pos, still in creative.
        click(pos.below(), Direction.UP);
        player().setGameMode(GameType.SURVIVAL);
        List<Mob> back = level().getEntitiesOfClass(Mob.class, new AABB(pos).inflate(2));
        assertEquals(1, back.size(), "the mob is back");
        // The rider stayed in the world, so no copy of it comes back on the released mob.
        assertEquals(List.of(), back.get(0).getPassengers());
    }

    @Test
    void analysisBayBoundToItsPlacerRunsAndShowsItsBuffer() {
        BlockPos pos = spot();
        place(ModItems.ANALYSIS_BAY.get(), pos);
        use(pos);
        // A fresh bay shows an empty buffer against a 2.0M cap.
        assertTrue(screen().contains("0 / 2.0M"), screen()::toString);
        magicule(100_000);
        // Button 1 moves the player's 100,000 into the bay, which the screen shows as 100.0k.
        button(1);
        tick(1);
        assertTrue(screen().contains("100.0k / 2.0M"), screen()::toString);
        hold(new ItemStack(Items.ENDER_PEARL));
        // The pearl goes into the bay's single slot. With a buffer and an owner, the bay lights on
        // the next tick.
        shiftClickHeld(1);
        tick(1);
        // Without the placer as owner the bay would stand dark on NO_OWNER.
        assertTrue(level().getBlockState(pos).getValue(AnalysisBayBlock.LIT));
        breakBlock(pos);
        assertTrue(drops(pos).stream().anyMatch(e -> e.getItem().is(Items.ENDER_PEARL)));
    }

    @Test
    void barrierProjectorShowsAndDropsItsCrystal() {
        BlockPos pos = spot();
        place(ModItems.BARRIER_PROJECTOR.get(), pos);
        use(pos);
        assertTrue(screen().contains("No crystal"), screen()::toString);
        hold(new ItemStack(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get()));
        shiftClickHeld(1);
        tick(1);
        // With a crystal inside, the projector reports Down rather than No crystal.
        assertTrue(screen().contains("Down"), screen()::toString);
        breakBlock(pos);
        assertTrue(drops(pos).stream().anyMatch(e -> e.getItem().is(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get())));
    }

    @Test
    void breakingAFrameTakesTheAdvancedRigAndItsCoreDown() {
        // Placing the advanced field's item at the core also builds a frame, one of whose blocks
        // sits one east, two up and one south of the core.
        BlockPos core = spot(), frame = core.offset(1, 2, 1);
        place(ModItems.ADVANCED_CULLING_FIELD.get(), core);
        assertTrue(level().getBlockState(frame).is(ModBlocks.CULLING_FRAME.get()));
        breakBlock(frame);
        // Breaking a frame block clears both the core and the block above it, and the advanced
        // field item drops.
        assertTrue(level().getBlockState(core).isAir() && level().getBlockState(core.above()).isAir());
        assertTrue(drops(core).stream().anyMatch(e -> e.getItem().is(ModItems.ADVANCED_CULLING_FIELD.get())));
    }

    @Test
    void pylonRaisesTheChunkCeilingUntilEitherHalfBreaks() {
        BlockPos pos = spot(), top = pos.above();
        // Read before placing, so the pylon's rise can be measured against it.
        double ceiling = TensuraAreaMagicule.getChunkCeiling(level(), pos);
        place(ModItems.ENRICHMENT_PYLON.get(), pos);
        ItemStack canister = new ItemStack(ModItems.MAGICULE_CANISTER.get());
        // A canister holding 50,000 in drain mode, placed one east of the pylon's base to feed it.
        canister.set(ModDataComponents.MAGICULE_STORED.get(), 50_000.0);
        canister.set(ModDataComponents.CANISTER_MODE.get(), CanisterMode.DRAIN.ordinal());
        hold(canister);
        click(pos.offset(1, -1, 0), Direction.UP);
        hold(ItemStack.EMPTY);
        // The pylon is two blocks tall, and its screen is opened from the top half.
        use(top);
        button(PylonMode.LOW.ordinal());
        tick(3);
        assertTrue(screen().contains("Holding: +500"), screen()::toString);
        // LOW mode raises the chunk ceiling by exactly 500 within three ticks.
        assertEquals(ceiling + 500, TensuraAreaMagicule.getChunkCeiling(level(), pos));
        player().setShiftKeyDown(true);
        // Using the top while sneaking turns the field display on.
        use(top);
        assertTrue(((EnrichmentPylonBlockEntity) level().getBlockEntity(pos)).isShowingField());

        // Breaking the top half also clears the base, and the ceiling drops back to the value read
        // before placing.
        breakBlock(top);
        assertTrue(level().getBlockState(pos).isAir());
        assertEquals(ceiling, TensuraAreaMagicule.getChunkCeiling(level(), pos));
    }

    @Test
    void canisterCyclesModesAndKeepsItsMagiculeThroughBreakAndPlace() {
        BlockPos pos = spot();
        place(ModItems.MAGICULE_CANISTER.get(), pos);
        List<String> modes = new ArrayList<>();
        // Each plain use switches the mode and names the new one on the action bar. Four uses wrap
        // round the three modes.
        for (int i = 0; i < 4; i++) {
            use(pos);
            modes.add(actionBar());
        }
        assertEquals(List.of("Drain", "Hold", "Fill", "Drain"), modes);
        magicule(1_000);
        player().setShiftKeyDown(true);
        // A sneaking use with an empty hand charges the canister with 250 of the player's 1,000.
        use(pos);
        assertEquals("Charged 250 magicule", actionBar());

        breakBlock(pos);
        ItemEntity drop = drops(pos).get(0);
        // The drop is discarded so that only the held copy comes back. Its data carries the 250
        // and the mode.
        drop.discard();
        hold(drop.getItem());
        player().setShiftKeyDown(false);
        // Clicking the top of the block one east and one down places the canister at pos plus one
        // east.
        click(pos.offset(1, -1, 0), Direction.UP);
        MagiculeCanisterBlockEntity placed = (MagiculeCanisterBlockEntity) level().getBlockEntity(pos.offset(1, 0, 0));
        assertEquals(250, placed.getMagicule());
        assertEquals(CanisterMode.DRAIN, placed.getMode());
    }
}
