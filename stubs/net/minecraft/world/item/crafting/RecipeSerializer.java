/* Stand-in for Minecraft's RecipeSerializer: reads a recipe of its type from a data file (JSON here). */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T extends Recipe<?>> {
    T fromJson(JsonObject json);
}
