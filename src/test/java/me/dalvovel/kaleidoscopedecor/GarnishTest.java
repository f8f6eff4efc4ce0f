/* Issues 7 and 17: a decoration item garnishing a placed cocktail into the changing cocktail, and its settling. */
package me.dalvovel.kaleidoscopedecor;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.*;

import com.bmt.kaleidoscope_lib.api.event.CocktailGarnishedEvent;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModSounds;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.blockentity.ChangingCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.init.ModItems;
import me.dalvovel.kaleidoscopedecor.util.DyeState;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/**
 * Exercises the handler for CocktailGarnishedEvent, posted straight onto the NeoForge bus by
 * garnish() or raised by a real lapis right-click on a placed cocktail. A handled garnish swaps
 * the block for the changing cocktail, whose block entity records the old state. After ANIM_TICKS,
 * or on the first tick after a reload from a save, it settles into the result's decor block. That
 * block entity takes effects, colour, dye and brew level from the stacks and the source item from
 * the recipe id. The last test lists garnishes that leave the block alone.
 */
class GarnishTest extends GameTest {
    private static final ResourceLocation RECIPE = ResourceLocation.parse("cocktail_decor:blue_moon");
    private static final ResourceLocation LAPIS = ResourceLocation.parse("minecraft:lapis_lazuli");
    /**
     * Thirty seconds of Luck at amplifier 1 with chance 1; equal effect lists after settling show
     * effects carry through unchanged.
     */
    private static final List<DrinkEffectData.Entry> LUCK = List.of(new DrinkEffectData.Entry(MobEffects.LUCK, 30, 1, 1f));
    private static final Block PLAIN = com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks.SIGNATURE_COCKTAIL.get();

    /**
     * Facing east rather than the default lets the checks tell whether facing is copied through
     * the transition.
     */
    private static BlockState east(Block block) {
        return block.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
    }

    private static BlockState decor(String id) {
        return east(ModBlocks.appearanceBlocks().get(id).get());
    }

    private static ItemStack stack(String id, int color) {
        ItemStack stack = new ItemStack(ModItems.appearanceItems().get(id).get());
        SignatureCocktailBlockItem.setColor(stack, color);
        return stack;
    }

    private static BlockPos garnish(Player player, BlockState at, ItemStack input, ItemStack result, ResourceLocation recipe) {
        BlockPos pos = freshPos();
        level().setBlock(pos, at, 3);
        // Posting the event directly skips any real garnish action; the block state set just
        // before is all the handler finds at pos.
        NeoForge.EVENT_BUS.post(new CocktailGarnishedEvent(player, pos, input, result, recipe));
        return pos;
    }

    private static BlockPos garnish(ItemStack input, ItemStack result, ResourceLocation recipe) {
        // Default case: a server player with an empty hand and a blue_moon decor block at pos.
        return garnish(player(ItemStack.EMPTY), decor("blue_moon"), input, result, recipe);
    }

    private static DecorCocktailBlockEntity settled(BlockPos pos) {
        // Settled means the east-facing blue_moon decor state, so facing came through as well.
        assertEquals(decor("blue_moon"), level().getBlockState(pos));
        return (DecorCocktailBlockEntity) level().getBlockEntity(pos);
    }

    @Test
    void lapisOnAPlacedCocktailGarnishesItIntoBlueMoon() {
        ItemStack cocktail = new ItemStack(com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems.SIGNATURE_COCKTAIL.get());
        SignatureCocktailBlockItem.setEffects(cocktail, LUCK);
        SignatureCocktailBlockItem.setColor(cocktail, 0x123456);
        BlockPos pos = freshPos();
        // Right-clicking air at a fresh position places the cocktail item there; waterlogging is
        // added by hand afterwards.
        rightClick(player(cocktail), pos);
        BlockState placed = level().getBlockState(pos).setValue(WATERLOGGED, true);
        level().setBlock(pos, placed, 3);
        ServerPlayer player = player(new ItemStack(BuiltInRegistries.ITEM.get(LAPIS), 2));
        // Lapis uses up one of two items and turns the block into the changing cocktail, keeping
        // the water and the facing and recording the exact placed state.
        assertTrue(rightClick(player, pos).consumesAction());
        assertEquals(1, player.getMainHandItem().getCount());
        BlockState changing = level().getBlockState(pos);
        assertEquals(List.of(true, true, placed.getValue(HorizontalDirectionalBlock.FACING)), List.of(changing.is(ModBlocks.CHANGING_COCKTAIL.get()),
                changing.getFluidState().is(Fluids.WATER), changing.getValue(HorizontalDirectionalBlock.FACING)));
        assertEquals(placed, ((ChangingCocktailBlockEntity) level().getBlockEntity(pos)).getOldState());
        assertTrue(level().sounds.stream().anyMatch(s -> s.pos().equals(pos) && s.sound() == ModSounds.SHAKER_END.get()));
        tick(ChangingCocktailBlockEntity.ANIM_TICKS);
        // After ANIM_TICKS the block becomes blue_moon with the placed state's properties copied
        // over; effects and colour come from the placed cocktail, and the source item is lapis.
        assertEquals(ChangingCocktailBlockEntity.copyProperties(placed, decor("blue_moon")), level().getBlockState(pos));
        var be = (DecorCocktailBlockEntity) level().getBlockEntity(pos);
        assertEquals(List.of(LUCK, 0x123456, LAPIS), List.of(be.getEffects(), be.getColor(), be.getSourceItem()));
        assertTrue(level().sounds.stream().anyMatch(s -> s.pos().equals(pos) && s.sound() == SoundEvents.BOTTLE_FILL));
        assertTrue(level().particles.stream().anyMatch(p -> p.x() == pos.getX() + 0.5 && p.z() == pos.getZ() + 0.5));
    }

