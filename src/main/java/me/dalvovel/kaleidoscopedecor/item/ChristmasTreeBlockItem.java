/*
 * Block item for the Christmas tree that refuses placement when ChristmasTreeBlock.hasSpace
 * reports too little room at the clicked position and warns the player; otherwise it places as a
 * normal BlockItem.
 */
package me.dalvovel.kaleidoscopedecor.item;

import me.dalvovel.kaleidoscopedecor.block.ChristmasTreeBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * 圣诞树方块物品：
 * 放置前检查空间，空间不足时提示玩家并拒绝放置。
 */
public class ChristmasTreeBlockItem extends BlockItem {

    public ChristmasTreeBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // The space check runs only when a player is present, so placement without a player skips
        // it and goes straight to the normal path.
        if (context.getPlayer() != null && context.getLevel() != null) {
            if (!ChristmasTreeBlock.hasSpace(context.getLevel(), context.getClickedPos())) {
                // The warning goes out only on the server, so it shows once on the action bar;
                // both sides still return FAIL and neither places the block.
                if (!context.getLevel().isClientSide) {
                    context.getPlayer().displayClientMessage(
                            Component.translatable(
                                    "cocktail_decor.christmas_tree.need_space").withStyle(ChatFormatting.RED),
                            true
                    );
                }
                return InteractionResult.FAIL;
            }
        }
        return super.place(context);
    }
}
