/* Stand-in for the tavern's signature cocktail item: a cocktail carrying its own mixed effects and colour. */
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModDataComponents;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class SignatureCocktailBlockItem extends CocktailBlockItem {
    public SignatureCocktailBlockItem(Block block, Properties properties) { super(block, properties); }

    public static List<DrinkEffectData.Entry> getEffects(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.EFFECTS, List.of());
    }

    public static void setEffects(ItemStack stack, List<DrinkEffectData.Entry> effects) {
        stack.set(ModDataComponents.EFFECTS, List.copyOf(effects));
    }

    public static int getColor(ItemStack stack) { return stack.getOrDefault(ModDataComponents.COLOR, 0x5555FF); }

    public static void setColor(ItemStack stack, int color) { stack.set(ModDataComponents.COLOR, color); }

    @Override
    protected void addDrinkEffect(ItemStack drink, Level level, LivingEntity entity) {
        applyEffects(getEffects(drink), level, entity);
    }
}
