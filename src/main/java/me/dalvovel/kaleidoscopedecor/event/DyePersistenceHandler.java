/*
 * Two independent listeners use DyeUtil's dye state as the carrier. onBlockDrops moves it from the
 * block entity onto the dropped item stack, and onPlace moves it from the placing player's held
 * stack back onto the new block entity. Both act only on the plain signature cocktail block and
 * skip undyed states, so undyed cocktails drop and place unchanged.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.util.DecorUtil;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Keeps a plain cocktail's dye state when it is broken and placed again:
 *
 * <ul>
 *   <li><b>Break (drop)</b> — {@link BlockDropsEvent} copies the block entity's dye state onto the
 *       dropped cocktail item.</li>
 *   <li><b>Re-place</b> — {@link BlockEvent.EntityPlaceEvent} copies the dye state from the player's
 *       held cocktail back onto the placed block entity.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class DyePersistenceHandler {

    private DyePersistenceHandler() {
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (event.getState().getBlock() != DecorUtil.PLAIN_COCKTAIL.get()) {
            return;
        }
        // Read before looking at the drops, so an undyed cocktail returns without scanning them.
        var state = DyeUtil.readFrom(event.getBlockEntity());
        if (!state.dyed()) {
            return;
        }
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            // Other drops are skipped; only a SignatureCocktailBlockItem stack receives the state.
            if (!(stack.getItem() instanceof SignatureCocktailBlockItem)) {
                continue;
            }
            // Copy the dye state, including the origin (pre-dye) colour, onto the first dropped cocktail.
            DyeUtil.writeTo(stack, state);
            CocktailDecor.LOGGER.debug("[{}] 掉落物带上染色状态：{}（原色 {}）",
                    "cocktail_decor", event.getState().getBlock(), hex(state.originColor()));
            // Stopping after one stack leaves any further cocktail drops unmarked.
            break;
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getPlacedBlock().getBlock() != DecorUtil.PLAIN_COCKTAIL.get()) {
            return;
        }
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof SignatureCocktailBlockEntity be)) {
            return;
        }
        // Only players are considered, because the dye state comes from a held item; other placing
        // entities leave the block as placed.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Check both hands for a dyed cocktail stack and apply the first one found.
        for (var hand : InteractionHand.values()) {
            // InteractionHand.values() yields the main hand first, so a dyed main-hand stack wins
            // over the off hand.
            var state = DyeUtil.readFrom(player.getItemInHand(hand));
            if (!state.dyed()) continue;
            DyeUtil.writeTo(be, state);
            // refresh syncs the block entity; refreshRender is then given be.getColor() as read
            // after writeTo.
            be.refresh();
            DecorUtil.refreshRender(event.getLevel(), event.getPos(), be.getColor(), DecorUtil.PLAIN_COCKTAIL.get());
            CocktailDecor.LOGGER.debug("[{}] 放置的酒带上了染色状态（原色 {}）",
                    "cocktail_decor", hex(state.originColor()));
            return;
        }
    }

    private static String hex(int rgb) {
        // Same 24-bit mask as in DyeHandler: 0xFF123456 prints as #123456.
        return String.format("#%06X", rgb & 0xFFFFFF);
    }
}
