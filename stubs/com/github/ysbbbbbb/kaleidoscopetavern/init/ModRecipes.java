/* Stand-in for the tavern's recipe registry: the shaker recipe type and its serializer. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.crafting.recipe.ShakerRecipe;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    public static final RecipeType<ShakerRecipe> SHAKER_RECIPE = RecipeType.simple(KaleidoscopeTavern.modLoc("shaker"));

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, KaleidoscopeTavern.MOD_ID);
    public static final DeferredHolder<RecipeSerializer<?>, ShakerRecipe.Serializer> SHAKER_SERIALIZER =
            RECIPE_SERIALIZERS.register("shaker", ShakerRecipe.Serializer::new);

}
