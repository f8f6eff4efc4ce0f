/*
 * Registers two item data component types: the source item's resource location and a DyeState.
 * Each is persistent, saved with the stack through its codec, and network-synchronised, sent to
 * clients through its stream codec.
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.function.Supplier;

import me.dalvovel.kaleidoscopedecor.util.DyeState;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    private ModDataComponents() {}

    /**
     * Both builders need a codec and a stream codec; removing persistent would drop the value on
     * save, and removing networkSynchronized would leave clients without it.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "cocktail_decor");

    // 来源物品 ID
    public static final Supplier<DataComponentType<ResourceLocation>> SOURCE_ITEM =
            DATA_COMPONENT_TYPES.register("source_item", () ->
                    DataComponentType.<ResourceLocation>builder()
                            .persistent(ResourceLocation.CODEC)
                            .networkSynchronized(ResourceLocation.STREAM_CODEC)
                            .build());

    // 染色状态
    public static final Supplier<DataComponentType<DyeState>> DYE_STATE =
            DATA_COMPONENT_TYPES.register("dye_state", () ->
                    DataComponentType.<DyeState>builder()
                            .persistent(DyeState.CODEC)
                            .networkSynchronized(DyeState.STREAM_CODEC)
                            .build());
}
