/*
 * Loads a JSON appearance config from the game config folder. When the file is missing it is
 * seeded from a resource bundled in the mod jar, or from one hard-coded entry, and any bundled
 * entries whose ids are absent are added to it. load() resets and refills the ordered appearance
 * list, the id index and the blocked-item set. refreshDecorationItems() then resolves each
 * appearance's item tag into an item-to-appearance map, so it must run after load() and once item
 * tags are bound. All state lives in static collections shared by the query methods, and failures
 * are logged rather than thrown.
 */
package me.dalvovel.kaleidoscopedecor.appearance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * 外观配置中枢：读取 config/cocktail_decor/appearances.json，
 * 维护“装饰物品 → 外观”映射。所有数量与内容以配置为准。
 */
public final class AppearanceRegistry {
    /**
     * Ids must be one or more lowercase ASCII letters, digits or underscores, because an id is
     * also used as a resource path: it forms the default tag path and is matched against registry
     * paths in byBlock and byItem.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("[a-z0-9_]+");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** 按配置文件顺序排列的外观列表。 */
    private static final List<Appearance> APPEARANCES = new ArrayList<>();
    /**
     * Insertion-ordered index that parseAppearance uses to reject duplicates, so the first entry
     * with a given id wins; byId, byBlock and byItem also read it.
     */
    private static final Map<String, Appearance> BY_ID = new LinkedHashMap<>();

    /** 装饰物品 → 外观的反向映射。 */
    private static final Map<Item, Appearance> BY_DECORATION_ITEM = new HashMap<>();
    /** 被多个外观同时声明的冲突物品。 */
    private static final Set<Item> CONFLICTED_ITEMS = new LinkedHashSet<>();
    /** 黑名单物品（任何外观都不可使用）。 */
    private static final Set<Item> BLOCKED_ITEMS = new HashSet<>();
    /**
     * Filled only by refreshShovels from the shovels item tag; isBlocked treats it the same as
     * BLOCKED_ITEMS, and load() does not clear it.
     */
    private static final Set<Item> SHOVEL_ITEMS = new HashSet<>();

    /**
     * Global switches read from the config root; both default to true when the key is absent, and
     * they keep their previous value if a load fails before parse() runs.
     */
    private static boolean fallShards = true;
    private static boolean setBonusEnabled = true;

    /**
     * The leading slash makes getResourceAsStream resolve from the jar root rather than relative
     * to this class's package.
     */
    private static final String PACKAGED_DEFAULT = "/cocktail_decor/appearances_default.json";

    private AppearanceRegistry() {
    }

    public static Path configDir() {
        return FMLPaths.CONFIGDIR.get().resolve("cocktail_decor");
    }

    public static Path configFile() {
        return configDir().resolve("appearances.json");
    }

