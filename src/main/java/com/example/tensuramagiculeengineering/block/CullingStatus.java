/*
 * The culling field's last-tick outcome. Each value carries the translation key of its warning
 * text, or none, and can be looked up by ordinal.
 */
package com.example.tensuramagiculeengineering.block;

/** What the Culling Field did last tick. */
public enum CullingStatus {
    IDLE("gui.tensura_magicule_engineering.status.no_corridors"),
    /**
     * No key, so isWarning is false only for this value.
     */
    RUNNING(null),
    NOT_ENOUGH_MAGICULE("gui.tensura_magicule_engineering.status.not_enough_magicule");

    /**
     * Cached because values() returns a new array copy on every call.
     */
    private static final CullingStatus[] VALUES = values();

    private final String translationKey;

    CullingStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }

    public boolean isWarning() {
        return translationKey != null;
    }

    public static CullingStatus byOrdinal(int ordinal) {
        // An out-of-range ordinal gives IDLE.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : IDLE;
    }
}
