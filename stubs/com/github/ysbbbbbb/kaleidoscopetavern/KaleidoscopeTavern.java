/* Stand-in for the Kaleidoscope Tavern mod's main class: its mod id and the start-up that attaches its registers. */
package com.github.ysbbbbbb.kaleidoscopetavern;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlockEntities;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModDataComponents;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModRecipes;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModSounds;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public final class KaleidoscopeTavern {
    public static final String MOD_ID = "kaleidoscope_tavern";


    public static ResourceLocation modLoc(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }

    /** Called by the loader before the dependent mod is built. */
    public static void init(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModDataComponents.DATA_COMPONENT_TYPES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
    }
}
