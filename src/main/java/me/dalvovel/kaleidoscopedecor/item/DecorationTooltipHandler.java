/*
 * Adds a grey line naming the appearance to the tooltip of any item that
 * AppearanceRegistry.cocktailTarget maps to an appearance. NeoForge finds this class through
 * EventBusSubscriber and calls onItemTooltip each time a tooltip is built.
 */
package me.dalvovel.kaleidoscopedecor.item;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 所有本模组装饰方块物品的来源说明提示。
 * <p>通过 {@link AppearanceRegistry#cocktailTarget} 按物品反查对应外观，
 * 外观允许显示提示时追加一行说明。
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class DecorationTooltipHandler {

    private DecorationTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // Items with no mapped appearance, or whose appearance has showTooltip turned off, return
        // before anything is added.
        Appearance target = AppearanceRegistry.cocktailTarget(event.getItemStack().getItem());
        if (target == null) {
            return;
        }
        if (!target.showTooltip()) {
            return;
        }
        Component name = Component.translatable(target.nameKey());
        Style nameStyle = target.tooltipNameStyle();
        // The style is optional; copy() gives a mutable component, so the translatable built above
        // is left untouched.
        if (nameStyle != null) {
            name = name.copy().withStyle(nameStyle);
        }
        event.getToolTip().add(
                Component.translatable("tooltip.cocktail_decor.decoration_item", name)
                        .withStyle(ChatFormatting.GRAY));
    }
}
