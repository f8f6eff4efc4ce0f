/*
 * Registers one creative tab listing the shaker spinner and tree first, then the appearance items
 * sorted by TAB_ORDER minus hidden ids, then the three armor pieces. TAB_ORDER is turned into
 * ORDER_INDEX once during class initialisation, and the comparator reads that index whenever the
 * tab contents are built. The chestplate serves as the tab icon.
 */
package me.dalvovel.kaleidoscopedecor.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModTabs {

    private ModTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cocktail_decor");

    static {
        // This block runs before the fields declared below are assigned, but the method reference
        // only builds the tab; those fields are read inside the display lambda, which runs when
        // the contents are generated, after static initialisation has finished.
        TABS.register("main", ModTabs::buildMainTab);
    }

    // 不出现在创造模式面板的物品（仍保持注册）
    private static final Set<String> HIDDEN_FROM_TAB = Set.of("darksoul_5");

    // 创造模式物品显示顺序——列表位置决定面板位置，索引越小越靠前
    private static final List<String> TAB_ORDER = List.of(
            "plain_water",
            "snow_river",
            "bambooism",
            "tequila_sunset",
            "sunset_wind",
            "watermelon_cocktail",
            "blue_moon",
            "pumpkin_cocktail",
            "espresso_martini",
            "brandy_alexander",
            "ice_martini",
            "lucky_blue",
            "dark_blue_alone_the_river",
            "voodoo",
            "dezhouci",
            "coastline",
            "butterfly_gold",
            "rusty_dice",
            "wildfire",
            "the_wizard_of_oz",
            "love_of_roman",
            "pine_heart",
            "powder_brandy",
            "green_xianzi",
            "cyan_traveller",
            "glow_traveller",
            "golden_traveller",
            "night_traveller",
            "purple_traveller",
            "sliver_traveller",
            "red_berry_on_the_beach",
            "golden_berry_down_the_cave",
            "honeybomb",
            "purple_crystal_love",
            "verdant",
            "sakura_guava",
            "leviasi",
            "tidal_crimson",
            "jiguang",
            "boilermaker",
            "blue_hawaii",
            "potato_white_russian",
            "watermelon",
            "molotov_drink",
            "vinegar_cocktail",
            "shortguy"
    );

    // 物品 id → 排序键，O(1) 查表
    private static final Map<String, Integer> ORDER_INDEX = new HashMap<>();
    static {
        // If a name appeared twice in TAB_ORDER, the later index would overwrite the earlier one.
        for (int i = 0; i < TAB_ORDER.size(); i++) {
            ORDER_INDEX.put(TAB_ORDER.get(i), i);
        }
    }

    /**
     * The title uses a translation key, so the visible tab name comes from the language files.
     */
    private static CreativeModeTab buildMainTab() {
        return CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cocktail_decor.main"))
                .icon(ModTabs::chestplateIcon)
                .displayItems((parameters, output) -> {
                    // 基础工具
                    output.accept(ModItems.SHAKER_SPINNER.get());
                    output.accept(ModItems.CHRISTMAS_TREE.get());

                    // 按 TAB_ORDER 排列的外观物品
                    for (var item : orderedAppearanceItems()) {
                        // Only the id path is compared, so "darksoul_5" is hidden whatever its
                        // namespace.
                        if (HIDDEN_FROM_TAB.contains(item.getId().getPath())) continue;
                        output.accept(item.get());
                    }

                    // 调酒师套装
                    output.accept(ModItems.BARTENDER_CHESTPLATE.get());
                    output.accept(ModItems.BARTENDER_LEGGINGS.get());
                    output.accept(ModItems.BARTENDER_BOOTS.get());
                })
                .build();
    }

    // 按 TAB_ORDER 返回有序外观物品列表——列表内按索引升序，未列出的按字母序追加在末尾
    private static List<DeferredItem<Item>> orderedAppearanceItems() {
        // Copied into an ArrayList because appearanceItems() is unmodifiable and sort needs a
        // mutable list.
        List<DeferredItem<Item>> list = new ArrayList<>(ModItems.appearanceItems().values());
        // Example: plain_water (0) vs blue_moon (6) gives a negative result, so plain_water comes
        // first; a listed id always precedes an unlisted one; two unlisted ids fall back to
        // String.compareTo, which orders by character code, so uppercase sorts before lowercase.
        list.sort((a, b) -> {
            String idA = a.getId().getPath();
            String idB = b.getId().getPath();
            Integer orderA = ORDER_INDEX.get(idA);
            Integer orderB = ORDER_INDEX.get(idB);
            if (orderA != null && orderB != null) {
                return Integer.compare(orderA, orderB);
            }
            if (orderA != null) return -1;
            if (orderB != null) return 1;
            return idA.compareTo(idB);
        });
        return list;
    }

    /**
     * Always returns the bartender chestplate; the icon supplier is called lazily, after items
     * exist.
     */
    private static ItemStack chestplateIcon() {
        return new ItemStack(ModItems.BARTENDER_CHESTPLATE.get());
    }
}
