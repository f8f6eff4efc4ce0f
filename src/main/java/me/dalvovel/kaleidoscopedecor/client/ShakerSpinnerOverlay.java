/*
 * Draws a row of icons below the crosshair listing the contents of the shaker on a shaker spinner
 * the player is looking at. render returns early unless the player is not a spectator and is
 * aiming at a spinner block whose entity is idle (neither spinning nor shaken). That entity must
 * also hold a non-empty shaker with storage. Each non-empty slot becomes one 16-pixel cell: items
 * with no colour entry are drawn as items, the rest as a tinted rhombus sprite.
 */
package me.dalvovel.kaleidoscopedecor.client;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.item.ShakerItem;
import com.github.ysbbbbbb.kaleidoscopetavern.util.ColorUtils;

import java.util.Objects;

import me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.items.ItemStackHandler;

/** 瞄准未在旋转、未摇好的摇晃旋转台时，列出其上摇酒器内的物品。 */
public class ShakerSpinnerOverlay implements LayeredDraw.Layer {
    /**
     * The id ClientSetup registers this layer under.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("cocktail_decor", "shaker_spinner_tips");
    /**
     * Sprite that renderRhombus looks up in the block atlas.
     */
    private static final ResourceLocation ICON = KaleidoscopeTavern.modLoc("gui/rhombus");

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.gameMode == null || minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR) {
            return;
        }
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }
        HitResult hitResult = minecraft.hitResult;
        if (!(hitResult instanceof BlockHitResult blockHitResult)) {
            return;
        }
        BlockPos pos = blockHitResult.getBlockPos();
        // Both the block and its entity type must match before the shaker storage is read.
        if (!(player.level().getBlockState(pos).getBlock() instanceof ShakerSpinnerBlock)) {
            return;
        }
        if (!(player.level().getBlockEntity(pos) instanceof ShakerSpinnerBlockEntity blockEntity)) {
            return;
        }
        if (blockEntity.isSpinning() || blockEntity.isShaken()) {
            return;
        }
        ItemStack shaker = blockEntity.getShaker();
        if (shaker.isEmpty()) {
            return;
        }
        ItemStackHandler storage = ShakerItem.getStorage(shaker);
        if (storage == null) {
            return;
        }
        // The row starts 28 pixels left of centre and 26 below it; on a 320x240 GUI the first cell
        // is at (132, 146).
        int offX = guiGraphics.guiWidth() / 2 - 28;
        int offY = guiGraphics.guiHeight() / 2 + 26;
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            if (stack.isEmpty()) {
                continue;
            }
            // RESET from the colour cache means the item has no colour, so the real item is drawn;
            // otherwise a rhombus stands in.
            ChatFormatting color = ColorUtils.ITEM_COLOR_CACHE.apply(stack.getItem());
            if (color == ChatFormatting.RESET) {
                guiGraphics.renderFakeItem(stack, offX, offY);
                guiGraphics.renderItemDecorations(minecraft.font, stack, offX, offY);
            } else {
                // getColor is null for non-colour formats, and requireNonNull throws in that case;
                // 0xFF alpha is ORed in so the rhombus is fully opaque.
                int itemColor = 0xFF000000 | Objects.requireNonNull(color.getColor());
                renderRhombus(guiGraphics, offX, offY + 6, itemColor);
            }
            // A 20-pixel stride leaves a 4-pixel gap between 16-pixel cells; empty slots take no
            // cell at all.
            offX += 20;
        }
    }

    private void renderRhombus(GuiGraphics guiGraphics, int offX, int offY, int color) {
        // Splits ARGB into 0 to 1 floats because blit takes the tint as separate channel factors.
        float alpha = FastColor.ARGB32.alpha(color) / 255f;
        float red = FastColor.ARGB32.red(color) / 255f;
        float green = FastColor.ARGB32.green(color) / 255f;
        float blue = FastColor.ARGB32.blue(color) / 255f;
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(ICON);
        // Draws the 16x16 sprite at blit offset 0, with the item's colour applied as the tint.
        guiGraphics.blit(offX, offY, 0, 16, 16, sprite, red, green, blue, alpha);
    }
}
