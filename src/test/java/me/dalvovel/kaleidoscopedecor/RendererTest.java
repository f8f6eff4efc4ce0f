/* Issues 13 and 19: what the spinner, tree and changing cocktail renderers draw at a given moment, and the tree's render box. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;
import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.*;
import me.dalvovel.kaleidoscopedecor.client.model.TreeGeometry;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RendererTest extends GameTest {
    /**
     * Builds a new renderer from the factory registered for the block entity's own type on each
     * call; the raw casts let this one helper take any block entity type.
     */
    private static BlockEntityRenderer renderer(BlockEntity be) {
        return BlockEntityRenderers.create((BlockEntityType) be.getType());
    }

    /**
     * Draws the block entity once into a fresh recorder, starting from an identity pose so
     * recorded positions are relative to the block's corner, with zero light and overlay values.
     */
    private static RenderRecorder render(BlockEntity be, float partialTick) {
        RenderRecorder out = new RenderRecorder();
        renderer(be).render(be, partialTick, new PoseStack(), out, 0, 0);
        return out;
    }

    /**
     * Checks only the translation part of a recorded pose, within 1e-4 blocks, so rotation and
     * scale in the pose do not affect the result.
     */
    private static void assertNear(Vector3f expected, org.joml.Matrix4f pose) {
        assertEquals(0, expected.distance(pose.getTranslation(new Vector3f())), 1e-4f);
    }

    /** Each drawn cube's lowest and highest vertex, in pixels (24 vertices a cube). */
    private static List<String> heights(RenderRecorder out) {
        // Integer division drops a trailing group of fewer than 24 vertices; Locale.ROOT keeps the
        // decimal point a dot on any default locale, so a cube spanning y 0.25 to 0.5 always reads
        // "4.00..8.00".
        return IntStream.range(0, out.vertices.size() / 24).mapToObj(c -> out.vertices.subList(24 * c, 24 * c + 24))
                .map(v -> String.format(Locale.ROOT, "%.2f..%.2f", 16 * v.stream().map(p -> p.y).min(Float::compare).get(),
                        16 * v.stream().map(p -> p.y).max(Float::compare).get())).toList();
    }

    @Test
    void spinnerStandsUprightAndItsLiftEnds() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.SHAKER_SPINNER.get().defaultBlockState(), 3);
        rightClick(player(ClientTest.shaker()), pos);
        rightClick(player(new ItemStack(Items.POTION)), pos);
        // Read from the client level, because the renderer draws the client's copy of the block
        // entity, which is where the lift is kept.
        var be = (ShakerSpinnerBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos);
        // The ingredient lifts the main cube 1.5 px; six ticks on, the client's lift is gone.
        assertEquals("9.77..16.73", heights(render(be, 0f)).get(1));
        tick(6);
        // Body, main, lid top, lid plate, lid body, pusher, base, then the panel's cubes.
        assertEquals(List.of("4.27..8.23", "8.27..15.23", "18.27..20.23", "15.27..16.23", "16.27..18.23", "0.47..4.43",
                "0.02..3.68"), heights(render(be, 0f)).subList(0, 7));
    }

    @Test
    void treeDrawsStoredItemAtTurnedSlot() {
        BlockPos pos = freshPos();
        BlockState state = ModBlocks.CHRISTMAS_TREE.get().defaultBlockState().setValue(ChristmasTreeBlock.FACING, Direction.EAST);
        level().setBlock(pos, state, 3);
        ((ChristmasTreeBlockEntity) level().getBlockEntity(pos)).getItems().setStackInSlot(4, new ItemStack(ModItems.WINE.get()));

        // The wine was stored through level(), while this reads the client level's block entity,
        // so the draw below also checks that the stored item reaches that copy.
        var be = Minecraft.getInstance().level.getBlockEntity(pos);
        var out = render(be, 0f);
        assertEquals(state, out.blocks.get(0).state());
        assertEquals(List.of(ModItems.WINE.get()), out.items.stream().map(d -> d.stack().getItem()).toList());
        // Slot 4's position turned to face east, in world coordinates; subtracting the block
        // position makes it relative to the block corner, matching the identity pose the render
        // starts from.
        var at = ChristmasTreeBlock.slotWorldPos(pos, Direction.EAST, TreeGeometry.SLOTS.get(4));
        assertNear(new Vector3f((float) at.x - pos.getX(), (float) at.y - pos.getY(), (float) at.z - pos.getZ()), out.items.get(0).pose());
        // The render box reaches one block past the tree on each side in x and z and four blocks
        // up, a 3 by 4 by 3 region.
        AABB box = renderer(be).getRenderBoundingBox(be);
        assertEquals(List.of(pos.getX() - 1.0, pos.getY() + 0.0, pos.getZ() - 1.0, pos.getX() + 2.0, pos.getY() + 4.0, pos.getZ() + 2.0),
                List.of(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ));
    }

    @Test
    void changingCocktailSwitchesAtStepOneEnd() {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.CHANGING_COCKTAIL.get().defaultBlockState(), 3);
        var be = (ChangingCocktailBlockEntity) level().getBlockEntity(pos);
        BlockState old = Blocks.GLASS.defaultBlockState(), next = Blocks.STONE.defaultBlockState();
        // Start time at which step one ends exactly on the current game tick; the long cast
        // truncates ANIM_TICKS * STEP_1_END to whole ticks.
        long split = level().getGameTime() - (long) (ChangingCocktailBlockEntity.ANIM_TICKS * ChangingCocktailBlockEntity.STEP_1_END);

        // Starting one tick later leaves the animation just short of step one's end even at
        // partial tick 0.99, so the old state and the first colour (red 1) are drawn.
        be.setup(old, next, ItemStack.EMPTY, 0xFF0000, 0x0000FF, split + 1, ItemStack.EMPTY, null);
        var before = render(be, 0.99f).blocks.get(0);
        assertEquals(List.of(old, 1f, 0f, 0f), List.of(before.state(), before.r(), before.g(), before.b()));
        // Starting at split puts the current tick right on step one's end, so the next state and
        // the second colour (blue 1) are drawn.
        be.setup(old, next, ItemStack.EMPTY, 0xFF0000, 0x0000FF, split, ItemStack.EMPTY, null);
        var after = render(be, 0f).blocks.get(0);
        assertEquals(List.of(next, 0f, 0f, 1f), List.of(after.state(), after.r(), after.g(), after.b()));
    }
}
