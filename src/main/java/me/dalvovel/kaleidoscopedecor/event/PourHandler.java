/*
 * Turns an empty cocktail glass into a decorated cocktail when a player right-clicks it with an
 * item that AppearanceRegistry maps to an appearance. onRightClickBlock filters the click and
 * cancels it on both logical sides, then passes the server side to pour. pour swaps the block,
 * writes color, brew level, effects and source item into the new block entity, then consumes one
 * held item and returns a glass bottle. pour is public and accepts a null player.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;

import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.util.DecorUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.DeferredBlock;

@EventBusSubscriber(modid = "cocktail_decor")
public final class PourHandler {

    private PourHandler() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so only the main-hand pass is handled to avoid
        // pouring twice from one click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // 只认空酒杯
        if (!DecorUtil.isEmptyGlass(state)) {
            return;
        }

        ItemStack held = event.getItemStack();
        // A null target means the held item has no pour appearance, and the click is left to
        // normal handling.
        Appearance target = AppearanceRegistry.pourTarget(held.getItem());
        if (target == null) {
            return;
        }

        // Cancelling on the client too keeps both sides from running the default use; only the
        // server branch below changes the world.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);

        if (level instanceof ServerLevel serverLevel) {
            pour(serverLevel, pos, state, target, held, event.getEntity());
        }
    }

    public static void pour(ServerLevel level, BlockPos pos, BlockState oldState,
                            Appearance appearance, ItemStack held, Player player) {
        // If the appearance has no registered block, the error is logged and nothing changes: the
        // glass, the held stack and the inventory stay as they were.
        DeferredBlock<Block> deferred = ModBlocks.appearanceBlocks().get(appearance.id());
        Block appearanceBlock = deferred == null ? null : deferred.get();
        if (appearanceBlock == null) {
            CocktailDecor.LOGGER.error("[{}] 倒出失败：外观 {} 的方块未注册",
                    "cocktail_decor", appearance.id());
            return;
        }

        int lookColor = appearance.particleLookColor();
        // A particleLookColor of -1 falls back to 0x5555FF; any other value is used unchanged,
        // e.g. 0xFF8800 stays 0xFF8800.
        int color = lookColor == Appearance.NO_LOOK_COLOR ? DecorCocktailBlockEntity.DEFAULT_COLOR : lookColor;
        ResourceLocation sourceItem = BuiltInRegistries.ITEM.getKey(held.getItem());

        // 解析源酒的药水效果：按酒的品质取对应段，品质超出段数时取最后一段
        List<DrinkEffectData.Entry> pourEffects = List.of();
        int pourBrewLevel = 0;
        DrinkEffectData effectData = DrinkEffectDataReloadListener.INSTANCE.get(held.getItem());
        if (effectData != null && !effectData.effects().isEmpty()) {
            pourBrewLevel = BottleBlockItem.getBrewLevel(held);
            // Brew level 0 or below leaves the effects empty. Otherwise the stage index is clamped
            // to the last list: with 3 stages, level 1 gives index 0 and level 5 gives min(5, 3) -
            // 1 = 2.
            if (pourBrewLevel >= 1) {
                int stage = Math.min(pourBrewLevel, effectData.effects().size()) - 1;
                pourEffects = effectData.effects().get(stage);
            }
        }

        // 替换空酒杯方块，保持朝向
        level.setBlock(pos, DecorUtil.withSameOrientation(oldState, appearanceBlock), Block.UPDATE_ALL);

        // The block entity is looked up only after setBlock because it belongs to the newly placed
        // block; if it is not a DecorCocktailBlockEntity the data is dropped but the item is still
        // consumed.
        if (level.getBlockEntity(pos) instanceof DecorCocktailBlockEntity be) {
            be.setEffects(pourEffects);
            be.setBrewLevel(pourBrewLevel);
            be.setColor(color);
            be.setSourceItem(sourceItem);
            be.refresh();
            DecorUtil.refreshRender(level, pos, color, appearanceBlock);
        }

        held.shrink(1);
        // With a null player one item is still consumed but no bottle is given; a full inventory
        // drops the bottle at the player instead.
        if (player != null) {
            ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
            if (!player.getInventory().add(bottle)) {
                player.drop(bottle, false);
            }
        }

        DecorUtil.playPourEffect(level, pos);
        CocktailDecor.LOGGER.debug("[{}] 倒出完成：{} 倒入空酒杯 → 外观={} 颜色={}",
                "cocktail_decor", sourceItem, appearance.id(), String.format("#%06X", color & 0xFFFFFF));
    }
}
