/* Stand-in for Kaleidoscope Lib's cocktail switch: a dependent mod turns the cocktail support on, which adds the garnishing recipes
   and the garnishing of placed cocktails. */
package com.bmt.kaleidoscope_lib.init;

import com.bmt.kaleidoscope_lib.common.cocktail.CocktailGarnishing;
import com.bmt.kaleidoscope_lib.common.cocktail.GarnishingRecipe;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.common.NeoForge;

public final class KLCocktails {
    private static boolean enabled;

    /** The library has no start-up of its own, so the serializer goes straight into the registry here. */
    public static synchronized void enable() {
        if (!enabled) { NeoForge.EVENT_BUS.addListener(CocktailGarnishing::onRightClickBlock); }
        enabled = true;
        if (!BuiltInRegistries.RECIPE_SERIALIZER.containsKey(GarnishingRecipe.ID)) {
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, GarnishingRecipe.ID, new GarnishingRecipe.Serializer());
        }
    }
}
