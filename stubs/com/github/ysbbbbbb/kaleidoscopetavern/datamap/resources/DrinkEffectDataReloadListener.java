/* Stand-in for the tavern's drink effect data loader; the stand-in builds fixed data in code instead of reading files. */
package com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources;

import com.github.ysbbbbbb.kaleidoscopetavern.KaleidoscopeTavern;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import org.jetbrains.annotations.Nullable;

public final class DrinkEffectDataReloadListener {
    public static final DrinkEffectDataReloadListener INSTANCE = new DrinkEffectDataReloadListener();

    @Nullable
    private Map<Item, DrinkEffectData> data;


    @Nullable
    public DrinkEffectData get(Item item) {
        if (data == null) {
            if (!BuiltInRegistries.ITEM.containsKey(ModItems.SIGNATURE_COCKTAIL.getId())) {
                return null;
            }
            data = build();
        }
        return data.get(item);
    }

    /*
     * Every wine: stage 1 speed 30 s; stage 2 speed 60 s + haste 30 s; stage 3 speed II 90 s + haste 60 s
     * + regeneration 10 s at probability 0.5. The signature cocktail: one stage, strength 60 s.
     */
    private static Map<Item, DrinkEffectData> build() {
        DrinkEffectData wine = new DrinkEffectData(List.of(
                List.of(new DrinkEffectData.Entry(MobEffects.MOVEMENT_SPEED, 30, 0, 1.0F)),
                List.of(new DrinkEffectData.Entry(MobEffects.MOVEMENT_SPEED, 60, 0, 1.0F),
                        new DrinkEffectData.Entry(MobEffects.DIG_SPEED, 30, 0, 1.0F)),
                List.of(new DrinkEffectData.Entry(MobEffects.MOVEMENT_SPEED, 90, 1, 1.0F),
                        new DrinkEffectData.Entry(MobEffects.DIG_SPEED, 60, 0, 1.0F),
                        new DrinkEffectData.Entry(MobEffects.REGENERATION, 10, 0, 0.5F))));
        Map<Item, DrinkEffectData> map = new HashMap<>();
        ModBlocks.WINE_IDS.forEach(id -> map.put(BuiltInRegistries.ITEM.get(KaleidoscopeTavern.modLoc(id)), wine));
        map.put(ModItems.SIGNATURE_COCKTAIL.get(), new DrinkEffectData(List.of(
                List.of(new DrinkEffectData.Entry(MobEffects.DAMAGE_BOOST, 60, 0, 1.0F)))));
        return map;
    }
}
