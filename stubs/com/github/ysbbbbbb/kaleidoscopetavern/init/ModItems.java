/* Stand-in for the tavern's item registry: the shaker, the cocktails, the wines and the glassware's block items. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.item.CocktailBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.ShakerItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import java.util.List;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(KaleidoscopeTavern.MOD_ID);

    public static final DeferredItem<Item> SHAKER = ITEMS.register("shaker", ShakerItem::new);
    public static final DeferredItem<Item> SIGNATURE_COCKTAIL = ITEMS.register("signature_cocktail",
            () -> new SignatureCocktailBlockItem(ModBlocks.SIGNATURE_COCKTAIL.get(), drinkProps()));
    public static final DeferredItem<Item> MYSTERY_COCKTAIL = ITEMS.register("mystery_cocktail",
            () -> new SignatureCocktailBlockItem(ModBlocks.MYSTERY_COCKTAIL.get(), drinkProps()));

    public static final DeferredItem<Item> WINE = wine("wine");
    public static final DeferredItem<Item> CHAMPAGNE = wine("champagne");
    public static final DeferredItem<Item> VODKA = wine("vodka");
    public static final DeferredItem<Item> BRANDY = wine("brandy");
    public static final DeferredItem<Item> CARIGNAN = wine("carignan");
    public static final DeferredItem<Item> SAKURA_WINE = wine("sakura_wine");
    public static final DeferredItem<Item> PLUM_WINE = wine("plum_wine");
    public static final DeferredItem<Item> WHISKEY = wine("whiskey");
    public static final DeferredItem<Item> ICE_WINE = wine("ice_wine");
    public static final DeferredItem<Item> POLARIS_SWEET_WHITE = wine("polaris_sweet_white");
    public static final DeferredItem<Item> HONEY_WINE = wine("honey_wine");
    public static final DeferredItem<Item> RED_QUEEN = wine("red_queen");
    public static final DeferredItem<Item> MINERS_STAR = wine("miners_star");
    public static final DeferredItem<Item> RUM = wine("rum");
    public static final DeferredItem<Item> RIESLING_DRY_WHITE = wine("riesling_dry_white");
    public static final DeferredItem<Item> SUNSET_GLOW = wine("sunset_glow");
    public static final DeferredItem<Item> MADAME_SHEXIANG = wine("madame_shexiang");
    public static final DeferredItem<Item> SWEET_BERRY_WINE = wine("sweet_berry_wine");
    public static final DeferredItem<Item> SHERRY = wine("sherry");
    public static final DeferredItem<Item> MOTHER_SNOW = wine("mother_snow");
    public static final DeferredItem<Item> LUMINOUS_BRIDE = wine("luminous_bride");
    public static final DeferredItem<Item> GLOWFLOWER_BREW = wine("glowflower_brew");
    public static final DeferredItem<Item> SAUVIGNON_BLANC_DRY_WHITE = wine("sauvignon_blanc_dry_white");

    static {
        ModBlocks.SPECIALS.forEach(b -> ITEMS.register(b.getId().getPath(), () -> new CocktailBlockItem(b.get(), drinkProps())));
        for (DeferredBlock<Block> b : List.of(ModBlocks.EMPTY_GLASSWARE, ModBlocks.TILTED_RACK, ModBlocks.CELLAR_CABINET,
                ModBlocks.BAR_CABINET, ModBlocks.GLASS_BAR_CABINET)) {
            ITEMS.register(b.getId().getPath(), () -> new BlockItem(b.get(), new Item.Properties()));
        }
    }


    private static Item.Properties drinkProps() { return new Item.Properties().stacksTo(16); }

    private static DeferredItem<Item> wine(String id) {
        DeferredBlock<Block> block = ModBlocks.WINES.get(id);
        return ITEMS.register(id, () -> new DrinkBlockItem(block.get(), drinkProps()));
    }
}
