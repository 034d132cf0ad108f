// Stand-in for Minecraft's ModelManager: the baked models; a standalone model is there once registered.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private record Baked(ModelResourceLocation location) implements BakedModel {}

    private static final ModelResourceLocation MISSING = ModelResourceLocation.standalone(
            net.minecraft.resources.ResourceLocation.withDefaultNamespace("builtin/missing"));
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missingModel = new Baked(MISSING);

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    // Stand-in only: what ModelEvent.RegisterAdditional asks to be loaded and baked.
    public void bakeStandalone(ModelResourceLocation location) {
        models.put(location, new Baked(location));
    }
}
