/* Issue 13: what the spinner, tree and changing cocktail renderers draw at a given moment. */
package me.dalvovel.kaleidoscopedecor;

import static me.dalvovel.kaleidoscopedecor.client.animation.ShakerShakeAnim.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.*;
import me.dalvovel.kaleidoscopedecor.client.model.TreeGeometry;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RendererTest extends GameTest {
    private static RenderRecorder render(BlockEntity be, float partialTick) {
        RenderRecorder out = new RenderRecorder();
        BlockEntityRenderers.create((BlockEntityType) be.getType()).render(be, partialTick, new PoseStack(), out, 0, 0);
        return out;
    }

    private static void assertNear(Vector3f expected, org.joml.Matrix4f pose) {
        assertEquals(0, expected.distance(pose.getTranslation(new Vector3f())), 1e-4f);
    }

    @Test
    void spinnerDrawsThrowAtSampledPose() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.SHAKER_SPINNER.get().defaultBlockState(), 3);
        var be = (ShakerSpinnerBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos);
        var empty = render(be, 0f).parts.stream().map(p -> p.name()).filter(n -> n.startsWith("pointer") || n.startsWith("shaker")).toList();
        assertEquals(List.of("pointer_green"), empty);

        var hand = player(ItemStack.EMPTY);
        hand.setShiftKeyDown(true);
        rightClick(hand, pos);
        hand.setShiftKeyDown(false);
        ItemStack potion = new ItemStack(Items.POTION);
        rightClick(player(ClientTest.shaker(potion, potion.copy(), potion.copy())), pos);
        rightClick(hand, pos);
        tick(8);
        float t = (be.getLevel().getGameTime() - be.getAnimStartTime()) / 20f;
        var shaker = render(be, 0f).parts.stream().filter(p -> p.name().equals("shaker_main")).findFirst().get();
        assertNear(new Vector3f(8 + shakerX(TOSS2, t), 8.75f + shakerY(TOSS2, t), 8 + shakerZ(TOSS2, t)).div(16), shaker.pose());
    }

    @Test
    void treeDrawsStoredItemAtTurnedSlot() {
        BlockPos pos = freshPos();
        BlockState state = ModBlocks.CHRISTMAS_TREE.get().defaultBlockState().setValue(ChristmasTreeBlock.FACING, Direction.EAST);
        level().setBlock(pos, state, 3);
        ((ChristmasTreeBlockEntity) level().getBlockEntity(pos)).getItems().setStackInSlot(4, new ItemStack(ModItems.WINE.get()));

        var out = render(Minecraft.getInstance().level.getBlockEntity(pos), 0f);
        assertEquals(state, out.blocks.get(0).state());
        assertEquals(List.of(ModItems.WINE.get()), out.items.stream().map(d -> d.stack().getItem()).toList());
        var at = ChristmasTreeBlock.slotWorldPos(pos, Direction.EAST, TreeGeometry.SLOTS.get(4));
        assertNear(new Vector3f((float) at.x - pos.getX(), (float) at.y - pos.getY(), (float) at.z - pos.getZ()), out.items.get(0).pose());
    }

    @Test
    void changingCocktailSwitchesAtStepOneEnd() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.CHANGING_COCKTAIL.get().defaultBlockState(), 3);
        var be = (ChangingCocktailBlockEntity) level().getBlockEntity(pos);
        BlockState old = Blocks.GLASS.defaultBlockState(), next = Blocks.STONE.defaultBlockState();
        long split = level().getGameTime() - (long) (ChangingCocktailBlockEntity.ANIM_TICKS * ChangingCocktailBlockEntity.STEP_1_END);

        be.setup(old, next, ItemStack.EMPTY, 0xFF0000, 0x0000FF, split + 1, ItemStack.EMPTY, null);
        var before = render(be, 0.99f).blocks.get(0);
        assertEquals(List.of(old, 1f, 0f, 0f), List.of(before.state(), before.r(), before.g(), before.b()));
        be.setup(old, next, ItemStack.EMPTY, 0xFF0000, 0x0000FF, split, ItemStack.EMPTY, null);
        var after = render(be, 0f).blocks.get(0);
        assertEquals(List.of(next, 0f, 0f, 1f), List.of(after.state(), after.r(), after.g(), after.b()));
    }
}
