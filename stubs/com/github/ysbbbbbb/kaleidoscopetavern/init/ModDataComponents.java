/* Stand-in for the tavern's item data components: brew level, drink effects, colour and the shaker's contents. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, KaleidoscopeTavern.MOD_ID);

    /** Items are only ever saved to NBT, so stacks pass through as their own saved tags. */
    private static final Codec<Tag> NBT = new Codec<>() {
        public <T> DataResult<Pair<Tag, T>> decode(DynamicOps<T> ops, T input) {
            return input instanceof Tag tag ? DataResult.success(Pair.of(tag, ops.empty()))
                    : DataResult.error(() -> "Not NBT: " + input);
        }

        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(Tag value, DynamicOps<T> ops, T prefix) {
            return ops instanceof NbtOps ? DataResult.success((T) value) : DataResult.error(() -> "Items save to NBT only");
        }
    };
    /** An empty stack is an empty compound, so shaker slots keep their places. */
    private static final Codec<ItemStack> STACK = NBT.xmap(
            tag -> tag instanceof CompoundTag c ? ItemStack.parseOptional(BuiltInRegistries.access(), c) : ItemStack.EMPTY,
            stack -> stack.isEmpty() ? new CompoundTag() : stack.save(BuiltInRegistries.access()));

    public static final DataComponentType<Integer> BREW_LEVEL = DataComponentType.<Integer>builder().persistent(Codec.INT).build();
    public static final DataComponentType<List<DrinkEffectData.Entry>> EFFECTS =
            DataComponentType.<List<DrinkEffectData.Entry>>builder().persistent(Codec.list(DrinkEffectData.Entry.ENTRY_CODEC)).build();
    public static final DataComponentType<Integer> COLOR = DataComponentType.<Integer>builder().persistent(Codec.INT).build();
    public static final DataComponentType<List<ItemStack>> SHAKER_STORAGE =
            DataComponentType.<List<ItemStack>>builder().persistent(Codec.list(STACK)).build();
    public static final DataComponentType<ItemStack> SHAKER_RESULT = DataComponentType.<ItemStack>builder().persistent(STACK).build();

    static {
        DATA_COMPONENT_TYPES.register("brew_level", () -> BREW_LEVEL);
        DATA_COMPONENT_TYPES.register("effects", () -> EFFECTS);
        DATA_COMPONENT_TYPES.register("color", () -> COLOR);
        DATA_COMPONENT_TYPES.register("shaker_storage", () -> SHAKER_STORAGE);
        DATA_COMPONENT_TYPES.register("shaker_result", () -> SHAKER_RESULT);
    }

}
