/* Stand-in for Minecraft's BlockAndTintGetter: what colour handlers read a block's surroundings through. */
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
