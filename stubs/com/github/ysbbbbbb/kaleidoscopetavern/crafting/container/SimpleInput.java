/* Stand-in for the tavern's simple recipe input: a plain list of stacks. */
package com.github.ysbbbbbb.kaleidoscopetavern.crafting.container;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record SimpleInput(List<ItemStack> items) implements RecipeInput {
    @Override
    public int size() { return items.size(); }
}
