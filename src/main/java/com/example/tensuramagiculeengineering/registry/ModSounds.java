package com.example.tensuramagiculeengineering.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sound events. */
public final class ModSounds {
    /** Filled when register(bus) attaches it and the loader fires registration. */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "tensura_magicule_engineering");

    /** The loop every machine plays while it runs; one sound for all of them. */
    public static final Supplier<SoundEvent> MACHINE_HUM = SOUNDS.register("machine_hum",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "machine_hum")));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModSounds() {
    }

    /** Attaches the register to the mod event bus. */
    public static void register(IEventBus eventBus) {
        // Must be called on the mod bus before registration fires, or MACHINE_HUM never resolves.
        SOUNDS.register(eventBus);
    }
}
