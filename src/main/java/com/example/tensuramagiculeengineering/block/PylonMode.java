package com.example.tensuramagiculeengineering.block;

import net.minecraft.network.chat.Component;

/**
 * The operating modes of a magicule pylon. Each mode has a magicule target and a per-tick cost;
 * {@link #OFF} has neither.
 */
public enum PylonMode {
  OFF("off", 0, 0),
  LOW("low", 1_000, 100),
  MEDIUM("medium", 2_000, 400),
  HIGH("high", 3_000, 1_000);

  private final String key;
  private final double target;
  private final double tickCost;

  PylonMode(String key, double target, double tickCost) {
    this.key = key;
    this.target = target;
    this.tickCost = tickCost;
  }

  public double target() {
    return target;
  }

  public double tickCost() {
    return tickCost;
  }

  public boolean isOn() {
    return this != OFF;
  }

  public Component label() {
    return Component.translatable("gui.tensura_magicule_engineering.pylon.mode." + key);
  }

  /** The next mode in the cycle, wrapping back to {@link #OFF}. */
  public PylonMode next() {
    PylonMode[] all = values();
    // Wraps after HIGH: OFF, LOW, MEDIUM, HIGH, OFF.
    return all[(ordinal() + 1) % all.length];
  }

  public static PylonMode byOrdinal(int ordinal) {
    PylonMode[] all = values();
    // Out-of-range ordinals, as from damaged or older saved data, fall back to OFF.
    return ordinal >= 0 && ordinal < all.length ? all[ordinal] : OFF;
  }
}
