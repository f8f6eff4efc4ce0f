/* Stand-in for Minecraft's BlockRenderDispatcher: looks up block models and draws single blocks
   through its ModelBlockRenderer (which records into a RenderRecorder). */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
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

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        modelRenderer.renderModel(poseStack.last(), buffers.getBuffer(RenderType.cutout()), state,
                getBlockModel(state), 1f, 1f, 1f, light, overlay);
    }
}
