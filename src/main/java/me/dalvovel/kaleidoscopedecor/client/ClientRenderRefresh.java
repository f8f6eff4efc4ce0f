/*
 * Applies server colour updates on the client in two stages. refresh queues a Pending entry, and
 * the tick handler applies each entry once the expected block entity exists or its deadline
 * passes. Applying sets the colour on whichever cocktail entity is present, then marks the
 * containing section dirty so its mesh is rebuilt with the new tint. The queue is cleared whenever
 * the client has no level.
 */
package me.dalvovel.kaleidoscopedecor.client;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology.SignatureCocktailBlockEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.network.RefreshRenderPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 客户端：接收 {@link RefreshRenderPayload}，把颜色置入目标方块实体，
 * 并请求重建其所在区块。收包时只入队，于之后的客户端 tick 再去找方块实体，
 * 待期望的方块实体已存在再改色；等待超时则仍兜底改色并重建区块。
 * 全程写调试日志。
 */
@EventBusSubscriber(modid = "cocktail_decor", value = Dist.CLIENT)
public final class ClientRenderRefresh {
    /** 等待期望方块实体到位的宽限 tick；超出即兜底刷新。 */
    private static final int DEADLINE_TICKS = 20;

    /**
     * Entries still waiting, checked in insertion order and removed once applied.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private ClientRenderRefresh() {
    }

    /** 收包入口：仅入队，落地留待客户端 tick。 */
    public static void refresh(RefreshRenderPayload payload) {
        ClientLevel level = Minecraft.getInstance().level;
        // A packet that arrives with no loaded level is dropped, not queued.
        if (level == null) {
            return;
        }
        // The deadline is absolute game time: a packet received at time 1000 expires at 1020.
        PENDING.add(new Pending(payload.pos(), payload.color(), payload.expectPlain(),
                level.getGameTime() + DEADLINE_TICKS));
        CocktailDecor.LOGGER.debug("[{}] 客户端收到画面刷新包 pos={} color={} 期望方块={}（排队等待执行）",
                "cocktail_decor", payload.pos(), hex(payload.color()),
                payload.expectPlain() ? "普通特调" : "外观方块");
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            // Leaving the world discards queued entries, since their positions and deadlines
            // belong to the old level.
            PENDING.clear();
            return;
        }
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            // An entry is applied once it is ready or expired; with neither it stays queued for
            // the next tick.
            boolean ready = matches(level, pending);
            boolean expired = level.getGameTime() >= pending.deadline();
            if (!ready && !expired) {
                continue;
            }
            // Removed through the iterator so the list can change during the loop.
            it.remove();
            String applied = applyColor(level, pending.pos(), pending.color());
            // 请求重建所在区块，使新颜色生效；超时未到位时也照样重建。
            int sx = SectionPos.blockToSectionCoord(pending.pos().getX());
            int sy = SectionPos.blockToSectionCoord(pending.pos().getY());
            int sz = SectionPos.blockToSectionCoord(pending.pos().getZ());
            minecraft.levelRenderer.setSectionDirty(sx, sy, sz);
            CocktailDecor.LOGGER.debug("[{}] 客户端执行刷新 pos={} color={} 方块实体={} 已请求重建区块 ({},{},{}){}",
                    "cocktail_decor", pending.pos(), hex(pending.color()), applied, sx, sy, sz,
                    ready ? "" : "（等待超时，兜底刷新）");
        }
    }

    /** 该位置的方块实体是否已到位（对应期望方块）。 */
    private static boolean matches(ClientLevel level, Pending pending) {
        @Nullable var be = level.getBlockEntity(pending.pos());
        // expectPlain picks which entity class counts as arrived; any other entity, or none, means
        // keep waiting.
        return pending.expectPlain()
                ? be instanceof SignatureCocktailBlockEntity
                : be instanceof DecorCocktailBlockEntity;
    }

    /** 改色并返回实体标识，供日志比对。 */
    private static String applyColor(ClientLevel level, BlockPos pos, int color) {
        @Nullable var be = level.getBlockEntity(pos);
        // Either cocktail entity is coloured whichever was expected, so an expired entry still
        // updates any cocktail that is there.
        if (be instanceof SignatureCocktailBlockEntity plain) {
            plain.setColor(color);
            return "普通特调";
        } else if (be instanceof DecorCocktailBlockEntity decor) {
            decor.setColor(color);
            return "外观方块";
        }
        return "未找到（" + (be == null ? "null" : be.getClass().getSimpleName()) + "）";
    }

    private static String hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * deadline is the game time at or after which the entry is applied even if its entity never
     * matched.
     */
    private record Pending(BlockPos pos, int color, boolean expectPlain, long deadline) {
    }
}
