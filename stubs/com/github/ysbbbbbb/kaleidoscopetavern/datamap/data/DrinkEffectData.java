/* Stand-in for the tavern's drink effect data: the effects a drink gives at each brew stage. */
package com.github.ysbbbbbb.kaleidoscopetavern.datamap.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public record DrinkEffectData(List<List<Entry>> effects) {
    /** The stage poured or drunk at a brew level: min(level, stages) - 1, none at level 0. */
    public List<Entry> stage(int brewLevel) {
        return brewLevel < 1 || effects.isEmpty() ? List.of() : effects.get(Math.min(brewLevel, effects.size()) - 1);
    }

    /** One effect; duration is in seconds and probability in [0, 1]. */
    public record Entry(Holder<MobEffect> effect, int duration, int amplifier, float probability) {
        private static final Codec<Holder<MobEffect>> EFFECT_CODEC = ResourceLocation.CODEC.comapFlatMap(
                id -> BuiltInRegistries.MOB_EFFECT.getHolder(id).<DataResult<Holder<MobEffect>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown effect " + id)),
                holder -> BuiltInRegistries.MOB_EFFECT.getKey(holder.value()));

        public static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
                EFFECT_CODEC.fieldOf("effect").forGetter(Entry::effect),
                Codec.INT.fieldOf("duration").forGetter(Entry::duration),
                Codec.INT.fieldOf("amplifier").forGetter(Entry::amplifier),
                Codec.FLOAT.fieldOf("probability").forGetter(Entry::probability)
        ).apply(i, Entry::new));
    }
}
