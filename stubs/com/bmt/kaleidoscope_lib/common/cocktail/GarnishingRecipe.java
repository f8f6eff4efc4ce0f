/* Stand-in for Kaleidoscope Lib's garnishing recipe: adding one garnish to a cocktail gives another cocktail. */
package com.bmt.kaleidoscope_lib.common.cocktail;

import com.github.ysbbbbbb.kaleidoscopetavern.crafting.container.SimpleInput;
import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record GarnishingRecipe(Ingredient ingredient, ItemStack result) implements Recipe<SimpleInput> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("kaleidoscope_lib", "garnishing");
    public static final RecipeType<GarnishingRecipe> TYPE = RecipeType.simple(ID);

    /** Matches when any of the input stacks is the garnish. */
    @Override
    public boolean matches(SimpleInput input, Level level) { return input.items().stream().anyMatch(ingredient); }

    @Override
    public ItemStack assemble(SimpleInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeType<?> getType() { return TYPE; }

    /** Reads {"ingredient": ingredient, "result": {"id": item, "count": n}}. */
    public static class Serializer implements RecipeSerializer<GarnishingRecipe> {
        @Override
        public GarnishingRecipe fromJson(JsonObject json) {
            JsonObject result = json.getAsJsonObject("result");
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(result.get("id").getAsString()));
            if (item == null) { throw new IllegalArgumentException("Unknown item " + result.get("id")); }
            return new GarnishingRecipe(Ingredient.fromJson(json.get("ingredient")),
                    new ItemStack(item, result.has("count") ? result.get("count").getAsInt() : 1));
        }
    }
}
