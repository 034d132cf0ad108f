/*
 * The canister item reads its stored magicule from a data component, clamps it at zero, and
 * measures it against the capacity of the canister block it places. stored() and capacity() feed
 * fraction(), which sets the width of the item bar. The bar shows only while something is stored.
 * The tooltip shows stored and capacity, plus the mode when one is set.
 */
package com.example.tensuramagiculeengineering.item;

import com.example.tensuramagiculeengineering.block.CanisterMode;
import com.example.tensuramagiculeengineering.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * The magicule canister item. Its stored amount is kept on a data component
 * and shown as the fill of its item bar and in its tooltip.
 */
public class MagiculeCanisterItem extends BlockItem {

    private static final int BAR_COLOUR = 0x31C6F0;

    public MagiculeCanisterItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * A stack without the component counts as empty, and negative values are read as zero.
     */
    private double stored(ItemStack stack) {
        Double value = stack.get(ModDataComponents.MAGICULE_STORED.get());
        return value == null ? 0.0D : Math.max(0.0D, value);
    }

    /**
     * Capacity belongs to the block, not the stack; a block that is not a MagiculeCanisterBlock
     * gives zero.
     */
    private double capacity() {
        return getBlock() instanceof com.example.tensuramagiculeengineering.block.MagiculeCanisterBlock canister
                ? canister.capacity() : 0.0D;
    }

    private float fraction(ItemStack stack) {
        double capacity = capacity();
        // Zero capacity returns 0 instead of dividing by zero, and overfilled stacks stop at 1.
        // For example, 2500 of 10000 gives 0.25.
        return capacity <= 0.0D ? 0.0f : (float) Math.min(1.0D, stored(stack) / capacity);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return stored(stack) > 0.0D;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 units wide: 0.25 × 13 = 3.25, rounded up to 4. The minimum of 1 keeps a
        // tiny fill visible.
        return Math.max(1, Mth.ceil(fraction(stack) * 13.0f));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOUR;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        tooltip.add(Component.translatable(
                        "tooltip.tensura_magicule_engineering.canister.stored",
                        format(stored(stack)), format(capacity()))
                .withStyle(ChatFormatting.AQUA));

        // The mode line is shown only when the component exists. Its stored ordinal maps through
        // CanisterMode.byOrdinal.
        Integer mode = stack.get(ModDataComponents.CANISTER_MODE.get());
        if (mode != null) {
            tooltip.add(Component.translatable(
                            "tooltip.tensura_magicule_engineering.canister.mode",
                            CanisterMode.byOrdinal(mode).label())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    private static String format(double value) {
        // Locale.ROOT grouping with no decimals, so 12345.6 shows as "12,346".
        return String.format(Locale.ROOT, "%,.0f", value);
    }
}
