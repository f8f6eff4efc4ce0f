/*
 * Entry point that NeoForge builds with the mod event bus. It turns on the cocktail library
 * support, loads the appearance records, and builds blocks, items and block entity types from
 * them. Only then does it attach every deferred register to the bus and log how many appearance
 * blocks and items were made. The steps must stay in this order: the collect calls read the loaded
 * appearances, and the registers must already hold those entries when they are attached.
 */
package me.dalvovel.kaleidoscopedecor;

import com.bmt.kaleidoscope_lib.init.KLCocktails;
import com.mojang.logging.LogUtils;

import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.init.ModArmorMaterials;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;
import me.dalvovel.kaleidoscopedecor.init.ModBlocks;
import me.dalvovel.kaleidoscopedecor.init.ModDataComponents;
import me.dalvovel.kaleidoscopedecor.init.ModItems;
import me.dalvovel.kaleidoscopedecor.init.ModTabs;
import me.dalvovel.kaleidoscopedecor.init.ModWorldgen;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(CocktailDecor.MOD_ID)
public class CocktailDecor {
    /**
     * Namespace shared by every block id and translation key built in Appearance.
     */
    public static final String MOD_ID = "cocktail_decor";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CocktailDecor(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("[{}] 初始化开始", MOD_ID);
        KLCocktails.enable();

        // 1. 加载外观记录
        AppearanceRegistry.load();
        // 2. 外观注册表 -> 创建对应方块 / 物品 / 方块实体类型；须在 DeferredRegister 挂到总线前调用
        ModBlocks.collectAppearanceBlocks();
        ModItems.collectAppearanceItems();
        // Runs after the block collection.
        ModBlockEntities.bootstrap();

        // 3. 把所有 DeferredRegister 挂到 NeoForge 事件总线
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModDataComponents.DATA_COMPONENT_TYPES.register(modEventBus);
        ModTabs.TABS.register(modEventBus);
        ModArmorMaterials.ARMOR_MATERIALS.register(modEventBus);
        ModWorldgen.PROCESSORS.register(modEventBus);

        // The counts are read after collection, so they show how many enabled or loaded
        // appearances actually produced entries.
        LOGGER.info("[{}] 初始化完成：{} 个外观方块 / {} 个外观物品", MOD_ID,
                ModBlocks.appearanceBlocks().size(), ModItems.appearanceItems().size());
    }
}
