// Stand-in for Minecraft's Containers: drops item stacks into a level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    // Empties the stack into one item entity in the middle of the block at x, y, z.
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        // The game scatters the stack in random pieces; one whole piece at the block centre keeps drops countable.
        level.addFreshEntity(new ItemEntity(level, Math.floor(x) + 0.5, Math.floor(y), Math.floor(z) + 0.5,
                stack.split(stack.getCount())));
    }
}
