/* Stand-in for Minecraft's ModelBlockRenderer: records each block model draw into a RenderRecorder. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ModelBlockRenderer {
    /**
     * Draws no quads; it only records state, pose and colour into a RenderRecorder, ignoring light
     * and overlay.
     */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float r, float g, float b, int light, int overlay) {
        if (consumer instanceof RenderRecorder recorder) {
            BlockState drawn = state != null ? state : model.state();
            recorder.blocks.add(new RenderRecorder.BlockDraw(drawn, new Matrix4f(pose.pose()), r, g, b));
        }
    }
}
