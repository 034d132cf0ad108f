package com.example.tensuramagiculeengineering.compat.create.client;

import com.example.tensuramagiculeengineering.compat.create.CreateCompat;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Client side of the Create content. ClientModEvents calls it only when Create is loaded, so the
 * Create classes it names are never touched otherwise.
 */
public final class CreateClientCompat {

    /** The Dynamo's spinning rotor; no block state names it, so it is baked as a standalone model. */
    public static final ModelResourceLocation DYNAMO_ROTOR = rotor("magicule_dynamo_rotor");
    /** The Turbine's spinning rotor, baked the same way. */
    public static final ModelResourceLocation TURBINE_ROTOR = rotor("magicule_turbine_rotor");

    private CreateClientCompat() {
    }

    /** Both machines draw their rotor turning with the shaft. */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The block entity types are read with get(). They are registered by the time renderers
        // are.
        event.registerBlockEntityRenderer(CreateCompat.MAGICULE_DYNAMO_BE.get(),
                context -> new MagiculeRotorRenderer<>(context, DYNAMO_ROTOR));
        event.registerBlockEntityRenderer(CreateCompat.MAGICULE_TURBINE_BE.get(),
                context -> new MagiculeRotorRenderer<>(context, TURBINE_ROTOR));
    }

    /** The rotors must be registered here to be baked and found by the renderer. */
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // A name registered here but without a model file bakes as the missing model.
        event.register(DYNAMO_ROTOR);
        event.register(TURBINE_ROTOR);
    }

    private static ModelResourceLocation rotor(String name) {
        // The path is under models/, so the file is models/block/<name>.json.
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "block/" + name));
    }
}
