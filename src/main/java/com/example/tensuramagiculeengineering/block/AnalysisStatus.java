package com.example.tensuramagiculeengineering.block;

/**
 * State of the Analysis Bay. States with a translation key are warnings shown to the player.
 */
public enum AnalysisStatus {

    /**
     * Nothing to analyse.
     */
    IDLE(null),
    /**
     * Analysing the sample; the block is lit.
     */
    RUNNING(null),
    /**
     * Not enough magicule for the next tick of analysis.
     */
    NOT_ENOUGH_MAGICULE("gui.tensura_magicule_engineering.status.not_enough_magicule"),
    /**
     * The owner has already analysed this item; it stays in the slot.
     */
    ALREADY_ANALYSED("gui.tensura_magicule_engineering.status.already_analysed"),

    /**
     * The bay has no owner to file the findings under.
     */
    NO_OWNER("gui.tensura_magicule_engineering.status.no_owner");

    // Cached values for lookup by ordinal.
    private static final AnalysisStatus[] VALUES = values();

    // Warning text key; null for states that are not warnings.
    private final String translationKey;

    /**
     * A null key marks a state that is not a warning, which isWarning relies on.
     */
    AnalysisStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }

    public boolean isWarning() {
        return translationKey != null;
    }

    /**
     * Out-of-range ordinals fall back to IDLE instead of throwing. Reordering the constants
     * changes the mapping for stored or sent ordinals.
     */
    public static AnalysisStatus byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : IDLE;
    }
}
