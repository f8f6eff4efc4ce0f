/*
 * Stand-in for Kaleidoscope Lib's garnishing of a placed cocktail: a right-click on the tavern's signature
 * cocktail (or a block extending it) with an item a garnishing recipe takes turns the block into the recipe
 * result's block, uses one garnish outside creative and posts CocktailGarnishedEvent.
 */
package com.bmt.kaleidoscope_lib.common.cocktail;

import com.bmt.kaleidoscope_lib.api.event.CocktailGarnishedEvent;
import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.SignatureCocktailBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.crafting.container.SimpleInput;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class CocktailGarnishing {
    private CocktailGarnishing() { }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        ItemStack held = event.getItemStack();
        if (!(state.getBlock() instanceof SignatureCocktailBlock) || held.isEmpty()) { return; }
        SimpleInput input = new SimpleInput(List.of(held));
        RecipeHolder<GarnishingRecipe> recipe = level.getRecipeManager().getRecipeFor(GarnishingRecipe.TYPE, input, level).orElse(null);
        if (recipe == null || !(recipe.value().getResultItem(level.registryAccess()).getItem() instanceof BlockItem result)) { return; }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(level instanceof ServerLevel serverLevel)) { return; }

        Player player = event.getEntity();
        List<ItemStack> drops = Block.getDrops(state, serverLevel, pos, level.getBlockEntity(pos), player, held);
        ItemStack cocktail = drops.isEmpty() ? new ItemStack(state.getBlock()) : drops.get(0);
        ItemStack assembled = recipe.value().assemble(input, level.registryAccess());
        BlockState garnished = result.getBlock().defaultBlockState();
        for (Property<?> property : state.getProperties()) { garnished = copy(state, garnished, property); }
        level.setBlock(pos, garnished, Block.UPDATE_ALL);
        if (!player.isCreative()) { held.shrink(1); }
        NeoForge.EVENT_BUS.post(new CocktailGarnishedEvent(player, pos, cocktail, assembled, recipe.id()));
    }

    private static <T extends Comparable<T>> BlockState copy(BlockState from, BlockState to, Property<T> property) {
        return to.hasProperty(property) ? to.setValue(property, from.getValue(property)) : to;
    }
}
