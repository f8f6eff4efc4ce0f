/* Issue 4: pouring a drink into the tavern's empty glass, the raw copper egg, clicks left alone. */
package me.dalvovel.kaleidoscopedecor;

import static com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock.FACING;
import static com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock.WATERLOGGED;
import static com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import java.util.List;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/**
 * Pours drinks into the tavern's empty glassware by right-clicking as a player holding two of the
 * item at a given brew level. The glass becomes a decor cocktail whose appearance, colour,
 * effects, brew level and source item depend on what was poured, and decor() also checks that the
 * east facing survives. The tests trace the effect stage chosen by brew level, the glass bottle
 * returned or dropped, waterlogging kept, and clicks that must leave the glass unchanged.
 */
class PourTest extends GameTest {
    private static BlockPos glass(boolean water) {
        var pos = freshPos();
        level().setBlockAndUpdate(pos, ModBlocks.EMPTY_GLASSWARE.get().defaultBlockState()
                .setValue(FACING, Direction.EAST).setValue(WATERLOGGED, water));
        return pos;
    }

    private static ServerPlayer at(BlockPos pos, Item item, int brew) {
        var stack = new ItemStack(item, 2);
        BottleBlockItem.setBrewLevel(stack, brew);
        var player = player(stack);
        // Standing at the glass keeps any dropped bottle inside the 3-block range takeDrops
        // searches.
        player.setPos(pos.getX(), pos.getY(), pos.getZ());
        return player;
    }

    private static DecorCocktailBlockEntity decor(BlockPos pos, String appearance) {
        var state = level().getBlockState(pos);
        assertEquals("cocktail_decor:" + appearance, BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        assertEquals(Direction.EAST, state.getValue(FACING));
        return (DecorCocktailBlockEntity) level().getBlockEntity(pos);
    }

    @Test
    void vodkaFillsTheGlassWithItsStageAndGivesABottle() {
        var pos = glass(false);
        var player = at(pos, VODKA.get(), 2);
        var dirty = Minecraft.getInstance().levelRenderer.dirtySections;
        // Cleared first so only sections dirtied by this pour are seen.
        dirty.clear();
        rightClick(player, pos);
        var be = decor(pos, "plain_water");
        assertEquals(0xD6ECFF, be.getColor());
        assertEquals(2, be.getBrewLevel());
        // Brew level 2 picks effect stage index 1, so the stage is the level minus one.
        assertEquals(DrinkEffectDataReloadListener.INSTANCE.get(VODKA.get()).effects().get(1), be.getEffects());
        assertEquals(VODKA.getId(), be.getSourceItem());
        assertEquals(1, player.getMainHandItem().getCount());
        // One vodka is used and an empty glass bottle comes back into the inventory.
        assertEquals(1, player.getInventory().countItem(Items.GLASS_BOTTLE));
        assertTrue(level().particles.stream().anyMatch(p -> p.type() == ParticleTypes.EFFECT && p.x() == pos.getX() + 0.5));
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.BOTTLE_FILL && s.pos().equals(pos)));
        tick(1);
        // After a tick the section holding the glass is dirty: x shifted right by 4, y 64 >> 4 =
        // 4, z 0 from freshPos.
        assertTrue(dirty.contains(new LevelRenderer.Section(pos.getX() >> 4, 4, 0)));
    }

    @Test
    void rawCopperMakesAWaterloggedShortguyWithoutABottle() {
        var pos = glass(true);
        // Raw copper poured into a waterlogged glass keeps the water and gives no bottle; its
        // source item is raw copper itself.
        var player = at(pos, Items.RAW_COPPER, 0);
        rightClick(player, pos);
        var be = decor(pos, "shortguy");
        assertTrue(level().getBlockState(pos).getValue(WATERLOGGED));
        assertEquals(0xB87333, be.getColor());
        assertEquals("minecraft:raw_copper", be.getSourceItem().toString());
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(0, player.getInventory().countItem(Items.GLASS_BOTTLE));
    }

    @Test
    void brewStageIsClampedToTheLastAndLevelZeroGivesNone() {
        var high = glass(false);
        var zero = glass(false);
        // Level 5 picks index 2 rather than 4, and level 0 picks no stage, giving an empty effect
        // list; with vodka's 2 → 1 this is the level minus one, held at 2.
        rightClick(at(high, SWEET_BERRY_WINE.get(), 5), high);
        rightClick(at(zero, SWEET_BERRY_WINE.get(), 0), zero);
        var be = decor(high, "watermelon");
        assertEquals(DrinkEffectDataReloadListener.INSTANCE.get(SWEET_BERRY_WINE.get()).effects().get(2), be.getEffects());
        assertEquals(0x5555FF, be.getColor());
        assertEquals(List.of(), decor(zero, "watermelon").getEffects());
    }

    @Test
    void aFullInventoryDropsTheBottleAtThePlayer() {
        var pos = glass(false);
        var player = at(pos, VODKA.get(), 1);
        // Slots 1 to 35 are filled, leaving only slot 0 with the remaining vodka, so the bottle
        // cannot be stored and is dropped near the player.
        for (int i = 1; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.LEATHER, 64));
        }
        rightClick(player, pos);
        assertEquals(0, player.getInventory().countItem(Items.GLASS_BOTTLE));
        assertTrue(takeDrops(pos).stream().anyMatch(s -> s.is(Items.GLASS_BOTTLE)));
    }

    @Test
    void offHandAndNonPourItemsLeaveTheClickAlone() {
        var pos = glass(false);
        var glass = level().getBlockState(pos);
        var player = at(pos, BuiltInRegistries.ITEM.get(ResourceLocation.parse("copper_ingot")), 0);
        // A copper ingot is not a pour item, so the glass stays as it was.
        rightClick(player, pos);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(VODKA.get()));
        // An off-hand click with vodka is also ignored by the glass and falls through to ordinary
        // placement, putting the vodka block on top.
        player.gameMode.useItemOn(player, level(), player.getOffhandItem(), InteractionHand.OFF_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        assertSame(glass, level().getBlockState(pos));
        assertSame(ModBlocks.WINES.get("vodka").get(), level().getBlockState(pos.above()).getBlock());
    }
}
