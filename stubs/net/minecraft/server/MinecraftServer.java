/*
 * Stand-in for Minecraft's integrated server: one ServerLevel with the client's level beside it, the
 * registries (built-in plus the village template pools and data-driven processor lists), and the data files
 * (item tags, recipes, processor lists, loot tables) read from every data/ folder on the class path.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final Registry<StructureTemplatePool> templatePools = new Registry<>(Registries.TEMPLATE_POOL);
    private final Registry<StructureProcessorList> processorLists = new Registry<>(Registries.PROCESSOR_LIST);
    private final RegistryAccess registryAccess = BuiltInRegistries.access();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceLocation, LootTable> lootTables = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld;
    private int tickCount;

    /**
     * Minecraft's server takes template pools and processor lists from data packs. Here the
     * constructor registers five village house pools by hand. It also builds the client's level,
     * player and game mode, which a real server does not.
     */
    public MinecraftServer() {
        registryAccess.add(templatePools);
        registryAccess.add(processorLists);
        Holder<StructureProcessorList> empty = processorLists.registerHolder(ResourceLocation.withDefaultNamespace("empty"), new StructureProcessorList(List.of()));
        for (String type : List.of("plains", "desert", "savanna", "snowy", "taiga")) {
            StructurePoolElement house = SinglePoolElement.legacy("minecraft:village/" + type + "/houses/" + type + "_small_house_1", empty)
                    .apply(StructureTemplatePool.Projection.RIGID);
            templatePools.registerHolder(ResourceLocation.withDefaultNamespace("village/" + type + "/houses"),
                    new StructureTemplatePool(List.of(Pair.of(house, 2))));
        }
        overworld = new ServerLevel(this);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel(registryAccess, recipeManager);
        minecraft.player = new LocalPlayer(minecraft.level, "Dev");
        minecraft.gameMode = new MultiPlayerGameMode();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Nullable
    public LootTable getLootTable(ResourceLocation id) {
        return lootTables.get(id);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One game tick: the server level, then the integrated client. */
    public void tickServer() {
        // Ticks this one level and then the client directly, while Minecraft's server ticks every
        // level and never ticks the client.
        tickCount++;
        overworld.tick();
        Minecraft.getInstance().tick();
    }

    /** Reads every data/<namespace>/... file on the class path and binds item tags. */
    public void loadData() {
        // Reads files straight from the class path, not through data packs, and only four kinds.
        // Tag entries must be plain strings, so Minecraft's object form with required fails here.
        // An unknown item throws rather than being reported.
        Map<ResourceLocation, List<String>> tagValues = new LinkedHashMap<>();
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        forEachDataFile((kind, id, json) -> {
            switch (kind) {
                case "tags/item" -> json.getAsJsonObject().getAsJsonArray("values")
                        .forEach(v -> tagValues.computeIfAbsent(id, k -> new ArrayList<>()).add(v.getAsString()));
                case "recipe" -> {
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(
                            ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString()));
                    try {
                        // A recipe type with no serializer is dropped without a log line, where
                        // Minecraft logs it as a parsing error.
                        if (serializer != null) {
                            recipes.add(new RecipeHolder<>(id, serializer.fromJson(json.getAsJsonObject())));
                        }
                    } catch (RuntimeException e) {
                        LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
                    }
                }
                case "worldgen/processor_list" -> processorLists.registerHolder(id, readProcessorList(json.getAsJsonObject()));
                case "loot_table" -> lootTables.put(id, LootTable.fromJson(json.getAsJsonObject()));
                default -> {
                }
            }
        });
        recipeManager.replaceRecipes(recipes);
        Map<TagKey<Item>, List<Holder<Item>>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : tagValues.keySet()) {
            List<Holder<Item>> holders = new ArrayList<>();
            for (Item item : resolveTag(id, tagValues, new LinkedHashSet<>())) {
                holders.add(BuiltInRegistries.ITEM.wrapAsHolder(item));
            }
            tags.put(TagKey.create(Registries.ITEM, id), holders);
        }
        BuiltInRegistries.ITEM.bindTags(tags);
    }

    private static Set<Item> resolveTag(ResourceLocation id, Map<ResourceLocation, List<String>> values, Set<Item> out) {
        for (String value : values.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) {
                resolveTag(ResourceLocation.parse(value.substring(1)), values, out);
            } else {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(value));
                if (item == null) {
                    throw new IllegalStateException("Tag " + id + " names unknown item " + value);
                }
                out.add(item);
            }
        }
        return out;
    }

    private static StructureProcessorList readProcessorList(JsonObject json) {
        List<StructureProcessor> processors = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("processors")) {
            ResourceLocation type = ResourceLocation.parse(element.getAsJsonObject().get("processor_type").getAsString());
            StructureProcessorType<?> processorType = BuiltInRegistries.STRUCTURE_PROCESSOR.get(type);
            if (processorType == null) {
                throw new IllegalStateException("Unknown structure processor type " + type);
            }
            processors.add(processorType.codec().codec().parse(JsonOps.INSTANCE, element).getOrThrow());
        }
        return new StructureProcessorList(processors);
    }

    private interface DataFileVisitor {
        void visit(String kind, ResourceLocation id, JsonElement json);
    }

    private static void forEachDataFile(DataFileVisitor visitor) {
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    walk(fs.provider().getPath(uri), visitor);
                } else {
                    walk(Path.of(uri), visitor);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data files", e);
        }
    }

    private static void walk(Path dataRoot, DataFileVisitor visitor) throws IOException {
        try (Stream<Path> files = Files.walk(dataRoot)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                String rel = dataRoot.relativize(file).toString().replace('\\', '/');
                String namespace = rel.substring(0, rel.indexOf('/'));
                String rest = rel.substring(namespace.length() + 1, rel.length() - ".json".length());
                for (String kind : List.of("tags/item", "recipe", "worldgen/processor_list", "loot_table")) {
                    if (rest.startsWith(kind + "/")) {
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            visitor.visit(kind, ResourceLocation.fromNamespaceAndPath(namespace, rest.substring(kind.length() + 1)),
                                    JsonParser.parseReader(reader));
                        }
                    }
                }
            }
        }
    }
}
