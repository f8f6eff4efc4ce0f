/*
 * Registers the fixed blocks and one DecorCocktailBlock per appearance into a single block
 * register. Appearance blocks are added only when collectAppearanceBlocks() runs, so it must run
 * before the register fires and before ModBlockEntities and ModItems read appearanceBlocks(). The
 * LinkedHashMap keeps the order of AppearanceRegistry.all(), which carries through to the block
 * entity's block list and the item map.
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.block.ChangingCocktailBlock;
import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;
import me.dalvovel.kaleidoscopedecor.block.ChristmasTreePartBlock;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    private ModBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("cocktail_decor");

    public static final DeferredBlock<Block> SHAKER_SPINNER =
            BLOCKS.register("shaker_spinner", ShakerSpinnerBlock::new);

    /**
     * strength(1f) sets both hardness and blast resistance to 1; noOcclusion stops the block from
     * hiding neighbouring faces.
     */
    public static final DeferredBlock<Block> CHANGING_COCKTAIL =
            BLOCKS.register("changing", () -> new ChangingCocktailBlock(
                    BlockBehaviour.Properties.of().noOcclusion().strength(1f)
            ));

    /**
     * noLootTable makes the tree drop nothing when broken, and every state emits light level 14.
     */
    public static final DeferredBlock<Block> CHRISTMAS_TREE =
            BLOCKS.register("christmas_tree", () -> new ChristmasTreeBlock(
                    BlockBehaviour.Properties.of().noOcclusion().strength(1f)
                            .noLootTable().lightLevel(s -> 14)
            ));

    /**
     * Same settings as the tree, plus PushReaction.DESTROY, so a piston breaks a part block
     * instead of moving it.
     */
    public static final DeferredBlock<Block> CHRISTMAS_TREE_PART =
            BLOCKS.register("christmas_tree_part", () -> new ChristmasTreePartBlock(
                    BlockBehaviour.Properties.of().noOcclusion().strength(1f)
                            .noLootTable().lightLevel(s -> 14)
                            .pushReaction(PushReaction.DESTROY)
            ));

    // 按外观 id 动态注册装饰方块
    private static final Map<String, DeferredBlock<Block>> BY_APPEARANCE = new LinkedHashMap<>();

    // 为每个外观注册一个装饰方块
    public static void collectAppearanceBlocks() {
        // Each appearance id becomes both the registry path and the map key; a repeated id would
        // replace the earlier map entry.
        for (Appearance appearance : AppearanceRegistry.all()) {
            // The supplier ignores the appearance, so all decor blocks are built identically and
            // differ only by id.
            var block = BLOCKS.register(appearance.id(), () -> new DecorCocktailBlock());
            BY_APPEARANCE.put(appearance.id(), block);
        }
        CocktailDecor.LOGGER.info("[{}] 已登记 {} 个外观方块", "cocktail_decor", BY_APPEARANCE.size());
    }

    /**
     * A read-only view backed by the live map, so entries added later still show through it.
     */
    public static Map<String, DeferredBlock<Block>> appearanceBlocks() {
        return Collections.unmodifiableMap(BY_APPEARANCE);
    }
}
