/* Stand-in for the tavern's signature cocktail block: a placed cocktail whose block entity keeps its effects and colour. */
package com.github.ysbbbbbb.kaleidoscopetavern.block.mixology;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import org.jetbrains.annotations.Nullable;

public class SignatureCocktailBlock extends GlasswareBlock implements EntityBlock {
    private static final MapCodec<SignatureCocktailBlock> CODEC = simpleCodec(p -> new SignatureCocktailBlock());

    public SignatureCocktailBlock() { super(Properties.of().strength(0.3F)); }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SignatureCocktailBlockEntity(pos, state); }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof SignatureCocktailBlockEntity be) {
            be.setEffects(SignatureCocktailBlockItem.getEffects(stack));
            be.setColor(SignatureCocktailBlockItem.getColor(stack));
            be.refresh();
        }
    }

    /** The tavern's own blocks drop one of themselves carrying the entity's effects and colour. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.getDrops(state, builder);
        if (isTavernBlock() && builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof SignatureCocktailBlockEntity be) {
            for (ItemStack drop : drops) {
                SignatureCocktailBlockItem.setEffects(drop, be.getEffects());
                SignatureCocktailBlockItem.setColor(drop, be.getColor());
            }
        }
        return drops;
    }
}
