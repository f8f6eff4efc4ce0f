/*
 * Stands in for a cocktail while a garnish turns it into a decor cocktail. It only carries the facing
 * and waterlogging copied from the block it replaced; its ChangingCocktailBlockEntity holds the old
 * and new forms and, ticked on the server only, settles into the new one.
 */
package me.dalvovel.kaleidoscopedecor.block;

import com.mojang.serialization.MapCodec;

import me.dalvovel.kaleidoscopedecor.blockentity.ChangingCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * 鸡尾酒过渡方块：过渡动画期间的占位，由 {@link ChangingCocktailBlockEntity} 计时结算。
 */
public class ChangingCocktailBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Codec that rebuilds the block from its Properties alone through the constructor; codec()
     * hands it out.
     */
    public static final MapCodec<ChangingCocktailBlock> CODEC = simpleCodec(ChangingCocktailBlock::new);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ChangingCocktailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North and dry are only the defaults; a state with any other values has to be set by the
        // code that places this block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here, since setValue on a property the state definition
        // lacks throws IllegalArgumentException and the constructor would fail.
        builder.add(FACING, WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged state reports still source water, so the glass stays in water while it
        // changes; a dry one falls back to the parent, which gives the empty fluid.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.defaultFluidState() : super.getFluidState(state);
    }

    /**
     * ENTITYBLOCK_ANIMATED keeps the block out of the chunk mesh, so all of its look comes from
     * ChangingCocktailRenderer shrinking and regrowing the two forms.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // 由 BER 渲染
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One entity per placed block; the state passed in is this transition block's own, not the
        // cocktail's.
        return new ChangingCocktailBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // 仅服务端计时
        if (level.isClientSide || type != ModBlockEntities.CHANGING_COCKTAIL.get()) {
            // No ticker on the client or for any other entity type, so the change settles only on
            // the server.
            return null;
        }
        // The cast holds because the type check above matched; serverTick is static and takes the
        // level, position and state from the ticker.
        return (l, pos, s, be) -> ChangingCocktailBlockEntity.serverTick(l, pos, s, (ChangingCocktailBlockEntity) be);
    }
}
