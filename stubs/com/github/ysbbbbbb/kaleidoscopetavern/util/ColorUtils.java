/* Stand-in for the tavern's colour helpers: mixing drink colours and each tavern drink's display colour. */
package com.github.ysbbbbbb.kaleidoscopetavern.util;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import static net.minecraft.ChatFormatting.*;

public final class ColorUtils {
    /** Wines by id; any other tavern bottle (the cocktails) is BLUE; anything else RESET. */
    private static final Map<String, ChatFormatting> WINE_COLORS = Map.ofEntries(
            Map.entry("wine", RED), Map.entry("champagne", YELLOW), Map.entry("vodka", WHITE), Map.entry("brandy", GOLD),
            Map.entry("carignan", DARK_RED), Map.entry("sakura_wine", LIGHT_PURPLE), Map.entry("plum_wine", DARK_PURPLE),
            Map.entry("whiskey", GOLD), Map.entry("ice_wine", AQUA), Map.entry("polaris_sweet_white", WHITE),
            Map.entry("honey_wine", YELLOW), Map.entry("red_queen", RED), Map.entry("miners_star", GRAY), Map.entry("rum", GOLD),
            Map.entry("riesling_dry_white", YELLOW), Map.entry("sunset_glow", GOLD), Map.entry("madame_shexiang", LIGHT_PURPLE),
            Map.entry("sweet_berry_wine", RED), Map.entry("sherry", GOLD), Map.entry("mother_snow", WHITE),
            Map.entry("luminous_bride", AQUA), Map.entry("glowflower_brew", GREEN), Map.entry("sauvignon_blanc_dry_white", GREEN));
    private static final Map<Item, ChatFormatting> CACHE = new ConcurrentHashMap<>();

    public static final Function<Item, ChatFormatting> ITEM_COLOR_CACHE = item -> CACHE.computeIfAbsent(item, ColorUtils::colorOf);


    private static ChatFormatting colorOf(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null || !KaleidoscopeTavern.MOD_ID.equals(id.getNamespace()) || !(item instanceof BottleBlockItem)) {
            return RESET;
        }
        return WINE_COLORS.getOrDefault(id.getPath(), BLUE);
    }

    /** The average of each channel; 0x5555FF for no colours. */
    public static int mixColors(List<Integer> colors) {
        if (colors.isEmpty()) { return 0x5555FF; }
        int r = 0, g = 0, b = 0;
        for (int c : colors) {
            r += c >> 16 & 0xFF;
            g += c >> 8 & 0xFF;
            b += c & 0xFF;
        }
        int n = colors.size();
        return (r / n) << 16 | (g / n) << 8 | b / n;
    }
}
