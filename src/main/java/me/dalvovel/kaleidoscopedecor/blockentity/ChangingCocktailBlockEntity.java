/*
 * Holds a cocktail block in a timed transition. setup records the old and new states, colours,
 * result and input items and a source id, and serverTick settles once ANIM_TICKS game ticks have
 * passed since startTime, or on the first tick after a load. Settling places the new state; if
 * that produces a DecorCocktailBlockEntity, it fills the entity from the result item and lets the
 * input item override effects, colour and dye data. All fields are saved to NBT and reused as the
 * client update tag, so clients see the states, colours and start time the getters expose.
 */
package me.dalvovel.kaleidoscopedecor.blockentity;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;

import java.util.ArrayList;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/**
 * 鸡尾酒过渡动画方块实体：保存旧/新方块状态、结果物品、旧/新颜色、开始时间、输入物品与来源物品。
 * 服务端在 {@link #ANIM_TICKS} 刻后（或读盘后的下一刻）调用 {@link #settle} 结算：
 * 放置新方块，向新 BE 写入效果、颜色与染色数据，播放音效与粒子。
 */
public class ChangingCocktailBlockEntity extends BlockEntity {

    /** 过渡动画时长（刻）。 */
    public static final int ANIM_TICKS = 20;

    /** 动画第一阶段结束时的进度。 */
    public static final float STEP_1_END = 0.5f;

    /**
     * saveAdditional and loadAdditional share these keys, so a key changed in one place must be
     * changed in the other or saved transitions lose that field.
     */
    private static final String TAG_OLD_STATE = "old_state";
    private static final String TAG_NEW_STATE = "new_state";
    private static final String TAG_START = "start_time";
    private static final String TAG_RESULT = "result";
    private static final String TAG_OLD_COLOR = "old_color";
    private static final String TAG_NEW_COLOR = "new_color";
    private static final String TAG_INPUT = "input";
    private static final String TAG_SOURCE = "source_item";

    /** 过渡前的方块状态，可为 null。 */
    @Nullable
    private BlockState oldState;
    /** 结算时放置的方块状态。 */
    @Nullable
    private BlockState newState;
    /** 过渡开始的游戏时间。 */
    private long startTime;
    /** 结算时写入新 BE 的结果物品。 */
    private ItemStack result = ItemStack.EMPTY;
    /** 旧/新颜色（0xRRGGBB）。 */
    private int oldColor = DecorCocktailBlockEntity.DEFAULT_COLOR;
    private int newColor = DecorCocktailBlockEntity.DEFAULT_COLOR;
    /** 输入物品的拷贝，结算时用来覆盖效果、颜色与染色数据。 */
    private ItemStack input = ItemStack.EMPTY;
    @Nullable
    private ResourceLocation sourceItem;
    /**
     * Only loadAdditional sets this. It makes serverTick settle on the next tick whatever time has
     * passed, and it is not saved because every load sets it again.
     */
    private boolean settleNextTick;