    @Test
    void transitionLoadedFromASaveSettlesOnItsNextTick() {
        // Input is bambooism with colour 0x123456 and a dye; result is blue_moon with colour 0 and
        // brew level 3.
        ItemStack input = stack("bambooism", 0x123456);
        DyeUtil.writeTo(input, new DyeState(true, 0x5555FF));
        ItemStack result = stack("blue_moon", 0);
        BottleBlockItem.setBrewLevel(result, 3);
        BlockPos pos = garnish(input, result, RECIPE);
        // The old state follows the input stack, bambooism, even though a blue_moon block stood at
        // pos when the event fired.
        assertEquals(decor("bambooism"), ((ChangingCocktailBlockEntity) level().getBlockEntity(pos)).getOldState());
        var tag = level().getBlockEntity(pos).saveWithFullMetadata(level().registryAccess());
        // Saving and reloading replaces the block entity, and the reloaded one settles after a
        // single tick, not a full ANIM_TICKS. Colour and DyeState come from the input, brew level
        // from the result, the source item from the recipe id.
        level().setBlockEntity(BlockEntity.loadStatic(pos, level().getBlockState(pos), tag, level().registryAccess()));
        tick(1);
        assertEquals(List.of(0x123456, LAPIS, 3, new DyeState(true, 0x5555FF)), List.of(settled(pos).getColor(),
                settled(pos).getSourceItem(), settled(pos).getBrewLevel(), DyeUtil.readFrom(settled(pos))));

        BlockPos unset = freshPos();
        // A changing cocktail placed with no recorded old state becomes air once the animation
        // time is up.
        level().setBlock(unset, ModBlocks.CHANGING_COCKTAIL.get().defaultBlockState(), 3);
        tick(ChangingCocktailBlockEntity.ANIM_TICKS);
        assertTrue(level().getBlockState(unset).isAir());
    }

    @Test
    void plainInputFallsBackToThePlainCocktail() {
        ItemStack result = stack("blue_moon", 0);
        SignatureCocktailBlockItem.setEffects(result, LUCK);
        // Unknown recipe id: the plain input gives the plain cocktail as old state, facing east
        // like the block at pos, and the settled block has no source item.
        BlockPos pos = garnish(new ItemStack(PLAIN), result, ResourceLocation.parse("cocktail_decor_test:unknown"));
        assertEquals(east(PLAIN), ((ChangingCocktailBlockEntity) level().getBlockEntity(pos)).getOldState());
        tick(ChangingCocktailBlockEntity.ANIM_TICKS);
        assertEquals(LUCK, settled(pos).getEffects());
        assertNull(settled(pos).getSourceItem());
    }

    @Test
    void otherGarnishesLeaveTheBlockAlone() {
        ItemStack input = stack("bambooism", 0);
        // A result that is a plain cocktail leaves the block untouched.
        BlockPos pos = garnish(input, new ItemStack(PLAIN), RECIPE);
        assertEquals(decor("blue_moon"), level().getBlockState(pos));
        Player client = Minecraft.getInstance().player;
        // With the client-side player the event changes nothing at pos.
        pos = garnish(client, decor("blue_moon"), input, stack("blue_moon", 0), RECIPE);
        assertEquals(decor("blue_moon"), client.level().getBlockState(pos));
        // With a plain cocktail standing at pos, the blue_moon result is not applied.
        pos = garnish(player(ItemStack.EMPTY), east(PLAIN), input, stack("blue_moon", 0), RECIPE);
        assertEquals(east(PLAIN), level().getBlockState(pos));
    }
}
