/* Stand-in for the tavern's cocktail effect helper: gathers the effects and colours of a shaker's ingredients. */
package com.github.ysbbbbbb.kaleidoscopetavern.util;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModDataComponents;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.jetbrains.annotations.Nullable;

public final class CocktailEffectHelper {

    /** Null when every slot is empty. */
    @Nullable
    public static CollectedData collectFromStorage(ItemStackHandler storage) {
        List<DrinkEffectData.Entry> effects = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            if (stack.isEmpty()) {
                continue;
            }
            any = true;
            List<DrinkEffectData.Entry> own = SignatureCocktailBlockItem.getEffects(stack);
            DrinkEffectData data = DrinkEffectDataReloadListener.INSTANCE.get(stack.getItem());
            effects.addAll(!own.isEmpty() || data == null ? own : data.stage(BottleBlockItem.getBrewLevel(stack)));
            Integer color = stack.has(ModDataComponents.COLOR) ? Integer.valueOf(SignatureCocktailBlockItem.getColor(stack))
                    : ColorUtils.ITEM_COLOR_CACHE.apply(stack.getItem()).getColor();
            if (color != null) { colors.add(color); }
        }
        return any ? new CollectedData(effects, colors) : null;
    }

    /** One entry per effect: the longest duration, highest amplifier and highest probability among its entries. */
    public static List<DrinkEffectData.Entry> mergeEffects(List<DrinkEffectData.Entry> effects) {
        Map<MobEffect, DrinkEffectData.Entry> merged = new LinkedHashMap<>();
        for (DrinkEffectData.Entry e : effects) {
            merged.merge(e.effect().value(), e, (a, b) -> new DrinkEffectData.Entry(a.effect(), Math.max(a.duration(), b.duration()),
                    Math.max(a.amplifier(), b.amplifier()), Math.max(a.probability(), b.probability())));
        }
        return new ArrayList<>(merged.values());
    }

    public record CollectedData(List<DrinkEffectData.Entry> effects, List<Integer> colors) {
    }
}
