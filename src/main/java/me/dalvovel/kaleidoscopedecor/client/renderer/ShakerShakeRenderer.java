/*
 * Draws the shaker stand from a model baked once out of ShakerShakeModel. The model already places
 * its parts around the block centre (8, 0, 8), so it is drawn in block space and only turned about
 * that centre to the stand's facing. Every frame the animated parts go back to their initial pose;
 * then a toss profile (while spinning) or the pour profile (while pouring) is sampled at the clip
 * time and added on top, positions in pixels and rotations converted from degrees to radians. After
 * an ingredient goes in the shaker lifts briefly, only the pointer of the current setting is shown,
 * and the shaker is hidden on an empty stand.
 */
package me.dalvovel.kaleidoscopedecor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;
import me.dalvovel.kaleidoscopedecor.client.animation.ShakerShakeAnim;
import me.dalvovel.kaleidoscopedecor.client.model.ShakerShakeModel;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * 摇酒器支架渲染器：按朝向绘制支架模型，并按方块实体状态播放摇动、倒出与加料弹起动画。
 */
public class ShakerShakeRenderer implements BlockEntityRenderer<ShakerSpinnerBlockEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "textures/block/shaker_spinner.png");
    /** putBounce starts at 6 ticks when an ingredient goes in; the lift fades out with it. */
    private static final float BOUNCE_TICKS = 6f;
    private static final float BOUNCE_HEIGHT = 1.5f;

    private final ModelPart root = ShakerShakeModel.bakeRoot();
    private final ModelPart shaker = root.getChild("shaker");
    private final ModelPart lid = shaker.getChild("lid");
    private final ModelPart pusher = root.getChild("pusher");
    private final ModelPart button = root.getChild("button");
    /** Indexed by pointer value 0..2: green, yellow, red, left to right on the panel. */
    private final ModelPart[] pointers = {
            root.getChild("pointer_green"), root.getChild("pointer_yellow"), root.getChild("pointer_red")};

    public ShakerShakeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ShakerSpinnerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        shaker.resetPose();
        lid.resetPose();
        pusher.resetPose();
        button.resetPose();

        long gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        if (be.isSpinning()) {
            animate(ShakerShakeAnim.of(be.getAnimVariant()), clipTime(gameTime, be.getAnimStartTime(), partialTick));
        } else if (be.isPouring()) {
            animate(ShakerShakeAnim.POUR2, clipTime(gameTime, be.getPourStart(), partialTick));
        }
        shaker.y += BOUNCE_HEIGHT * Math.max(0f, be.getPutBounce() - partialTick) / BOUNCE_TICKS;
        shaker.visible = !be.getShaker().isEmpty();

        // Only the pointer of the current setting is visible; the other two are hidden.
        int pointer = be.getPointer();
        for (int i = 0; i < pointers.length; i++) {
            pointers[i].resetPose();
            pointers[i].visible = i == pointer;
        }

        // Same turn as ChristmasTreeBlock: north keeps the model's front (-z), south turns it 180.
        float yaw = 180f - be.getBlockState().getValue(ShakerSpinnerBlock.FACING).toYRot();
        poseStack.pushPose();
        poseStack.rotateAround(Axis.YP.rotationDegrees(yaw), 0.5f, 0f, 0.5f);
        root.render(poseStack, buffers.getBuffer(RenderType.entityCutout(TEXTURE)), packedLight, packedOverlay);
        poseStack.popPose();
    }

    /** Clip time in seconds since the given start tick, never negative. */
    private static float clipTime(long gameTime, long start, float partialTick) {
        return Math.max(0f, (gameTime - start + partialTick) / 20f);
    }

    private void animate(ShakerShakeAnim.Profile p, float t) {
        shaker.x += ShakerShakeAnim.shakerX(p, t);
        shaker.y += ShakerShakeAnim.shakerY(p, t);
        shaker.z += ShakerShakeAnim.shakerZ(p, t);
        shaker.xRot += rad(ShakerShakeAnim.shakerRotX(p, t));
        shaker.yRot += rad(ShakerShakeAnim.shakerRotY(p, t));
        shaker.zRot += rad(ShakerShakeAnim.shakerRotZ(p, t));
        shaker.yScale = ShakerShakeAnim.shakerScaleY(p, t);

        lid.y += ShakerShakeAnim.lidPosY(p, t);
        lid.yRot += rad(ShakerShakeAnim.lidRotY(p, t));

        pusher.x += ShakerShakeAnim.pusherX(p, t);
        pusher.y += ShakerShakeAnim.pusherY(p, t);
        pusher.zRot += rad(ShakerShakeAnim.pusherRotZ(p, t));

        // The button stays pressed until the clip passes the cutoff, then springs back.
        boolean release = t > ShakerShakeAnim.TOSS_CUTOFF;
        button.y += ShakerShakeAnim.buttonY(p, t, release);
        button.z += ShakerShakeAnim.buttonZ(p, t, release);
    }

    private static float rad(float degrees) {
        return degrees * (float) Math.PI / 180f;
    }
}
