/*
 * Handles right-clicks on the plain signature cocktail or a decor cocktail while holding a dye.
 * onRightClickBlock filters the click, reads the block entity's current colour and cancels the
 * event on both sides. On the server, apply then works out the new colour from the stored DyeState
 * and writes both colour and dye state to the block entity. It then syncs the block entity,
 * refreshes rendering, plays the dye sound and takes one dye outside creative. The private
 * accessors put both block entity types behind one colour interface, with -1 meaning neither type
 * matched.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.BaseBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.util.DecorUtil;
import me.dalvovel.kaleidoscopedecor.util.DyeState;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Dyes a plain signature cocktail or a decor cocktail with the dye held in the <b>main hand</b>.
 * Dyes that have an appearance target ({@link AppearanceRegistry#cocktailTarget}) are left to that route.
 *
 * The first dye replaces the colour and remembers the original one; later dyes mix with the current
 * colour. A dye that would not change the colour is not consumed.
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class DyeHandler {

    private DyeHandler() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand event is processed; the off-hand event passes through untouched.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        var level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!isDyeableCocktail(state)) {
            return;
        }
        ItemStack held = event.getItemStack();
        // A non-dye item leaves the event uncancelled, so normal interaction with the cocktail
        // goes on.
        if (!(held.getItem() instanceof DyeItem dye)) {
            return;
        }
        // Dyes with an appearance target turn the cocktail into that appearance instead.
        if (AppearanceRegistry.cocktailTarget(held.getItem()) != null) {
            return;
        }
        var player = event.getEntity();
        var be = level.getBlockEntity(pos);
        int current = currentColor(be);
        if (current < 0) {
            return; // matched neither supported BE type
        }
        // Take over the interaction on both sides; the actual dyeing only runs on the server.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (level.isClientSide) {
            return;
        }
        // The event is already cancelled here, so an exception from apply is only logged while the
        // click still counts as handled.
        try {
            apply(level, pos, state, player, held, dye, be, current);
        } catch (Exception e) {
            // Never crash over an edge case; just leave the cocktail unchanged.
            CocktailDecor.LOGGER.error("[{}] 染色失败（已忽略）：{}", "cocktail_decor", e.toString(), e);
        }
    }

    private static void apply(Level level, BlockPos pos, BlockState state, Player player, ItemStack held, DyeItem dye,
                              BlockEntity be, int current) {
        // The dye state is read before anything changes, because its dyed flag decides between
        // replacing the colour and mixing into it.
        DyeState before = DyeUtil.readFrom(be);
        int dyeColor = DyeUtil.colorOf(dye);
        // On a first dye, next is the dye's colour outright: current #FF0000 with a blue dye gives
        // the blue dye's colour. Once dyed, next is DyeUtil.mix of the current colour and the dye
        // colour.
        int next = before.dyed() ? DyeUtil.mix(current, dyeColor) : dyeColor;
        // Dyed again already at this colour → pure no-op (no item/colour change, no feedback).
        if (before.dyed() && next == current) {
            CocktailDecor.LOGGER.debug("[{}] 染色跳过：颜色已经是 {}，不消耗染料",
                    "cocktail_decor", hex(current));
            return;
        }
        // An unsupported block entity type stops here, before the dye state is written or the dye
        // is taken.
        if (!setColor(be, next)) {
            return;
        }
        // On first dye the pre-dye colour is stored as the origin; later dyes keep the original origin.
        DyeUtil.writeTo(be, before.dyed() ? before : new DyeState(true, current));
        // Syncing comes after both colour and dye state are written, so the update carries both.
        refresh(level, pos, state, be);
        DecorUtil.refreshRender(level, pos, next, state.getBlock());
        level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
        if (!player.isCreative()) {
            held.shrink(1);
        }
        // Runs after the shrink, so it sees the hand as it is once the last dye may have been used
        // up.
        RightClickGuard.suppressIfHandEmpty(player);
        CocktailDecor.LOGGER.debug("[{}] 染色：染料={} {} → {}（{}）目标={}",
                "cocktail_decor", BuiltInRegistries.ITEM.getKey(dye),
                hex(current), hex(next),
                before.dyed() ? "再次染色=混色，原色 " + hex(before.originColor())
                        : "第一次染色=直接覆盖",
                targetName(state));
    }

    /** The plain signature cocktail or any decor cocktail. */
    private static boolean isDyeableCocktail(BlockState state) {
        return state.getBlock() == DecorUtil.PLAIN_COCKTAIL.get()
                || state.getBlock() instanceof DecorCocktailBlock;
    }

    // ---- block-entity colour accessors (cross-type) ----

    /** Current colour of a supported cocktail block entity, {@code -1} if neither BE type. */
    private static int currentColor(@Nullable BlockEntity be) {
        // Checked in this order; a block entity of neither type yields -1, which onRightClickBlock
        // treats as unsupported.
        if (be instanceof SignatureCocktailBlockEntity plain) {
            return plain.getColor();
        }
        if (be instanceof DecorCocktailBlockEntity decor) {
            return decor.getColor();
        }
        return -1;
    }

    /** Set a cocktail block entity's colour. Returns {@code false} for an unsupported BE type. */
    private static boolean setColor(@Nullable BlockEntity be, int color) {
        // Mirrors the type checks in currentColor, so a block entity that gave a colour can also
        // take one.
        if (be instanceof SignatureCocktailBlockEntity plain) {
            plain.setColor(color);
            return true;
        }
        if (be instanceof DecorCocktailBlockEntity decor) {
            decor.setColor(color);
            return true;
        }
        return false;
    }

    /** Mark the BE changed and sync it to clients (cross-type). */
    private static void refresh(Level level, BlockPos pos, BlockState state, BlockEntity be) {
        // Uses BaseBlockEntity's own refresh when available. Otherwise it marks the block entity
        // dirty and sends a block update with UPDATE_ALL (neighbour update plus client sync) and an
        // unchanged state.
        if (be instanceof BaseBlockEntity base) {
            base.refresh();
        } else {
            be.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    private static String targetName(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    private static String hex(int rgb) {
        // Masks to the low 24 bits so alpha or sign bits never print: 0xFF00FF00 becomes #00FF00.
        return String.format("#%06X", rgb & 0xFFFFFF);
    }
}
