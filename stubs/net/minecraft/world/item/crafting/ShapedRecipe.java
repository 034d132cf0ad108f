// Stand-in for Minecraft's ShapedRecipe: a crafting recipe whose ingredients keep their places in the grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

// The game's input type is CraftingInput; nothing here matches recipes against a grid.
public class ShapedRecipe implements Recipe<Object> {
    private final int width;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    // The ingredients row by row, width to a row, Ingredient.EMPTY for a blank cell.
    public ShapedRecipe(int width, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }
}
