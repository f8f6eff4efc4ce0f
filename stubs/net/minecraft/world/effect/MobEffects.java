/* Stand-in for Minecraft's MobEffects: the vanilla effects used by drinks here. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", false, 0);
    public static final Holder<MobEffect> DIG_SPEED = register("haste", false, 0);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", false, 0);
    public static final Holder<MobEffect> HEAL = register("instant_health", true, 4);
    public static final Holder<MobEffect> HARM = register("instant_damage", true, -6);
    public static final Holder<MobEffect> JUMP = register("jump_boost", false, 0);
    public static final Holder<MobEffect> CONFUSION = register("nausea", false, 0);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", false, 0);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", false, 0);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", false, 0);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", false, 0);
    public static final Holder<MobEffect> LUCK = register("luck", false, 0);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, boolean instant, float health) {
        return BuiltInRegistries.MOB_EFFECT.registerHolder(ResourceLocation.withDefaultNamespace(name), new MobEffect(instant, health));
    }
}
