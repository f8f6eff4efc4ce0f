/* Stand-in for Minecraft's ItemColor: tints an item model layer. */
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
