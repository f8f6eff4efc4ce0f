/*
 * Customises a tavern signature-cocktail block per appearance. The appearance is looked up from
 * the block instance through AppearanceRegistry, and it decides the hit shape, the light level,
 * and what a shovel right-click restores the block to (a plain cocktail or an empty glass). On
 * placement the item's data is copied into a DecorCocktailBlockEntity and the tint is refreshed
 * through DecorUtil. Drops add that entity's item form to the parent's drops. Breaking and landing
 * show vanilla glass particles instead of the cocktail's own.
 */
package me.dalvovel.kaleidoscopedecor.block;

import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.SignatureCocktailBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.util.DecorUtil;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 装饰鸡尾酒方块：在 KT 特调鸡尾酒方块（{@link SignatureCocktailBlock}）基础上按外观定制形状、发光、
 * 铲子恢复、破坏粒子与落地碎片效果。
 */
public class DecorCocktailBlock extends SignatureCocktailBlock {
    /**
     * simpleCodec builds a codec that recreates the block from its Properties through the private
     * constructor, and codec() hands that codec to the parent.
     */
    private static final MapCodec<DecorCocktailBlock> CODEC = simpleCodec(DecorCocktailBlock::new);

    public DecorCocktailBlock() {}

    /** 供 {@link #CODEC} 使用。 */
    private DecorCocktailBlock(BlockBehaviour.Properties properties) {}

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    /** shortguy 外观的模型比一般外观矮小，单独给它一个贴合的形状。 */
    private static final VoxelShape SHORTGUY_SHAPE = Block.box(4, 0, 6, 10, 5.4, 11.4);

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Appearance appearance = appearance();
        // The appearance is looked up on every call, and a block with no registered appearance
        // uses the parent shape. Block.box works in sixteenths, so the shortguy box spans 4 to 10
        // in x, 0 to 5.4 in y and 6 to 11.4 in z.
        if (appearance != null && "shortguy".equals(appearance.id())) {
            return SHORTGUY_SHAPE;
        }
        return super.getShape(state, level, pos, context);
    }

    /**
     * The registry is keyed by the block object, so every state of this block shares one
     * appearance. The result is null when the registry has no entry, and every caller here checks
     * for that.
     */
    @Nullable
    public Appearance appearance() {
        return AppearanceRegistry.byBlock(this);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DecorCocktailBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Without a DecorCocktailBlockEntity at pos, nothing is read from the stack and no render
        // refresh happens.
        if (!(level.getBlockEntity(pos) instanceof DecorCocktailBlockEntity be)) {
            return;
        }
        // 从手持物品继承数据，并刷一次渲染着色。
        be.readFromItem(stack);
        // This must come after readFromItem, because the tint uses the colour just read from the
        // item.
        DecorUtil.refreshRender(level, pos, be.getColor(), this);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // The parent's list is copied so the append below never touches it. The entity's item form
        // is added only when the loot context carries a DecorCocktailBlockEntity; otherwise the
        // drops are the parent's alone.
        List<ItemStack> drops = new ArrayList<>(super.getDrops(state, builder));
        if (builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof DecorCocktailBlockEntity be) {
            drops.add(be.toItemStack(this));
        }
        return drops;
    }

    /**
     * 手持铲子右键：在服务端把当前外观恢复为默认方块并返还物品（见 {@link #restoreDefault}）；
     * 其它物品或没有外观时交给父类处理。
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        Appearance current = appearance();
        // A block without an appearance behaves exactly like the parent for every item, shovels
        // included.
        if (current == null) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (!stack.is(ItemTags.SHOVELS)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The world changes only on the server, and the client goes straight to the SUCCESS
        // result.
        if (!level.isClientSide) {
            try {  // 恢复出错只记日志，不向外抛出
                restoreDefault(level, pos, state, current, player);
            } catch (Exception e) {
                // e is passed both for the message text and as the trailing throwable, so the
                // stack trace is logged as well.
                CocktailDecor.LOGGER.error("[{}] 铲子恢复失败（已忽略）：{}", "cocktail_decor", e.toString(), e);
            }
        }
        return ItemInteractionResult.SUCCESS;  // 两侧都返回成功，不再交给父类
    }

    /**
     * 铲子恢复，按 {@link Appearance#isPour()} 分两路：
     * <ul>
     *   <li>倒出的外观：同朝向换成空酒杯方块，返还物品并播放倾倒效果；找不到空酒杯方块时什么都不做。</li>
     *   <li>其它外观：同朝向换回普通特调（{@link DecorUtil#PLAIN_COCKTAIL}），继承原效果、颜色与染色数据，
     *       刷新渲染，再返还物品并播放倾倒效果。</li>
     * </ul>
     */
    private void restoreDefault(Level level, BlockPos pos, BlockState oldState, Appearance current, Player player) {
        // These defaults apply when the old entity is not a DecorCocktailBlockEntity: no effects,
        // colour 0x5555FF, and a null source item that is then handed to giveBack.
        List<DrinkEffectData.Entry> savedEffects = List.of();
        int savedColor = DecorCocktailBlockEntity.DEFAULT_COLOR;
        ResourceLocation sourceItem = null;
        // The old entity is read before setBlock, because placing a new block replaces the entity
        // at pos. The captured object is still used afterwards as the source of the dye copy.
        BlockEntity oldBe = level.getBlockEntity(pos);
        if (oldBe instanceof DecorCocktailBlockEntity be) {
            savedEffects = be.getEffects();
            savedColor = be.getColor();
            sourceItem = be.getSourceItem();
        }
        if (current.isPour()) {
            // 倒出的外观 → 空酒杯 + 返还物品 + 倾倒效果
            Block emptyGlass = DecorUtil.emptyGlassBlock();
            if (emptyGlass == null) {  // 取不到空酒杯方块 → 不换方块，也不返还物品
                CocktailDecor.LOGGER.warn("[{}] 找不到空酒杯方块，铲子恢复不换方块、不返还物品（外观 {}）", "cocktail_decor", current.id());
                return;
            }
            // withSameOrientation carries the old facing over, and UPDATE_ALL notifies neighbours
            // and sends the change to clients.
            level.setBlock(pos, DecorUtil.withSameOrientation(oldState, emptyGlass), Block.UPDATE_ALL);
            DecorUtil.giveBack(player, sourceItem, current);
            DecorUtil.playPourEffect(level, pos);
            CocktailDecor.LOGGER.debug("[{}] 铲子恢复（倒出的果汁）：变回空酒杯，返还 {}", "cocktail_decor", sourceItem);
            return;
        }
        // 其它外观 → 变回普通特调，继承原效果/颜色/染色数据，然后返还物品并播放倾倒效果。
        Block plain = DecorUtil.PLAIN_COCKTAIL.get();
        // Effects and colour are written after setBlock, because the entity to write into exists
        // only once the new block is placed.
        level.setBlock(pos, DecorUtil.withSameOrientation(oldState, plain), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof SignatureCocktailBlockEntity plainBe) {  // 新方块的 BE 是 SignatureCocktailBlockEntity
            plainBe.setEffects(savedEffects);
            plainBe.setColor(savedColor);
            DyeUtil.copyBlockState(oldBe, plainBe);
            // After the entity refreshes, the render is refreshed with the saved colour so the
            // tint matches the inherited colour.
            plainBe.refresh();
            DecorUtil.refreshRender(level, pos, savedColor, plain);
        }
        DecorUtil.giveBack(player, sourceItem, current);
        DecorUtil.playPourEffect(level, pos);
        // Only the low 24 bits are formatted, so a colour of 0x5555FF logs as #5555FF.
        CocktailDecor.LOGGER.debug("[{}] 铲子恢复：外观={} → 普通特调 写入效果={}条 颜色={} 来源={}",
                "cocktail_decor", current.id(), savedEffects.size(), String.format("#%06X", savedColor & 0xFFFFFF), sourceItem);
    }

    // ---- 破坏粒子与落地碎片 ----

    /** 破坏粒子与落地碎片使用的玻璃方块状态。 */
    private static final BlockState GLASS_FOR_PARTICLES = Blocks.GLASS.defaultBlockState();

    /** 碎片生成高度（相对方块底部）。 */
    private static final double SHARD_Y_OFFSET = 0.55D;

    /**
     * Block.getId supplies the numeric state id that the level event takes as its data value.
     */
    @Override
    public void spawnDestroyParticles(Level level, Player player, BlockPos pos, BlockState state) {
        // 以玻璃方块状态播放原版破坏事件（2001），呈现碎玻璃粒子与音效。
        level.levelEvent(player, 2001, pos, Block.getId(GLASS_FOR_PARTICLES));
    }

    /**
     * The default particles stay suppressed even when fallShards() is false, so a landing then
     * shows no particles at all.
     */
    @Override
    public boolean addLandingEffects(BlockState state, ServerLevel level, BlockPos pos, BlockState stateOnPos,
                                     LivingEntity entity, int numberOfParticles) {
        // 开启碎片时在落点撒玻璃碎片（2~6 粒）。
        if (AppearanceRegistry.fallShards()) {
            // The requested count is clamped to 2 to 6: a count of 1 becomes 2, 4 stays 4, and 12
            // becomes 6.
            spawnGlassShards(level, pos, Math.max(2, Math.min(6, numberOfParticles)));
        }
        // 总是返回 true，不播放默认落地粒子。
        return true;
    }

    /** 在方块上方随机位置生成 {@code n} 粒 {@link ParticleTypes#BLOCK} 玻璃碎片（仅服务端）。 */
    private static void spawnGlassShards(Level level, BlockPos pos, int n) {
        // sendParticles exists only on ServerLevel, so on a client level this returns without
        // spawning anything.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        BlockParticleOption particle = new BlockParticleOption(ParticleTypes.BLOCK, GLASS_FOR_PARTICLES);
        for (int i = 0; i < n; i++) {
            // x and z fall in [0.15, 0.85) of the block, and y falls in [0.55, 0.70) above its
            // base.
            double x = pos.getX() + 0.15D + level.random.nextDouble() * 0.7D;
            double y = pos.getY() + SHARD_Y_OFFSET + level.random.nextDouble() * 0.15D;
            double z = pos.getZ() + 0.15D + level.random.nextDouble() * 0.7D;
            // Each call sends one particle with a spread of 0.08, 0.05 and 0.08 and a speed of
            // 0.02. Looping gives every shard its own random origin.
            serverLevel.sendParticles(particle, x, y, z, 1, 0.08D, 0.05D, 0.08D, 0.02D);
        }
    }

    /** molotov_drink 外观的发光等级。 */
    private static final String MOLOTOV_APPEARANCE_ID = "molotov_drink";
    private static final int MOLOTOV_LIGHT = 14;

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        Appearance ap = appearance();
        // molotov_drink gives light level 14, and every other appearance uses the state's own
        // emission.
        if (ap != null && MOLOTOV_APPEARANCE_ID.equals(ap.id())) {
            return MOLOTOV_LIGHT;
        }
        return state.getLightEmission();
    }
}
