/* The Christmas tree: placing, space check, layer slots, taking back, parts, breaking, saving. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem;
import java.util.List;
import java.util.stream.IntStream;
import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ChristmasTreeBlockEntity;
import me.dalvovel.kaleidoscopedecor.client.model.TreeGeometry;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.init.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * The tree is one main block plus 35 part blocks in a 3×3 footprint four blocks tall. It has 20
 * drink slots grouped into height layers.
 */
class ChristmasTreeTest extends GameTest {
    private static final Item WINE = com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems.WINE.get();
    private static final Item TREE = ModItems.CHRISTMAS_TREE.get();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    /**
     * Places stone, then right-clicks its top with a tree item at the given yaw; the tree stands
     * one block above. The tree faces back toward the placer: yaw 90 (looking west) gives EAST,
     * and the default yaw 0 gives NORTH.
     */
    private static BlockPos plant(float yRot) {
        BlockPos floor = freshPos();
        level().setBlockAndUpdate(floor, STONE);
        ServerPlayer p = player(new ItemStack(TREE));
        p.setYRot(yRot);
        rightClick(p, floor);
        return floor.above();
    }

    private static ChristmasTreeBlockEntity be(BlockPos tree) {
        return (ChristmasTreeBlockEntity) level().getBlockEntity(tree);
    }

    /**
     * The hit height is tree.getY() + dy, so dy is measured from the tree base even when clicking
     * a part higher up. The layer is picked from this height.
     */
    private static InteractionResult click(ServerPlayer p, BlockPos at, BlockPos tree, double dy) {
        return rightClick(p, at, new Vec3(at.getX() + 0.5, tree.getY() + dy, at.getZ() + 0.5));
    }

    private static List<Integer> filled(BlockPos tree) {
        return IntStream.range(0, 20).filter(i -> !be(tree).getItems().getStackInSlot(i).isEmpty()).boxed().toList();
    }

