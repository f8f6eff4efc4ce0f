/*
 * Holds a decor object's dye flag and its pre-dye color, with a codec for saved data and a stream
 * codec for network sync.
 */
package me.dalvovel.kaleidoscopedecor.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Dye state of a decor block or item: whether it is dyed and the color it had before dyeing.
 */
public record DyeState(boolean dyed, int originColor) {

    /**
     * The undyed value; writers in DyeUtil drop the origin color for any undyed state, so its 0 is
     * never stored.
     */
    public static final DyeState NONE = new DyeState(false, 0);

    /**
     * The saved field name is origin, not originColor, so stored data follows these strings rather
     * than the component names.
     */
    public static final Codec<DyeState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("dyed").forGetter(DyeState::dyed),
            Codec.INT.fieldOf("origin").forGetter(DyeState::originColor)
    ).apply(instance, DyeState::new));

    /**
     * Writes the boolean and then the int; both sides must read and write them in this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DyeState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, DyeState::dyed,
            ByteBufCodecs.INT, DyeState::originColor,
            DyeState::new
    );
}
