/*
 * Registers client hooks on the mod event bus. For every entry in AppearanceRegistry it creates an
 * AppearanceTint for the appearance block and another for its item. It also binds renderers to
 * three block entity types and adds the shaker spinner overlay above the crosshair. Blocks and
 * items are looked up by appearance id in ModBlocks and ModItems, so each registered appearance
 * needs a matching entry in both.
 */
package me.dalvovel.kaleidoscopedecor.client;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.client.renderer.ChangingCocktailRenderer;
import me.dalvovel.kaleidoscopedecor.client.renderer.ChristmasTreeRenderer;
import me.dalvovel.kaleidoscopedecor.client.renderer.ShakerShakeRenderer;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.init.ModItems;

import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * 客户端事件：为所有外观方块/物品注册染色，注册方块实体渲染器与 GUI 层。
 */
@EventBusSubscriber(modid = "cocktail_decor", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        for (Appearance appearance : AppearanceRegistry.all()) {
            // The looked-up entry is resolved with get here, once the block it refers to must
            // exist for registration.
            Block block = ModBlocks.appearanceBlocks().get(appearance.id()).get();
            // Each appearance gets its own instance because the tint mode and fixed colour come
            // from the appearance passed in.
            event.register(new AppearanceTint(appearance), block);
            CocktailDecor.LOGGER.debug("[{}] 已注册方块颜色层：{}（策略 {}）",
                    "cocktail_decor", appearance.id(), appearance.liquidTint());
        }
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        for (Appearance appearance : AppearanceRegistry.all()) {
            // Items get a separate instance of the same class, served through its ItemColor
            // method.
            event.register(new AppearanceTint(appearance),
                    ModItems.appearanceItems().get(appearance.id()).get());
        }
    }

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each block entity type is bound to its renderer by constructor reference, so one
        // renderer is built from the event's context.
        event.registerBlockEntityRenderer(ModBlockEntities.SHAKER_SPINNER.get(), ShakerShakeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CHRISTMAS_TREE.get(), ChristmasTreeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CHANGING_COCKTAIL.get(), ChangingCocktailRenderer::new);
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAbove puts the layer after the crosshair so it draws on top; the id must be
        // unique among GUI layers.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, ShakerSpinnerOverlay.ID, new ShakerSpinnerOverlay());
    }
}
