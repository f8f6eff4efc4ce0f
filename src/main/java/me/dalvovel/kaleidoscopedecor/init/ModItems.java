/*
 * Registers the bartender armor, the christmas tree and shaker spinner items, and one
 * DecorCocktailBlockItem per appearance. collectAppearanceItems() reads
 * ModBlocks.appearanceBlocks(), so it must run after ModBlocks.collectAppearanceBlocks(); if it
 * runs first, every appearance is logged as an error and skipped. ModTabs builds its creative tab
 * from appearanceItems().
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.item.ChristmasTreeBlockItem;
import me.dalvovel.kaleidoscopedecor.item.DecorCocktailBlockItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("cocktail_decor");

    /**
     * Maps appearance id to item holder in registration order, which ModTabs uses as the starting
     * order before sorting.
     */
    private static final Map<String, DeferredItem<Item>> BY_APPEARANCE = new LinkedHashMap<>();

    // 调酒师套装——三部件
    public static final DeferredItem<Item> BARTENDER_CHESTPLATE =
            ITEMS.register("bartender_suit_chestplate", () -> new ArmorItem(
                    ModArmorMaterials.BARTENDER_SUIT, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /**
     * No helmet item is registered, matching the material's defence map, which has no HELMET
     * entry.
     */
    public static final DeferredItem<Item> BARTENDER_LEGGINGS =
            ITEMS.register("bartender_suit_leggings", () -> new ArmorItem(
                    ModArmorMaterials.BARTENDER_SUIT, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final DeferredItem<Item> BARTENDER_BOOTS =
            ITEMS.register("bartender_suit_boots", () -> new ArmorItem(
                    ModArmorMaterials.BARTENDER_SUIT, ArmorItem.Type.BOOTS, new Item.Properties()));

    // 圣诞树——自定义物品类
    public static final DeferredItem<Item> CHRISTMAS_TREE =
            ITEMS.register("christmas_tree", () -> new ChristmasTreeBlockItem(
                    ModBlocks.CHRISTMAS_TREE.get(), new Item.Properties()));

    /**
     * The supplier resolves the block holder with get(), so it relies on blocks being registered
     * before items.
     */
    public static final DeferredItem<Item> SHAKER_SPINNER =
            ITEMS.register("shaker_spinner", () -> new BlockItem(
                    ModBlocks.SHAKER_SPINNER.get(), new Item.Properties()));

    // 按外观 id 动态注册装饰品物品——需要 ModBlocks.collectAppearanceBlocks() 先执行
    public static void collectAppearanceItems() {
        for (Appearance appearance : AppearanceRegistry.all()) {
            // A read-only view of the block map; an id absent from it yields null below.
            var blocks = ModBlocks.appearanceBlocks();
            var block = blocks.get(appearance.id());
            // Null here means the block pass skipped or never saw this id, for example when
            // collectAppearanceBlocks() was not called first.
            if (block == null) {
                CocktailDecor.LOGGER.error("[{}] 外观 '{}' 没有对应的方块，物品跳过", "cocktail_decor", appearance.id());
                continue;
            }
            // The block holder is captured, and block.get() runs only when the item itself is
            // created.
            var item = ITEMS.register(appearance.id(), () -> new DecorCocktailBlockItem(block.get()));
            BY_APPEARANCE.put(appearance.id(), item);
        }
        // The count is the map size, so skipped appearances lower it, and a repeated id counts
        // once.
        CocktailDecor.LOGGER.info("[{}] 已登记 {} 个外观物品", "cocktail_decor", BY_APPEARANCE.size());
    }

    /**
     * A live read-only view; callers that need to sort must copy it first.
     */
    public static Map<String, DeferredItem<Item>> appearanceItems() {
        return Collections.unmodifiableMap(BY_APPEARANCE);
    }
}
