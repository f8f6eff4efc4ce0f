/*
 * Gives players wearing the full suit from ArmorSets two shaker shortcuts when AppearanceRegistry
 * enables the set bonus. Right-clicking with a shaker item that holds some ingredients, is not
 * full and has no result starts shaking at once. Right-clicking a placed shaker block with a
 * brew-level-3 bottle loads one bottle into its first empty slot on the server. Both handlers skip
 * events that other handlers have already cancelled.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.ShakerBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.ShakerItem;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.util.ArmorSets;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.items.ItemStackHandler;

@EventBusSubscriber(modid = "cocktail_decor")
public final class SetBonusHandler {

    private static final int SHAKER_SLOTS = 3;
    private static final int SUIT_MIN_BREW_LEVEL = 3;

    private SetBonusHandler() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!AppearanceRegistry.setBonusEnabled()) return;
        if (event.isCanceled()) return;   // 已被其它处理器取消则跳过
        Player player = event.getEntity();
        if (!ArmorSets.wearingFullSuit(player)) return;

        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof ShakerItem)) return;
        if (ShakerItem.hasResult(stack)) return;               // 已有摇好的结果
        if (!ShakerItem.hasStorage(stack)) return;

        int filled = countFilledSlots(stack);
        // With SHAKER_SLOTS of 3, only 1 or 2 filled slots pass; 0 or 3 and more leave the event
        // uncancelled.
        if (filled <= 0 || filled >= SHAKER_SLOTS) return;     // 空 或 已满 → 不开摇

        // 未装满也直接开始摇酒
        player.startUsingItem(event.getHand());
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!AppearanceRegistry.setBonusEnabled()) return;
        if (event.isCanceled()) return;   // 已被其它处理器取消则跳过
        Player player = event.getEntity();
        if (!ArmorSets.wearingFullSuit(player)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        ItemStack held = event.getItemStack();
        if (!(held.getItem() instanceof BottleBlockItem)) return;
        int brewLevel = BottleBlockItem.getBrewLevel(held);
        // The range [SUIT_MIN_BREW_LEVEL, 4) admits only level 3; level 2 or 4 falls through to
        // normal use.
        if (brewLevel < SUIT_MIN_BREW_LEVEL || brewLevel >= 4) return;   // 仅 3 级酒

        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof ShakerBlockEntity shaker)) return;

        ItemStackHandler storage = shaker.getStorage();
        int slot = firstEmptySlot(storage);
        if (slot < 0) return;                                 // 雪克杯已满

        // 客户端只取消事件并返回 SUCCESS，实际装载由服务端完成
        if (event.getLevel().isClientSide) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // 服务端：自行装入一瓶
        ItemStack one = held.copyWithCount(1);
        // A non-empty remainder means the slot refused the bottle; the held stack is not shrunk
        // and the event stays uncancelled on the server.
        if (!storage.insertItem(slot, one, false).isEmpty()) return;
        held.shrink(1);
        shaker.setChanged();
        shaker.refresh();

        event.getLevel().playSound(
                null, event.getPos(),
                SoundType.STONE.getPlaceSound(),
                SoundSource.BLOCKS,
                1f, 1f);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        CocktailDecor.LOGGER.debug("[{}] 酒保西服：品质 {} 的酒已放入雪克杯（{}）",
                "cocktail_decor", brewLevel, event.getPos());
    }

    /**
     * Counts non-empty slots in the storage read from the shaker item stack, not from a block
     * entity.
     */
    private static int countFilledSlots(ItemStack shaker) {
        ItemStackHandler storage = ShakerItem.getStorage(shaker);
        int filled = 0;
        for (int i = 0; i < storage.getSlots(); i++) {
            if (!storage.getStackInSlot(i).isEmpty()) filled++;
        }
        return filled;
    }

    private static int firstEmptySlot(ItemStackHandler storage) {
        for (int i = 0; i < storage.getSlots(); i++) {
            if (storage.getStackInSlot(i).isEmpty()) return i;
        }
        // Returns -1 when every slot holds an item, which the caller treats as a full shaker.
        return -1;
    }
}
