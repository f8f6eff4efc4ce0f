/* Issues 14 and 18: what the JEI and Jade plugins register once the world is joined, and the Jade line on a decor block. */
package me.dalvovel.kaleidoscopedecor;

import static me.dalvovel.kaleidoscopedecor.compat.jei.ShakerSpinnerRecipeCategory.TYPE;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.compat.jei.ShakerSpinnerRecipeCategory.Recipe;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class CompatTest extends GameTest {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final Item SPINNER = me.dalvovel.kaleidoscopedecor.init.ModItems.SHAKER_SPINNER.get();
    private static final Item MOJITO = com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks.MOJITO.get().asItem();

    /**
     * Finds the category by TYPE; the raw cast is needed because the loader keeps categories with
     * unknown recipe types.
     */
    private static IRecipeCategory<Recipe> category(PluginLoader jei) {
        return (IRecipeCategory) jei.categories().stream().filter(c -> c.getRecipeType() == TYPE).findFirst().orElseThrow();
    }

    @Test
    void jeiListsTheSpinnerCategoryWithEachShakerRecipeAtPointerTwo() {
        PluginLoader jei = GAME.jei();
        assertEquals("Shaker Spinner", category(jei).getTitle().getString());
        assertTrue(jei.catalysts().get(TYPE).get(0).is(SPINNER));
        var rows = jei.recipes().get(TYPE).stream().map(r -> (Recipe) r).toList();
        // The first two rows are the mystery and signature cocktails, at pointers 0 and 1.
        assertEquals(List.of(0, 1), rows.subList(0, 2).stream().map(Recipe::pointer).toList());
        assertEquals(List.of(ModItems.MYSTERY_COCKTAIL.get(), ModItems.SIGNATURE_COCKTAIL.get()),
                rows.subList(0, 2).stream().map(r -> r.output().getItem()).toList());
        var shaken = server().getRecipeManager().getAllRecipesFor(ModRecipes.SHAKER_RECIPE);
        assertFalse(shaken.isEmpty());
        // After those two rows there is one row per shaker recipe, in the recipe manager's order.
        assertEquals(shaken.stream().map(h -> h.value().result().getItem()).toList(),
                rows.subList(2, rows.size()).stream().map(r -> r.output().getItem()).toList());
        var mojito = rows.stream().filter(r -> r.output().is(MOJITO)).findFirst().orElseThrow();
        // A recipe-manager shaker recipe such as mojito sits at pointer 2.
        assertEquals(2, mojito.pointer());
        var slots = PluginLoader.layout(category(jei), mojito);
        // The layout is three ingredient inputs, the spinner as catalyst, then the result.
        assertEquals("[INPUT, INPUT, INPUT, CATALYST, OUTPUT]", slots.stream().map(PluginLoader.Slot::role).toList().toString());
        assertEquals(List.of(ModItems.MINERS_STAR.get(), ModItems.MOTHER_SNOW.get(), ModItems.LUMINOUS_BRIDE.get(), SPINNER, MOJITO),
                slots.stream().map(s -> s.stacks().get(0).getItem()).toList());
        // Four aliases are registered under the cocktail_decor namespace; the spinner info page's
        // third line uses key suffix ".3".
        assertEquals(4, jei.aliases().get("cocktail_decor").size());
        var info = jei.infoPages().stream().filter(p -> p.stack().is(SPINNER)).findFirst().orElseThrow();
        assertEquals("jei.cocktail_decor.shaker_spinner.3", info.lines().get(2).translationKey());
    }

    @Test
    void jadeShowsAppearanceOfDecorBlock() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.appearanceBlocks().get("molotov_drink").get().defaultBlockState(), 3);
        // A registered appearance block yields exactly one Jade line naming its appearance.
        assertEquals(List.of("Appearance: Molotov Drink"),
                GAME.jade().tooltipFor(MC.level, pos, MC.player).stream().map(Component::getString).toList());
        BlockPos bare = freshPos();
        // A block made from a fresh DecorCocktailBlock instance has no appearance, so Jade adds
        // nothing; it is removed so it does not stay in the level.
        level().setBlock(bare, new DecorCocktailBlock().defaultBlockState(), 3);
        assertEquals(List.of(), GAME.jade().tooltipFor(MC.level, bare, MC.player));
        level().removeBlock(bare, false);
    }
}
