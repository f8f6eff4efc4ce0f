/* Stand-in for Minecraft's Bootstrap: fills the built-in registries with the vanilla content used here. */
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        Object[] touched = {Blocks.AIR, Items.AIR, SoundEvents.BOTTLE_FILL, MobEffects.HEAL};
    }
}
