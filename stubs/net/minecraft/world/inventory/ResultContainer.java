// Stand-in for Minecraft's ResultContainer: the one-slot output of a crafting grid and the recipe that filled it.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.jetbrains.annotations.Nullable;

public class ResultContainer extends SimpleContainer {
    @Nullable
    private RecipeHolder<?> recipeUsed;

    public ResultContainer() {
        super(1);
    }

    public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) {
        recipeUsed = recipe;
    }

    @Nullable
    public RecipeHolder<?> getRecipeUsed() {
        return recipeUsed;
    }
}
