/*
 * Draws a cocktail block in the middle of its change. Progress runs from 0 to 1 over ANIM_TICKS
 * game ticks from the entity's start time; before STEP_1_END the old state is drawn in the old
 * colour while it shrinks a little, from then on the new state in the new colour while it grows
 * back. The block model goes through the dispatcher's model renderer with the colour as the tint,
 * scaled about the bottom centre so the glass stays on the floor. A null state draws nothing.
 */
package me.dalvovel.kaleidoscopedecor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import me.dalvovel.kaleidoscopedecor.blockentity.ChangingCocktailBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.FastColor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 鸡尾酒过渡动画渲染器：前半段以旧颜色绘制旧方块并缩小，后半段以新颜色绘制新方块并恢复。
 */
public class ChangingCocktailRenderer implements BlockEntityRenderer<ChangingCocktailBlockEntity> {
    /** Smallest scale, reached at STEP_1_END. */
    private static final float MIN_SCALE = 0.8f;

    private final BlockRenderDispatcher dispatcher;

    public ChangingCocktailRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(ChangingCocktailBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        long gameTime = be.getLevel().getGameTime();
        float age = (gameTime - be.getStartTime() + partialTick) / ChangingCocktailBlockEntity.ANIM_TICKS;
        float p = Math.max(0f, Math.min(1f, age));
        float split = ChangingCocktailBlockEntity.STEP_1_END;
        boolean stepOne = p < split;

        BlockState state = stepOne ? be.getOldState() : be.getNewState();
        if (state == null) return;
        int color = stepOne ? be.getOldColor() : be.getNewColor();
        // 1 -> MIN_SCALE over step 1, MIN_SCALE -> 1 over step 2.
        float k = stepOne ? p / split : 1f - (p - split) / (1f - split);
        float scale = 1f - (1f - MIN_SCALE) * k;

        poseStack.pushPose();
        poseStack.translate(0.5f, 0f, 0.5f);
        poseStack.scale(scale, scale, scale);
        poseStack.translate(-0.5f, 0f, -0.5f);
        dispatcher.getModelRenderer().renderModel(poseStack.last(), buffers.getBuffer(RenderType.cutout()), state,
                dispatcher.getBlockModel(state),
                FastColor.ARGB32.red(color) / 255f, FastColor.ARGB32.green(color) / 255f,
                FastColor.ARGB32.blue(color) / 255f, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
