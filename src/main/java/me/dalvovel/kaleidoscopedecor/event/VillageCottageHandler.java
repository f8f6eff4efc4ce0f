/*
 * Adds tavern cottage structures to the vanilla village house template pools just before the
 * server starts. onServerAboutToStart calls addCottage once per village type with a structure name
 * and weight. addCottage looks up the house pool and the cottage_processors processor list and
 * builds a rigid single-piece element. It then appends that element through reflection to both the
 * expanded template list and the weighted raw list. A missing registry, pool or processor list
 * skips that village type without affecting the others.
 */
package me.dalvovel.kaleidoscopedecor.event;

import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "cocktail_decor")
public final class VillageCottageHandler {

    private static final ResourceKey<StructureProcessorList> PROCESSORS_KEY = ResourceKey.create(
            Registries.PROCESSOR_LIST,
            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "cottage_processors"));

    private VillageCottageHandler() {
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        RegistryAccess registryAccess = event.getServer().registryAccess();
        addCottage(registryAccess, "plains", "plain_tavern_cottage", 22);
        addCottage(registryAccess, "taiga", "taiga_tavern_cottage", 19);
        addCottage(registryAccess, "savanna", "savanna_tavern_cottage", 20);
        addCottage(registryAccess, "desert", "desert_tavern_cottage", 18);
        addCottage(registryAccess, "snowy", "snowy_tavern_cottage", 17);
    }

    private static void addCottage(RegistryAccess registryAccess,
                                   String villageType,
                                   String structureName,
                                   int weight) {
        // If either registry is absent the method returns silently, unlike the later lookups,
        // which log a warning.
        var poolRegistry = registryAccess.registry(Registries.TEMPLATE_POOL).orElse(null);
        var processorRegistry = registryAccess.registry(Registries.PROCESSOR_LIST).orElse(null);
        if (poolRegistry == null || processorRegistry == null) {
            return;
        }

        // Example: villageType "plains" gives the pool minecraft:village/plains/houses.
        ResourceLocation poolId = ResourceLocation.fromNamespaceAndPath(
                "minecraft", "village/" + villageType + "/houses");
        StructureTemplatePool pool = poolRegistry.get(poolId);
        if (pool == null) {
            CocktailDecor.LOGGER.warn("[{}] 找不到原版村庄模板池：{}", "cocktail_decor", poolId);
            return;
        }

        Holder<StructureProcessorList> processorList = processorRegistry.getHolder(PROCESSORS_KEY).orElse(null);
        if (processorList == null) {
            CocktailDecor.LOGGER.warn("[{}] 找不到处理器列表：{}", "cocktail_decor", PROCESSORS_KEY.location());
            return;
        }

        ResourceLocation structureId = ResourceLocation.fromNamespaceAndPath("cocktail_decor", structureName);
        // legacy with the RIGID projection yields a SinglePoolElement for
        // cocktail_decor:<structureName> that uses the mod's processor list.
        SinglePoolElement piece = SinglePoolElement
                .legacy(structureId.toString(), processorList)
                .apply(StructureTemplatePool.Projection.RIGID);

        try {
            // 模板池字段不对外开放，按权重通过反射追加
            Field templatesField = StructureTemplatePool.class.getDeclaredField("templates");
            templatesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<StructurePoolElement> templates = (List<StructurePoolElement>) templatesField.get(pool);
            // templates holds one entry per unit of weight, so a weight of 22 adds the same piece
            // 22 times; this list is modified in place.
            for (int i = 0; i < weight; i++) {
                templates.add(piece);
            }

            Field rawField = StructureTemplatePool.class.getDeclaredField("rawTemplates");
            rawField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Pair<StructurePoolElement, Integer>> raw = new ArrayList<>(
                    (List<Pair<StructurePoolElement, Integer>>) rawField.get(pool));
            raw.add(Pair.of(piece, weight));
            rawField.set(pool, raw);
        } catch (ReflectiveOperationException e) {
            // templates is changed before rawTemplates is read, so an exception on the second
            // field leaves the weighted entries already added to templates.
            CocktailDecor.LOGGER.error("[{}] 村庄模板池追加失败：{}", "cocktail_decor", e.toString());
            return;
        }

        CocktailDecor.LOGGER.info("[{}] 已把 {} 追加进 {}（权重 {}）",
                "cocktail_decor", structureId, poolId, weight);
    }
}
