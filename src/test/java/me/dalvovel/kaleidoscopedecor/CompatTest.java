/* Issue 14: what the JEI and Jade plugins register, and the Jade line on a decor block. */
package me.dalvovel.kaleidoscopedecor;

import static me.dalvovel.kaleidoscopedecor.compat.jei.ShakerSpinnerRecipeCategory.TYPE;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.crafting.recipe.ShakerRecipe;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.compat.jei.CocktailDecorJeiPlugin;
import me.dalvovel.kaleidoscopedecor.compat.jei.ShakerSpinnerRecipeCategory.Recipe;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import org.junit.jupiter.api.Test;

class CompatTest extends GameTest {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final Item SPINNER = me.dalvovel.kaleidoscopedecor.init.ModItems.SHAKER_SPINNER.get();

    private static IRecipeCategory<Recipe> category(PluginLoader jei) {
        return (IRecipeCategory) jei.categories().stream().filter(c -> c.getRecipeType() == TYPE).findFirst().orElseThrow();
    }

    @Test
    void jeiPluginRegistersSpinnerCategory() {
        PluginLoader jei = GAME.jei();
        assertEquals("Shaker Spinner", category(jei).getTitle().getString());
        assertTrue(jei.catalysts().get(TYPE).get(0).is(SPINNER));
        assertEquals(List.of(ModItems.MYSTERY_COCKTAIL.get(), ModItems.SIGNATURE_COCKTAIL.get()),
                jei.recipes().get(TYPE).stream().map(r -> ((Recipe) r).output().getItem()).toList());
        assertEquals(4, jei.aliases().get("cocktail_decor").size());
        var info = jei.infoPages().stream().filter(p -> p.stack().is(SPINNER)).findFirst().orElseThrow();
        assertEquals("jei.cocktail_decor.shaker_spinner.3", info.lines().get(2).translationKey());
    }

    @Test
    void jeiListsEachShakerRecipeAtPointerTwo() {
        var recipes = new RecipeManager();
        recipes.replaceRecipes(List.of(new RecipeHolder<>(ResourceLocation.parse("mix"), new ShakerRecipe(
                List.of(Ingredient.of(ModItems.WINE.get()), Ingredient.of(Items.POTION)), new ItemStack(ModItems.CHAMPAGNE.get())))));
        var joined = MC.level;
        PluginLoader jei;
        try {
            MC.level = new ClientLevel(server().registryAccess(), recipes);
            jei = PluginLoader.load(List.of(new CocktailDecorJeiPlugin()));
        } finally {
            MC.level = joined;
        }
        var mix = (Recipe) jei.recipes().get(TYPE).get(2);
        assertEquals(2, mix.pointer());
        var slots = PluginLoader.layout(category(jei), mix);
        assertEquals("[INPUT, INPUT, CATALYST, OUTPUT]", slots.stream().map(PluginLoader.Slot::role).toList().toString());
        assertEquals(List.of(ModItems.WINE.get(), Items.POTION, SPINNER, ModItems.CHAMPAGNE.get()),
                slots.stream().map(s -> s.stacks().get(0).getItem()).toList());
    }

    @Test
    void jadeShowsAppearanceOfDecorBlock() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.appearanceBlocks().get("molotov_drink").get().defaultBlockState(), 3);
        assertEquals(List.of("Appearance: Molotov Drink"),
                GAME.jade().tooltipFor(MC.level, pos, MC.player).stream().map(Component::getString).toList());
        BlockPos bare = freshPos();
        level().setBlock(bare, new DecorCocktailBlock().defaultBlockState(), 3);
        assertEquals(List.of(), GAME.jade().tooltipFor(MC.level, bare, MC.player));
        level().removeBlock(bare, false);
    }
}
