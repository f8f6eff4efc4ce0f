/* Stand-in for Minecraft's DamageSources: factory of the damage sources used here. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(causing != null && direct != null ? "player_explosion" : "explosion", direct, causing);
    }

    public DamageSource magic() {
        return new DamageSource("magic", null, null);
    }
}