    /**
     * Scans the 3×3×4 volume: x = i%3-1, y = i/9, z = i/3%3-1. For example, i=4 is the tree block
     * itself, which is not a part, so a complete tree counts 35. i=13 is directly above it.
     */
    private static int parts(BlockPos tree, Direction facing) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            BlockState s = level().getBlockState(tree.offset(i % 3 - 1, i / 9, i / 3 % 3 - 1));
            if (s.is(ModBlocks.CHRISTMAS_TREE_PART.get()) && (facing == null || s.getValue(ChristmasTreeBlock.FACING) == facing)) n++;
        }
        return n;
    }

    /**
     * Checks four things: both main block and parts are gone, a 2001 break event was played with
     * the spruce-leaves state, and the drops match in order.
     */
    private static void assertTakenDown(BlockPos tree, List<Item> drops) {
        assertTrue(level().getBlockState(tree).isAir());
        assertEquals(0, parts(tree, null));
        assertTrue(level().levelEvents.contains(new Level.LevelEventPlayed(2001, tree,
                Block.getId(Blocks.SPRUCE_LEAVES.defaultBlockState()))));
        assertEquals(drops, takeDrops(tree).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void placeFillTakeBackAndBreak() {
        BlockPos tree = plant(90);
        assertEquals(Direction.EAST, level().getBlockState(tree).getValue(ChristmasTreeBlock.FACING));
        assertEquals(35, parts(tree, Direction.EAST));
        ServerPlayer p = player(new ItemStack(WINE, 5));
        // Four bottles at dy 1.5 fill the layer's slots in ascending order, 0 to 3; one of the
        // five bottles is left in hand.
        for (int i = 0; i < 4; i++) assertTrue(click(p, tree, tree, 1.5).consumesAction());
        assertEquals(List.of(0, 1, 2, 3), filled(tree));
        assertEquals(1, p.getMainHandItem().getCount());
        ServerPlayer empty = player(ItemStack.EMPTY);
        // An empty hand takes back the most recently filled slot of the layer, here 3, and
        // receives that bottle.
        assertTrue(click(empty, tree, tree, 1.5).consumesAction());
        assertEquals(List.of(0, 1, 2), filled(tree));
        assertTrue(empty.getMainHandItem().is(WINE));
        empty.gameMode.destroyBlock(tree);
        assertTakenDown(tree, List.of(WINE, WINE, WINE, TREE));
    }

    @Test
    void placingNeedsTheWholeSpaceAndWarns() {
        BlockPos floor = freshPos();
        level().setBlockAndUpdate(floor, STONE);
        // The blocker is at (-1,3,1) from the tree base, a top corner inside the tree's volume, so
        // placement is refused, the item is kept and a red action-bar warning is shown.
        level().setBlockAndUpdate(floor.offset(-1, 4, 1), STONE);
        ServerPlayer p = player(new ItemStack(TREE));
        assertFalse(rightClick(p, floor).consumesAction());
        assertTrue(level().getBlockState(floor.above()).isAir());
        assertEquals(1, p.getMainHandItem().getCount());
        var message = p.actionBarMessages.get(0);
        assertEquals("cocktail_decor.christmas_tree.need_space", message.translationKey());
        assertEquals(ChatFormatting.RED.getColor(), message.getStyle().getColor());
        level().removeBlock(floor.offset(-1, 4, 1), false);
        // These blockers sit at +4 above the base, just over the top, and at (2,0,-2), outside the
        // footprint, so placement now succeeds.
        level().setBlockAndUpdate(floor.offset(0, 5, 0), STONE);
        level().setBlockAndUpdate(floor.offset(2, 1, -2), STONE);
        assertTrue(rightClick(p, floor).consumesAction());
        assertEquals(35, parts(floor.above(), Direction.NORTH));
    }

    @Test
    void clickHeightPicksTheLayerAndAFullLayerKeepsTheDrink() {
        BlockPos tree = plant(0);
        ServerPlayer p = player(new ItemStack(WINE, 10));
        // Each dy picks a layer, and within a layer the lowest free slot is used. dy in [0,1)
        // starts at 11 (0 then 0.99 give 11, 12), [1,2) at 0, [2,3) at 4, and [3,4) at 8 (3 then
        // 3.99 give 8, 9).
        for (double dy : new double[]{0, 0.99, 1, 2, 3, 3.99}) assertTrue(click(p, tree, tree, dy).consumesAction());
        // Just below the base or at the top edge is outside the tree and is not handled.
        for (double dy : new double[]{-0.01, 4}) assertFalse(click(p, tree, tree, dy).consumesAction());
        assertEquals(List.of(0, 4, 8, 9, 11, 12), filled(tree));
        // The [3,4) layer holds only 8 to 10. The first click fills 10; the second finds it full,
        // still consumes the action but keeps the bottle, leaving 10 − 7 = 3.
        for (int i = 0; i < 2; i++) assertTrue(click(p, tree, tree, 3.5).consumesAction());
        assertEquals(List.of(0, 4, 8, 9, 10, 11, 12), filled(tree));
        assertEquals(3, p.getMainHandItem().getCount());
        // Every rendered slot position of a NORTH tree must fall inside the layer range reported
        // for that position, keeping geometry and click layers in agreement.
        for (TreeGeometry.Slot s : TreeGeometry.SLOTS) {
            int[] r = ChristmasTreeBlock.layerRange(tree, ChristmasTreeBlock.slotWorldPos(tree, Direction.NORTH, s));
            assertTrue(r[0] <= s.index() && s.index() <= r[1]);
        }
    }

    @Test
    void onlyBottlesGoInAndOnlyEmptyHandsTakeBack() {
        BlockPos tree = plant(0);
        ServerPlayer p = player(new ItemStack(Items.POTION));
        // A vanilla potion is refused; only tavern drink bottles are placed.
        assertFalse(click(p, tree, tree, 0.5).consumesAction());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WINE));
        click(p, tree, tree, 0.5);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.POTION));
        // With the main hand now empty but a potion in the off hand, nothing is taken back; taking
        // back needs both hands empty.
        assertFalse(click(p, tree, tree, 0.5).consumesAction());
        assertEquals(List.of(11), filled(tree));
        assertTrue(p.getMainHandItem().isEmpty());
        p.setGameMode(GameType.CREATIVE);
        // A creative break still drops the stored wine but not the tree item.
        p.gameMode.destroyBlock(tree);
        assertEquals(List.of(WINE), takeDrops(tree).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void aPartHandsClicksAndBreaksToItsTree() {
        BlockPos tree = plant(180);
        ServerPlayer p = player(new ItemStack(WINE));
        // A click on a part is handled by the main tree; dy 2.5 lands in layer [2,3) and fills
        // slot 4.
        assertTrue(click(p, tree.offset(1, 2, -1), tree, 2.5).consumesAction());
        assertEquals(List.of(4), filled(tree));
        // The hand is empty after the first click, so this part click takes slot 4 back.
        assertTrue(click(p, tree.offset(-1, 2, 1), tree, 2.1).consumesAction());
        assertTrue(p.getMainHandItem().is(WINE));
        click(p, tree.offset(0, 3, 0), tree, 3.5);
        assertEquals(List.of(8), filled(tree));
        // Breaking any part takes down the whole tree with its contents and the tree item.
        p.gameMode.destroyBlock(tree.offset(1, 3, 1));
        assertTakenDown(tree, List.of(WINE, TREE));
    }

    @Test
    void slotsAreSavedAndReachTheClient() {
        BlockPos tree = plant(0);
        // Every one of the 20 slots gets a drink of brew level 2 to 4. Each slot must match both a
        // copy reloaded from the full save and the client's block entity.
        be(tree).fillRandom(level().random);
        var reg = level().registryAccess();
        BlockEntity loaded = BlockEntity.loadStatic(tree, level().getBlockState(tree), be(tree).saveWithFullMetadata(reg), reg);
        BlockEntity client = Minecraft.getInstance().level.getBlockEntity(tree);
        for (int i = 0; i < 20; i++) {
            ItemStack stack = be(tree).getItems().getStackInSlot(i);
            assertTrue(stack.getItem() instanceof DrinkBlockItem);
            assertTrue(BottleBlockItem.getBrewLevel(stack) >= 2 && BottleBlockItem.getBrewLevel(stack) <= 4);
            for (BlockEntity copy : List.of(loaded, client))
                assertTrue(ItemStack.matches(stack, ((ChristmasTreeBlockEntity) copy).getItems().getStackInSlot(i)));
        }
    }
}
