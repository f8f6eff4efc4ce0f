/* Stand-in for the tavern's shaker recipe: a shapeless set of drinks that shakes into one cocktail. */
package com.github.ysbbbbbb.kaleidoscopetavern.crafting.recipe;

import com.github.ysbbbbbb.kaleidoscopetavern.crafting.container.SimpleInput;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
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

public record ShakerRecipe(List<Ingredient> ingredients, ItemStack result) implements Recipe<SimpleInput> {
    /** Each non-empty input must be taken by a different ingredient, and none may be left over. */
    @Override
    public boolean matches(SimpleInput input, Level level) {
        List<ItemStack> items = new ArrayList<>();
        input.items().forEach(s -> { if (!s.isEmpty()) items.add(s); });
        return items.size() == ingredients.size() && assign(items, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> items, int index, boolean[] used) {
        if (index == items.size()) { return true; }
        for (int i = 0; i < used.length; i++) {
            if (!used[i] && ingredients.get(i).test(items.get(index))) {
                used[i] = true;
                if (assign(items, index + 1, used)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(SimpleInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeType<?> getType() { return ModRecipes.SHAKER_RECIPE; }

    /** Reads {"ingredients": [ingredient...], "result": {"id": item, "count": n}}. */
    public static class Serializer implements RecipeSerializer<ShakerRecipe> {
        @Override
        public ShakerRecipe fromJson(JsonObject json) {
            List<Ingredient> ingredients = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                ingredients.add(Ingredient.fromJson(e));
            }
            return new ShakerRecipe(List.copyOf(ingredients), readStack(json.getAsJsonObject("result")));
        }

        private static ItemStack readStack(JsonObject json) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.get("id").getAsString()));
            if (item == null) { throw new IllegalArgumentException("Unknown item " + json.get("id")); }
            return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        }
    }
}
