/*
 * Fills the 35 cells of a Christmas tree around its main block and draws nothing itself. A click or a
 * break on a part is handed to the tree: findTree looks for the ChristmasTreeBlock in the 3x4x3
 * footprint that can contain this cell, a click is replayed on the tree with the same hit point, and
 * a break takes the whole tree down as breaking its main block does. Parts have no collision, so only
 * the tree's trunk column blocks movement.
 */
package me.dalvovel.kaleidoscopedecor.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 圣诞树占位方块：把点击与破坏转交给所属的 {@link ChristmasTreeBlock} 主方块。
 */
public class ChristmasTreePartBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<ChristmasTreePartBlock> CODEC = simpleCodec(ChristmasTreePartBlock::new);

    public ChristmasTreePartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /** 占位不挡人：碰撞只由主方块的 1×1 柱负责。 */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    /** 主方块位置：本格位于以它为原点的 3×4×3 范围内；找不到返回 null。 */
    @Nullable
    public static BlockPos findTree(Level level, BlockPos pos) {
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos main = pos.offset(-dx, -dy, -dz);
                    if (level.getBlockState(main).getBlock() instanceof ChristmasTreeBlock) {
                        return main;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos main = findTree(level, pos);
        if (main == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return level.getBlockState(main).useItemOn(stack, level, player, hand, atTree(hit, main));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos main = findTree(level, pos);
        return main == null ? InteractionResult.PASS : level.getBlockState(main).useWithoutItem(level, player, atTree(hit, main));
    }

    /** 点击点不变，只把方块位置换成主方块。 */
    private static BlockHitResult atTree(BlockHitResult hit, BlockPos main) {
        return new BlockHitResult(hit.getLocation(), hit.getDirection(), main, hit.isInside());
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos main = findTree(level, pos);
        // 与破坏主方块相同：由玩家破坏主方块（掉落内部物品与树物品，主方块移除时连同占位一起拆掉）
        if (main != null && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.gameMode.destroyBlock(main);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
