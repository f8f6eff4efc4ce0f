/*
 * Registers the mod's single play-phase payload, a server-to-client render refresh, when NeoForge
 * fires RegisterPayloadHandlersEvent on the mod bus.
 */
package me.dalvovel.kaleidoscopedecor.network;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.client.ClientRenderRefresh;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 本模组网络通道注册（通道版本 5）。
 */
@EventBusSubscriber(modid = "cocktail_decor", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {

    private ModNetwork() {
    }

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload registered through this registrar shares version "5".
        PayloadRegistrar registrar = event.registrar("5");

        // The handler only enqueues the refresh, so ClientRenderRefresh.refresh runs on the client
        // main thread rather than the network thread.
        registrar.playToClient(
                RefreshRenderPayload.TYPE,
                RefreshRenderPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientRenderRefresh.refresh(payload))
        );

        CocktailDecor.LOGGER.debug(
                "[{}] 已注册网络通道：{}（服务端→客户端 画面刷新）",
                "cocktail_decor", RefreshRenderPayload.TYPE.id());
    }
}
