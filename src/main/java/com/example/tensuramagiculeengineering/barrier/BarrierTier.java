package com.example.tensuramagiculeengineering.barrier;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModItems;

import net.minecraft.world.item.ItemStack;

/**
 * The grade of infused magic crystal a barrier runs on, which sets the field's radius. The
 * ordinal is synced to menus, so the order of the constants matters.
 */
public enum BarrierTier {
    /**
     * NONE must stay first: it is ordinal 0, the default a menu sees, and the fallback of
     * byOrdinal.
     */
    NONE,
    LOW,
    MEDIUM,
    HIGH;

    /** The tier of a crystal stack; anything but an infused crystal, an empty stack included, is NONE. */
    public static BarrierTier of(ItemStack stack) {
        if (stack.is(ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get())) return LOW;
        if (stack.is(ModItems.INFUSED_MEDIUM_QUALITY_MAGIC_CRYSTAL.get())) return MEDIUM;
        if (stack.is(ModItems.INFUSED_HIGH_QUALITY_MAGIC_CRYSTAL.get())) return HIGH;
        return NONE;
    }

    /** Whether the stack is an infused crystal at all, even of a grade the config disables. */
    public static boolean isFuel(ItemStack stack) {
        // True even when the grade's radius is 0, so the slot still accepts it.
        return of(stack) != NONE;
    }

    /** The field radius in blocks, from the config and never above the hard limit. */
    public double radius() {
        double radius = switch (this) {
            case NONE -> 0.0;
            case LOW -> InfuserConfig.barrierRadiusLow;
            case MEDIUM -> InfuserConfig.barrierRadiusMedium;
            case HIGH -> InfuserConfig.barrierRadiusHigh;
        };
        // Example: a configured 48 with a lower hard limit is cut to that limit; a configured 0
        // stays 0.
        return Math.min(radius, InfuserConfig.BARRIER_RADIUS_LIMIT);
    }

    /** False for NONE and for a grade whose radius the config set to 0. */
    public boolean isActive() {
        // A negative configured radius also counts as inactive.
        return radius() > 0;
    }

    public static BarrierTier byOrdinal(int ordinal) {
        BarrierTier[] all = values();
        // An ordinal out of range, as from a stale or bad sync, gives NONE instead of throwing.
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
