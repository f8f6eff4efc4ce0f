/* The stand-in's recorder (no Minecraft counterpart): a buffer source and vertex consumer that keeps
   a record of every model part, item and block it was asked to draw, for tests to read back. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public final class RenderRecorder implements MultiBufferSource, VertexConsumer {
    public record PartDraw(String name, Matrix4f pose, int color) {
    }

    public record ItemDraw(ItemStack stack, Matrix4f pose) {
    }

    public record BlockDraw(BlockState state, Matrix4f pose, float r, float g, float b) {
    }

    public final List<PartDraw> parts = new ArrayList<>();
    public final List<ItemDraw> items = new ArrayList<>();
    public final List<BlockDraw> blocks = new ArrayList<>();
    @Nullable private RenderType lastType;

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        lastType = type;
        return this;
    }

    @Nullable
    public RenderType lastType() {
        return lastType;
    }

    public void clear() {
        parts.clear();
        items.clear();
        blocks.clear();
        lastType = null;
    }
}
