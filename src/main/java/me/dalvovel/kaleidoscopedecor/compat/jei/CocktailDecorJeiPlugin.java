/*
 * Connects the Shaker Spinner to JEI. JEI calls registerCategories to build the category from its
 * gui helper, then registerRecipes to fill it with ShakerSpinnerRecipeCategory.getRecipes() under
 * the same TYPE. registerRecipeCatalysts shows the Shaker Spinner item beside that category.
 * registerModInfo adds search aliases, and the Shaker Spinner stack also gets a three-line info
 * page.
 */
package me.dalvovel.kaleidoscopedecor.compat.jei;

import java.util.List;

import me.dalvovel.kaleidoscopedecor.init.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IModInfoRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI compat: adds the Shaker Spinner recipe category with the Shaker Spinner as its catalyst,
 * the mod's search aliases and an info page for the Shaker Spinner.
 */
@JeiPlugin
public final class CocktailDecorJeiPlugin implements IModPlugin {

    /**
     * Plugin id returned by getPluginUid, which JEI uses to tell plugins apart.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("cocktail_decor", "jei_compat");
    private static final int MAX_NAMES = 4;

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The Shaker Spinner is the catalyst of the shaker-spinner category.
        registration.addRecipeCatalyst(
                new ItemStack(ModItems.SHAKER_SPINNER.get()),
                ShakerSpinnerRecipeCategory.TYPE
        );
    }

    @Override
    public void registerModInfo(IModInfoRegistration registration) {
        // Extra names the mod can be searched by.
        registration.addModAliases("cocktail_decor", List.of(
                "kaleidoscope cocktail decor",
                "kaleidoscope",
                "cocktail decor",
                "调酒装饰"
        ));
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category is built from the gui helper taken from this registration's JEI helpers.
        registration.addRecipeCategories(new ShakerSpinnerRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are registered under ShakerSpinnerRecipeCategory.TYPE, the same type given to
        // the catalyst, so the recipes, the category and the Shaker Spinner catalyst line up.
        registration.addRecipes(ShakerSpinnerRecipeCategory.TYPE, ShakerSpinnerRecipeCategory.getRecipes());
        // Info page for the Shaker Spinner item.
        registration.addItemStackInfo(new ItemStack(ModItems.SHAKER_SPINNER.get()),
                Component.translatable("jei.cocktail_decor.shaker_spinner.1"),
                Component.translatable("jei.cocktail_decor.shaker_spinner.2"),
                Component.translatable("jei.cocktail_decor.shaker_spinner.3"));
    }
}
