/*
 * Holds one shaker item on a stand block and takes it through loading, adding ingredients, shaking
 * and pouring, with all rules applied on the server. The right-click handlers useItem and
 * useEmptyHand change the state field and the ingredients stored on the shaker item. serverTick
 * watches for redstone rising edges, counts down the throws of a shake and runs the pour timer,
 * and at the end of a shake writes a result item into the shaker. Every change goes through sync,
 * which copies "occupied" into the block's LOADED property and pushes getUpdateTag to clients for
 * rendering. loadAdditional uses a client flag to tell sync packets from saved data, so animation
 * phase survives a sync, but a world load drops a running shake back to LOADED.
 */
package me.dalvovel.kaleidoscopedecor.blockentity;

import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.ShakerBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.crafting.container.SimpleInput;
import com.github.ysbbbbbb.kaleidoscopetavern.crafting.recipe.ShakerRecipe;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModSounds;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.ShakerItem;
import com.github.ysbbbbbb.kaleidoscopetavern.util.CocktailEffectHelper;
import com.github.ysbbbbbb.kaleidoscopetavern.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.block.ShakerSpinnerBlock;
import me.dalvovel.kaleidoscopedecor.client.animation.ShakerShakeAnim;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;
import me.dalvovel.kaleidoscopedecor.item.DecorCocktailBlockItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * 摇酒器支架方块实体：放入原模组摇酒器，加料后按档位摇动并产出成品。
 * <p>
 * 加料委托给一个内存中的 {@link ShakerBlockEntity} 实例完成。
 *
 * <h3>状态机</h3>
 * EMPTY → (放入摇酒器, 变 LOADED) → (摇动 POS+1 下, 变 SPINNING) →
 * LOADED(已摇好, 停留直到取下) → 红石上升沿/右键倒入背面空杯 → 手动取下 → EMPTY。
 */
public class ShakerSpinnerBlockEntity extends BlockEntity {

    /**
     * Only SPINNING locks interaction. Whether the shaker is already shaken is not a state of its
     * own: isShaken reads it from the result stored on the shaker item, so a shaken shaker sits in
     * LOADED.
     */
    public enum State {
        /** 支架为空。 */
        EMPTY,
        /** 已放入摇酒器，可加料 / 可摇动。 */
        LOADED,
        /** 摇动动画中。 */
        SPINNING
    }

    /** 单下中落地的 tick；非最后一下在此结束。 */
    private static final int TOSS_LAND_TICK = 15;
    /** 最后一下的完整时长。 */
    private static final int TOSS_FULL_TICKS = 20;

    /** 支架上的摇酒器；配料存于其 ShakerItem storage 中。 */
    private ItemStack shaker = ItemStack.EMPTY;

    /**
     * Saved by name. SPINNING only survives through client packets; loadAdditional turns it back
     * into LOADED when reading world data.
     */
    private State state = State.EMPTY;

    /** 当前动画已播 tick；animsLeft 为本轮剩余下数。 */
    private int animTicks;
    /**
     * Counts down once per finished throw; isLastThrow becomes true when it reaches 1, so the
     * final throw is the one that runs the full length.
     */
    private int animsLeft;
    /** 本轮总下数（用于计算第几下的音调与粒子颜色）。 */
    private int totalThrows;
    /** 当前动画种 id（见 ShakerShakeAnim）——空支架时潜行右键切换。 */
    private int animVariant;
    /** 上一 tick 的红石供电（用于检测上升沿） */
    private boolean lastPowered;
    /**
     * Not saved, so the first tick after loading only records the current signal. A signal that is
     * already on when the block loads is therefore never taken as a rising edge.
     */
    private boolean powerInitialized;

    /** 本下动画开始的世界时间（tick），同步给客户端。 */
    private long animStartTime;

    /** 是否处于倒出动画。 */
    private boolean pouring;
    /** 倒出动画起始服务器世界时间。 */
    private long pourStart;
    /** 本次倒出是否已执行 doPour()。 */
    private boolean pourDone;
    /** 加料后的弹起倒计时，同步给客户端插值。 */
    private int putBounce;

