package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * The three grades of Sage Terminal. Each carries more magicule and costs more to reach.
 */
public enum SageTier {

    SAGE,
    GREAT_SAGE,
    RAPHAEL;

    /**
     * Cached so next() and byOrdinal() do not clone the array each call.
     */
    private static final SageTier[] VALUES = values();

    /** The most magicule this tier can hold. */
    public double capacity() {
        return switch (this) {
            case SAGE -> InfuserConfig.terminalCapacitySage;
            case GREAT_SAGE -> InfuserConfig.terminalCapacityGreatSage;
            case RAPHAEL -> InfuserConfig.terminalCapacityRaphael;
        };
    }

    /** The magicule cost to raise a terminal to this tier. The base tier is free. */
    public double upgradeCost() {
        return switch (this) {
            // The base tier is never upgraded to, since next() never returns SAGE.
            case SAGE -> 0;
            case GREAT_SAGE -> InfuserConfig.terminalUpgradeGreatSage;
            case RAPHAEL -> InfuserConfig.terminalUpgradeRaphael;
        };
    }

    /** The next tier up, or null if this is the top. */
    @Nullable
    public SageTier next() {
        // Relies on declaration order: SAGE, GREAT_SAGE, RAPHAEL; adding a constant changes the
        // upgrade chain and saved ordinals.
        return ordinal() + 1 < VALUES.length ? VALUES[ordinal() + 1] : null;
    }

    public String translationKey() {
        return "gui.tensura_magicule_engineering.terminal." + name().toLowerCase(Locale.ROOT);
    }

    public static SageTier byOrdinal(int ordinal) {
        // Any invalid ordinal, such as from a save written with more tiers, quietly becomes SAGE.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : SAGE;
    }
}
