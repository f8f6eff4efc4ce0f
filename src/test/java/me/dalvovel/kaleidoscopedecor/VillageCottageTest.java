/* Issue 11: tavern cottages joining the village house pools at server start, and the random drink processor. */
package me.dalvovel.kaleidoscopedecor;

import static org.junit.jupiter.api.Assertions.*;

import com.github.ysbbbbbb.kaleidoscopetavern.block.mixology.GlasswareBlock;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import java.util.*;
import java.util.stream.Stream;
import me.dalvovel.kaleidoscopedecor.appearance.*;
import me.dalvovel.kaleidoscopedecor.worldgen.RandomDrinkProcessor;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import org.junit.jupiter.api.Test;

class VillageCottageTest extends GameTest {
    /**
     * Loot table the processor gives chests, also checked to exist on the server.
     */
    private static final String LOOT = "cocktail_decor:chests/tavern_cottage";

    /**
     * Runs the infos through RandomDrinkProcessor alone with zero offset and pivot; the tests read
     * the result back in input order.
     */
    private static List<StructureBlockInfo> place(List<StructureBlockInfo> infos) {
        return StructureTemplate.processBlockInfos(level(), BlockPos.ZERO, BlockPos.ZERO,
                new StructurePlaceSettings().addProcessor(RandomDrinkProcessor.INSTANCE), infos);
    }

    /**
     * Each info gets its own fresh position; nbt null means no stored data.
     */
    private static StructureBlockInfo info(BlockState state, CompoundTag nbt) {
        return new StructureBlockInfo(freshPos(), state, nbt);
    }

    @Test
    void startAddsWeightedCottages() {
        var access = server().registryAccess();
        var processors = access.registryOrThrow(Registries.PROCESSOR_LIST)
                .getHolder(ResourceLocation.parse("cocktail_decor:cottage_processors")).orElseThrow();
        assertEquals(List.of(RandomDrinkProcessor.INSTANCE), processors.value().list());
        // Cottage weight per village type; entry 1 of each houses pool is the cottage, and the
        // shuffled list holds one copy per weight point, e.g. 22 for plains.
        Map.of("plains", 22, "taiga", 19, "savanna", 20, "desert", 18, "snowy", 17).forEach((type, weight) -> {
            var pool = access.registryOrThrow(Registries.TEMPLATE_POOL)
                    .get(ResourceLocation.parse("village/" + type + "/houses"));
            var raw = pool.getRawTemplates();
            SinglePoolElement piece = (SinglePoolElement) raw.get(1).getFirst();
            // The plains pool uses a plain_tavern_cottage template, hence the replace.
            assertEquals("cocktail_decor:" + type.replace("plains", "plain") + "_tavern_cottage", piece.getTemplateLocation().toString());
            assertSame(processors, piece.getProcessors());
            assertEquals(StructureTemplatePool.Projection.RIGID, piece.getProjection());
            assertEquals(weight, raw.get(1).getSecond());
            assertEquals(weight, Collections.frequency(pool.getShuffledTemplates(), piece));
        });
    }

    @Test
    void placementFillsStorageAndRerollsMystery() {
        List<StructureBlockInfo> infos = new ArrayList<>(Stream.of(ModBlocks.TILTED_RACK, ModBlocks.CELLAR_CABINET,
                ModBlocks.BAR_CABINET).map(s -> info(s.get().defaultBlockState(), null)).toList());
        BlockState mystery = ModBlocks.MYSTERY_COCKTAIL.get().defaultBlockState().setValue(GlasswareBlock.FACING, Direction.EAST);
        // 2000 mystery cocktails let each share be checked within 100 blocks, five percentage
        // points.
        for (int i = 0; i < 2000; i++) {
            infos.add(info(mystery, null));
        }
        var out = place(infos);
        var wines = new ArrayList<Tag>();
        for (StructureBlockInfo b : out.subList(0, 3)) {
            // Wines come from the storage's item list and from any tag key ending in _item; the
            // three storages give three to five in all.
            wines.addAll(b.nbt().getCompound("items").getList("Items", Tag.TAG_COMPOUND));
            b.nbt().getAllKeys().stream().filter(k -> k.endsWith("_item")).forEach(k -> wines.add(b.nbt().get(k)));
        }
        assertTrue(wines.size() >= 3 && wines.size() <= 5);
        for (Tag wine : wines) {
            int brew = BottleBlockItem.getBrewLevel(ItemStack.parseOptional(server().registryAccess(), (CompoundTag) wine));
            assertTrue(brew >= 2 && brew <= 4, wine.toString());
        }
        Map<String, Integer> kinds = new HashMap<>();
        for (StructureBlockInfo b : out.subList(3, out.size())) {
            var block = b.state().getBlock();
            var decor = AppearanceRegistry.byBlock(block);
            // Decor when the appearance registry knows the block and it is not a pour block,
            // special when it is one of the tavern's special blocks, otherwise the block's
            // registry path.
            var kind = decor != null && !decor.isPour() ? "decor" : ModBlocks.SPECIALS.stream()
                    .anyMatch(s -> s.get() == block) ? "special" : BuiltInRegistries.BLOCK.getKey(block).getPath();
            kinds.merge(kind, 1, Integer::sum);
            // Only decor and signature cocktails carry an effects tag.
            assertEquals(kind.equals("decor") || kind.equals("signature_cocktail"), b.nbt().contains("effects"), kind);
            if (decor != null) {
                assertEquals(Direction.EAST, b.state().getValue(GlasswareBlock.FACING));
                // Decor keeps the east facing and gets its particle colour, or 0x5555FF when that
                // colour is -1.
                assertEquals(decor.particleLookColor() == -1 ? 0x5555FF : decor.particleLookColor(), b.nbt().getInt("color"));
            }
        }
        var percent = Map.of("mystery_cocktail", 25, "signature_cocktail", 15, "special", 10, "decor", 35, "shaker", 15);
        assertEquals(percent.keySet(), kinds.keySet());
        // A share of p percent is expected at p * 20 of 2000 blocks, plus or minus 100: decor at
        // 35 percent means 600 to 800.
        percent.forEach((kind, p) -> assertEquals(p * 20, kinds.get(kind), 100, kind));
    }

    @Test
    void chestRule() {
        var seeded = new CompoundTag();
        seeded.putLong("LootTableSeed", 9);
        CompoundTag chest = place(List.of(info(Blocks.CHEST.defaultBlockState(), seeded))).get(0).nbt();
        assertEquals(LOOT, chest.getString("LootTable"));
        // The processor replaces the seeded chest data with the cottage loot table and drops the
        // seed.
        assertFalse(chest.contains("LootTableSeed"));
        assertNotNull(server().getLootTable(ResourceLocation.parse(LOOT)));
    }

    @Test
    void missingPoolSkipped() {
        var access = server().registryAccess();
        var realPools = access.registryOrThrow(Registries.TEMPLATE_POOL);
        // A separate pool registry holding only an empty desert pool, so every other village pool
        // is missing when the start event runs.
        var pools = new Registry<StructureTemplatePool>(Registries.TEMPLATE_POOL);
        var desert = new StructureTemplatePool(List.of());
        pools.registerHolder(ResourceLocation.parse("village/desert/houses"), desert);
        try {
            access.add(pools);
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server()));
            // The desert cottage is added 18 times, its weight, and the missing pools are skipped
            // without an exception.
            assertEquals(18, desert.getShuffledTemplates().size());
        } finally {
            // Puts the real pool registry back so later tests see the normal pools.
            access.add(realPools);
        }
    }
}
