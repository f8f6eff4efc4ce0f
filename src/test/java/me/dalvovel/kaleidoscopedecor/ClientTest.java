/* Issue 12: the render refresh payload, the appearance tints and the spinner HUD overlay. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.item.*;
import java.util.*;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.blockentity.*;
import me.dalvovel.kaleidoscopedecor.client.*;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.network.RefreshRenderPayload;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer.Section;
import net.minecraft.core.*;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Places the appearance block with flag 3 and puts the given player at the block, so that
     * player is there when a payload is sent for it.
     */
    private static BlockPos decor(BlockPos pos, String id, ServerPlayer watcher) {
        level().setBlock(pos, ModBlocks.appearanceBlocks().get(id).get().defaultBlockState(), 3);
        watcher.setPos(pos.getX(), pos.getY(), pos.getZ());
        return pos;
    }

    /**
     * Reads the client level's block entity, so the value changes only after the payload has
     * arrived and been handled.
     */
    private static int clientColor(BlockPos pos) {
        return ((DecorCocktailBlockEntity) MC.level.getBlockEntity(pos)).getColor();
    }

    /**
     * Fills the 3-slot storage in argument order; an EMPTY argument leaves a gap at that index.
     */
    static ItemStack shaker(ItemStack... ingredients) {
        ItemStack shaker = new ItemStack(ModItems.SHAKER.get());
        var storage = new ItemStackHandler(3);
        for (int i = 0; i < ingredients.length; i++) storage.setStackInSlot(i, ingredients[i]);
        ShakerItem.setStorage(shaker, storage);
        return shaker;
    }

    @Test
    void refreshReachesClientEntityAndDirtiesSection() {
        BlockPos pos = decor(freshPos(), "snow_river", player(ItemStack.EMPTY));
        // With the last argument false, one tick is enough. The client entity takes the colour,
        // and the 16-block section holding the position (coordinates shifted by 4) is the newest
        // dirty section.
        RefreshRenderPayload.send(level(), pos, 0x123456, false);
        tick(1);
        assertEquals(0x123456, clientColor(pos));
        List<Section> dirty = MC.levelRenderer.dirtySections;
        assertEquals(new Section(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4), dirty.get(dirty.size() - 1));
    }

    @Test
    void refreshSkipsPlayerWithoutChannel() {
        // This player's connection has an empty channel set. The send must pass over it without
        // failing while the normal player at the same block still receives the colour.
        ServerPlayer bare = server().getPlayerList().placeNewPlayer("Vanilla", new Connection(Set.of()));
        BlockPos pos = decor(freshPos().offset(0, 0, 100000), "snow_river", bare);
        decor(pos, "snow_river", player(ItemStack.EMPTY));
        RefreshRenderPayload.send(level(), pos, 0x00FF00, false);
        server().getPlayerList().remove(bare);
        tick(1);
        assertEquals(0x00FF00, clientColor(pos));
    }

    @Test
    void refreshWaitsTwentyTicksForExpectedEntity() {
        BlockPos pos = decor(freshPos(), "snow_river", player(ItemStack.EMPTY));
        // With the flag true, nothing changes for 19 ticks; the colour appears on the 20th.
        RefreshRenderPayload.send(level(), pos, 0xABCDEF, true);
        tick(19);
        assertEquals(DecorCocktailBlockEntity.DEFAULT_COLOR, clientColor(pos));
        tick(1);
        assertEquals(0xABCDEF, clientColor(pos));
    }

    @Test
    void tintsFollowAppearanceMode() {
        BlockPos pos = decor(freshPos(), "molotov_drink", player(ItemStack.EMPTY));
        var state = level().getBlockState(pos);
        var item = new ItemStack(state.getBlock());
        var blocks = MC.getBlockColors();
        var items = MC.getItemColors();
        // For molotov_drink, block tint index 0 and item tint index 1 give the opaque ARGB
        // 0xFFFF6A00; the other index of each gives -1, meaning no tint.
        assertEquals(List.of(0xFFFF6A00, -1, 0xFFFF6A00, -1), List.of(blocks.getColor(state, MC.level, pos, 0),
                blocks.getColor(state, MC.level, pos, 1), items.getColor(item, 1), items.getColor(item, 0)));

        // In DRINK mode the tint comes from the block entity's colour or the item's signature
        // colour. The alpha is forced to FF: 0x7F123456 becomes 0xFF123456.
        var drink = new AppearanceTint(new Appearance("t", true, Appearance.Base.COCKTAIL, false, -1,
                Appearance.LiquidTint.DRINK, 0, -1, ResourceLocation.parse("t"), "", 1f));
        ((DecorCocktailBlockEntity) level().getBlockEntity(pos)).setColor(0x7F123456);
        SignatureCocktailBlockItem.setColor(item, 0x654321);
        assertEquals(List.of(0xFF123456, 0xFF654321), List.of(drink.getColor(state, level(), pos, 0), drink.getColor(item, 1)));
    }

    /**
     * Fakes a crosshair hit on the block's top face, renders the overlay onto a 320×240 canvas,
     * then clears the hit so later code sees no target.
     */
    private static List<GuiGraphics.Draw> overlay(BlockPos lookAt) {
        MC.hitResult = new BlockHitResult(Vec3.atCenterOf(lookAt), Direction.UP, lookAt, false);
        GuiGraphics gui = new GuiGraphics(320, 240);
        new ShakerSpinnerOverlay().render(gui, DeltaTracker.ONE);
        MC.hitResult = null;
        return gui.draws;
    }

    private static BlockPos spinner(ItemStack shaker) {
        BlockPos pos = freshPos();
        level().setBlock(pos, ModBlocks.SHAKER_SPINNER.get().defaultBlockState(), 3);
        rightClick(player(shaker), pos);
        return pos;
    }

    @Test
    void overlayDrawsOneCellPerIngredient() {
        // The storage holds potion, empty, wine. The expected draws are one item cell (item plus
        // decorations) and one rhombus sprite.
        var draws = overlay(spinner(shaker(new ItemStack(Items.POTION), ItemStack.EMPTY, new ItemStack(ModItems.WINE.get()))));
        assertEquals("[item@132,146, decorations@132,146, sprite@152,152]",
                draws.stream().map(d -> d.kind() + "@" + d.x() + "," + d.y()).toList().toString());
        var rhombus = draws.get(2);
        // The rhombus tint is red 1, green and blue 0x55/255 ≈ 0.333, at full alpha.
        assertEquals(List.of(ResourceLocation.parse("kaleidoscope_tavern:gui/rhombus"), 1f, 0x55 / 255f, 0x55 / 255f, 1f),
                List.of(rhombus.sprite().name(), rhombus.r(), rhombus.g(), rhombus.b(), rhombus.a()));
    }

    @Test
    void overlayDrawsNothingWhenNotApplicable() {
        assertEquals(List.of(), overlay(spinner(ItemStack.EMPTY)));
        ItemStack potion = new ItemStack(Items.POTION);
        BlockPos pos = spinner(shaker(potion, potion.copy(), potion.copy()));
        // Looking at the block above the spinner draws nothing.
        assertEquals(List.of(), overlay(pos.above()));
        MC.gameMode.setLocalMode(GameType.SPECTATOR);
        var spectating = overlay(pos);
        // Survival is restored before asserting, so a failure here cannot leave the client in
        // spectator mode.
        MC.gameMode.setLocalMode(GameType.SURVIVAL);
        assertEquals(List.of(), spectating);
        // Three potions give six draws, an item and its decorations for each cell.
        assertEquals(6, overlay(pos).size());
        // An empty-hand click starts spinning. The overlay stays empty while spinning and after 20
        // ticks once shaken.
        rightClick(player(ItemStack.EMPTY), pos);
        var be = (ShakerSpinnerBlockEntity) MC.level.getBlockEntity(pos);
        assertTrue(be.isSpinning());
        assertEquals(List.of(), overlay(pos));
        tick(20);
        assertTrue(be.isShaken());
        assertEquals(List.of(), overlay(pos));
    }
}
