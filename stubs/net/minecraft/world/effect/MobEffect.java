/* Stand-in for Minecraft's MobEffect: a status effect; instant ones act once (healing heals, harming hurts). */
package net.minecraft.world.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class MobEffect {
    private final boolean instant;
    private final float instantHealth;

    public MobEffect(boolean instant, float instantHealth) {
        this.instant = instant;
        this.instantHealth = instantHealth;
    }

    public boolean isInstantenous() {
        return instant;
    }

    public String getDescriptionId(String id) {
        return "effect." + id.replace(':', '.');
    }

    /**
     * Amounts are not rounded to whole points, healing and harming are not swapped for undead, and
     * harm ignores its source entities, unlike Minecraft.
     */
    public void applyInstantenousEffect(@Nullable Entity source, @Nullable Entity indirectSource, LivingEntity target,
                                        int amplifier, double health) {
        float amount = (float) (instantHealth * (1 << amplifier) * health);
        if (amount > 0) {
            target.heal(amount);
        } else if (amount < 0) {
            target.hurt(target.damageSources().magic(), -amount);
        }
    }
}
