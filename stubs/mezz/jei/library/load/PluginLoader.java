/* Stand-in for JEI's plugin loading: runs each registration phase over all plugins and records what they register. */
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IModInfoRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class PluginLoader {
    public record Drawable(int width, int height, ItemStack stack) implements IDrawable {
    }
    public record InfoPage(ItemStack stack, List<Component> lines) {}
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {}

    private final List<ResourceLocation> pluginUids = new ArrayList<>();
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<String, List<String>> aliases = new LinkedHashMap<>();
    private final List<InfoPage> infoPages = new ArrayList<>();

    private static final IGuiHelper GUI = new IGuiHelper() {
        public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(16, 16, stack); }
    };

    private final class Categories implements IRecipeCategoryRegistration {
        public void addRecipeCategories(IRecipeCategory<?>... c) { categories.addAll(Arrays.asList(c)); }
        public IJeiHelpers getJeiHelpers() { return () -> GUI; }
    }

    private final class Recipes implements IRecipeRegistration {
        public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(list); }
        public void addItemStackInfo(ItemStack stack, Component... lines) { infoPages.add(new InfoPage(stack, List.of(lines))); }
    }

    private final class Catalysts implements IRecipeCatalystRegistration {
        public void addRecipeCatalyst(ItemStack stack, RecipeType<?>... types) {
            for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack);
        }
    }

    private final class ModInfo implements IModInfoRegistration {
        public void addModAliases(String modId, List<String> list) { aliases.computeIfAbsent(modId, k -> new ArrayList<>()).addAll(list); }
    }

    /**
     * An exception thrown by any plugin propagates out of load and stops the remaining phases,
     * whereas JEI's own loader catches a failing plugin's error, logs it and goes on with the
     * other plugins.
     */
    public static PluginLoader load(List<IModPlugin> plugins) {
        PluginLoader l = new PluginLoader();
        plugins.forEach(p -> l.pluginUids.add(p.getPluginUid()));
        plugins.forEach(p -> p.registerCategories(l.new Categories()));
        plugins.forEach(p -> p.registerRecipes(l.new Recipes()));
        plugins.forEach(p -> p.registerRecipeCatalysts(l.new Catalysts()));
        plugins.forEach(p -> p.registerModInfo(l.new ModInfo()));
        return l;
    }

    /** Runs the category's setRecipe and returns the slots it laid out, in order. */
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                public IRecipeSlotBuilder addItemStack(ItemStack s) { slot.stacks().add(s); return this; }
                public IRecipeSlotBuilder addIngredients(Ingredient i) { slot.stacks().addAll(Arrays.asList(i.getItems())); return this; }
            };
        };
        category.setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    public List<IRecipeCategory<?>> categories() { return categories; }
    public Map<RecipeType<?>, List<Object>> recipes() { return recipes; }
    public Map<RecipeType<?>, List<ItemStack>> catalysts() { return catalysts; }
    public Map<String, List<String>> aliases() { return aliases; }
    public List<InfoPage> infoPages() { return infoPages; }

    @Override
    public String toString() {
        return "JEI{plugins=" + pluginUids + ", categories=" + categories.stream().map(c -> c.getRecipeType().uid()).toList()
                + ", recipes=" + recipes + ", catalysts=" + catalysts + ", aliases=" + aliases + ", info=" + infoPages + "}";
    }
}
