/*
 * Feeds the extractor through the item handler a hopper would use, then reads its buffer, its lit
 * state and what a canister beside it receives in one tick. p holds the extractor that feed placed
 * last, and state and canister both read from it, so feed must run first in each test. The reload
 * test rewrites the config and the extraction table and runs the reload command. Its finally block
 * writes the saved config back, deletes the table file and reloads again.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModItems;
import io.github.manasmods.tensura.Tensura;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class MagiculeExtractorTest {
    private static BlockPos p;

    static {
        // The mod's items and config folder exist once it is loaded.
        game();
    }

    // A fresh extractor, opened, fed `fuel` as a hopper would: what the hopper had left over.
    private static ItemStack feed(Item extractor, Item fuel) {
        place(extractor, p = spot());
        hold(ItemStack.EMPTY);
        use(p);
        // The block's item capability on its top face, the side a hopper above would use.
        IItemHandler hopper = level().getCapability(Capabilities.ItemHandler.BLOCK, p, Direction.UP);
        // insertItem with simulate false returns what did not fit, so an empty stack means the
        // fuel was taken.
        return hopper.insertItem(0, new ItemStack(fuel), false);
    }

    // The buffer, and whether the block burns.
    private static String state() {
        return ((MagiculeStore) level().getBlockEntity(p)).getMagicule()
                + (level().getBlockState(p).getValue(MagiculeExtractorBlock.LIT) ? " lit" : "");
    }

    // Puts a canister east of the extractor and ticks once: what it received.
    private static double canister(Item canister) {
        place(canister, p.offset(1, 0, 0));
        // One tick lets the extractor push into the new canister.
        tick(1);
        return ((MagiculeCanisterBlockEntity) level().getBlockEntity(p.offset(1, 0, 0))).getMagicule();
    }

    @Test
    void aCrystalFillsTheBufferOverItsTimeAndACanisterTakesItAtTheRate() {
        assertTrue(feed(ModItems.MAGICULE_EXTRACTOR.get(), Tensura.LOW_QUALITY_MAGIC_CRYSTAL).isEmpty());
        tick(10);
        // 5,000 after 10 ticks and 10,000 after 20, so the low crystal adds 500 a tick while
        // burning.
        assertEquals("5000.0 lit", state());
        tick(10);
        assertEquals("10000.0 lit", state());
        // The canister takes 500 in one tick, and the buffer falls by the same amount.
        assertEquals(500, canister(ModItems.MAGICULE_CANISTER.get()));
        assertEquals("9500.0", state());
        // A conduit drawing on it shares the rate with its pushes.
        place(ModItems.MAGISTEEL_CONDUIT.get(), p.offset(-1, 0, 0));
        // After one tick the buffer drops only 500 more, from 9,500 to 9,000, though two blocks
        // now draw on it.
        tick(1);
        assertEquals("9000.0", state());
    }

    @Test
    void theInfusedGradeHoldsMoreAndHandsOutFaster() {
        feed(ModItems.MAGICULE_EXTRACTOR.get(), Tensura.MEDIUM_QUALITY_MAGIC_CRYSTAL);
        // The screen shows what the last tick synced, so one tick after the burn.
        tick(101);
        assertTrue(screen().contains("20.0k / 20.0k"), screen()::toString);
        // The plain grade hands out 500 a tick, even to a reinforced canister.
        assertEquals(500, canister(ModItems.REINFORCED_MAGICULE_CANISTER.get()));
        feed(ModItems.INFUSED_MAGICULE_EXTRACTOR.get(), Tensura.MEDIUM_QUALITY_MAGIC_CRYSTAL);
        tick(101);
        // The infused grade caps at 500.0k and got 50.0k from the same crystal.
        assertTrue(screen().contains("50.0k / 500.0k"), screen()::toString);
        // It also hands out 2,500 a tick.
        assertEquals(2500, canister(ModItems.REINFORCED_MAGICULE_CANISTER.get()));
    }

    @Test
    void reloadReadsAnEditedTableAndTheSpeedAndEfficiency() throws Exception {
        Path dir = InfuserConfig.configDir(), config = dir.resolve("config.json"), table = dir.resolve("extraction.json");
        String saved = Files.readString(config);
        Files.writeString(config, "{'extractorSpeed':0.5,'extractorEfficiency':0.5}");
        // Both entries yield 1,000 over 4 ticks.
        Files.writeString(table, "{'entries':[{'item':'tensura:low_quality_magic_crystal','yield':1000,'ticks':4},"
                + "{'item':'tensura_magicule_engineering:infused_low_quality_magic_crystal','yield':1000,'ticks':4}]}");
        try {
            console("/tme reload");
            // The medium crystal is not in the new table, so the hopper keeps it.
            assertFalse(feed(ModItems.MAGICULE_EXTRACTOR.get(), Tensura.MEDIUM_QUALITY_MAGIC_CRYSTAL).isEmpty(), "no longer listed");
            assertFalse(feed(ModItems.MAGICULE_EXTRACTOR.get(), ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get()).isEmpty());
            feed(ModItems.MAGICULE_EXTRACTOR.get(), Tensura.LOW_QUALITY_MAGIC_CRYSTAL);
            tick(1);
            // Efficiency 0.5 halves the yield to 500, and speed 0.5 turns the 4 ticks into 2,
            // giving 250 a tick. By the third tick the burn is over and the block is dark.
            assertEquals("250.0 lit", state());
            tick(2);
            assertEquals("500.0", state());
        } finally {
            // The saved text goes back and the table file is removed, then the reload makes the
            // game read them again.
            Files.writeString(config, saved);
            Files.delete(table);
            console("/tme reload");
        }
    }
}
