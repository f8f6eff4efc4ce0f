/* Stand-in for the tavern's cocktail item: a drinkable glass of a mixed drink. */
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import net.minecraft.world.level.block.Block;

public class CocktailBlockItem extends DrinkBlockItem {
    public CocktailBlockItem(Block block, Properties properties) { super(block, properties); }
}
