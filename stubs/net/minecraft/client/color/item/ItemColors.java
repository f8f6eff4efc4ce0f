/* Stand-in for Minecraft's ItemColors: the registered item tint handlers. */
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private final Map<Item, ItemColor> handlers = new HashMap<>();

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) {
            handlers.put(item.asItem(), color);
        }
    }

    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = handlers.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    /**
     * Has no counterpart in Minecraft's ItemColors and counts the items that have a handler.
     */
    public int size() {
        return handlers.size();
    }
}
