/* Stand-in for Minecraft's BlockPlaceContext: where a block item would place its block. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).canBeReplaced();
        this.relativePos = getHitResult().getBlockPos().relative(getHitResult().getDirection());
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? getHitResult().getBlockPos() : relativePos;
    }

    public boolean canPlace() {
        // Unlike Minecraft, canBeReplaced gets no placement context here, so replacement that
        // depends on the held item, such as completing a slab, is not considered.
        return getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }
}
