/* Issue 6: dyeing cocktails, the empty-hand right-click guard, and the dye kept through break and place. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.util.DyeState;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/**
 * Dyes a placed cocktail by right-clicking through the server game mode. The result is read from
 * the block entity's colour and from the DyeState that DyeUtil stores on block entities and item
 * stacks. Each test places its own cocktail at a fresh position and counts DYE_USE sounds there to
 * tell which clicks really dyed. The tests also cover creative mode, the client copy and re-render
 * request, the empty-hand guard that follows dyeing, and DyeState travelling from block to dropped
 * item and back on placement.
 */
class DyeTest extends GameTest {
    private static final int RED = 0xB02E26;
    private static final int BLUE = 0x3C44AA;

    private static BlockPos cocktail() {
        BlockPos pos = freshPos();
        // Flag 3 updates neighbours and sends the change to clients, which the client-side checks
        // rely on.
        level().setBlock(pos, ModBlocks.SIGNATURE_COCKTAIL.get().defaultBlockState(), 3);
        return pos;
    }

    private static SignatureCocktailBlockEntity be(BlockPos pos) {
        return (SignatureCocktailBlockEntity) level().getBlockEntity(pos);
    }

    private static long dyeSounds(BlockPos pos) {
        return level().sounds.stream().filter(s -> s.pos().equals(pos) && s.sound() == SoundEvents.DYE_USE).count();
    }

    @Test
    void firstDyeSetsTheColourThenLaterDyesMix() {
        BlockPos pos = cocktail();
        ServerPlayer player = player(new ItemStack(Items.RED_DYE, 2));
        player.setPos(pos.getX(), pos.getY(), pos.getZ());
        // The renderer's dirty list is shared, so only entries added after this size belong to
        // this test.
        List<LevelRenderer.Section> dirty = Minecraft.getInstance().levelRenderer.dirtySections;
        int seen = dirty.size();
        assertEquals(InteractionResult.SUCCESS, rightClick(player, pos));
        assertEquals(RED, be(pos).getColor());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BLUE_DYE, 2));
        rightClick(player, pos);
        tick(1);
        // The second dye averages each channel with the first: red 0xB02E26 and blue 0x3C44AA give
        // B0,3C→76, 2E,44→39, 26,AA→68, so 0x763968. The stored DyeState (true, 0x5555FF) matches
        // what a single red dye leaves in the other tests.
        assertEquals(0x763968, be(pos).getColor());
        assertEquals(new DyeState(true, 0x5555FF), DyeUtil.readFrom(be(pos)));
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(2, dyeSounds(pos));
        // After one tick the client's block entity holds the same DyeState, and the chunk section
        // holding pos (each coordinate shifted right by 4) has been marked for re-render.
        var client = (SignatureCocktailBlockEntity) Minecraft.getInstance().level.getBlockEntity(pos);
        assertEquals(new DyeState(true, 0x5555FF), DyeUtil.readFrom(client));
        assertTrue(dirty.subList(seen, dirty.size()).contains(new LevelRenderer.Section(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4)));
    }

    @Test
    void dyeThatChangesNothingIsKept() {
        BlockPos pos = cocktail();
        ServerPlayer player = player(new ItemStack(Items.RED_DYE, 2));
        rightClick(player, pos);
        // A second red dye on a red cocktail still reports SUCCESS, yet the stack stays at 1 and
        // no second sound plays, so a dye that changes nothing is not used up.
        assertEquals(InteractionResult.SUCCESS, rightClick(player, pos));
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(1, dyeSounds(pos));
        assertEquals(new DyeState(true, 0x5555FF), DyeUtil.readFrom(be(pos)));
    }

    @Test
    void creativeDyesADecorCocktailWithoutUsingTheDye() {
        BlockPos pos = freshPos();
        level().setBlock(pos, me.dalvovel.kaleidoscopedecor.init.ModBlocks.appearanceBlocks().get("bambooism").get().defaultBlockState(), 3);
        ServerPlayer player = player(new ItemStack(Items.BLUE_DYE));
        player.setGameMode(GameType.CREATIVE);
        // In creative mode the first dye sets the colour straight to BLUE and uses no dye; the
        // decor block entity's DyeState value is its DEFAULT_COLOR, not 0x5555FF.
        rightClick(player, pos);
        var decor = (DecorCocktailBlockEntity) level().getBlockEntity(pos);
        assertEquals(BLUE, decor.getColor());
        assertEquals(new DyeState(true, DecorCocktailBlockEntity.DEFAULT_COLOR), DyeUtil.readFrom(decor));
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void emptyHandClicksAreBlockedForTwentyTicksAfterTheLastDye() {
        BlockPos pos = cocktail();
        ServerPlayer player = player(new ItemStack(Items.RED_DYE, 2));
        rightClick(player, pos);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Right after dyeing, a click with a hand cleared by setItemInHand passes through.
        assertEquals(InteractionResult.PASS, rightClick(player, pos));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BLUE_DYE));
        rightClick(player, pos);
        assertTrue(player.getMainHandItem().isEmpty());
        // Here the dye click itself emptied the hand: 20 ticks later the click is still refused
        // with FAIL, and one tick after that it passes again.
        tick(20);
        assertEquals(InteractionResult.FAIL, rightClick(player, pos));
        tick(1);
        assertEquals(InteractionResult.PASS, rightClick(player, pos));
    }

    @Test
    void breakingAndPlacingKeepsTheDye() {
        BlockPos pos = cocktail();
        ServerPlayer player = player(new ItemStack(Items.RED_DYE));
        rightClick(player, pos);
        player.gameMode.destroyBlock(pos);
        ItemStack drop = takeDrops(pos).get(0);
        assertEquals(new DyeState(true, 0x5555FF), DyeUtil.readFrom(drop));
        ItemStack other = new ItemStack(ModItems.SIGNATURE_COCKTAIL.get());
        DyeUtil.writeTo(other, new DyeState(true, 0x123456));
        // The off-hand cocktail carries a different DyeState so the placement shows which stack it
        // reads from.
        player.setItemInHand(InteractionHand.OFF_HAND, other);
        player.setItemInHand(InteractionHand.MAIN_HAND, drop);
        // Pos is air after the break and air is replaceable, so the item is placed at pos itself;
        // colour and DyeState come from the main-hand drop, not the off-hand stack.
        rightClick(player, pos);
        assertEquals(RED, be(pos).getColor());
        assertEquals(new DyeState(true, 0x5555FF), DyeUtil.readFrom(be(pos)));
    }
}
