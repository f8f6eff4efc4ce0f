/* The stand-in's recorder (no Minecraft counterpart): a buffer source and vertex consumer that keeps
   a record of every vertex position, item and block it was asked to draw, for tests to read back. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RenderRecorder implements MultiBufferSource, VertexConsumer {
    public record ItemDraw(ItemStack stack, Matrix4f pose) {
    }

    public record BlockDraw(BlockState state, Matrix4f pose, float r, float g, float b) {
    }

    public final List<Vector3f> vertices = new ArrayList<>();
    public final List<ItemDraw> items = new ArrayList<>();
    public final List<BlockDraw> blocks = new ArrayList<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        return this;
    }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(pose.pose().transformPosition(x, y, z, new Vector3f()));
        return this;
    }

    @Override
    public VertexConsumer setColor(int color) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }
}
