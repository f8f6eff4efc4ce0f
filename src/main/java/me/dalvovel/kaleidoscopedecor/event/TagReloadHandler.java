/*
 * Re-runs AppearanceRegistry.refreshDecorationItems on every TagsUpdatedEvent, so anything it
 * derives from item tags follows the current tag contents after each reload or sync.
 */
package me.dalvovel.kaleidoscopedecor.event;

import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

/**
 * 标签更新后刷新装饰物品列表。
 */
@EventBusSubscriber(modid = "cocktail_decor")
public final class TagReloadHandler {

    private TagReloadHandler() {
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        AppearanceRegistry.refreshDecorationItems();
    }
}
