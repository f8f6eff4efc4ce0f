/*
 * Sends a configurable chat joke when a player with the shortguy appearance finishes a drink,
 * reading its settings from a JSON file under the config directory. onDrink first calls
 * loadIfNeeded, which creates the file from a packaged default when absent and re-parses it only
 * when its modification time changes. It then rolls the chance, asks pickIndex for a joke index
 * and sends the joke line by line. All settings and the recent-pick history are static, so every
 * call on the server shares one joke pool and one no-repeat window, and a reload empties that
 * window.
 */
package me.dalvovel.kaleidoscopedecor.appearance;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.IntUnaryOperator;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 「矮人笑话」外观：小矮人外观的玩家喝饮品后，按概率发送一条笑话。
 *
 * <p>配置文件 {@code config/cocktail_decor/dwarf_jokes.json}：
 * <pre>
 * {
 *   "enabled": true,
 *   "chance": 1.0,
 *   "no_repeat_count": 10,
 *   "radius": 0,
 *   "prefix": "【仇恨之书】",
 *   "jokes": [ "...", "..." ]
 * }
 * </pre>
 * jokes 中的 {@code %s} 会被替换为玩家名字；支持多行
 * （同一条会按行拆开发送，仅首行带 prefix，后续行加固定缩进）。
 * 文件修改时间变化后，下次触发时自动重载，无需 /reload。
 */
public final class DwarfJoke {

    public static final String APPEARANCE_ID = "shortguy";

    private static final Path CONFIG_FILE =
            FMLPaths.CONFIGDIR.get().resolve("cocktail_decor/dwarf_jokes.json");
    private static final String PACKAGED_DEFAULT = "/cocktail_decor/dwarf_jokes_default.json";
    private static final String CONTINUATION_INDENT = "  ";

    /**
     * Modification time of the last file that parsed without error; starting at Long.MIN_VALUE
     * makes the first call parse the file.
     */
    private static long loadedMtime = Long.MIN_VALUE;
    private static boolean enabled = true;
    private static double chance = 1.0;
    private static int noRepeatCount = 10;
    private static int radius = 0;
    private static String prefix = "【仇恨之书】";
    private static List<String> jokes = List.of();

    /** 最近抽中的笑话下标（队尾最新），用于不重复约束。 */
    private static final Deque<Integer> RECENT = new ArrayDeque<>();

    private DwarfJoke() {}

