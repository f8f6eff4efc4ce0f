/*
 * Network message that tells clients to redraw one block entity, carrying its position, an ARGB
 * colour and which form to show. The codec writes the fields in order as block position, int and
 * boolean, and rebuilds the record through its constructor. Server code calls send, which delivers
 * the message only to players watching that chunk whose connection has this channel, and counts
 * both groups for a debug log.
 */
package me.dalvovel.kaleidoscopedecor.network;


import me.dalvovel.kaleidoscopedecor.CocktailDecor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * S2C：通知客户端刷新某方块实体的画面。
 * <p>服务端按「方块实体所在区块」定向发包，不做全网广播。
 *
 * @param pos         目标方块实体坐标
 * @param color       彩酒的 ARGB 调色
 * @param expectPlain {@code true}：刷新后应显示普通特调；{@code false}：刷新后应显示外观方块
 */
public record RefreshRenderPayload(BlockPos pos, int color, boolean expectPlain) implements CustomPacketPayload {

    /**
     * The id cocktail_decor:refresh_render is what ModNetwork registers and what send checks on
     * each connection.
     */
    public static final CustomPacketPayload.Type<RefreshRenderPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "refresh_render"));

    /**
     * Field order here is the wire order; adding or reordering fields changes the format both
     * sides must agree on.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RefreshRenderPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, RefreshRenderPayload::pos,
                    ByteBufCodecs.INT, RefreshRenderPayload::color,
                    ByteBufCodecs.BOOL, RefreshRenderPayload::expectPlain,
                    RefreshRenderPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 服务端：向观察该方块实体所在区块、且客户端注册了本通道的玩家各发一个刷新包。
     *
     * @param level        所在服务端世界
     * @param pos          目标方块实体坐标
     * @param color        彩酒 ARGB 调色
     * @param expectPlain  刷新后应显示的一侧，语义同 {@link #expectPlain}
     */
    public static void send(ServerLevel level, BlockPos pos, int color, boolean expectPlain) {
        RefreshRenderPayload payload = new RefreshRenderPayload(pos, color, expectPlain);
        int candidates = 0;
        int sent = 0;
        // 只发给正在观察该区块的玩家
        for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(new ChunkPos(pos), false)) {
            candidates++;
            // 客户端未注册本通道时逐人跳过
            if (!NetworkRegistry.hasChannel(
                    player.connection.getConnection(), ConnectionProtocol.PLAY, TYPE.id())) {
                CocktailDecor.LOGGER.warn(
                        "[{}] 玩家 {} 没有 {} 通道，跳过刷新包",
                        "cocktail_decor", player.getName().getString(), TYPE.id());
                continue;
            }
            PacketDistributor.sendToPlayer(player, payload);
            sent++;
        }
        CocktailDecor.LOGGER.debug(
                "[{}] 画面刷新包 -> pos={} color={} 期望方块={} 候选玩家={} 已发={}",
                "cocktail_decor", pos, String.format("#%06X", color & 0xFFFFFF),
                expectPlain ? "普通特调" : "外观方块", candidates, sent);
    }
}
