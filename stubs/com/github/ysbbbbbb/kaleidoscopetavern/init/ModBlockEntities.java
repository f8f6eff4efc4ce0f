/* Stand-in for the tavern's block entity types: the signature cocktail's drink data and the placed shaker. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.ShakerBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, KaleidoscopeTavern.MOD_ID);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SignatureCocktailBlockEntity>> SIGNATURE_COCKTAIL =
            BLOCK_ENTITIES.register("signature_cocktail", () -> BlockEntityType.Builder.of(SignatureCocktailBlockEntity::new,
                    ModBlocks.SIGNATURE_COCKTAIL.get(), ModBlocks.MYSTERY_COCKTAIL.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShakerBlockEntity>> SHAKER =
            BLOCK_ENTITIES.register("shaker", () -> BlockEntityType.Builder.of(ShakerBlockEntity::new, ModBlocks.SHAKER.get()).build(null));

}
