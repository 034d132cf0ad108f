/*
 * Plays the infuser. The infuser helper places one, opens it with a set magicule pool, presses a
 * charge button and returns the top-face item handler a hopper would use. Tests insert crystals
 * through that handler, tick, and read slots, lit state, screen text and the player's remaining
 * magicule; slot 0 is the input and slot 1 the output. The reload test swaps in its own
 * infusion.json, checks the recipe count the command reports and deletes the file afterwards.
 */
package com.example.tensuramagiculeengineering.block;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModItems;
import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.util.EnergyHelper;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class MagiculeInfuserTest {
    private static void button(int id) {
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(player().containerMenu.containerId, id);
    }

    // Placed and opened, then charged by a player holding `held` with button `id`; returns what a hopper sees.
    private static IItemHandler infuser(BlockPos p, double held, int id) {
        place(ModItems.MAGICULE_INFUSER.get(), p);
        EnergyHelper.setMaxMagicule(player(), 1e6);
        EnergyHelper.setMagicule(player(), held);
        hold(ItemStack.EMPTY);
        use(p);
        button(id);
        return level().getCapability(Capabilities.ItemHandler.BLOCK, p, Direction.UP);
    }

    private static boolean lit(BlockPos p) {
        return level().getBlockState(p).getValue(MagiculeInfuserBlock.LIT);
    }

    @Test
    void aFilledInfuserInfusesACrystalInTheRecipeTimeThenStallsOnWhatIsLeft() {
        BlockPos p = spot();
        // Button 1 moves the whole 6,000 into the infuser, leaving the player at 0.
        IItemHandler hopper = infuser(p, 6000, 1);
        assertEquals(0, EnergyHelper.getMagicule(player()));
        // Magic ore has no recipe, so the hopper keeps it.
        assertFalse(hopper.insertItem(0, new ItemStack(Tensura.MAGIC_ORE_ITEM), false).isEmpty(), "no recipe");
        assertTrue(hopper.insertItem(0, new ItemStack(Tensura.LOW_QUALITY_MAGIC_CRYSTAL, 2), false).isEmpty());
        tick(99);
        assertTrue(lit(p));
        assertTrue(hopper.getStackInSlot(1).isEmpty());
        // One tick before the first crystal comes out, the buffer still reads 6,000.
        assertTrue(screen().contains("6,000 / 1.5M"), screen()::toString);
        tick(1);
        // Nothing can be pulled from the input slot, even though a crystal is still there.
        assertTrue(hopper.extractItem(0, 1, false).isEmpty(), "the input stays in");
        assertTrue(hopper.extractItem(1, 1, false).is(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get()));
        // 1,000 left is short of the second crystal's 5,000.
        tick(150);
        assertFalse(lit(p));
        assertTrue(hopper.getStackInSlot(1).isEmpty());
        assertTrue(screen().contains("1,000 / 1.5M"), screen()::toString);
    }

    @Test
    void oneChargeIsTooLittleUntilTopped() {
        BlockPos p = spot();
        // Button 0 draws 250, leaving the player 4,750.
        IItemHandler hopper = infuser(p, 5000, 0);
        assertEquals(4750, EnergyHelper.getMagicule(player()));
        hopper.insertItem(0, new ItemStack(Tensura.LOW_QUALITY_MAGIC_CRYSTAL), false);
        // 250 is short of the 5,000 a crystal needs, so nothing is made in 150 ticks.
        tick(150);
        assertTrue(hopper.getStackInSlot(1).isEmpty());
        // Button 1 adds the other 4,750, making 5,000, enough for one crystal in 100 ticks.
        button(1);
        tick(100);
        assertEquals(1, hopper.getStackInSlot(1).getCount());
        button(0);
        // The player has nothing left, so a further draw reports failure.
        assertEquals("No magicule could be drawn", actionBar());
    }

    @Test
    void reloadCountsTheRecipesAndReadsAnEditedFile() throws Exception {
        // %d takes the recipe count. Before the edited file exists it is 7.
        String said = "Reloaded the config, %d infusion recipes and the extraction table";
        assertEquals(List.of(said.formatted(7)), console("/tme reload"));
        Path file = InfuserConfig.configDir().resolve("infusion.json");
        // Two recipes, one with an unknown input. Only the valid one is counted, so the reload
        // reports 1.
        Files.writeString(file, "{'recipes':[{'input':'tensura:low_quality_magic_crystal','output':'tensura_magicule_engineering:"
                + "infused_high_quality_magic_crystal','count':2,'magicule':0,'ticks':1},{'input':'nomod:x','output':'x','magicule':0,'ticks':1}]}");
        try {
            assertEquals(List.of(said.formatted(1)), console("/tme reload"));
            BlockPos p = spot();
            // The player has no magicule to give, and the recipe costs 0 over 1 tick, so one tick
            // yields a stack of 2.
            IItemHandler hopper = infuser(p, 0, 0);
            hopper.insertItem(0, new ItemStack(Tensura.LOW_QUALITY_MAGIC_CRYSTAL), false);
            tick(1);
            assertEquals(2, hopper.extractItem(1, 64, false).getCount());
        } finally {
            // The file is removed and reloaded so the game reads its recipes again without it.
            Files.delete(file);
            console("/tme reload");
        }
    }
}
