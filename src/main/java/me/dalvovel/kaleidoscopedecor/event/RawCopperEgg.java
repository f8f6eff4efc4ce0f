/*
 * Reacts to a main-hand right click on an empty glass with raw copper by turning the glass into
 * the shortguy appearance block on the server. Once both checks pass, the click is cancelled on
 * both sides. pour then resolves the appearance and its block, places it with the old orientation,
 * writes color and source item into the block entity, restores waterlogging and consumes one raw
 * copper. Unlike PourHandler, it sets no drink effects or brew level and gives back no bottle.
 */
package me.dalvovel.kaleidoscopedecor.event;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * 在空酒杯上用生铜（minecraft:raw_copper）右键：把空酒杯变成 shortguy 外观。
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class RawCopperEgg {

    /** 触发物品：生铜（minecraft:raw_copper）。 */
    private static final ResourceLocation TRIGGER_ITEM = ResourceLocation.withDefaultNamespace("raw_copper");
    private static final String APPEARANCE_ID = "shortguy";

    private RawCopperEgg() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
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
        // The trigger item is resolved from the item registry on every click, and an empty stack
        // is rejected before the comparison.
        if (held.isEmpty() || !held.is(BuiltInRegistries.ITEM.get(TRIGGER_ITEM))) {
            return;
        }

        // 命中：取消事件，由服务端完成替换
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);

        if (level instanceof ServerLevel serverLevel) {
            pour(serverLevel, pos, state, held);
        }
    }

    private static void pour(ServerLevel level, BlockPos pos, BlockState oldState, ItemStack held) {
        // Both the appearance and its block must be registered under APPEARANCE_ID; either lookup
        // failing logs a warning and leaves the glass and the raw copper untouched.
        Appearance appearance = AppearanceRegistry.byId(APPEARANCE_ID);
        if (appearance == null) {
            CocktailDecor.LOGGER.warn("[{}] 粗铜彩蛋：外观 {} 未注册", "cocktail_decor", APPEARANCE_ID);
            return;
        }
        DeferredBlock<Block> deferred = ModBlocks.appearanceBlocks().get(APPEARANCE_ID);
        Block appearanceBlock = deferred == null ? null : deferred.get();
        if (appearanceBlock == null) {
            CocktailDecor.LOGGER.warn("[{}] 粗铜彩蛋：外观方块未注册", "cocktail_decor");
            return;
        }

        int lookColor = appearance.particleLookColor();
        // Same fallback as a pour: -1 becomes 0x5555FF, and other values are kept.
        int color = lookColor == Appearance.NO_LOOK_COLOR ? DecorCocktailBlockEntity.DEFAULT_COLOR : lookColor;
        ResourceLocation sourceItem = BuiltInRegistries.ITEM.getKey(held.getItem());

        // 替换空酒杯方块，保持朝向
        level.setBlock(pos, DecorUtil.withSameOrientation(oldState, appearanceBlock), Block.UPDATE_ALL);

        // 写 BE：颜色与来源物品
        if (level.getBlockEntity(pos) instanceof DecorCocktailBlockEntity be) {
            be.setColor(color);
            be.setSourceItem(sourceItem);
            be.refresh();
            DecorUtil.refreshRender(level, pos, color, appearanceBlock);
        }

        // 保留原方块的 waterlogged 状态
        if (oldState.hasProperty(BlockStateProperties.WATERLOGGED)
                && level.getBlockState(pos).hasProperty(BlockStateProperties.WATERLOGGED)) {
            level.setBlock(pos, level.getBlockState(pos)
                    .setValue(BlockStateProperties.WATERLOGGED, oldState.getValue(BlockStateProperties.WATERLOGGED)),
                    Block.UPDATE_ALL);
        }

        // 消耗生铜
        held.shrink(1);
        DecorUtil.playPourEffect(level, pos);
        // Color is logged as six uppercase hex digits of its low 24 bits, e.g. 0x5555FF prints as
        // 5555FF.
        CocktailDecor.LOGGER.debug("[{}] 粗铜彩蛋：空酒杯 → {}（颜色 #{}）",
                "cocktail_decor", APPEARANCE_ID, String.format("%06X", color & 0xFFFFFF));
    }
}
