/*
 * Runs the main block of a 3-wide, 4-tall, 3-deep Christmas tree that stores bottled drinks in
 * twenty slots kept by its block entity. Placement succeeds only when hasSpace finds all 36 cells
 * replaceable, and setPlacedBy then calls fillParts to fill the other 35 cells with part blocks
 * facing the same way. On the server, useItemOn and useWithoutItem turn the height of the click
 * point into one layer's slot range with layerRange, then insert into the first empty slot or
 * remove the last filled one. A player break sprays spruce-leaf particles, drops every stored item
 * and adds one tree item to the loot. nearestSlot and slotWorldPos map model slot anchors to world
 * positions for the current facing.
 */
package me.dalvovel.kaleidoscopedecor.block;

import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.blockentity.ChristmasTreeBlockEntity;
import me.dalvovel.kaleidoscopedecor.client.model.TreeGeometry;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 圣诞树主方块（多方块结构）。
 *
 * <ul>
 *   <li>实际占 3×4×3 (36 格)，主方块之外的格子由 {@link ChristmasTreePartBlock} 占位；
 *       玩家点击时通过视线落点 Y 推算层段。</li>
 *   <li>槽位索引：
 *       <ul>
 *         <li>y=0 → 11..19</li>
 *         <li>y=1 → 0..3</li>
 *         <li>y=2 → 4..7</li>
 *         <li>y=3 → 8..10</li>
 *       </ul>
 *   </li>
 *   <li>仅接受瓶装饮品（DrinkBlockItem / BottleBlockItem）放入；空手右键取回该层最后一个已填槽的物品。</li>
 *   <li>玩家破坏主方块 → 喷出云杉树叶破坏粒子，同时掉落内部所有物品。</li>
 * </ul>
 */
