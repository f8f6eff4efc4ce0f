/* Stand-in for Kaleidoscope Lib's event posted after a placed cocktail is garnished into another one. */
package com.bmt.kaleidoscope_lib.api.event;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class CocktailGarnishedEvent extends Event {
    private final Player player;
    private final BlockPos pos;
    private final ItemStack input;
    private final ItemStack result;
    private final ResourceLocation recipe;

    public CocktailGarnishedEvent(Player player, BlockPos pos, ItemStack input, ItemStack result, ResourceLocation recipe) {
        this.player = player;
        this.pos = pos;
        this.input = input;
        this.result = result;
        this.recipe = recipe;
    }

    public Player player() { return player; }

    public BlockPos pos() { return pos; }

    /** The cocktail before garnishing. */
    public ItemStack input() { return input; }

    public ItemStack result() { return result; }

    /** The garnishing recipe's id. */
    public ResourceLocation recipe() { return recipe; }
}
