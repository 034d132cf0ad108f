/*
 * Tests the infuser screen's Fill button against the player's magicule pool. A plain click draws
 * one chargePerInteraction from a 2,000,000 pool, and a shift-click draws the rest, so that the
 * two clicks together total bufferCapacity.
 */
package com.example.tensuramagiculeengineering.client;

import static com.example.tensuramagiculeengineering.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MagiculeFillButtonTest {
    @Test
    void aClickDrawsOneChargeAndAShiftClickAllTheBufferTakes() {
        BlockPos p = spot();
        place(ModItems.MAGICULE_INFUSER.get(), p);
        // A 10,000,000 maximum with 2,000,000 held gives enough for both clicks.
        EnergyHelper.setMaxMagicule(player(), 1e7);
        EnergyHelper.setMagicule(player(), 2e6);
        hold(ItemStack.EMPTY);
        use(p);
        clickText("Fill");
        // A plain click moves exactly one charge from the pool into the infuser's buffer.
        assertEquals(2e6 - InfuserConfig.chargePerInteraction, EnergyHelper.getMagicule(player()));
        // Shift is faked as held down at the input layer and released in finally, so no later test
        // runs with it stuck down.
        InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        try {
            clickText("Fill");
        } finally {
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
        // Measured from the starting 2,000,000, so the shift-click has taken whatever the buffer
        // still had room for.
        assertEquals(2e6 - InfuserConfig.bufferCapacity, EnergyHelper.getMagicule(player()));
    }
}
