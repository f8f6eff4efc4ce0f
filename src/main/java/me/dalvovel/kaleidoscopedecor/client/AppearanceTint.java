/*
 * Supplies tint colours for one appearance, for the placed block and for its item, choosing the
 * colour by the appearance's liquidTint mode. Every return value has full alpha, and layers other
 * than the tinted one get opaque white so the rest of the texture is drawn unchanged. ClientSetup
 * builds one instance per appearance and registers it as both handler kinds.
 */
package me.dalvovel.kaleidoscopedecor.client;

import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 外观方块与外观物品的染色。一份实现同时注册为 {@link BlockColor} 与 {@link ItemColor}，
 * 共用外观自身携带的 {@code liquidTint} 策略：
 *
 * <ul>
 *   <li>{@code DRINK} —— 世界方块取其实体的颜色、物品取瓶内饮品色；</li>
 *   <li>{@code FIXED} —— 取外观自带常量（补为不透明）；</li>
 *   <li>{@code NONE} —— 不染色。</li>
 * </ul>
 * 方块只对着色层 0 生效，物品只对着色层 1 生效，其余层保持白色不影响原贴图。
 */
public class AppearanceTint implements BlockColor, ItemColor {
    private static final int OPAQUE_WHITE = 0xFFFFFFFF;

    /**
     * Keeps the low 24 RGB bits and sets alpha to 0xFF, so 0x5555FF becomes 0xFF5555FF and any
     * alpha bits in the input are dropped.
     */
    private static int opaque(int rgb) {
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }

    private final Appearance appearance;

    public AppearanceTint(Appearance appearance) {
        this.appearance = appearance;
    }

    @Override
    public int getColor(BlockState state, @Nullable BlockAndTintGetter level,
                        @Nullable BlockPos pos, int tintIndex) {
        // Without a level or position there is no block entity to read, so white is returned.
        if (tintIndex != 0 || level == null || pos == null) {
            return OPAQUE_WHITE;
        }
        return switch (appearance.liquidTint()) {
            // A missing block entity or one of another type gives white instead of a colour.
            case DRINK -> level.getBlockEntity(pos) instanceof DecorCocktailBlockEntity be
                    ? opaque(be.getColor()) : OPAQUE_WHITE;
            case FIXED -> opaque(appearance.fixedColor());
            case NONE -> OPAQUE_WHITE;
        };
    }

    @Override
    public int getColor(ItemStack stack, int tintIndex) {
        // Items tint layer 1 while blocks tint layer 0; DRINK here reads the colour stored on the
        // stack, not an entity.
        return tintIndex == 1 ? switch (appearance.liquidTint()) {
            case DRINK -> opaque(SignatureCocktailBlockItem.getColor(stack));
            case FIXED -> opaque(appearance.fixedColor());
            case NONE -> OPAQUE_WHITE;
        } : OPAQUE_WHITE;
    }
}
