/*
 * JEI category of what the Shaker Spinner makes per pointer: 0 the mystery cocktail and 1 the
 * signature cocktail (any ingredients, so no inputs), 2 one entry per tavern shaker recipe in the
 * client level's recipe manager; with no level yet only the first two are listed.
 */
package me.dalvovel.kaleidoscopedecor.compat.jei;

import com.github.ysbbbbbb.kaleidoscopetavern.crafting.recipe.ShakerRecipe;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/**
 * JEI shows each Recipe with its inputs in a row, the spinner as catalyst and the output to the
 * right; the list comes from getRecipes.
 */
public final class ShakerSpinnerRecipeCategory implements IRecipeCategory<ShakerSpinnerRecipeCategory.Recipe> {

    /**
     * JEI keys the category and its recipes by this namespace, path and the Recipe class.
     */
    public static final RecipeType<Recipe> TYPE = RecipeType.create("cocktail_decor", "shaker_spinner", Recipe.class);

    /** One spinner result: the pointer setting, the ingredients (empty = any) and the output. */
    public record Recipe(int pointer, List<Ingredient> inputs, ItemStack output) {}

    /**
     * Built once in the constructor from a fresh spinner stack and returned by getIcon.
     */
    private final IDrawable icon;

    public ShakerSpinnerRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(spinner());
    }

    /**
     * Pointer 0 and 1 entries come first, then one pointer 2 entry per shaker recipe in the order
     * the recipe manager gives them.
     */
    public static List<Recipe> getRecipes() {
        List<Recipe> recipes = new ArrayList<>();
        // 指针 0/1 与原料无关
        recipes.add(new Recipe(0, List.of(), new ItemStack(ModItems.MYSTERY_COCKTAIL.get())));
        recipes.add(new Recipe(1, List.of(), new ItemStack(ModItems.SIGNATURE_COCKTAIL.get())));
        // Read at call time: the client level is null before a world is joined, so the shaker
        // recipes can only be listed once one is loaded.
        Level level = Minecraft.getInstance().level;
        if (level == null) return recipes;
        // 指针 2：每个摇酒配方一条
        for (RecipeHolder<ShakerRecipe> holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.SHAKER_RECIPE)) {
            // The recipe's own ingredient list and result stack are passed straight through.
            recipes.add(new Recipe(2, holder.value().ingredients(), holder.value().result()));
        }
        return recipes;
    }

    /**
     * A new stack on each call, so the icon and every catalyst slot get their own.
     */
    private static ItemStack spinner() {
        return new ItemStack(me.dalvovel.kaleidoscopedecor.init.ModItems.SHAKER_SPINNER.get());
    }

    @Override
    public RecipeType<Recipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.cocktail_decor.shaker_spinner");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        // Size in GUI pixels; the output slot at x 100 plus its 16 pixels ends at 116, inside the
        // 120 width.
        return 120;
    }

    @Override
    public int getHeight() {
        return 40;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Recipe recipe, IFocusGroup focuses) {
        // Inputs go left to right 18 pixels apart from x 1, y 12: three ingredients land at 1, 19
        // and 37; an empty list, as for pointers 0 and 1, adds no input slot.
        for (int i = 0; i < recipe.inputs().size(); i++) {
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + i * 18, 12).addIngredients(recipe.inputs().get(i));
        }
        builder.addSlot(RecipeIngredientRole.CATALYST, 82, 12).addItemStack(spinner());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 100, 12).addItemStack(recipe.output());
    }
}