    public ShakerSpinnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHAKER_SPINNER.get(), pos, state);
    }

    // ──────────────────────────── accessors ────────────────────────────

    public ItemStack getShaker() { return shaker; }
    public State getState() { return state; }
    public boolean isSpinning() { return state == State.SPINNING; }
    public boolean isPouring() { return pouring; }
    public long getPourStart() { return pourStart; }
    /** 当前动画种 id。 */
    public int getAnimVariant() { return animVariant; }
    public long getAnimStartTime() { return animStartTime; }
    public int getAnimTicks() { return animTicks; }
    public int getAnimsLeft() { return animsLeft; }

    /** 当前摇动档位 = 方块 POINTER BlockState 值（0..2）。 */
    public int getPointer() {
        // The pointer lives in the block state, not in this entity's NBT, so cycling it with
        // setBlock in useEmptyHand persists without saveAdditional.
        return getBlockState().getValue(ShakerSpinnerBlock.POINTER);
    }

    /** 已摇好可倒出。 */
    public boolean isShaken() {
        // Reads the result stored on the item itself, so a shaker that arrives already shaken
        // counts as shaken. useItem refuses to load such a shaker.
        return !shaker.isEmpty() && ShakerItem.hasResult(shaker);
    }

    // ──────────────────────────── interaction (server) ────────────────────────────

    /**
     * 手持物品右键入口。客户端除 SPINNING 外返回 true；服务端按 state/stack 决定逻辑。
     */
    public boolean useItem(ItemStack stack, Player player) {
        if (level == null || level.isClientSide()) {
            // 客户端：除 SPINNING 锁定外都吃掉事件，由服务端权威结果驱动后续 BE 同步
            return state != State.SPINNING;
        }
        // 【诊断】记录右键摆放情况，排查放不进杯子/底面的判定
        CocktailDecor.LOGGER.info("[{}] 手持右键: item={} state={} shakerEmpty={} validForShaker={}",
                "cocktail_decor", stack.getItem(), state, shaker.isEmpty(), BottleBlockItem.isValidForShaker(stack));
        // While spinning, the click is consumed but nothing changes, so no ingredients can be
        // added in the middle of a shake.
        if (state == State.SPINNING) return true;

        if (state == State.EMPTY && isTavernShaker(stack)) {
            // The player keeps the shaken shaker; nothing is taken from the hand.
            if (ShakerItem.hasResult(stack)) {
                tell(player, "cocktail_decor.spinner.already_shaken");
                return true;
            }
            // Exactly one shaker is taken. With a stack of 3 in hand, copyWithCount(1) puts one on
            // the stand and shrink(1) leaves 2 in hand.
            shaker = stack.copyWithCount(1);
            stack.shrink(1);
            state = State.LOADED;
            level.playSound(null, worldPosition, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS,
                    0.9F, 1.0F);
            sync();
            return true;
        }

        // Any occupied stand accepts ingredients, and this check does not look at isShaken.
        // Whether the item fits is decided by the delegate in addIngredient, and a false return is
        // always reported as full.
        if (state != State.EMPTY && !shaker.isEmpty()) {
            if (!isValidIngredient(stack)) {
                tell(player, "cocktail_decor.spinner.not_drink");
                return true;
            }
            if (addIngredient(stack, player)) return true;
            tell(player, "cocktail_decor.spinner.full");
            return true;
        }
        // Reached only for an empty stand together with an item that is not a tavern shaker.
        return false;
    }

    /**
     * 配料校验：药水直接通过；装饰鸡尾酒拒绝；其余须可放入摇酒器且带饮品效果数据。
     */
    private static boolean isValidIngredient(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Potions pass before the shaker and drink-data checks, so they need neither.
        if (stack.getItem() instanceof PotionItem) return true;
        // Decor cocktail items are rejected even when they would pass the later checks.
        if (stack.getItem() instanceof DecorCocktailBlockItem) return false;
        if (!BottleBlockItem.isValidForShaker(stack)) return false;
        return DrinkEffectDataReloadListener.INSTANCE.get(stack.getItem()) != null;
    }

    /**
     * 空手右键入口。逻辑顺序：
     * <ol>
     *   <li>空支架潜行 → 切换动画种</li>
     *   <li>已摇好 → 潜行取杯，否则尝试倒出，背面无空杯则取杯</li>
     *   <li>已放杯时潜行 → 取杯</li>
     *   <li>空支架 → 拨档循环</li>
     *   <li>否则满足条件时开始摇动</li>
     * </ol>
     */
    public boolean useEmptyHand(Player player) {
        if (level == null || level.isClientSide()) {
            return state != State.SPINNING;
        }
        CocktailDecor.LOGGER.info("[{}] 空手右键: state={} pointer={} filled={} shaken={}",
                "cocktail_decor", state, getPointer(), filledSlots(), isShaken());
        // Reached only on the server. The spinning lock is repeated here because the client branch
        // above returns before it.
        if (state == State.SPINNING) return true;

        // 潜行右键：循环切换摇动动画种，无需重启世界。
        if (player.isShiftKeyDown() && state == State.EMPTY) {
            // Wraps with modulo. For example, if count() were 3, the variant ids would go 0, 1, 2,
            // 0. The variant is saved, and sync sends it to clients.
            animVariant = (animVariant + 1) % ShakerShakeAnim.count();
            ShakerShakeAnim.Profile p = ShakerShakeAnim.of(animVariant);
            if (level instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.END_ROD,
                        worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                        12, 0.25, 0.25, 0.25, 0.05);
            }
            level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(),
                    SoundSource.BLOCKS, 0.8F, 1.4F);
            player.displayClientMessage(Component.translatable(
                    "cocktail_decor.spinner.anim_switched",
                    Component.translatable("cocktail_decor.spinner.anim." + p.id())), true);
            CocktailDecor.LOGGER.info("[{}] 切换动画: {}", "cocktail_decor", p.id());
            sync();
            return true;
        }

        // Tested before the plain sneak-take branch, so a shaken shaker prefers pouring over being
        // taken off. The !pouring check stops a second click from restarting a pour that is
        // already running.
        if (state == State.LOADED && isShaken() && !pouring) {
            if (player.isShiftKeyDown()) {
                CocktailDecor.LOGGER.info("[{}] 蹲下取杯（已摇完）", "cocktail_decor");
                takeShaker(player);
                return true;
            }
            if (tryPour()) return true;
            CocktailDecor.LOGGER.info("[{}] 背面无空杯，右键取杯", "cocktail_decor");
            takeShaker(player);  // 没空杯就退化为取杯
            return true;
        }

        // A sneak on a loaded stand takes the shaker whether it is shaken or not, so an unfinished
        // mix can be removed with its ingredients still inside.
        if (player.isShiftKeyDown() && state == State.LOADED) {
            CocktailDecor.LOGGER.info("[{}] 蹲下取杯: shaken={}", "cocktail_decor", isShaken());
            takeShaker(player);
            return true;
        }

        if (state == State.EMPTY) {
            // Cycles 0, 1, 2, 0 and only while the stand is empty, so the level chosen for a shake
            // cannot change after a shaker is placed. UPDATE_ALL notifies neighbours and clients.
            int nextPointer = (getPointer() + 1) % 3;
            level.setBlock(worldPosition, getBlockState().setValue(ShakerSpinnerBlock.POINTER, nextPointer),
                    Block.UPDATE_ALL);
            level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(),
                    SoundSource.BLOCKS, 0.6F, 1.2F);
            setChanged();
            return true;
        }

        // 倒出中但已摇好 → 也允许取下
        if (isShaken()) {
            takeShaker(player);
            return true;
        }

        // 配料不足且未穿齐套装时不能开始摇动
        if (!canShake(player)) {
            CocktailDecor.LOGGER.info("[{}] 不能摇动: filled={} 未穿全套",
                    "cocktail_decor", filledSlots());
            tell(player, "cocktail_decor.spinner.not_enough");
            return true;
        }
        CocktailDecor.LOGGER.info("[{}] 开始摇动: pointer={}", "cocktail_decor", getPointer());
        startShake(getPointer(), player);
        return true;
    }

    // ──────────────────────────── server-side mechanics ────────────────────────────

    /** 判定是否为原模组摇酒器。 */
    private boolean isTavernShaker(ItemStack stack) {
        // Requires both the ShakerItem class and the exact registered shaker item, so other
        // ShakerItem subclasses are refused.
        return !stack.isEmpty() && stack.getItem() instanceof ShakerItem
                && stack.is(ModItems.SHAKER.get());
    }

    /**
     * 委托原模组 {@link ShakerBlockEntity#addIngredient} 加料，成功后把储物写回 shaker 物品。
     *
     * @return true 表示已成功加料。
     */
    private boolean addIngredient(ItemStack stack, Player player) {
        if (shaker.isEmpty()) return false;
        // A throwaway ShakerBlockEntity at this position, with the default shaker block state,
        // this level and the current storage. This lets the tavern's own addIngredient decide
        // acceptance and item use, and only its resulting storage is kept.
        ShakerBlockEntity delegate = new ShakerBlockEntity(worldPosition,
                ModBlocks.SHAKER.get().defaultBlockState());
        delegate.setLevel(level);
        // Works on the item's current storage, or on a fresh 3-slot handler when the item has
        // none.
        delegate.setStorage(storage());
        boolean added;
        try {
            added = delegate.addIngredient(stack, player);
        } catch (Throwable t) {
            CocktailDecor.LOGGER.error("[{}] 委托原模组加料时异常", "cocktail_decor", t);
            return false;
        }
        if (added) {
            // Written back onto the item, so the ingredients stay with the shaker when it is taken
            // off the stand.
            ShakerItem.setStorage(shaker, delegate.getStorage());
            // 加料成功即触发弹起动画。
            putBounce = 6;
            CocktailDecor.LOGGER.info("[{}] 加料成功（委托原模组）: {} 当前格数={}",
                    "cocktail_decor", stack.getItem(), filledSlots());
            sync();
        }
        return added;
    }

    /** 客户端驱动加料弹起插值用 */
    public int getPutBounce() { return putBounce; }

    /** 取槽内容，缺失时回落 3 槽空处理器。 */
    private ItemStackHandler storage() {
        ItemStackHandler handler = ShakerItem.getStorage(shaker);
        // With the 3-slot fallback, an item that has no storage counts as 0 filled slots, so
        // canShake refuses it.
        return handler == null ? new ItemStackHandler(3) : handler;
    }

    private boolean hasEmptySlot(ItemStackHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).isEmpty()) return true;
        }
        return false;
    }

    /**
     * Counts non-empty slots of the stored handler; how many slots there are comes from the item's
     * storage.
     */
    private int filledSlots() {
        ItemStackHandler handler = storage();
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).isEmpty()) n++;
        }
        return n;
    }

    /** ≥3 格可摇；1..2 格需穿齐酒保套装。 */
    private boolean canShake(@Nullable Player player) {
        // Example: 2 filled slots shake only for a player wearing the bartender chestplate,
        // leggings and boots. Redstone passes null, so a redstone start always needs 3 or more.
        int n = filledSlots();
        if (n >= 3) return true;
        if (n == 0) return false;
        return player != null && isFullSuit(player);
    }

    private boolean isFullSuit(Player player) {
        return player.getItemBySlot(EquipmentSlot.CHEST)
                .is(me.dalvovel.kaleidoscopedecor.init.ModItems.BARTENDER_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS)
                .is(me.dalvovel.kaleidoscopedecor.init.ModItems.BARTENDER_LEGGINGS.get())
                && player.getItemBySlot(EquipmentSlot.FEET)
                .is(me.dalvovel.kaleidoscopedecor.init.ModItems.BARTENDER_BOOTS.get());
    }

    private void startShake(int pointer, @Nullable Player player) {
        // The pointer sets the number of throws: pointer 0 gives 1 throw, and pointer 2 gives 3.
        // animStartTime marks the world time at which the current throw began, for clients.
        animsLeft = pointer + 1;
        totalThrows = animsLeft;
        animTicks = 0;
        animStartTime = level.getGameTime();
        state = State.SPINNING;
        sync();
    }

    /** 若背面（FACING 反面 1 格）恰好是空杯则发起倒出，否则返回 false（回退为取杯）。 */
    private boolean tryPour() {
        // The back side is the tile opposite FACING. For example, FACING north puts the glass one
        // block south.
        BlockPos glassPos = worldPosition.relative(
                getBlockState().getValue(ShakerSpinnerBlock.FACING).getOpposite());
        // Only the tavern's empty glassware block accepts a pour. When it is missing, the caller
        // falls back to taking the shaker, or does nothing for redstone.
        if (!level.getBlockState(glassPos).is(ModBlocks.EMPTY_GLASSWARE.get())) return false;
        startPour();
        return true;
    }

    // ──────────────────────────── 倒出 ────────────────────────────

    private void startPour() {
        pouring = true;
        pourStart = level.getGameTime();
        // Reset so that doPour runs only once during this pour.
        pourDone = false;
        level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.8F, 1.0F);
        CocktailDecor.LOGGER.info("[{}] 开始倒酒", "cocktail_decor");
        sync();
    }

    /**
     * 服务端把成品装入背面空杯（倒出开始 10 tick 后由 serverTick 调用）：
     * 空杯 → 成品 BlockItem 方块态 → 写入配料效果/颜色 → 倒空摇酒器。
     */
    private void doPour() {
        BlockPos glassPos = worldPosition.relative(
                getBlockState().getValue(ShakerSpinnerBlock.FACING).getOpposite());
        BlockState rawState = level.getBlockState(glassPos);
        // Checked again because the block may have changed in the 10 ticks since tryPour. On
        // failure pourDone stays false, so serverTick retries each tick until the pour ends at
        // tick 25.
        if (!rawState.is(ModBlocks.EMPTY_GLASSWARE.get())) return;

        ItemStack result = ShakerItem.getResult(shaker);
        // A result that is not a block item leaves both the glass and the shaker untouched.
        if (result.isEmpty() || !(result.getItem() instanceof BlockItem blockItem)) return;

        BlockState drinkState = blockItem.getBlock().defaultBlockState();
        // The drink block takes the facing of the empty glass it replaces, when both blocks have
        // that property.
        if (drinkState.hasProperty(GlasswareBlock.FACING) && rawState.hasProperty(GlasswareBlock.FACING)) {
            drinkState = drinkState.setValue(GlasswareBlock.FACING,
                    rawState.getValue(GlasswareBlock.FACING));
        }
        level.setBlockAndUpdate(glassPos, drinkState);

        // setBlockAndUpdate has just created the drink's block entity, so effects and colour are
        // written onto the new entity.
        if (level.getBlockEntity(glassPos) instanceof SignatureCocktailBlockEntity be) {
            CocktailEffectHelper.CollectedData data =
                    CocktailEffectHelper.collectFromStorage(storage());
            if (data != null) {
                be.setEffects(CocktailEffectHelper.mergeEffects(data.effects()));
                be.setColor(ColorUtils.mixColors(data.colors()));
                be.setChanged();
                level.sendBlockUpdated(glassPos, drinkState, drinkState, Block.UPDATE_ALL);
            }
        }

        // 倒空摇酒器
        ShakerItem.removeAll(shaker);

        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.EFFECT,
                    glassPos.getX() + 0.5, glassPos.getY() + 0.5, glassPos.getZ() + 0.5,
                    20, 0.1, 0.1, 0.1, 0.5);
        }
        level.playSound(null, glassPos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.playSound(null, glassPos, ModSounds.SHAKER_END.get(), SoundSource.BLOCKS, 0.8F, 1.0F);

        // Stops serverTick from calling doPour again for the rest of this pour.
        pourDone = true;
        sync();
    }

    private void takeShaker(Player player) {
        if (shaker.isEmpty()) return;
        // The stand is cleared before the copy is handed over. placeItemBackInInventory puts it
        // into the inventory, or drops it when the inventory has no room.
        ItemStack taken = shaker.copy();
        shaker = ItemStack.EMPTY;
        state = State.EMPTY;
        player.getInventory().placeItemBackInInventory(taken, false);
        level.playSound(null, worldPosition, SoundEvents.ARMOR_EQUIP_GENERIC.value(), SoundSource.BLOCKS,
                0.8F, 1.0F);
        sync();
    }

    private void tell(Player player, String key) {
        // The true flag shows the message above the hotbar instead of in chat.
        player.displayClientMessage(Component.translatable(key), true);
    }

    /** 切换 BlockState 的 LOADED 属性并同步到客户端。 */
    private void sync() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            BlockState cur = getBlockState();
            BlockState want = cur.setValue(ShakerSpinnerBlock.LOADED, state != State.EMPTY);
            // setBlock is called only when LOADED actually changes, which avoids a block change on
            // every sync.
            if (want != cur) level.setBlock(worldPosition, want, Block.UPDATE_ALL);
            // Always sent, so clients receive getUpdateTag even when the block state is unchanged,
            // for example on each new throw or bounce.
            level.sendBlockUpdated(worldPosition, want, want, Block.UPDATE_ALL);
        }
    }

    // ──────────────────────────── 服务端 tick ────────────────────────────

    public void serverTick() {
        if (level == null || level.isClientSide()) return;

        // 推进弹起计时（随同步给客户端插值）
        if (putBounce > 0) { putBounce--; syncAnim(); }

        boolean powered = level.hasNeighborSignal(worldPosition);
        if (!powerInitialized) {
            lastPowered = powered;
            powerInitialized = true;
        } else {
            // Acts only on an off-to-on change. A constant signal does nothing more, so each new
            // shake or pour needs the power to drop and rise again.
            if (powered && !lastPowered) {
                CocktailDecor.LOGGER.info("[{}] 红石上升沿: state={} shaken={} filled={}",
                        "cocktail_decor", state, isShaken(), filledSlots());
                // Unshaken with at least 3 ingredients starts a shake at the current pointer, and
                // a shaken shaker tries to pour instead. An empty stand, a spinning stand or a
                // pour in progress ignores the pulse.
                if (state == State.LOADED && !isShaken() && canShake(null)) {
                    startShake(getPointer(), null);
                } else if (state == State.LOADED && isShaken() && !pouring) {
                    tryPour();
                }
            }
            lastPowered = powered;
        }

        // ── 倒出动画推进 ──
        if (pouring) {
            // Elapsed ticks since startPour. The return below keeps the shake logic from running
            // during a pour, which is only started from a LOADED, shaken stand.
            long pourTicks = level.getGameTime() - pourStart;
            // 第 10 tick 起执行一次 doPour。
            if (!pourDone && pourTicks >= 10) doPour();
            // 总时长 25 tick 后结束倒出。
            if (pourTicks >= 25) { pouring = false; pourDone = false; sync(); }
            return;
        }
        if (state != State.SPINNING) return;

        // Ticks run from 1 inside each throw, so the checks below match tick 1 as the first tick
        // of a throw.
        animTicks++;
        if (animVariant == 0) {
            // 第 1 tick 投掷音，第 14 tick 结束音，第 15 tick 落地粒子
            if (animTicks == 1)
                level.playSound(null, worldPosition, SoundEvents.TRIDENT_THROW.value(),
                        SoundSource.BLOCKS, 0.8F, 1.2F);
            // In variant 0, the end sound plays on every throw, not only the last one, with its
            // pitch rising by throw index.
            if (animTicks == 14) playEndSound();
            if (animTicks == TOSS_LAND_TICK) onLand();
        } else {
            // 每 5 tick 一次摇动声；最后一下落地后停摇声，第 14 tick 播结束音。
            boolean lastLand = isLastThrow() && animTicks >= TOSS_LAND_TICK;
            // Example: a non-final throw plays the shaking sound at ticks 1, 5, 10 and 15. The
            // final throw plays at 1, 5 and 10 only.
            if (!lastLand && (animTicks == 1 || animTicks % 5 == 0))
                level.playSound(null, worldPosition,
                        ModSounds.SHAKER_SHAKING.get(),
                        SoundSource.BLOCKS, 0.5F, 1.0F);
            if (animTicks == 14 && isLastThrow()) playEndSound();
            if (level instanceof ServerLevel sl) {
                // Rises from 0 to 1 over the first 15 ticks and then holds at 1. At tick 6, t is
                // 0.4, which gradient places 80% of the way from red to yellow.
                float tc = Math.min(1.0f, animTicks / (float) TOSS_LAND_TICK);
                Vector3f col = gradient(tc);
                sl.sendParticles(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT,
                                col.x(), col.y(), col.z()),
                        worldPosition.getX() + 0.5, worldPosition.getY() + 0.3,
                        worldPosition.getZ() + 0.5,
                        animVariant == 2 ? 2 : ((animTicks == TOSS_LAND_TICK) ? 7 : 1),
                        0.3, 0.25, 0.3, 0.05);
            }
        }

        // 最后一下播满 TOSS_FULL_TICKS，其余下在落地 tick 结束并接下一下。
        boolean lastThrow = isLastThrow();
        // Example: pointer 2 gives three throws lasting 15, 15 and 20 ticks, 50 ticks in total
        // before finishShake.
        int endTick = lastThrow ? TOSS_FULL_TICKS : TOSS_LAND_TICK;
        if (animTicks >= endTick) {
            animTicks = 0;
            animsLeft--;
            if (animsLeft > 0) {
                // 下一下首尾相接，状态保持 SPINNING。
                // Each throw resets the start time, and sync sends it so clients restart their
                // throw animation.
                animStartTime = level.getGameTime();
                sync();
            } else {
                finishShake();
            }
        }
    }

    private void syncAnim() {
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private boolean isLastThrow() {
        // Also true at 0, so a stray extra call still ends the shake rather than looping.
        return animsLeft <= 1;
    }

    /** t∈[0,1]：红 → 黄 → 浅绿 线性渐变。 */
    private static Vector3f gradient(float t) {
        Vector3f red = new Vector3f(1.0F, 0.42F, 0.42F);     // #ff6b6b
        Vector3f yellow = new Vector3f(1.0F, 0.925F, 0.45F);  // #ffec73
        Vector3f green = new Vector3f(0.483F, 1.0F, 0.658F);  // #7bffa8
        // Two linear halves. For example, t = 0.75 gives k = 0.5, which is midway between yellow
        // and green.
        if (t < 0.5F) {
            float k = t * 2.0F;
            return new Vector3f(red.x() + (yellow.x() - red.x()) * k,
                    red.y() + (yellow.y() - red.y()) * k, red.z() + (yellow.z() - red.z()) * k);
        } else {
            float k = (t - 0.5F) * 2.0F;
            return new Vector3f(yellow.x() + (green.x() - yellow.x()) * k,
                    yellow.y() + (green.y() - yellow.y()) * k, yellow.z() + (green.z() - yellow.z()) * k);
        }
    }

    private void playEndSound() {
        // Index of the current throw, capped at 2, gives pitches 0.7, 0.85 and 1.0. With three
        // throws, the first has animsLeft 3 and ti 0 (pitch 0.7), and the last has ti 2 (pitch
        // 1.0). A single throw stays at 0.7.
        int ti = Math.max(0, totalThrows - animsLeft);
        if (ti > 2) ti = 2;
        float pitch = 0.7f + 0.15f * ti;
        level.playSound(null, worldPosition,
                ModSounds.SHAKER_END.get(),
                SoundSource.BLOCKS, 0.8f, pitch);
    }

    /** 落地：按第几下发出对应颜色的爆发粒子。 */
    private void onLand() {
        // Same throw index as playEndSound. The burst colours match the red, yellow and green
        // points of gradient.
        int ti = Math.max(0, totalThrows - animsLeft);
        if (ti > 2) ti = 2;
        if (level instanceof ServerLevel sl) {
            Vector3f col = switch (ti) {
                case 0 -> new Vector3f(1.0F, 0.42F, 0.42F);
                case 1 -> new Vector3f(1.0F, 0.925F, 0.45F);
                default -> new Vector3f(0.483F, 1.0F, 0.658F);
            };
            double px = worldPosition.getX() + 0.5;
            double py = worldPosition.getY() + 0.25;
            double pz = worldPosition.getZ() + 0.5;
            sl.sendParticles(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT,
                    col.x(), col.y(), col.z()), px, py, pz, 18, 0.2, 0.15, 0.2, 0.02);
        }
    }

    private void finishShake() {
        state = State.LOADED;
        animTicks = 0;
        animsLeft = 0;
        // Uses the pointer at the end of the shake. It cannot have changed since the shaker was
        // placed, because cycling only works on an empty stand.
        settle(getPointer());
        sync();
    }

    /** POS 0→MYSTERY / 1→SIGNATURE / 其余→配方结果。 */
    private void settle(int pointer) {
        // Pointer 0 always gives the mystery cocktail and pointer 1 the signature cocktail,
        // whatever the ingredients. Only pointer 2 consults recipes.
        if (shaker.isEmpty()) return;
        switch (pointer) {
            case 0 -> ShakerItem.setResult(shaker, new ItemStack(ModItems.MYSTERY_COCKTAIL.get()));
            case 1 -> ShakerItem.setResult(shaker, new ItemStack(ModItems.SIGNATURE_COCKTAIL.get()));
            default -> setRecipeResult();
        }
    }

    /** 按摇酒配方计算成品（无匹配或结果为空 → 签名鸡尾酒兜底）。 */
    private void setRecipeResult() {
        ItemStackHandler handler = storage();
        // Empty slots are skipped, so the recipe sees the ingredients packed together in slot
        // order.
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            if (!s.isEmpty()) inputs.add(s);
        }
        SimpleInput input = new SimpleInput(inputs);
        // The first matching shaker recipe is assembled. Both no match and an empty assembled
        // stack fall back to the signature cocktail.
        ItemStack result = level.getRecipeManager()
                .getRecipeFor(ModRecipes.SHAKER_RECIPE, input, level)
                .map(holder -> holder.value().assemble(input, level.registryAccess()))
                .filter(s -> !s.isEmpty())
                .orElseGet(() -> new ItemStack(ModItems.SIGNATURE_COCKTAIL.get()));
        ShakerItem.setResult(shaker, result);
    }

    // ──────────────────────────── NBT / 同步 ────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only lasting fields are written. Animation counters and putBounce are left out, so
        // loadAdditional clears them on a world load.
        if (!shaker.isEmpty()) tag.put("shaker", shaker.save(registries));
        tag.putString("state", state.name());
        tag.putInt("animVariant", animVariant);
        tag.putBoolean("pouring", pouring);
        tag.putLong("pourStart", pourStart);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // 区分客户端包（含瞬态同步字段）与世界磁盘数据。
        boolean clientUpdate = tag.getBoolean("client");

        // A missing tag means an empty stand.
        this.shaker = tag.contains("shaker")
                ? ItemStack.parseOptional(registries, tag.getCompound("shaker"))
                : ItemStack.EMPTY;
        try {
            this.state = State.valueOf(tag.getString("state"));
        } catch (IllegalArgumentException e) {
            // An unknown or missing state name is rebuilt from the shaker: empty gives EMPTY, and
            // anything held gives LOADED.
            this.state = shaker.isEmpty() ? State.EMPTY : State.LOADED;
        }

        // Only getUpdateTag writes the client flag, so saved world data always takes the other
        // branch.
        if (clientUpdate) {
            // 同步包：恢复瞬态动画 / 倒出相位
            animTicks = tag.getInt("animTicks");
            animStartTime = tag.getLong("animStart");
            animVariant = tag.getInt("animVariant");
            pouring = tag.getBoolean("pouring");
            pourStart = tag.getLong("pourStart");
            animsLeft = tag.getInt("animsLeft");
            totalThrows = tag.getInt("totalThrows");
            putBounce = tag.getInt("putBounce");
        } else {
            // 世界加载：瞬态清零，中断的摇动回到 LOADED
            if (state == State.SPINNING) state = State.LOADED;
            animTicks = 0;
            animsLeft = 0;
            totalThrows = 0;
            putBounce = 0;
            animVariant = tag.getInt("animVariant");
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // 网络同步：带上客户端标记 + 全部瞬态相位，供远端驱动渲染
        CompoundTag tag = new CompoundTag();
        // Marks the tag so that loadAdditional restores the transient phase fields instead of
        // resetting them.
        tag.putBoolean("client", true);
        tag.putString("state", state.name());
        tag.putInt("animTicks", animTicks);
        tag.putLong("animStart", animStartTime);
        tag.putInt("animVariant", animVariant);
        tag.putBoolean("pouring", pouring);
        tag.putLong("pourStart", pourStart);
        tag.putInt("animsLeft", animsLeft);
        tag.putInt("totalThrows", totalThrows);
        tag.putInt("putBounce", putBounce);
        // Included so clients can render the shaker and read its stored contents and result.
        if (!shaker.isEmpty()) tag.put("shaker", shaker.save(registries));
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag, so clients get the same fields that
        // loadAdditional reads in its client branch.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        CocktailDecor.LOGGER.debug("[{}] 摇摇器方块实体已加载 pos={}", "cocktail_decor", getBlockPos());
    }

    /** 玩家当前使用物品的手。 */
    private static InteractionHand handOf(Player player) {
        return player.getUsedItemHand();
    }
}
