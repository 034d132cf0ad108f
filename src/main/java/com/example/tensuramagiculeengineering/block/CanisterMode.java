/*
 * Three canister transfer modes, each fixing whether magicule may be received and given, with a
 * translated label, a fixed cycling order and a lookup by ordinal that falls back to FILL.
 */
package com.example.tensuramagiculeengineering.block;

import net.minecraft.network.chat.Component;

/**
 * A canister's transfer mode: whether it receives magicule, gives it, or neither.
 */
public enum CanisterMode {
    FILL("fill", true, false),   // receives only
    DRAIN("drain", false, true), // gives only
    HOLD("hold", false, false);  // neither receives nor gives

    private final String key;
    private final boolean receives;
    private final boolean gives;

    CanisterMode(String key, boolean receives, boolean gives) {
        this.key = key;
        this.receives = receives;
        this.gives = gives;
    }

    public boolean receives() { return receives; }
    public boolean gives() { return gives; }

    public Component label() {
        // The key selects the text, for example the one ending in "canister.mode.drain".
        return Component.translatable("gui.tensura_magicule_engineering.canister.mode." + key);
    }

    public CanisterMode next() {
        // Follows declaration order with wraparound: FILL to DRAIN to HOLD, then back to FILL.
        return values()[(ordinal() + 1) % values().length];
    }

    public static CanisterMode byOrdinal(int ordinal) {
        CanisterMode[] all = values();
        // An out-of-range ordinal such as -1 or 3 gives FILL.
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : FILL;
    }
}
