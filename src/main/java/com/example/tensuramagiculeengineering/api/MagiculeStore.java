package com.example.tensuramagiculeengineering.api;

/**
 * A block that holds magicule and lets its neighbours move it in and out. Registered as
 * {@code ModCapabilities.MAGICULE}, so conduits and machines talk to every store the same way.
 */
public interface MagiculeStore {

    /** What the store holds now. */
    double getMagicule();

    /** The most it can hold. */
    double getCapacity();

    /** Takes up to amount in and returns what was accepted; simulate only asks. */
    double receive(double amount, boolean simulate);

    /** Gives up to amount out and returns what was taken; simulate only asks. */
    double extract(double amount, boolean simulate);

    /** Whether neighbours may push into it; pure sources say no. */
    default boolean canReceive() {
        // Sources and consumers override these two, so conduits can skip a store without calling
        // it.
        return true;
    }

    /** Whether neighbours may draw from it; consumers that are not batteries say no. */
    default boolean canExtract() {
        return true;
    }

    /** The gap to capacity; a full or over-full store gives zero or less. */
    default double getSpace() {
        // Not clamped at zero, so a caller that feeds this into receive should guard against a
        // negative amount.
        return getCapacity() - getMagicule();
    }
}
