/*
 * The stand that holds a tavern shaker and spins it. Its state keeps the facing chosen at placement,
 * the pointer (0..2) that sets how many throws a shake makes, and whether a shaker sits on it. Every
 * right-click goes to ShakerSpinnerBlockEntity: with an item to useItem, with an empty hand to
 * useEmptyHand. The entity ticks on the server only. When the stand goes, the shaker on it drops; the
 * stand itself drops through its loot table.
 */
package me.dalvovel.kaleidoscopedecor.block;

import com.mojang.serialization.MapCodec;

import me.dalvovel.kaleidoscopedecor.blockentity.ShakerSpinnerBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 摇酒器支架方块：朝向、档位（0..2）与是否放有摇酒器存于方块状态，交互全部交给方块实体。
 */
public class ShakerSpinnerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<ShakerSpinnerBlock> CODEC = simpleCodec(properties -> new ShakerSpinnerBlock());
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final IntegerProperty POINTER = IntegerProperty.create("pointer", 0, 2);
    public static final BooleanProperty LOADED = BooleanProperty.create("loaded");

    public ShakerSpinnerBlock() {
        super(BlockBehaviour.Properties.of().noOcclusion().strength(1f));
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(POINTER, 0).setValue(LOADED, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POINTER, LOADED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // 朝向放置者
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // 由 BER 渲染
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShakerSpinnerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // 仅服务端计时
        if (level.isClientSide || type != ModBlockEntities.SHAKER_SPINNER.get()) {
            return null;
        }
        return (l, pos, s, be) -> ((ShakerSpinnerBlockEntity) be).serverTick();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand is left to useWithoutItem; an item the stand does not take goes on to its own use.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof ShakerSpinnerBlockEntity be)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return be.useItem(stack, player) ? ItemInteractionResult.SUCCESS : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShakerSpinnerBlockEntity be && be.useEmptyHand(player)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // 支架被拆除时掉落其上的摇酒器
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof ShakerSpinnerBlockEntity be) {
            Block.popResource(level, pos, be.getShaker().copy());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
