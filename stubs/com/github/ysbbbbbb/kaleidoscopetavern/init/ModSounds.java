/* Stand-in for the tavern's sound events: the shaker being shaken and finishing. */
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, KaleidoscopeTavern.MOD_ID);

    public static final DeferredHolder<SoundEvent, SoundEvent> SHAKER_SHAKING = sound("shaker_shaking");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHAKER_END = sound("shaker_end");


    private static DeferredHolder<SoundEvent, SoundEvent> sound(String id) {
        return SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(KaleidoscopeTavern.modLoc(id)));
    }
}
