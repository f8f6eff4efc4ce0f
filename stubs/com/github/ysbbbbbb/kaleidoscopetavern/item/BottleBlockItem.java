/* Stand-in for the tavern's bottled drink item: a placeable bottle that remembers its brew level. */
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModDataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BottleBlockItem extends BlockItem {
    public BottleBlockItem(Block block, Properties properties) { super(block, properties); }

    public static int getBrewLevel(ItemStack stack) { return stack.getOrDefault(ModDataComponents.BREW_LEVEL, 0); }

    public static void setBrewLevel(ItemStack stack, int level) { stack.set(ModDataComponents.BREW_LEVEL, level); }

    /** Any bottled tavern drink (wines and cocktails alike, whatever its brew level) may go into a shaker. */
    public static boolean isValidForShaker(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BottleBlockItem;
    }
}
