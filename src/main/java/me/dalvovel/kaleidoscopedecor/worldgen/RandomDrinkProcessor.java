/*
 * Rewrites blocks of a structure template as it is placed. Chests get a fixed loot table, and wine
 * storage blocks get random brewed wines until a budget drawn once per placement runs out. Every
 * mystery cocktail is rerolled into one of five outcomes. The budget sits in a weak, synchronized
 * map keyed by the StructurePlaceSettings object, so all blocks of one placement share it and the
 * entry can go once those settings are unreferenced. Drink effects come from the tavern's drink
 * effect data, and decor cocktails come from this mod's appearance registry.
 */
package me.dalvovel.kaleidoscopedecor.worldgen;

import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.resources.DrinkEffectDataReloadListener;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlocks;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import me.dalvovel.kaleidoscopedecor.appearance.Appearance;
import me.dalvovel.kaleidoscopedecor.appearance.AppearanceRegistry;
import me.dalvovel.kaleidoscopedecor.blockentity.DecorCocktailBlockEntity;
import me.dalvovel.kaleidoscopedecor.init.ModWorldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Structure processor that sets the cottage chest loot table, fills wine storage with random
 * wines within a per-structure budget, and replaces each mystery cocktail with a randomly rolled
 * drink, special cocktail, shaker or decor cocktail.
 */
public final class RandomDrinkProcessor extends StructureProcessor {

    /**
     * Holds no state, so one shared instance serves every placement.
     */
    public static final RandomDrinkProcessor INSTANCE = new RandomDrinkProcessor();

    /**
     * A unit codec always decodes to INSTANCE and stores no fields.
     */
    public static final MapCodec<RandomDrinkProcessor> MAP_CODEC = MapCodec.unit(INSTANCE);

    /**
     * Encodes an effect list into NBT for the placed block's effects tag.
     */
    private static final Codec<List<DrinkEffectData.Entry>> EFFECTS_CODEC =
            Codec.list(DrinkEffectData.Entry.ENTRY_CODEC);

    private static final String LOOT_TABLE = "cocktail_decor:chests/tavern_cottage";

    private static final List<Supplier<Block>> SPECIAL_COCKTAILS = List.of(
            ModBlocks.WHITE_LADY, ModBlocks.EMERALD, ModBlocks.BRASS_HEART, ModBlocks.GODFATHER,
            ModBlocks.GRASSHOPPER, ModBlocks.SCREWDRIVER, ModBlocks.MOJITO, ModBlocks.ALLIUM_GARDEN,
            ModBlocks.DEPTH_CHARGE, ModBlocks.NETHER_SPECIAL, ModBlocks.BLOODY_MARY, ModBlocks.SCULK_SPECIAL
    );

