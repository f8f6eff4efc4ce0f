/* Stand-in for Minecraft's BlockRenderDispatcher: looks up block models and hands out its ModelBlockRenderer
   (which records into a RenderRecorder). */
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    public BakedModel getBlockModel(BlockState state) {
        return new BakedModel(state);
    }
}
