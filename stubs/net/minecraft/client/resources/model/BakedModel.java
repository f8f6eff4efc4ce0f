/* Stand-in for Minecraft's BakedModel: no geometry, just the block state it was looked up for. */
package net.minecraft.client.resources.model;

import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BakedModel {
    @Nullable private final BlockState state;

    public BakedModel(@Nullable BlockState state) {
        this.state = state;
    }

    @Nullable
    public BlockState state() {
        return state;
    }
}
