/* Stand-in for Minecraft's SoundType: the sounds of a block material. */
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record SoundType(SoundEvent getPlaceSound, SoundEvent getBreakSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_PLACE, SoundEvents.STONE_PLACE);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_PLACE, SoundEvents.GLASS_BREAK);
}