    /**
     * 小矮人外观喝饮品结算完成后调用。服务端专用。概率命中时发送一条笑话：
     * {@code radius > 0} 时发给同一维度内该半径内的玩家，否则广播给全服。
     */
    public static void onDrink(ServerLevel level, Player player) {
        loadIfNeeded();
        // nextDouble returns a value in [0, 1), so a chance of 1.0 or more always passes, 0.5
        // skips about half the drinks, and a chance of 0 passes only on a draw of exactly 0.0.
        if (!enabled || jokes.isEmpty() || level.getRandom().nextDouble() > chance) {
            return;
        }
        int index = pickIndex(level.getRandom()::nextInt);
        String raw = jokes.get(index).replace("%s", player.getName().getString());
        // The limit of -1 keeps trailing empty pieces, so "a\n" becomes two lines and the second
        // is sent as the bare indent.
        String[] lines = raw.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            // Only the first piece carries the prefix, which keeps a multi-line joke reading as
            // one labelled message.
            String line = i == 0 ? prefix + lines[i] : CONTINUATION_INDENT + lines[i];
            Component message = Component.literal(line);
            if (radius > 0) {
                // The cast to double before multiplying keeps a large radius from overflowing int,
                // and comparing squared distances avoids a square root per player.
                double r2 = (double) radius * radius;
                for (ServerPlayer target : level.getServer().getPlayerList().getPlayers()) {
                    // The level identity check limits delivery to the drinker's dimension, and the
                    // drinker is at distance 0, so it always receives its own joke.
                    if (target.level() == level && target.distanceToSqr(player) <= r2) {
                        target.sendSystemMessage(message);
                    }
                }
            } else {
                // 广播给全服所有玩家（overlay=false）。
                level.getServer().getPlayerList().broadcastSystemMessage(message, false);
            }
        }
    }

    /** 从合格候选中抽取一条下标（随机数由调用方提供）；返回后把它加入 {@link #RECENT}。 */
    private static int pickIndex(IntUnaryOperator random) {
        int count = jokes.size();
        if (count <= 0) {
            return 0;
        }
        List<Integer> candidates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (!RECENT.contains(i)) {
                candidates.add(i);
            }
        }
        // Restarts the history when every index is excluded, so a pick is always possible.
        if (candidates.isEmpty()) {
            RECENT.clear();
            for (int i = 0; i < count; i++) {
                candidates.add(i);
            }
        }
        // The operator receives the candidate count as its bound and must return a position in [0,
        // size); the value at that position is the joke index.
        int index = candidates.get(random.applyAsInt(candidates.size()));
        RECENT.addLast(index);
        // 把历史裁剪到 min(no_repeat_count, count - 1)，保证队列内始终至少留一个可抽候选位
        int cap = Math.min(noRepeatCount, Math.max(0, count - 1));
        while (RECENT.size() > cap) {
            RECENT.removeFirst();
        }
        return index;
    }

    /** 读取配置；mtime 未变则不重读。读取/解析失败时沿用上一份成功加载的内容。 */
    private static synchronized void loadIfNeeded() {
        try {
            ensureConfigExists();
            // Comparing this timestamp with loadedMtime is the only change test, so an edit that
            // keeps the same timestamp is not reloaded.
            long mtime = Files.getLastModifiedTime(CONFIG_FILE).toMillis();
            if (mtime == loadedMtime) {
                return;
            }
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(reader);
                if (!root.isJsonObject()) {
                    throw new IllegalStateException("根节点不是 JSON 对象");
                }
                JsonObject obj = root.getAsJsonObject();
                // Every key is read into a local first, so a bad value anywhere keeps the old
                // content.
                // A missing "enabled" key counts as true.
                boolean newEnabled = !obj.has("enabled") || obj.get("enabled").getAsBoolean();
                double newChance = obj.has("chance") ? obj.get("chance").getAsDouble() : 1.0;
                int newNoRepeatCount = obj.has("no_repeat_count") ? obj.get("no_repeat_count").getAsInt() : 10;
                int newRadius = obj.has("radius") ? obj.get("radius").getAsInt() : 0;
                // A missing "prefix" key gives an empty prefix, not the field's starting value.
                String newPrefix = obj.has("prefix") ? obj.get("prefix").getAsString() : "";
                List<String> list = new ArrayList<>();
                if (obj.has("jokes") && obj.get("jokes").isJsonArray()) {
                    JsonArray arr = obj.getAsJsonArray("jokes");
                    for (JsonElement el : arr) {
                        // Blank entries are dropped, so a pool made only of blanks becomes empty
                        // and onDrink sends nothing.
                        String s = el.getAsString();
                        if (s != null && !s.isBlank()) {
                            list.add(s);
                        }
                    }
                }
                enabled = newEnabled;
                chance = newChance;
                noRepeatCount = newNoRepeatCount;
                radius = newRadius;
                prefix = newPrefix;
                jokes = List.copyOf(list);
                RECENT.clear(); // 池子变了，旧下标不再有意义
            }
            // Recorded only after a successful parse, so a broken file is retried on every call
            // until it parses.
            loadedMtime = mtime;
            CocktailDecor.LOGGER.info("[{}] 矮人笑话已加载：{} 条（enabled={} chance={} no_repeat={} radius={}）",
                    "cocktail_decor", jokes.size(), enabled, chance, noRepeatCount, radius);
        } catch (Exception e) {
            CocktailDecor.LOGGER.error("[{}] 读取 dwarf_jokes.json 失败（沿用旧内容）：{}", "cocktail_decor", e.toString());
        }
    }

    private static void ensureConfigExists() throws IOException {
        if (Files.exists(CONFIG_FILE)) {
            return;
        }
        Files.createDirectories(CONFIG_FILE.getParent());
        // The default is read from the classpath and copied verbatim, so the first load parses the
        // packaged content.
        try (InputStream in = DwarfJoke.class.getResourceAsStream(PACKAGED_DEFAULT)) {
            if (in == null) {
                throw new IOException("jar 内缺少 " + PACKAGED_DEFAULT);
            }
            Files.copy(in, CONFIG_FILE, StandardCopyOption.REPLACE_EXISTING);
        }
        CocktailDecor.LOGGER.info("[{}] 已生成默认矮人笑话配置：{}", "cocktail_decor", CONFIG_FILE);
    }
}
