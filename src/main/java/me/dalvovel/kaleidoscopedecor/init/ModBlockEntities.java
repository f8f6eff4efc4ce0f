/*
 * Registers four block entity types, three bound to a single fixed block and one shared by every
 * appearance block. DECOR_COCKTAIL's supplier reads ModBlocks.appearanceBlocks(), so
 * ModBlocks.collectAppearanceBlocks() must run before this register fires; otherwise the
 * valid-block array is empty and no appearance block accepts the entity. Every supplier calls
 * get() on block holders, so it relies on blocks already being registered when it runs. Passing
 * null to build() means no data-fixer type is attached to any of these.
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.function.Supplier;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.blockentity.ChangingCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.blockentity.ChristmasTreeBlockEntity;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private ModBlockEntities() {}

    /**
     * The decor type's valid blocks come from the appearance map's values, in insertion order,
     * each resolved with get().
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cocktail_decor");

    // 动态方块实体——覆盖所有 appearance 对应的方块
    public static final Supplier<BlockEntityType<DecorCocktailBlockEntity>> DECOR_COCKTAIL =
            BLOCK_ENTITIES.register("decor_cocktail", () -> BlockEntityType.Builder.of(
                    DecorCocktailBlockEntity::new,
                    ModBlocks.appearanceBlocks().values().stream()
                            .map(DeferredHolder::get)
                            .toArray(Block[]::new)
            ).build(null));

    /**
     * The shaker spinner entity is only valid on the single SHAKER_SPINNER block.
     */
    public static final Supplier<BlockEntityType<ShakerSpinnerBlockEntity>> SHAKER_SPINNER =
            BLOCK_ENTITIES.register("shaker_spinner", () -> BlockEntityType.Builder.of(
                    ShakerSpinnerBlockEntity::new, ModBlocks.SHAKER_SPINNER.get()).build(null));

    /**
     * Registered under the path "changing", the same path its block uses in ModBlocks, not the
     * field name.
     */
    public static final Supplier<BlockEntityType<ChangingCocktailBlockEntity>> CHANGING_COCKTAIL =
            BLOCK_ENTITIES.register("changing", () -> BlockEntityType.Builder.of(
                    ChangingCocktailBlockEntity::new, ModBlocks.CHANGING_COCKTAIL.get()).build(null));

    /**
     * Only the main CHRISTMAS_TREE block carries this entity; CHRISTMAS_TREE_PART has none.
     */
    public static final Supplier<BlockEntityType<ChristmasTreeBlockEntity>> CHRISTMAS_TREE =
            BLOCK_ENTITIES.register("christmas_tree", () -> BlockEntityType.Builder.of(
                    ChristmasTreeBlockEntity::new, ModBlocks.CHRISTMAS_TREE.get()).build(null));

    /**
     * Calling this forces the class to initialise, so every register call above has happened by
     * the time it returns.
     */
    public static void bootstrap() {
        // 类加载触发注册，此处仅用于日志
        CocktailDecor.LOGGER.info("[{}] 方块实体类型已登记", "cocktail_decor");
    }
}
