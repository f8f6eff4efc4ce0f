/*
 * Listens on the server for CocktailGarnishedEvent, acting only when the result is a decor
 * cocktail item and a DecorCocktailBlock already stands at the event position. It rebuilds the
 * earlier form as a block state and replaces the block with the changing cocktail block. It then
 * sets up that block's ChangingCocktailBlockEntity with the old and new states, stacks and
 * colours, the current game time and the garnish recipe's first ingredient item. Every state it
 * hands on is made by copyProperties from the placed decor state, so the old, changing and new
 * states share its properties.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.bmt.kaleidoscope_lib.api.event.CocktailGarnishedEvent;
import com.bmt.kaleidoscope_lib.common.cocktail.GarnishingRecipe;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModSounds;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.ChangingCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.item.DecorCocktailBlockItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.DeferredBlock;

import org.jetbrains.annotations.Nullable;

/**
 * After a garnish turns a cocktail into a decor cocktail, swaps the placed block for the changing
 * cocktail block, whose {@link ChangingCocktailBlockEntity} animates from the old form to the new one.
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class GarnishHandler {

    private GarnishHandler() {
    }

    @SubscribeEvent
    public static void onGarnished(CocktailGarnishedEvent event) {
        // Garnishes that yield any other item return here, leaving the placed block as it is.
        if (!(event.result().getItem() instanceof DecorCocktailBlockItem)) {
            return;
        }
        // A client-side level fails this check, so the swap runs only on the server.
        if (!(event.player().level() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = event.pos();
        BlockState newState = level.getBlockState(pos);
        // The decor block must already be at pos; its state becomes the end form of the animation.
        if (!(newState.getBlock() instanceof DecorCocktailBlock)) {
            return;
        }

        ItemStack oldStack = event.input();
        ItemStack newStack = event.result();

        // The old form expressed with the new block's properties. A decor source item maps back to its
        // appearance block by item id; anything else falls back to the plain signature cocktail.
        BlockState oldState = null;
        if (oldStack.getItem() instanceof DecorCocktailBlockItem) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(oldStack.getItem());
            // Only items in this namespace are looked up, using the item path as the key into
            // ModBlocks.appearanceBlocks().
            if ("cocktail_decor".equals(id.getNamespace())) {
                DeferredBlock<Block> oldBlock = ModBlocks.appearanceBlocks().get(id.getPath());
                // A missing entry leaves oldState null, so the plain signature cocktail fallback
                // below applies.
                if (oldBlock != null) {
                    oldState = ChangingCocktailBlockEntity.copyProperties(newState, oldBlock.get().defaultBlockState());
                }
            }
        }
        if (oldState == null) {
            oldState = ChangingCocktailBlockEntity.copyProperties(newState,
                    com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks.SIGNATURE_COCKTAIL.get().defaultBlockState());
        }
        // Both colours are read from the event's item stacks, not from any block entity.
        int oldColor = SignatureCocktailBlockItem.getColor(oldStack);
        int newColor = SignatureCocktailBlockItem.getColor(newStack);

        BlockState changing = ChangingCocktailBlockEntity.copyProperties(newState, ModBlocks.CHANGING_COCKTAIL.get().defaultBlockState());
        // UPDATE_ALL notifies neighbours and sends the change to clients; the new block's entity is
        // configured right after.
        level.setBlock(pos, changing, Block.UPDATE_ALL);

        // If the new block has no ChangingCocktailBlockEntity, only a warning is logged and the
        // changing block stays without setup.
        if (level.getBlockEntity(pos) instanceof ChangingCocktailBlockEntity be) {
            be.setup(oldState, newState, newStack, oldColor, newColor, level.getGameTime(), oldStack,
                    firstIngredient(level, event.recipe()));
            // Marked changed so the set-up data is saved with the chunk.
            be.setChanged();
            // Sync the set-up block entity to clients.
            level.sendBlockUpdated(pos, changing, changing, Block.UPDATE_ALL);
            CocktailDecor.LOGGER.info("[{}] 过渡方块已放置：pos={} 旧={} 新={} BE={}",
                    "cocktail_decor", pos,
                    BuiltInRegistries.BLOCK.getKey(oldState.getBlock()),
                    BuiltInRegistries.BLOCK.getKey(newState.getBlock()),
                    level.getBlockEntity(pos).getClass().getSimpleName());
            level.playSound(null, pos, ModSounds.SHAKER_END.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
            CocktailDecor.LOGGER.debug("[{}] 装饰改造开始过渡：配方={} 旧外观={} 新外观={}",
                    "cocktail_decor", event.recipe(),
                    BuiltInRegistries.BLOCK.getKey(oldState.getBlock()),
                    BuiltInRegistries.BLOCK.getKey(newState.getBlock()));
        } else {
            CocktailDecor.LOGGER.warn("[{}] 过渡方块实体缺失（pos={}）", "cocktail_decor", pos);
        }
    }

    /**
     * The {@code CocktailGarnishedEvent} only carries the recipe id; look up the {@link
     * GarnishingRecipe} to get the item id of its ingredient's first item.
     */
    @Nullable
    private static ResourceLocation firstIngredient(ServerLevel level, ResourceLocation recipeId) {
        // An unknown recipe id yields null here instead of throwing.
        RecipeHolder<?> holder = level.getRecipeManager().byKey(recipeId).orElse(null);
        if (holder == null || !(holder.value() instanceof GarnishingRecipe garnishing)) {
            return null;
        }
        ItemStack[] items = garnishing.ingredient().getItems();
        // Only the first matching item counts: an ingredient matching two items yields the id of
        // the first getItems() entry, and an empty list yields null.
        return items.length == 0 ? null : BuiltInRegistries.ITEM.getKey(items[0].getItem());
    }
}
