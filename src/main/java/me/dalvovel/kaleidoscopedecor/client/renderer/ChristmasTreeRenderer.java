/*
 * Draws the Christmas tree's main block model through the block model renderer, then every
 * stored drink at its TreeGeometry anchor. The anchor position comes from
 * ChristmasTreeBlock.slotWorldPos minus the block position, so items sit exactly where clicks are
 * matched; each item is also turned by the same yaw and drawn small in the FIXED display context.
 * The render box is the tree's whole 3x4x3 footprint.
 */
package me.dalvovel.kaleidoscopedecor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ChristmasTreeBlockEntity;
import me.dalvovel.kaleidoscopedecor.client.model.TreeGeometry;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 圣诞树渲染器：绘制树本体，并把树中存放的酒瓶挂在各槽位锚点上。
 */
public class ChristmasTreeRenderer implements BlockEntityRenderer<ChristmasTreeBlockEntity> {
    private static final float ITEM_SCALE = 0.35f;

    private final BlockRenderDispatcher blockRenderer;
    private final ItemRenderer itemRenderer;

    public ChristmasTreeRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.getBlockRenderDispatcher();
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(ChristmasTreeBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = be.getBlockState();
        // The block's render shape is ENTITYBLOCK_ANIMATED, so its model is drawn here through the model renderer.
        blockRenderer.getModelRenderer().renderModel(poseStack.last(), buffers.getBuffer(RenderType.cutout()), state,
                blockRenderer.getBlockModel(state), 1f, 1f, 1f, packedLight, packedOverlay);

        BlockPos pos = be.getBlockPos();
        Direction facing = state.getValue(ChristmasTreeBlock.FACING);
        // The yaw slotWorldPos turns the anchors by, so the items face the same way as the tree.
        float yaw = 180f - facing.toYRot();
        ItemStackHandler items = be.getItems();
        for (TreeGeometry.Slot slot : TreeGeometry.SLOTS) {
            ItemStack stack = items.getStackInSlot(slot.index());
            if (stack.isEmpty()) continue;
            Vec3 at = ChristmasTreeBlock.slotWorldPos(pos, facing, slot);
            poseStack.pushPose();
            poseStack.translate(at.x - pos.getX(), at.y - pos.getY(), at.z - pos.getZ());
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
            poseStack.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
            itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, packedOverlay,
                    poseStack, buffers, be.getLevel(), (int) pos.asLong() + slot.index());
            poseStack.popPose();
        }
    }

    /** The tree's 3x4x3 footprint, so it is not culled with the main block's own cell. */
    @Override
    public AABB getRenderBoundingBox(ChristmasTreeBlockEntity be) {
        BlockPos pos = be.getBlockPos();
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 4, pos.getZ() + 2);
    }
}
