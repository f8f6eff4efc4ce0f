/*
 * Immutable data for one decorative appearance. It holds parsed settings and derives the registry
 * id, translation key, particle colour and tooltip name style from them. The nested enums turn
 * loose config strings into a base and a tint mode, and any unknown value falls back to a default
 * instead of failing. A colour field set to -1 means "unset".
 */
package me.dalvovel.kaleidoscopedecor.appearance;

import java.util.Locale;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * 一个外观的纯数据记录，由 {@link AppearanceRegistry} 加载。
 * 它不保存任何 Minecraft 注册表对象（方块 / 物品实例等）。
 */
public record Appearance(
        String id,
        boolean enabled,
        Base base,
        boolean showTooltip,
        int tooltipColor,
        LiquidTint liquidTint,
        int fixedColor,
        int lookColor,
        ResourceLocation decorationTag,
        String music,
        float musicVolume) {

    /**
     * -1 is used as a sentinel, so a colour whose int value is exactly -1 cannot be expressed
     * through these fields.
     */
    public static final int NO_LOOK_COLOR = -1;
    public static final int NO_TOOLTIP_COLOR = -1;

    /**
     * 外观的基底：鸡尾酒，或空倒酒杯。未知或缺省值按鸡尾酒处理。
     */
    public enum Base {
        COCKTAIL,
        EMPTY_GLASS;

        public static Base parse(@Nullable String raw) {
            if (raw == null) return COCKTAIL;

            // The value is trimmed and lower-cased with the ROOT locale, so " Glass " becomes
            // EMPTY_GLASS; any unlisted word becomes COCKTAIL.
            return switch (raw.trim().toLowerCase(Locale.ROOT)) {
                case "empty_glass", "empty_glassware", "glass", "pour" -> EMPTY_GLASS;
                default -> COCKTAIL;
            };
        }
    }

    /** 液体着色方式；未知或缺省值为 NONE。 */
    public enum LiquidTint {
        DRINK, FIXED, NONE;

        public static LiquidTint parse(@Nullable String raw) {
            if (raw == null) return NONE;
            // Unlike Base.parse, this does not trim, so " drink" with a leading space becomes
            // NONE.
            return switch (raw.toLowerCase(Locale.ROOT)) {
                case "drink" -> DRINK;
                case "fixed" -> FIXED;
                default -> NONE;
            };
        }
    }

    /** 外观方块的 id（{@code cocktail_decor:<id>}）。 */
    public ResourceLocation blockId() {
        // The id is used as the path as it stands, so it must already be a valid lowercase
        // resource path.
        return ResourceLocation.fromNamespaceAndPath(CocktailDecor.MOD_ID, id);
    }

    /**
     * 粒子颜色：
     * <ul>
     *   <li>{@link #lookColor} 不为 {@link #NO_LOOK_COLOR}——使用它。</li>
     *   <li>否则固定着色时——使用 {@link #fixedColor}。</li>
     *   <li>否则返回 {@link #NO_LOOK_COLOR}（-1），表示使用默认颜色。</li>
     * </ul>
     */
    public int particleLookColor() {
        if (lookColor != NO_LOOK_COLOR) return lookColor;
        // fixedColor is used only when the tint is FIXED. With lookColor -1, FIXED and 0xFF8800
        // the result is 0xFF8800; the same values with DRINK give -1.
        if (liquidTint == LiquidTint.FIXED) return fixedColor;
        return NO_LOOK_COLOR; // 使用默认
    }

    /** 外观的名称翻译键 ({@code appearance.cocktail_decor.<id>})。 */
    public String nameKey() {
        return "appearance." + CocktailDecor.MOD_ID + "." + id;
    }

    /** 该外观是空倒酒杯吗。另见 {@link Base}。 */
    public boolean isPour() {
        return base == Base.EMPTY_GLASS;
    }

    /**
     * 若外观有名称颜色，则返回用于名称的 {@link Style}；否则返回 {@code null}
     * （调用者使用其默认颜色）。
     */
    @Nullable
    public Style tooltipNameStyle() {
        // A colour of 0x55FF55 gives an empty style that differs only in that green text colour,
        // so any other formatting stays with the caller.
        return tooltipColor == NO_TOOLTIP_COLOR
                ? null
                : Style.EMPTY.withColor(tooltipColor);
    }
}