    public ChangingCocktailBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHANGING_COCKTAIL.get(), pos, state);
    }

    public void setup(
        @Nullable BlockState oldState,
        BlockState newState,
        ItemStack result,
        int oldColor,
        int newColor,
        long startTime,
        ItemStack input,
        @Nullable ResourceLocation sourceItem
    ) {
        this.oldState = oldState;
        this.newState = newState;
        // result and input are copied, so later changes to the caller's stacks do not change what
        // settle writes.
        this.result = result.copy();
        this.oldColor = oldColor;
        this.newColor = newColor;
        this.startTime = startTime;
        this.input = input.copy();
        this.sourceItem = sourceItem;
        this.setChanged();
    }

    @Nullable
    public BlockState getOldState() {
        return oldState;
    }

    @Nullable
    public BlockState getNewState() {
        return newState;
    }

    public long getStartTime() {
        return startTime;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getOldColor() {
        return oldColor;
    }

    public int getNewColor() {
        return newColor;
    }

    /** 服务端计时，满 {@link #ANIM_TICKS} 刻或读盘后立即结算。 */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ChangingCocktailBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Elapsed game ticks: a transition started at 1000 settles at game time 1020 or later. A
        // startTime in the future gives a negative age, which keeps waiting.
        long age = level.getGameTime() - be.startTime;
        if (be.settleNextTick || age >= ANIM_TICKS) {
            be.settle(serverLevel);
        }
    }

    /** 结算：放置新方块并写入新 BE 数据，播放音效与粒子；没有有效新状态时直接移除本方块。 */
    public void settle(ServerLevel level) {
        BlockPos pos = this.getBlockPos();
        // When there is no valid target, the transition block is only removed, with no sound,
        // particles or log afterwards.
        if (newState == null || newState.isAir()) {
            level.removeBlock(pos, false);
            return;
        }
        // 1) 放置新方块
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        // 2) 向新 BE 写入效果、颜色、染色与来源
        if (level.getBlockEntity(pos) instanceof DecorCocktailBlockEntity newBe) {
            // Order matters here. The result's data is written first, then the input overrides
            // effects, colour and dye data, then sourceItem is set. An empty result leaves
            // whatever data the new entity already holds.
            if (!result.isEmpty()) {
                newBe.readFromItem(result);
            }
            // 有输入物品时以它的效果与颜色为准
            if (!input.isEmpty()) {
                List<DrinkEffectData.Entry> effects = SignatureCocktailBlockItem.getEffects(input);
                // An input with no effects keeps the effects from result, but its colour is still
                // applied.
                if (!effects.isEmpty()) {
                    newBe.setEffects(new ArrayList<>(effects));
                }
                newBe.setColor(SignatureCocktailBlockItem.getColor(input));
            }
            // 染色数据从输入物品拷贝
            if (!input.isEmpty()) {
                DyeUtil.writeTo(newBe, DyeUtil.readFrom(input));
            }
            if (sourceItem != null) {
                newBe.setSourceItem(sourceItem);
            }
            // refresh and setChanged update and persist the entity. sendBlockUpdated pushes it to
            // clients, passing the same state as both old and new.
            newBe.refresh();
            newBe.setChanged();
            level.sendBlockUpdated(pos, newState, newState, Block.UPDATE_ALL);
        }
        // 3) 音效与粒子
        level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
        // Fourteen effect particles are centred on the block with spread 0.1 and speed 0.5. Like
        // the sound, they play even when no DecorCocktailBlockEntity was found.
        level.sendParticles(ParticleTypes.EFFECT, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 14, 0.1, 0.1, 0.1, 0.5);

        // A null oldState is logged as a placeholder string instead of a block.
        CocktailDecor.LOGGER.info("[{}] 过渡动画结算：{} → {}", "cocktail_decor", oldState == null ? "无" : oldState.getBlock(), newState.getBlock());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Null states, empty stacks and a null source are left out of the tag. loadAdditional
        // reads a missing key back as null or EMPTY, so the round trip keeps them.
        if (oldState != null) {
            tag.put(TAG_OLD_STATE, NbtUtils.writeBlockState(oldState));
        }
        if (newState != null) {
            tag.put(TAG_NEW_STATE, NbtUtils.writeBlockState(newState));
        }
        tag.putLong(TAG_START, startTime);
        tag.putInt(TAG_OLD_COLOR, oldColor);
        tag.putInt(TAG_NEW_COLOR, newColor);
        if (!result.isEmpty()) {
            tag.put(TAG_RESULT, result.save(registries));
        }
        if (!input.isEmpty()) {
            tag.put(TAG_INPUT, input.save(registries));
        }
        if (sourceItem != null) {
            tag.putString(TAG_SOURCE, sourceItem.toString());
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // States are read through the block registry lookup. Later lines fall back to EMPTY when
        // ItemStack.parse fails, and to null when tryParse rejects the source id.
        this.oldState = tag.contains(TAG_OLD_STATE) ? NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound(TAG_OLD_STATE)) : null;
        this.newState = tag.contains(TAG_NEW_STATE) ? NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound(TAG_NEW_STATE)) : null;
        this.startTime = tag.getLong(TAG_START);
        // A tag without the colour keys loads colours of 0, not the 0x5555FF field defaults.
        this.oldColor = tag.getInt(TAG_OLD_COLOR);
        this.newColor = tag.getInt(TAG_NEW_COLOR);
        this.result = tag.contains(TAG_RESULT) ? ItemStack.parse(registries, tag.getCompound(TAG_RESULT)).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        this.input = tag.contains(TAG_INPUT) ? ItemStack.parse(registries, tag.getCompound(TAG_INPUT)).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        this.sourceItem = tag.contains(TAG_SOURCE) ? ResourceLocation.tryParse(tag.getString(TAG_SOURCE)) : null;
        settleNextTick = true;  // 读盘后不再播放动画，下一刻直接结算
    }

    //region 客户端同步
    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, which here is the full saved data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reusing saveAdditional gives clients exactly what is saved, including the result and
        // input items.
        saveAdditional(tag, registries);
        return tag;
    }
    //endregion

    /** 把 from 的属性值拷到 to 中同名且存在的属性上。 */
    public static BlockState copyProperties(BlockState from, BlockState to) {
        // Properties of from that to lacks are skipped, and properties of to that from lacks keep
        // to's own values.
        BlockState result = to;
        for (Property<?> property : from.getProperties()) {
            result = copy(from, result, property);
        }
        return result;
    }

    private static <T extends Comparable<T>> BlockState copy(BlockState from, BlockState to, Property<T> property) {
        // The generic helper binds T so that getValue's result type matches setValue's parameter,
        // which the wildcard Property<?> in the loop cannot express.
        return to.hasProperty(property) ? to.setValue(property, from.getValue(property)) : to;
    }
}
