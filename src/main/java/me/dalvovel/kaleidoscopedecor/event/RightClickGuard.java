/*
 * Blocks empty-handed right clicks on decor cocktails for a short time after a decor action leaves
 * a player's main hand empty. Callers use suppressIfHandEmpty to record a deadline tick per player
 * in SUPPRESS. On the server, onRightClickBlock cancels matching clicks while isSuppressed finds
 * that deadline not yet passed.
 */
package me.dalvovel.kaleidoscopedecor.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.util.DecorUtil;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * 在 decor 操作后手上变空时开启一个短暂的静默窗口，
 * 窗口期内对 decor 酒杯的空手右键一律取消，防止连点误触。
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class RightClickGuard {
    /** 静默窗口长度（tick）。 */
    private static final int SUPPRESS_TICKS_DYE = 20;

    /** UUID -> 抑制截止 tick（含）。仅存于内存。 */
    private static final Map<UUID, Long> SUPPRESS = new HashMap<>();

    private RightClickGuard() {
    }

    /**
     * 若玩家主手为空，开启 {@link #SUPPRESS_TICKS_DYE} tick 的右键静默窗口。
     */
    public static void suppressIfHandEmpty(Player player) {
        MinecraftServer server = player.getServer();
        // A player with no server, such as on the client, records nothing; the deadline is counted
        // in server ticks.
        if (server == null) return;
        if (!player.getMainHandItem().isEmpty()) return;
        // Example: at server tick 100 the stored deadline becomes 120.
        SUPPRESS.put(player.getUUID(), server.getTickCount() + (long) SUPPRESS_TICKS_DYE);
        CocktailDecor.LOGGER.debug("[{}] 手上已空 → 开启右键静默窗口 {} tick：玩家={}",
                "cocktail_decor", SUPPRESS_TICKS_DYE, player.getName().getString());
    }

    /** 检查 (uuid, now) 是否仍在抑制窗口内。过期条目顺带清理。 */
    private static boolean isSuppressed(UUID playerId, long now) {
        Long until = SUPPRESS.get(playerId);
        if (until == null) return false;
        // The deadline is inclusive: with 120 stored, tick 120 is still suppressed, while tick 121
        // removes the entry and allows the click. Entries are removed only here, when that player
        // clicks again.
        if (now > until) {
            SUPPRESS.remove(playerId);
            return false;
        }
        return true;
    }

    /**
     * 服务端：玩家在静默窗口内空手右键 decor 酒杯时取消事件。
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) return;
        // 只处理 decor 酒杯
        if (!DecorUtil.isCocktail(level.getBlockState(event.getPos()))) return;
        // 主手有物品时不拦
        if (!event.getItemStack().isEmpty()) return;
        // 空手：窗口期内拦截
        UUID uuid = event.getEntity().getUUID();
        if (!isSuppressed(uuid, serverLevel.getServer().getTickCount())) return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
    }

}