public class ChristmasTreeBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Codec built through simpleCodec, so the block is rebuilt from its Properties alone.
     */
    public static final MapCodec<ChristmasTreeBlock> CODEC = simpleCodec(ChristmasTreeBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** 渲染/交互选择框，以主部件为中心：X 与 Z 均为 [-1,2]（3×3），Y 为 [0,4]（4 层高）。 */
    private static final VoxelShape SHAPE = Shapes.box(-1, 0, -1, 2, 4, 2);
    /** 碰撞箱只覆盖主部件所在的 1×1 柱，Y 占满 4 格。 */
    private static final VoxelShape COLLISION = Shapes.box(0, 0, 0, 1, 4, 1);

    public ChristmasTreeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback; getStateForPlacement always sets a facing from the player's
        // view.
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
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // 由 BER 渲染
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChristmasTreeBlockEntity(pos, state);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Always true, so the tree never pops off when the block below it changes.
        return true;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // placement 时检查 3×4×3 空间是否足够。
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Returning null cancels the placement, so the item is not used when any of the 36 cells
        // is occupied.
        if (!hasSpace(level, pos)) {
            return null;
        }
        // The opposite of the player's horizontal look direction, so the tree's front turns toward
        // the player who placed it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /** 校验以 pos 为主部件位置时，3 宽 × 4 高 × 3 深的 36 格是否都可替换。 */
    public static boolean hasSpace(Level level, BlockPos pos) {
        // Includes the origin cell, which is the clicked placement position, so all 36 cells must
        // report canBeReplaced; air, for example, passes.
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = pos.offset(dx, dy, dz);
                    if (!level.getBlockState(p).canBeReplaced()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                           BlockPos pos, Player player, InteractionHand hand,
                                           BlockHitResult hit) {
        if (level.isClientSide) {
            // The client only reports success so the hand swings; the slot change happens on the
            // server and reaches clients through the block entity.
            return ItemInteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof ChristmasTreeBlockEntity be)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The layer is checked before the item type, so a click outside the four layers passes
        // even with a drink in hand.
        int[] range = layerRange(pos, hit.getLocation());
        if (range == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!isBottleItem(stack)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        int slot = firstEmpty(be, range);
        // A full layer still returns SUCCESS, which consumes the click without taking the item.
        if (slot < 0) return ItemInteractionResult.SUCCESS;
        // Exactly one item goes in, and the held stack is shrunk by one, so a stack of 3 drinks
        // leaves 2 in hand.
        be.getItems().setStackInSlot(slot, stack.copyWithCount(1));
        stack.shrink(1);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.7f, 1.1f);
        be.setChanged();
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof ChristmasTreeBlockEntity be)) {
            return InteractionResult.PASS;
        }
        // Both hands must be empty, which also guarantees the main hand is free when the stored
        // item is placed there.
        if (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        int[] range = layerRange(pos, hit.getLocation());
        if (range == null) return InteractionResult.PASS;
        // Taking the highest filled slot while insertion fills the lowest empty one makes each
        // layer last-in, first-out.
        int slot = lastFilled(be, range);
        if (slot < 0) return InteractionResult.SUCCESS;
        // The stack reference is taken before the slot is cleared, so the player receives the same
        // stack that was stored.
        ItemStack stored = be.getItems().getStackInSlot(slot);
        be.getItems().setStackInSlot(slot, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.MAIN_HAND, stored);
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7f, 1.1f);
        be.setChanged();
        return InteractionResult.SUCCESS;
    }

    // =====================================================================
    //  槽位 / 命中计算
    // =====================================================================

    /** 该物品能否被树收下（瓶装饮品）。 */
    public static boolean isBottleItem(ItemStack stack) {
        // Accepts two item classes from the tavern library; any other item is refused, including
        // other drinks.
        return stack.getItem() instanceof DrinkBlockItem || stack.getItem() instanceof BottleBlockItem;
    }

    /**
     * 通过视线落点 Y 推算出层段并返回该层的 [firstSlotIdx, lastSlotIdx]。
     * @return {start, end} 闭区间；未在树冠区 → null
     */
    public static int[] layerRange(BlockPos pos, Vec3 hit) {
        // Floor of the height above the block base; for example, a hit at pos.y + 2.7 gives layer
        // 2 and slots 4..7, while a hit below the base or 4 or more above gives null.
        int layerY = (int) Math.floor(hit.y - pos.getY());
        return switch (layerY) {
            // The bottom layer uses the highest indices, so the ranges together cover slots 0..19
            // once each.
            case 0 -> new int[]{11, 19}; // 9 槽
            case 1 -> new int[]{0, 3};   // 4 槽
            case 2 -> new int[]{4, 7};   // 4 槽
            case 3 -> new int[]{8, 10};  // 3 槽
            default -> null;
        };
    }

    /** 该范围内首个空槽索引；不存在返回 -1。 */
    private static int firstEmpty(ChristmasTreeBlockEntity be, int[] range) {
        // Bounds are inclusive on both ends, matching the {start, end} pairs from layerRange.
        for (int i = range[0]; i <= range[1]; i++) {
            if (be.getItems().getStackInSlot(i).isEmpty()) return i;
        }
        return -1;
    }

    /** 该范围内末尾已填槽索引；不存在返回 -1。 */
    private static int lastFilled(ChristmasTreeBlockEntity be, int[] range) {
        for (int i = range[1]; i >= range[0]; i--) {
            if (!be.getItems().getStackInSlot(i).isEmpty()) return i;
        }
        return -1;
    }

    // =====================================================================
    //  几何辅助
    // =====================================================================

    /** 返回世界坐标中离命中点最近的槽位下标。 */
    public static int nearestSlot(BlockState state, BlockPos pos, Vec3 hit) {
        Direction facing = state.getValue(FACING);
        // Starts from slot 0, so an empty SLOTS list returns 0, and the strict less-than keeps the
        // first slot in list order when two are equally close.
        int best = 0;
        double bestDist = Double.MAX_VALUE;
        for (TreeGeometry.Slot s : TreeGeometry.SLOTS) {
            Vec3 p = slotWorldPos(pos, facing, s);
            double d = p.distanceToSqr(hit);
            if (d < bestDist) {
                bestDist = d;
                best = s.index();
            }
        }
        return best;
    }

    /** 把模型坐标（像素）下的槽位锚点按朝向旋转后变换到世界坐标。 */
    public static Vec3 slotWorldPos(BlockPos pos, Direction facing, TreeGeometry.Slot s) {
        // Pixel coordinates are divided by 16 to become block units measured from the block centre
        // on X and Z and from the block base on Y.
        double lx = s.px() / 16.0;
        double ly = s.py() / 16.0;
        double lz = s.pz() / 16.0;
        // toYRot is 180 for NORTH, so a north-facing tree gets yaw 0 and unrotated anchors; for
        // SOUTH (toYRot 0) the yaw is 180 degrees and both X and Z offsets flip sign.
        double yaw = Math.toRadians(-facing.toYRot() + 180.0f);
        // Standard 2D rotation of the X/Z offset around the vertical axis; the height ly is not
        // changed.
        double rx = lx * Math.cos(yaw) + lz * Math.sin(yaw);
        double rz = -lx * Math.sin(yaw) + lz * Math.cos(yaw);
        return new Vec3(pos.getX() + 0.5 + rx, pos.getY() + ly, pos.getZ() + 0.5 + rz);
    }

    // =====================================================================
    //  破坏 + 掉落 + 树叶粒子
    // =====================================================================

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Copies the loot-table result into a mutable list, then always adds one tree item, so the
        // tree drops even when the loot table yields nothing.
        List<ItemStack> drops = new ArrayList<>(super.getDrops(state, params));
        drops.add(new ItemStack(ModItems.CHRISTMAS_TREE.get()));
        return drops;
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity,
                              ItemStack tool) {
        // 服务端播放树叶破坏粒子
        if (!level.isClientSide) {
            // Runs only on the server; the level event is sent on to clients, which show the
            // particles.
            spawnLeafParticles(level, pos);
        }
        // 树破坏时掉落内部物品
        if (!level.isClientSide && blockEntity instanceof ChristmasTreeBlockEntity be) {
            // onRemove has already dropped and emptied the slots when the break removed the block;
            // this drops whatever is still held, at the main block's position.
            for (int i = 0; i < be.getItems().getSlots(); i++) {
                ItemStack stack = be.getItems().getStackInSlot(i);
                if (!stack.isEmpty()) {
                    Block.popResource(level, pos, stack);
                }
            }
            // Every slot is emptied after popping, so the dropped stacks are no longer held by the
            // block entity when it is removed.
            for (int i = 0; i < be.getItems().getSlots(); i++) {
                be.getItems().setStackInSlot(i, ItemStack.EMPTY);
            }
        }
        // Called last so the normal break handling and loot drops run after the contents are out.
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // 主方块无论以何种方式被移除，其余 35 格占位都一并拆掉
        if (!level.isClientSide && !newState.is(this)) {
            // 创造模式、爆炸或指令移除时不走 playerDestroy，树上的饮品在这里掉出
            if (level.getBlockEntity(pos) instanceof ChristmasTreeBlockEntity be) {
                for (int i = 0; i < be.getItems().getSlots(); i++) {
                    Block.popResource(level, pos, be.getItems().getStackInSlot(i));
                    be.getItems().setStackInSlot(i, ItemStack.EMPTY);
                }
            }
            clearParts(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** 通过 levelEvent 2001 播放云杉树叶的方块破坏粒子与音效。 */
    public static void spawnLeafParticles(Level level, BlockPos pos) {
        // Level event 2001 is the vanilla block-break effect, and its data is the block state id,
        // here spruce leaves, which picks both particle texture and sound.
        level.levelEvent(2001, pos, Block.getId(Blocks.SPRUCE_LEAVES.defaultBlockState()));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Runs after placement has already passed hasSpace, so every cell it fills was checked
        // first.
        fillParts(level, pos, state);
    }

    /** 在主部件位置周围 3×3×4（除原点）填入 ChristmasTreePartBlock。 */
    public static void fillParts(Level level, BlockPos pos, BlockState mainState) {
        Direction facing = mainState.getValue(FACING);
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The origin is skipped because it holds this main block.
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos p = pos.offset(dx, dy, dz);
                    // Cells that became occupied since the space check are left untouched rather
                    // than overwritten.
                    if (level.getBlockState(p).canBeReplaced()) {
                        // Each part copies the main block's FACING value, so the part state must
                        // have the same horizontal facing property.
                        level.setBlock(p,
                                ModBlocks.CHRISTMAS_TREE_PART.get().defaultBlockState().setValue(FACING, facing),
                                Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /** 移除主部件位置周围所有 ChristmasTreePart 占位。 */
    public static void clearParts(Level level, BlockPos pos) {
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos p = pos.offset(dx, dy, dz);
                    // Only part blocks are removed, so any other block found in the footprint
                    // stays in place.
                    if (level.getBlockState(p).getBlock() instanceof ChristmasTreePartBlock) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }
}
