/* Stand-in for the tavern's block registry: glassware, cocktails, the placed shaker, bottle storage and one bottle block per wine. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.ShakerBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.SignatureCocktailBlock;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(KaleidoscopeTavern.MOD_ID);

    public static final DeferredBlock<Block> SIGNATURE_COCKTAIL = BLOCKS.register("signature_cocktail", SignatureCocktailBlock::new);
    public static final DeferredBlock<Block> MYSTERY_COCKTAIL = BLOCKS.register("mystery_cocktail", SignatureCocktailBlock::new);
    public static final DeferredBlock<Block> EMPTY_GLASSWARE = glassware("empty_glassware");
    public static final DeferredBlock<Block> SHAKER = BLOCKS.register("shaker", ShakerBlock::new);

    public static final DeferredBlock<Block> WHITE_LADY = glassware("white_lady");
    public static final DeferredBlock<Block> EMERALD = glassware("emerald");
    public static final DeferredBlock<Block> BRASS_HEART = glassware("brass_heart");
    public static final DeferredBlock<Block> GODFATHER = glassware("godfather");
    public static final DeferredBlock<Block> GRASSHOPPER = glassware("grasshopper");
    public static final DeferredBlock<Block> SCREWDRIVER = glassware("screwdriver");
    public static final DeferredBlock<Block> MOJITO = glassware("mojito");
    public static final DeferredBlock<Block> ALLIUM_GARDEN = glassware("allium_garden");
    public static final DeferredBlock<Block> DEPTH_CHARGE = glassware("depth_charge");
    public static final DeferredBlock<Block> NETHER_SPECIAL = glassware("nether_special");
    public static final DeferredBlock<Block> BLOODY_MARY = glassware("bloody_mary");
    public static final DeferredBlock<Block> SCULK_SPECIAL = glassware("sculk_special");
    public static final List<DeferredBlock<Block>> SPECIALS = List.of(WHITE_LADY, EMERALD, BRASS_HEART, GODFATHER,
            GRASSHOPPER, SCREWDRIVER, MOJITO, ALLIUM_GARDEN, DEPTH_CHARGE, NETHER_SPECIAL, BLOODY_MARY, SCULK_SPECIAL);

    public static final DeferredBlock<Block> TILTED_RACK = storage("tilted_rack");
    public static final DeferredBlock<Block> CELLAR_CABINET = storage("cellar_cabinet");
    public static final DeferredBlock<Block> BAR_CABINET = storage("bar_cabinet");
    public static final DeferredBlock<Block> GLASS_BAR_CABINET = storage("glass_bar_cabinet");

    public static final List<String> WINE_IDS = List.of("wine", "champagne", "vodka", "brandy", "carignan", "sakura_wine",
            "plum_wine", "whiskey", "ice_wine", "polaris_sweet_white", "honey_wine", "red_queen", "miners_star", "rum",
            "riesling_dry_white", "sunset_glow", "madame_shexiang", "sweet_berry_wine", "sherry", "mother_snow",
            "luminous_bride", "glowflower_brew", "sauvignon_blanc_dry_white");
    /** Placed wine bottles, by wine id. */
    public static final Map<String, DeferredBlock<Block>> WINES = new LinkedHashMap<>();

    static {
        WINE_IDS.forEach(id -> WINES.put(id, glassware(id)));
    }


    private static DeferredBlock<Block> glassware(String id) { return BLOCKS.register(id, () -> new GlasswareBlock()); }

    private static DeferredBlock<Block> storage(String id) {
        return BLOCKS.register(id, () -> new Block(BlockBehaviour.Properties.of().noOcclusion().strength(1.5F)));
    }
}
