/* Stand-in for Minecraft's ItemRenderer: records each item draw into a RenderRecorder. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemRenderer {
    /**
     * Draws nothing; it only records the stack and a pose copy into a RenderRecorder.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay,
                             PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (buffers instanceof RenderRecorder recorder) {
            recorder.items.add(new RenderRecorder.ItemDraw(stack, new Matrix4f(poseStack.last().pose())));
        }
    }
}
