/*
 * Draws the shaker stand from ShakerGeometry: each bone's cubes in pixels, y up, about the block
 * centre, every face with its own UV rectangle of the 128x128 texture. A bone first takes its
 * parent's transform (the lid follows the shaker), then the animation's offset, and its turn
 * (z, y, x order) and y scale about its own pivot; a cube's own turn (the pointers' -45 degrees) goes
 * about its origin. While spinning a toss profile, while pouring the pour profile is sampled at the
 * clip time, positions in pixels and turns in degrees. After an ingredient goes in the shaker lifts
 * briefly, only the pointer of the current setting is drawn, the shaker's bones are left out on an
 * empty stand, and the glow cubes draw at full brightness. The stand is turned about the block centre
 * to its facing.
 */
package me.dalvovel.kaleidoscopedecor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Arrays;

import me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;
import me.dalvovel.kaleidoscopedecor.client.animation.ShakerShakeAnim;
import me.dalvovel.kaleidoscopedecor.client.model.ShakerGeometry;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

/**
 * 摇酒器支架渲染器：按朝向绘制支架模型，并按方块实体状态播放摇动、倒出与加料弹起动画。
 */
public class ShakerShakeRenderer implements BlockEntityRenderer<ShakerSpinnerBlockEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "textures/block/shaker_spinner.png");
    private static final float TEXTURE_SIZE = 128f;
    /** putBounce starts at 6 ticks when an ingredient goes in; the lift fades out with it. */
    private static final float BOUNCE_TICKS = 6f;
    private static final float BOUNCE_HEIGHT = 1.5f;
    /** Indexes into ShakerGeometry.BONES; the pointers are green, yellow, red for pointer value 0..2. */
    private static final int PUSHER = 1, BUTTON = 2, POINTER_GREEN = 3, SHAKER = 6, LID = 7;
    /**
     * Per face, in the order of a cube's UV groups (north, east, south, west, up, down): the normal,
     * then the corners that take (u0, v0), (u0, v1), (u1, v1), (u1, v0), counter-clockwise seen from
     * outside, each as x, y, z picks of the cube's first (0) or second (1) corner.
     */
    private static final int[][] FACES = {
            {0, 0, -1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {1, 0, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0},
            {0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {-1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
            {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, -1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}};

    /** Per bone, this frame: offset x, y, z in pixels, turn x, y, z in degrees, y scale. */
    private final float[][] motion = new float[ShakerGeometry.BONES.length][7];

    public ShakerShakeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(ShakerSpinnerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        for (float[] m : motion) {
            Arrays.fill(m, 0f);
            m[6] = 1f;
        }
        long gameTime = be.getLevel().getGameTime();
        if (be.isSpinning()) {
            animate(ShakerShakeAnim.of(be.getAnimVariant()), clipTime(gameTime, be.getAnimStartTime(), partialTick));
        } else if (be.isPouring()) {
            animate(ShakerShakeAnim.POUR2, clipTime(gameTime, be.getPourStart(), partialTick));
        }
        motion[SHAKER][1] += BOUNCE_HEIGHT * Math.max(0f, be.getPutBounce() - partialTick) / BOUNCE_TICKS;

        int pointer = be.getPointer();
        boolean empty = be.getShaker().isEmpty();
        VertexConsumer buffer = buffers.getBuffer(RenderType.entityCutout(TEXTURE));
        // Same turn as ChristmasTreeBlock: north keeps the model's front (-z), south turns it 180.
        float yaw = 180f - be.getBlockState().getValue(ShakerSpinnerBlock.FACING).toYRot();
        poseStack.pushPose();
        poseStack.rotateAround(Axis.YP.rotationDegrees(yaw), 0.5f, 0f, 0.5f);
        poseStack.translate(0.5f, 0f, 0.5f);
        poseStack.scale(1f / 16f, 1f / 16f, 1f / 16f);
        for (ShakerGeometry.Cube cube : ShakerGeometry.CUBES) {
            int bone = cube.bone();
            int p = bone - POINTER_GREEN;
            if ((p >= 0 && p < 3 && p != pointer) || (empty && (bone == SHAKER || bone == LID))) continue;
            poseStack.pushPose();
            transform(poseStack, bone);
            poseStack.rotateAround(new Quaternionf().rotationZYX(rad(cube.rz()), rad(cube.ry()), rad(cube.rx())),
                    cube.ox(), cube.oy(), cube.oz());
            drawCube(poseStack.last(), buffer, cube, cube.glow() ? LightTexture.FULL_BRIGHT : packedLight, packedOverlay);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /** Clip time in seconds since the given start tick, never negative. */
    private static float clipTime(long gameTime, long start, float partialTick) {
        return Math.max(0f, (gameTime - start + partialTick) / 20f);
    }

    private void animate(ShakerShakeAnim.Profile p, float t) {
        motion[SHAKER] = new float[] {ShakerShakeAnim.shakerX(p, t), ShakerShakeAnim.shakerY(p, t),
                ShakerShakeAnim.shakerZ(p, t), ShakerShakeAnim.shakerRotX(p, t), ShakerShakeAnim.shakerRotY(p, t),
                ShakerShakeAnim.shakerRotZ(p, t), ShakerShakeAnim.shakerScaleY(p, t)};
        motion[LID] = new float[] {0f, ShakerShakeAnim.lidPosY(p, t), 0f, 0f, ShakerShakeAnim.lidRotY(p, t), 0f, 1f};
        motion[PUSHER] = new float[] {ShakerShakeAnim.pusherX(p, t), ShakerShakeAnim.pusherY(p, t), 0f,
                0f, 0f, ShakerShakeAnim.pusherRotZ(p, t), 1f};
        // The button stays pressed until the clip passes the cutoff, then springs back.
        boolean release = t > ShakerShakeAnim.TOSS_CUTOFF;
        motion[BUTTON] = new float[] {0f, ShakerShakeAnim.buttonY(p, t, release),
                ShakerShakeAnim.buttonZ(p, t, release), 0f, 0f, 0f, 1f};
    }

    /** The bone's parents first, then its offset, and its turn and y scale about its pivot. */
    private void transform(PoseStack poseStack, int index) {
        ShakerGeometry.Bone bone = ShakerGeometry.BONES[index];
        if (bone.parent() >= 0) transform(poseStack, bone.parent());
        float[] m = motion[index];
        poseStack.translate(bone.px() + m[0], bone.py() + m[1], bone.pz() + m[2]);
        poseStack.mulPose(new Quaternionf().rotationZYX(rad(bone.rz() + m[5]), rad(bone.ry() + m[4]), rad(bone.rx() + m[3])));
        poseStack.scale(1f, m[6], 1f);
        poseStack.translate(-bone.px(), -bone.py(), -bone.pz());
    }

    /** The cube's six faces, each with its group of four UV values. */
    private static void drawCube(PoseStack.Pose pose, VertexConsumer buffer, ShakerGeometry.Cube c, int light, int overlay) {
        float[] xs = {c.x0(), c.x1()}, ys = {c.y0(), c.y1()}, zs = {c.z0(), c.z1()};
        for (int f = 0; f < FACES.length; f++) {
            int[] face = FACES[f];
            for (int k = 0; k < 4; k++) {
                int at = 3 + 3 * k;
                float u = c.uv()[4 * f + (k < 2 ? 0 : 2)], v = c.uv()[4 * f + (k == 0 || k == 3 ? 1 : 3)];
                buffer.addVertex(pose, xs[face[at]], ys[face[at + 1]], zs[face[at + 2]]).setColor(0xFFFFFFFF)
                        .setUv(u / TEXTURE_SIZE, v / TEXTURE_SIZE).setOverlay(overlay).setLight(light)
                        .setNormal(pose, face[0], face[1], face[2]);
            }
        }
    }

    private static float rad(float degrees) {
        return degrees * (float) Math.PI / 180f;
    }
}