    private RandomDrinkProcessor() {
    }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
                                                             StructureTemplate.StructureBlockInfo rawBlockInfo,
                                                             StructureTemplate.StructureBlockInfo blockInfo,
                                                             StructurePlaceSettings settings) {
        BlockState state = blockInfo.state();
        // Edits a copy so the template's own stored tag stays untouched; a missing tag becomes an
        // empty one.
        CompoundTag nbt = blockInfo.nbt() == null ? new CompoundTag() : blockInfo.nbt().copy();

        if (state.is(Blocks.CHEST)) {
            nbt.putString("LootTable", LOOT_TABLE);
            // Removing any seed the template stored keeps one fixed seed from being reused for
            // every copy of the structure.
            nbt.remove("LootTableSeed");
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(), state, nbt);
        }
        if (isWineStorage(state)) {
            // The first storage block of a placement draws 3 to 5 (3 + nextInt(3)), and later
            // blocks reuse what remains; e.g. a budget of 4 and a tilted rack that takes 3 leave 1
            // for the next storage block.
            int budget = BUDGET.computeIfAbsent(settings, s ->
                    3 + settings.getRandom(blockInfo.pos()).nextInt(3));
            if (budget > 0) {
                int filled = fillWineStorage(state, nbt, settings.getRandom(blockInfo.pos()), budget);
                if (filled > 0) {
                    // Written back only when something was placed, so a bar cabinet already full
                    // in the template costs nothing.
                    BUDGET.put(settings, budget - filled);
                }
            }
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(), state, nbt);
        }
        if (!state.is(ModBlocks.MYSTERY_COCKTAIL.get())) {
            return blockInfo;
        }

        RandomSource random = settings.getRandom(blockInfo.pos());
        // The roll covers 0–99: 0–24 keep a mystery cocktail (25%), 25–39 give the plain signature
        // cocktail (15%), 40–49 a special (10%), 50–84 a decor cocktail (35%) and 85–99 a shaker
        // (15%).
        int roll = random.nextInt(100);
        if (roll < 25) {
            // Rebuilding from the default state with an empty tag drops the template block's
            // orientation and data.
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(),
                    ModBlocks.MYSTERY_COCKTAIL.get().defaultBlockState(), new CompoundTag());
        }
        if (roll < 40) {
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(),
                    ModBlocks.SIGNATURE_COCKTAIL.get().defaultBlockState(), withRandomEffects(new CompoundTag(), random));
        }
        if (roll < 50) {
            // Picks evenly among the twelve special cocktails, placed without block entity data.
            Block special = SPECIAL_COCKTAILS.get(random.nextInt(SPECIAL_COCKTAILS.size())).get();
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(), special.defaultBlockState(), new CompoundTag());
        }
        if (roll >= 85) {
            return new StructureTemplate.StructureBlockInfo(blockInfo.pos(),
                    ModBlocks.SHAKER.get().defaultBlockState(), new CompoundTag());
        }

        // Null only when every registered appearance is a pour type; the block then stays as the
        // template had it.
        Appearance appearance = randomAppearance(random);
        if (appearance == null) {
            return blockInfo;
        }

        // Fully qualified because the imported ModBlocks is the tavern's class; this mod's map is
        // keyed by appearance id.
        DeferredBlock<Block> deferred =
                me.dalvovel.kaleidoscopedecor.init.ModBlocks.appearanceBlocks().get(appearance.id());
        Block block = deferred == null ? null : deferred.get();
        // An appearance with no registered block also leaves the original block in place.
        if (block == null) {
            return blockInfo;
        }

        CompoundTag drinkTag = withRandomEffects(new CompoundTag(), random);
        int color = appearance.particleLookColor();
        // Overwrites the default color withRandomEffects already wrote; a particleLookColor of -1
        // falls back to 0x5555FF.
        drinkTag.putInt("color", color == Appearance.NO_LOOK_COLOR ? DecorCocktailBlockEntity.DEFAULT_COLOR : color);
        // Keeps every property the decor block shares with the mystery cocktail, such as its
        // facing.
        return new StructureTemplate.StructureBlockInfo(blockInfo.pos(),
                withSameOrientation(state, block), drinkTag);
    }

    /**
     * Writes a random drink's top-quality effects into the tag and a default color if none is set.
     */
    private static CompoundTag withRandomEffects(CompoundTag tag, RandomSource random) {
        List<DrinkEffectData.Entry> effects = randomTopQualityEffects(random);
        // When no item has drink data the tag gets no effects key at all.
        if (!effects.isEmpty()) {
            EFFECTS_CODEC.encodeStart(NbtOps.INSTANCE, effects).result()
                    .ifPresent(encoded -> tag.put("effects", encoded));
        }
        // A color already present is kept; every fresh tag from processBlock gets 0x5555FF here.
        if (!tag.contains("color")) {
            tag.putInt("color", DecorCocktailBlockEntity.DEFAULT_COLOR);
        }
        return tag;
    }

    /**
     * The last (top-quality) effect group of a random item that has drink effect data, or an
     * empty list if there is none.
     */
    private static List<DrinkEffectData.Entry> randomTopQualityEffects(RandomSource random) {
        List<List<DrinkEffectData.Entry>> top = new ArrayList<>();
        // Scans the whole item registry on every call, collects one effect group from each item
        // with non-empty data, then picks one group evenly.
        for (Item item : BuiltInRegistries.ITEM) {
            DrinkEffectData drinkEffectData = DrinkEffectDataReloadListener.INSTANCE.get(item);
            if (drinkEffectData == null || drinkEffectData.effects().isEmpty()) {
                continue;
            }
            // Takes the last entry of each item's list, e.g. an item with three groups contributes
            // only the group at index 2.
            top.add(drinkEffectData.effects().get(drinkEffectData.effects().size() - 1));
        }
        if (top.isEmpty()) {
            return List.of();
        }
        return top.get(random.nextInt(top.size()));
    }

    private static Appearance randomAppearance(RandomSource random) {
        List<Appearance> pool = new ArrayList<>();
        for (Appearance appearance : AppearanceRegistry.all()) {
            // Pour appearances are never picked for a decor cocktail here.
            if (!appearance.isPour()) {
                pool.add(appearance);
            }
        }
        return pool.isEmpty() ? null : pool.get(random.nextInt(pool.size()));
    }

    /**
     * Remaining wine budget per structure placement, keyed weakly by its place settings.
     */
    private static final Map<StructurePlaceSettings, Integer> BUDGET =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Wines that wine storage can be filled with.
     */
    private static final List<Supplier<Item>> WINES = List.of(
            ModItems.WINE, ModItems.CHAMPAGNE, ModItems.VODKA, ModItems.BRANDY, ModItems.CARIGNAN,
            ModItems.SAKURA_WINE, ModItems.PLUM_WINE, ModItems.WHISKEY, ModItems.ICE_WINE,
            ModItems.POLARIS_SWEET_WHITE, ModItems.HONEY_WINE, ModItems.RED_QUEEN, ModItems.MINERS_STAR,
            ModItems.RUM, ModItems.RIESLING_DRY_WHITE, ModItems.SUNSET_GLOW, ModItems.MADAME_SHEXIANG,
            ModItems.SWEET_BERRY_WINE, ModItems.SHERRY, ModItems.MOTHER_SNOW, ModItems.LUMINOUS_BRIDE,
            ModItems.GLOWFLOWER_BREW, ModItems.SAUVIGNON_BLANC_DRY_WHITE
    );

    private static boolean isWineStorage(BlockState state) {
        return state.is(ModBlocks.TILTED_RACK.get()) || state.is(ModBlocks.CELLAR_CABINET.get())
                || state.is(ModBlocks.BAR_CABINET.get()) || state.is(ModBlocks.GLASS_BAR_CABINET.get());
    }

    /** Puts up to budget random wines into the storage's NBT; returns how many were placed. */
    private static int fillWineStorage(BlockState state, CompoundTag nbt, RandomSource random, int budget) {
        // Bar cabinets hold two named slots instead of an item list.
        if (state.is(ModBlocks.BAR_CABINET.get()) || state.is(ModBlocks.GLASS_BAR_CABINET.get())) {
            int filled = 0;
            // Each side is filled only if the template left it empty and budget remains, so a
            // budget of 1 fills just left_item.
            if (!nbt.contains("left_item") && filled < budget) {
                nbt.put("left_item", wineTag(random));
                filled++;
            }
            if (!nbt.contains("right_item") && filled < budget) {
                nbt.put("right_item", wineTag(random));
                filled++;
            }
            return filled;
        }

        // Any other storage reaching here is a tilted rack (3 slots) or a cellar cabinet (9); e.g.
        // a budget of 5 in a cellar cabinet fills slots 0–4 and returns 5.
        int slots = state.is(ModBlocks.TILTED_RACK.get()) ? 3 : 9;
        int want = Math.min(budget, slots);
        if (want <= 0) {
            return 0;
        }
        // Slots fill from 0 upward, and the new items tag replaces any the template held.
        ListTag items = new ListTag();
        for (int slot = 0; slot < want; slot++) {
            CompoundTag entry = wineTag(random);
            entry.putByte("Slot", (byte) slot);
            items.add(entry);
        }
        CompoundTag handler = new CompoundTag();
        // Size is the full capacity, not the number filled, so the slots left over stay empty.
        handler.putInt("Size", slots);
        handler.put("Items", items);
        nbt.put("items", handler);
        return want;
    }

    private static CompoundTag wineTag(RandomSource random) {
        // Picks evenly from WINES and encodes one item with a brew level of 2, 3 or 4.
        Item item = WINES.get(random.nextInt(WINES.size())).get();
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putInt("count", 1);
        CompoundTag components = new CompoundTag();
        components.putInt("kaleidoscope_tavern:brew_level", 2 + random.nextInt(3));
        tag.put("components", components);
        return tag;
    }

    private static BlockState withSameOrientation(BlockState from, Block to) {
        BlockState result = to.defaultBlockState();
        // Unlike the DecorUtil version, every property present on both states is copied, not just
        // facing and waterlogging.
        for (Property<?> property : from.getProperties()) {
            result = copyProperty(from, result, property);
        }
        return result;
    }

    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to,
                                                                     Property<T> property) {
        // The generic helper lets setValue type-check a wildcard property; properties the target
        // lacks are skipped.
        return to.hasProperty(property) ? to.setValue(property, from.getValue(property)) : to;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return ModWorldgen.RANDOM_DRINK.get();
    }
}