    /**
     * 从配置文件加载；文件不存在时从模组自带的完整默认配置复制一份，
     * 内置默认缺失时写出单条默认配置。
     * 读取失败不会抛出异常，而是记日志后留空。
     */
    public static void load() {
        // Only the list, the id index and the blocked set are reset here; BY_DECORATION_ITEM and
        // CONFLICTED_ITEMS keep describing the previous appearances until refreshDecorationItems
        // runs again.
        APPEARANCES.clear();
        BY_ID.clear();
        BLOCKED_ITEMS.clear();
        Path file = configFile();
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                // A byte-for-byte copy of the bundled full default is preferred; the single-entry
                // writer is used only when the resource is absent or the copy fails.
                if (copyPackagedDefault(file)) {
                    CocktailDecor.LOGGER.info("[{}] 未找到配置文件，已从内置全量默认生成：{}", "cocktail_decor", file);
                } else {
                    writeDefaultConfig(file);
                    CocktailDecor.LOGGER.warn("[{}] 内置默认配置缺失，已退回单条默认：{}", "cocktail_decor", file);
                }
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // GsonHelper.fromJson yields null for an empty file; that is turned into an
                // exception so the catch below logs it and the registry stays empty.
                JsonObject root = GsonHelper.fromJson(GSON, reader, JsonObject.class);
                if (root == null) {
                    throw new IOException("配置文件是空的");
                }
                // Merging runs before parsing, so appearances added to the bundled default also
                // show up for users who already have a config file.
                root = mergeMissingDefaults(file, root);
                parse(root);
            }
        } catch (Exception e) {
            CocktailDecor.LOGGER.error("[{}] 读取外观配置失败：{}", "cocktail_decor", e.toString());
        }
        CocktailDecor.LOGGER.info("[{}] 已加载 {} 个外观：{}", "cocktail_decor", APPEARANCES.size(),
                APPEARANCES.stream().map(Appearance::id).toList());
        CocktailDecor.LOGGER.info("[{}] 黑名单物品 {} 个", "cocktail_decor", BLOCKED_ITEMS.size());
    }

    /**
     * 读取模组资源中的内置全量默认配置（appearances_default.json）。
     * 直接从模组 jar 资源读取，不落盘。失败或缺少 appearances 时返回 null。
     */
    @Nullable
    private static JsonObject readPackagedDefault() {
        try (InputStream in = AppearanceRegistry.class.getResourceAsStream(PACKAGED_DEFAULT)) {
            if (in == null) {
                return null;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject root = GsonHelper.fromJson(GSON, reader, JsonObject.class);
                // A resource without an appearances key is treated as missing, which makes
                // mergeMissingDefaults return the disk config unchanged.
                return (root != null && root.has("appearances")) ? root : null;
            }
        } catch (Exception e) {
            CocktailDecor.LOGGER.warn("[{}] 读取内置默认配置失败：{}", "cocktail_decor", e.toString());
            return null;
        }
    }

    /** 原样复制内置默认配置到 target。 */
    private static boolean copyPackagedDefault(Path target) {
        try (InputStream in = AppearanceRegistry.class.getResourceAsStream(PACKAGED_DEFAULT)) {
            if (in == null) {
                return false;
            }
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            CocktailDecor.LOGGER.warn("[{}] 复制内置默认配置失败：{}", "cocktail_decor", e.toString());
            return false;
        }
    }

    /**
     * 对比磁盘配置与模组内置默认，把磁盘里“缺失的新外观条目”追加进去，
     * 并对原文件做时间戳备份，随后写回磁盘。
     * 仅追加磁盘里完全没有的 id，不修改或删除已有的条目。
     *
     * 仅当本次确实补进了新条目时才会重写文件。
     */
    private static JsonObject mergeMissingDefaults(Path file, JsonObject root) {
        // The bundled default is parsed again on every load; for a file that was just copied from
        // it, every id already exists, so nothing is added and nothing is rewritten.
        JsonObject packaged = readPackagedDefault();
        if (packaged == null) return root;
        JsonArray pkgApps = GsonHelper.getAsJsonArray(packaged, "appearances", new JsonArray());
        if (pkgApps.isEmpty()) return root;

        JsonArray apps = GsonHelper.getAsJsonArray(root, "appearances", new JsonArray());
        // 磁盘里已有的 id 集合
        Set<String> existing = new HashSet<>();
        for (JsonElement el : apps) {
            if (el.isJsonObject()) {
                // An entry without an id records the empty string, which never hides a bundled
                // entry because bundled entries with an empty id are skipped below.
                existing.add(GsonHelper.getAsString(el.getAsJsonObject(), "id", ""));
            }
        }
        // 找出内置里有、磁盘里没有的新条目
        List<JsonElement> toAdd = new ArrayList<>();
        List<String> addedIds = new ArrayList<>();
        for (JsonElement el : pkgApps) {
            if (!el.isJsonObject()) continue;
            String id = GsonHelper.getAsString(el.getAsJsonObject(), "id", "");
            // Entries are matched by id only, so an edited disk entry keeps its edits. Example:
            // disk ids a, b and bundled ids a, c, d give toAdd = [c, d], which is appended after b
            // in bundled order.
            if (!id.isEmpty() && !existing.contains(id)) {
                toAdd.add(el.deepCopy());
                addedIds.add(id);
            }
        }
        if (toAdd.isEmpty()) {
            return root; // 无需补全，不刷盘
        }

        // 追加缺失条目（只追加这一次，写回失败时它们也已在内存 root 里）
        for (JsonElement el : toAdd) {
            apps.add(el);
        }
        // getAsJsonArray returns the root's own array when the key exists, so the additions
        // above already mutate it; re-adding covers a root that had no appearances key and got
        // a fresh array.
        root.add("appearances", apps);
        // 需要改写：先备份原文件
        try {
            String stamp = LocalDateTime.now()
                    .format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
            // The backup name is the config file name plus ".bak_" and a timestamp to the second;
            // two merges within the same second overwrite the same backup.
            Path bak = file.resolveSibling(file.getFileName() + ".bak_" + stamp);
            Files.copy(file, bak, StandardCopyOption.REPLACE_EXISTING);
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
            CocktailDecor.LOGGER.info("[{}] 配置缺少 {} 个新外观，已自动补全并备份到 {}：{}",
                    "cocktail_decor", toAdd.size(), bak.getFileName(), addedIds);
        } catch (Exception e) {
            // 补全写回失败不影响本次使用：缺失条目已在内存 root 里，继续走完
            CocktailDecor.LOGGER.warn("[{}] 自动补全外观后写回失败（本次仍会加载）：{}", "cocktail_decor", e.toString());
        }
        return root;
    }

    private static void parse(JsonObject root) {
        fallShards = GsonHelper.getAsBoolean(root, "fall_shards", true);
        setBonusEnabled = GsonHelper.getAsBoolean(root, "set_bonus_enabled", true);

        // Each blocked id is resolved against the item registry; non-string, unparsable or unknown
        // ids are logged and skipped without stopping the rest of the list.
        for (JsonElement element : GsonHelper.getAsJsonArray(root, "blocked_items", new JsonArray())) {
            if (!element.isJsonPrimitive()) {
                CocktailDecor.LOGGER.warn("[{}] blocked_items 里应为物品 id 字符串，已跳过该条目：{}",
                        "cocktail_decor", element);
                continue;
            }
            ResourceLocation id = ResourceLocation.tryParse(element.getAsString());
            if (id == null) {
                CocktailDecor.LOGGER.warn("[{}] blocked_items 里有非法物品 id：{}", "cocktail_decor", element);
                continue;
            }
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            if (item == null) {
                CocktailDecor.LOGGER.warn("[{}] blocked_items 里的物品不存在（可能缺少对应模组）：{}", "cocktail_decor", id);
                continue;
            }
            BLOCKED_ITEMS.add(item);
        }

        for (JsonElement element : GsonHelper.getAsJsonArray(root, "appearances", new JsonArray())) {
            if (!element.isJsonObject()) {
                CocktailDecor.LOGGER.error("[{}] appearances 里有非对象条目，已跳过：{}", "cocktail_decor", element);
                continue;
            }
            // Any exception from one entry is caught here, so a single bad appearance is skipped
            // and the remaining entries still load.
            try {
                parseAppearance(element.getAsJsonObject());
            } catch (Exception e) {
                CocktailDecor.LOGGER.error("[{}] 外观条目解析失败，已跳过：{}（原因：{}）",
                        "cocktail_decor", element, e.toString());
            }
        }
    }

    private static void parseAppearance(JsonObject obj) {
        String id = GsonHelper.getAsString(obj, "id", "");
        // A missing id defaults to the empty string, which fails the pattern because it requires
        // at least one character.
        if (!ID_PATTERN.matcher(id).matches()) {
            CocktailDecor.LOGGER.error("[{}] 外观 id 非法（只允许 a-z 0-9 _）：'{}'，已跳过", "cocktail_decor", id);
            return;
        }
        if (BY_ID.containsKey(id)) {
            CocktailDecor.LOGGER.error("[{}] 外观 id 重复：'{}'，后一条已跳过", "cocktail_decor", id);
            return;
        }
        boolean enabled = GsonHelper.getAsBoolean(obj, "enabled", true);
        Appearance.Base base = Appearance.Base.parse(GsonHelper.getAsString(obj, "base", "cocktail"));
        boolean showTooltip = GsonHelper.getAsBoolean(obj, "show_tooltip", true);
        // 未配置时为 -1
        int tooltipColor = obj.has("tooltip_color")
                ? parseColor(GsonHelper.getAsString(obj, "tooltip_color", "#FFFFFF"), "tooltip_color")
                : Appearance.NO_TOOLTIP_COLOR;
        Appearance.LiquidTint liquidTint = Appearance.LiquidTint.parse(
                GsonHelper.getAsString(obj, "liquid_tint", "none"));
        int fixedColor = parseColor(GsonHelper.getAsString(obj, "fixed_color", "#FFFFFF"), "fixed_color");
        int lookColor = obj.has("look_color")
                ? parseColor(GsonHelper.getAsString(obj, "look_color", "#FFFFFF"), "look_color")
                : Appearance.NO_LOOK_COLOR;

        // The default tag is cocktail_decor:appearance/<id>; for example, id snow_river gives
        // cocktail_decor:appearance/snow_river, which is the same tag writeDefaultConfig writes
        // out explicitly.
        ResourceLocation fallbackTag = ResourceLocation.fromNamespaceAndPath("cocktail_decor", "appearance/" + id);
        ResourceLocation decorationTag = parseId(GsonHelper.getAsString(obj, "decoration_tag", null), fallbackTag);

        String music = GsonHelper.getAsString(obj, "music", "");
        float musicVolume = GsonHelper.getAsFloat(obj, "music_volume", 4.0f);

        Appearance appearance = new Appearance(id, enabled, base, showTooltip, tooltipColor,
                liquidTint, fixedColor, lookColor, decorationTag, music, musicVolume);
        // The appearance is stored in the list and the index only after every field has parsed, so
        // an entry that throws leaves no partial state behind.
        APPEARANCES.add(appearance);
        BY_ID.put(id, appearance);
    }

    @Nullable
    private static ResourceLocation parseId(@Nullable String raw, @Nullable ResourceLocation fallback) {
        // A missing or blank value returns the fallback silently; only malformed non-blank input
        // is warned about, and it is trimmed before parsing.
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        ResourceLocation id = ResourceLocation.tryParse(raw.trim());
        if (id == null) {
            CocktailDecor.LOGGER.warn("[{}] 非法的资源 id：'{}'，改用 {}", "cocktail_decor", raw, fallback);
            return fallback;
        }
        return id;
    }

    /** 解析 "#RRGGBB" / "#AARRGGBB" / "RRGGBB"，alpha 丢弃。 */
    private static int parseColor(String raw, String fieldName) {
        try {
            // Example: "#80FF0000" has 8 hex digits, which exceeds the signed int range, so
            // parseUnsignedInt gives 0x80FF0000 and the mask keeps 0xFF0000. "#FFF" matches
            // neither length and falls through to white.
            String hex = raw.startsWith("#") ? raw.substring(1) : raw;
            if (hex.length() == 6) {
                return Integer.parseInt(hex, 16);
            }
            if (hex.length() == 8) {
                return Integer.parseUnsignedInt(hex, 16) & 0xFFFFFF;
            }
        } catch (NumberFormatException ignored) {
        }
        CocktailDecor.LOGGER.warn("[{}] {} 不是合法颜色：'{}'，改用白色", "cocktail_decor", fieldName, raw);
        // Reached for any other length or for non-hex characters, which throw
        // NumberFormatException above.
        return 0xFFFFFF;
    }

    private static void writeDefaultConfig(Path file) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("schema_version", 1);
        root.addProperty("require_sneak", false);

        JsonArray blocked = new JsonArray(); // 黑名单：这些物品任何外观都不可使用
        blocked.add("minecraft:snowball");
        blocked.add("minecraft:bucket");
        blocked.add("minecraft:water_bucket");
        blocked.add("minecraft:powder_snow_bucket");
        root.add("blocked_items", blocked);

        // The single fallback appearance has an explicit decoration tag equal to the default
        // parseAppearance would derive for its id.
        JsonObject example = new JsonObject();
        example.addProperty("id", "snow_river");
        example.addProperty("enabled", true);
        example.addProperty("liquid_tint", "none");
        example.addProperty("fixed_color", "#FFFFFF");
        example.addProperty("look_color", "#FFFFFF");
        example.addProperty("decoration_tag", "cocktail_decor:appearance/snow_river");
        example.addProperty("music", "");
        example.addProperty("music_volume", 4.0f);

        JsonArray appearances = new JsonArray();
        appearances.add(example);
        root.add("appearances", appearances);

        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        }
    }

    /**
     * 按各外观的装饰物品标签重建“装饰物品 → 外观”映射。
     * 被禁止的物品不进入映射；被多个外观声明的物品记为冲突，对所有外观都不生效。
     */
    public static void refreshDecorationItems() {
        // The map is rebuilt from scratch out of APPEARANCES, so it reflects whatever the latest
        // load() parsed.
        BY_DECORATION_ITEM.clear();
        CONFLICTED_ITEMS.clear();
        refreshShovels();

        Map<Item, List<Appearance>> owners = new HashMap<>();
        for (Appearance appearance : APPEARANCES) {
            TagKey<Item> tagKey = TagKey.create(Registries.ITEM, appearance.decorationTag());
            // A tag with no bound contents yields an empty Optional and contributes nothing.
            // Disabled appearances still take part here, so their items can still cause conflicts;
            // decorationTarget filters out disabled ones later.
            BuiltInRegistries.ITEM.getTag(tagKey).ifPresent(holders -> holders.forEach(holder -> {
                Item item = holder.value();
                // 黑名单/铲子物品排除出映射，只记 warn
                if (isBlocked(item)) {
                    CocktailDecor.LOGGER.warn("[{}] 外观 '{}' 的装饰物品标签里有被禁止的物品 {}（黑名单或铲子），已忽略",
                            "cocktail_decor", appearance.id(), BuiltInRegistries.ITEM.getKey(item));
                    return;
                }
                owners.computeIfAbsent(item, k -> new ArrayList<>()).add(appearance);
            }));
        }

        for (Map.Entry<Item, List<Appearance>> entry : owners.entrySet()) {
            List<Appearance> itemOwners = entry.getValue();
            // Example: if one item appears in the tags of appearances a and b, owners holds [a,
            // b]; the item goes into CONFLICTED_ITEMS and is left out of BY_DECORATION_ITEM.
            if (itemOwners.size() > 1) {
                CONFLICTED_ITEMS.add(entry.getKey());
                CocktailDecor.LOGGER.error("[{}] 配置冲突：物品 {} 同时被映射到多个外观 {}，该物品对所有外观都不生效",
                        "cocktail_decor", BuiltInRegistries.ITEM.getKey(entry.getKey()),
                        itemOwners.stream().map(Appearance::id).toList());
            } else {
                BY_DECORATION_ITEM.put(entry.getKey(), itemOwners.get(0));
            }
        }

        CocktailDecor.LOGGER.info("[{}] 装饰物品映射已刷新：{} 个物品可用，{} 个冲突",
                "cocktail_decor", BY_DECORATION_ITEM.size(), CONFLICTED_ITEMS.size());
    }

    /** 常规装饰物品（排除液体装饰 is_pour）。 */
    public static Set<Item> decorationItems() {
        // A fresh snapshot is built on each call; it includes items of disabled appearances, and
        // its order follows HashMap iteration, not config order.
        Set<Item> out = new LinkedHashSet<>();
        BY_DECORATION_ITEM.forEach((item, app) -> {
            if (!app.isPour()) {
                out.add(item);
            }
        });
        return Collections.unmodifiableSet(out);
    }

    /** 液体装饰物品（is_pour）。 */
    public static Set<Item> pourItems() {
        Set<Item> out = new LinkedHashSet<>();
        BY_DECORATION_ITEM.forEach((item, app) -> {
            if (app.isPour()) {
                out.add(item);
            }
        });
        return Collections.unmodifiableSet(out);
    }

    /** 物品是否在黑名单或属于铲子。 */
    public static boolean isBlocked(Item item) {
        // Consulted both while building the map and again at query time, so a blocked list
        // reloaded after the last refresh still takes effect.
        return BLOCKED_ITEMS.contains(item) || SHOVEL_ITEMS.contains(item);
    }

    /**
     * The new set is collected first and then swapped in; a missing shovels tag leaves
     * SHOVEL_ITEMS empty.
     */
    private static void refreshShovels() {
        Set<Item> shovels = new HashSet<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTag(ItemTags.SHOVELS).stream()
                .flatMap(tag -> tag.stream()).toList()) {
            shovels.add(holder.value());
        }
        SHOVEL_ITEMS.clear();
        SHOVEL_ITEMS.addAll(shovels);
    }

    // ---------------------------------------------------------------- 查询

    public static List<Appearance> all() {
        // A read-only view of the live list, so it reflects later loads without needing to be
        // fetched again.
        return Collections.unmodifiableList(APPEARANCES);
    }

    @Nullable
    public static Appearance byId(String id) {
        return BY_ID.get(id);
    }

    /** 按本模组方块的注册名判定，不依赖标签。非本模组方块返回 null。 */
    @Nullable
    public static Appearance byBlock(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        // The registry path is used directly as the appearance id, so cocktail_decor:snow_river
        // resolves to the appearance with id snow_river; disabled appearances are returned too.
        if (key == null || !"cocktail_decor".equals(key.getNamespace())) {
            return null;
        }
        return BY_ID.get(key.getPath());
    }

    /** 按本模组物品的注册名判定。非本模组返回 null。 */
    @Nullable
    public static Appearance byItem(Item item) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        if (key == null || !"cocktail_decor".equals(key.getNamespace())) {
            return null;
        }
        return BY_ID.get(key.getPath());
    }

    /**
     * 物品经由配置标签映射到的已启用外观。
     * 冲突物品、被禁止的物品与已禁用外观均返回 null。
     */
    @Nullable
    public static Appearance decorationTarget(Item item) {
        // Conflicts are checked first, then the current block list, then the map, and finally the
        // appearance's enabled flag.
        if (CONFLICTED_ITEMS.contains(item)) {
            return null;
        }
        if (isBlocked(item)) {
            return null;
        }
        Appearance appearance = BY_DECORATION_ITEM.get(item);
        return (appearance == null || !appearance.enabled()) ? null : appearance;
    }

    /**
     * 物品映射到常规（非液体）装饰外观时返回该外观，否则返回 null。
     */
    @Nullable
    public static Appearance cocktailTarget(Item item) {
        // Liquid (is_pour) appearances are excluded here; pourTarget below is its exact complement
        // over the same enabled, non-conflicted mapping.
        Appearance a = decorationTarget(item);
        return (a == null || a.isPour()) ? null : a;
    }

    /** 判定某物品是否为一个液体装饰物品（{@link #pourItems}）。 */
    @Nullable
    public static Appearance pourTarget(Item item) {
        Appearance a = decorationTarget(item);
        return (a == null || !a.isPour()) ? null : a;
    }

    public static boolean setBonusEnabled() {
        return setBonusEnabled;
    }

    public static boolean fallShards() {
        return fallShards;
    }

    /** 描述某物品在映射表中的去向。 */
    public static String describeDecorationItem(Item item) {
        // Reports the raw mapping only: enabled flags and the block list are not consulted, so
        // this can name an appearance that decorationTarget would reject.
        if (CONFLICTED_ITEMS.contains(item)) {
            return "冲突（被多个外观声明）";
        }
        Appearance a = BY_DECORATION_ITEM.get(item);
        return a == null ? "未映射" : "→ " + a.id();
    }
}
