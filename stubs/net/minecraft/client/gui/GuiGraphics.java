/* Stand-in for Minecraft's GuiGraphics: a fixed-size GUI surface that records each draw call in `draws`. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    public record Draw(String kind, int x, int y, @Nullable ItemStack stack, @Nullable TextureAtlasSprite sprite,
                       float r, float g, float b, float a) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final int guiWidth, guiHeight;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        draws.add(new Draw("item", x, y, stack, null, 1f, 1f, 1f, 1f));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        draws.add(new Draw("decorations", x, y, stack, null, 1f, 1f, 1f, 1f));
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite,
                     float r, float g, float b, float a) {
        // Width, height and blit offset are dropped here, while the real blit draws the sprite
        // scaled to width by height at that offset.
        draws.add(new Draw("sprite", x, y, null, sprite, r, g, b, a));
    }
}
