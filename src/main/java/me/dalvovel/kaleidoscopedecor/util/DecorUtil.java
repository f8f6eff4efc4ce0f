/*
 * Gathers helpers the decor blocks share when a cocktail block is swapped, poured or taken apart.
 * Block checks identify the tavern's plain cocktail and empty glass, and withSameOrientation
 * builds the replacement state. refreshRender and playPourEffect push the visible change from the
 * server and do nothing on any other level. giveBack resolves a recorded item id through the item
 * registry and hands one of that item to the player, or logs why it cannot.
 */
package me.dalvovel.kaleidoscopedecor.util;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;

import java.util.function.Supplier;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.block.DecorCocktailBlock;
import me.dalvovel.kaleidoscopedecor.network.RefreshRenderPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Shared decor helpers: cocktail-block checks, orientation-preserving state copies, the
 * client-render refresh packet, pour effects and the give-back logic.
 */
public final class DecorUtil {

    /**
     * The tavern's plain signature cocktail block.
     */
    public static final Supplier<Block> PLAIN_COCKTAIL = ModBlocks.SIGNATURE_COCKTAIL;

    /**
     * Registry id of the tavern's empty glassware block.
     */
    public static final ResourceLocation EMPTY_GLASS_ID = ResourceLocation.fromNamespaceAndPath(
            "kaleidoscope_tavern", "empty_glassware");

    private DecorUtil() {
    }

    /**
     * A block counts as a cocktail when it is the plain signature cocktail or any
     * DecorCocktailBlock, so every decor variant passes.
     */
    public static boolean isCocktail(BlockState state) {
        return state.getBlock() == PLAIN_COCKTAIL.get() || state.getBlock() instanceof DecorCocktailBlock;
    }

    /**
     * Matches by registry id instead of holding a block reference; any block under another id
     * gives false.
     */
    public static boolean isEmptyGlass(BlockState state) {
        return EMPTY_GLASS_ID.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }

    /**
     * Returns null when nothing is registered under EMPTY_GLASS_ID, so callers must handle that
     * case.
     */
    public static @Nullable Block emptyGlassBlock() {
        return BuiltInRegistries.BLOCK.getOptional(EMPTY_GLASS_ID).orElse(null);
    }

    /**
     * Rebuilds {@code source} onto {@code target}, carrying over only the properties both blocks
     * share (facing, waterlog).
     */
    public static BlockState withSameOrientation(BlockState source, Block target) {
        // Starting from the target's default state means every other property keeps the target's
        // default; facing and waterlogging carry over only where both states declare them, so a
        // north-facing source onto a target without FACING keeps the target's own default.
        BlockState result = target.defaultBlockState();
        if (result.hasProperty(HorizontalDirectionalBlock.FACING)
                && source.hasProperty(HorizontalDirectionalBlock.FACING)) {
            result = result.setValue(HorizontalDirectionalBlock.FACING,
                    source.getValue(HorizontalDirectionalBlock.FACING));
        }
        if (result.hasProperty(BlockStateProperties.WATERLOGGED)
                && source.hasProperty(BlockStateProperties.WATERLOGGED)) {
            result = result.setValue(BlockStateProperties.WATERLOGGED,
                    source.getValue(BlockStateProperties.WATERLOGGED));
        }
        return result;
    }

    /**
     * Sends the client a render refresh for the block at {@code pos}, flagging whether the
     * target is the plain signature cocktail.
     */
    public static void refreshRender(LevelAccessor level, BlockPos pos, int color, Block target) {
        // On a client-side level the call does nothing; the payload only ever goes out from the
        // server.
        if (level instanceof ServerLevel serverLevel) {
            // The boolean tells the client whether the new block is the plain signature cocktail.
            RefreshRenderPayload.send(serverLevel, pos, color, target == PLAIN_COCKTAIL.get());
        }
    }

    /**
     * Particles and sound only; the client render update is {@link #refreshRender}'s job.
     */
    public static void playPourEffect(LevelAccessor level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            // Sends twenty effect particles centered in the block, spread 0.1 on each axis, at
            // speed 0.5.
            serverLevel.sendParticles(ParticleTypes.EFFECT,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    20, 0.1, 0.1, 0.1, 0.5);
            // Passing a null player to playSound leaves no player out of hearing it.
            serverLevel.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /**
     * Gives the player the item recorded for a decor block. Nothing is given if no item was
     * recorded or the recorded item no longer exists.
     */
    public static void giveBack(Player player, @Nullable ResourceLocation recorded,
                                @Nullable Appearance appearance) {
        // No recorded id means nothing is given; the call returns after a debug log.
        if (recorded == null) {
            CocktailDecor.LOGGER.debug("[{}] 方块里没有来源记录（外观 {}），按规则不返还任何物品",
                    "cocktail_decor", appearance == null ? "?" : appearance.id());
            return;
        }
        Item item = BuiltInRegistries.ITEM.getOptional(recorded).orElse(null);
        // An unregistered id and one that resolves to air are both treated as missing, so an empty
        // stack is never handed out.
        if (item == null || item == Items.AIR) {
            CocktailDecor.LOGGER.warn("[{}] 来源记录 {} 无效或已不存在（外观 {}），不返还物品",
                    "cocktail_decor", recorded, appearance == null ? "?" : appearance.id());
            return;
        }
        // Always gives a stack of exactly one item.
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(item));
        CocktailDecor.LOGGER.debug("[{}] 已返还装饰物品 {}", "cocktail_decor", recorded);
    }
}
