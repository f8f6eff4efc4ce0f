/* Stand-in for Minecraft's LootTable: pools of weighted item entries with set_count, read from a data file. */
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Reads only item entries with weight and set_count, and ignores conditions, other functions and
 * entry types that Minecraft's table evaluates.
 */
public class LootTable {
    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                    if (item == null) {
                        throw new IllegalArgumentException("Unknown loot item " + entry.get("name"));
                    }
                    int[] count = {1, 1};
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            JsonObject fn = f.getAsJsonObject();
                            if (fn.get("function").getAsString().endsWith("set_count")) {
                                count = range(fn.get("count"));
                            }
                        }
                    }
                    entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count[0], count[1]));
                }
                int[] rolls = pool.has("rolls") ? range(pool.get("rolls")) : new int[]{1, 1};
                pools.add(new Pool(rolls[0], rolls[1], entries));
            }
        }
        return new LootTable(pools);
    }

    /**
     * A number provider without min and max keys, such as binomial, fails here, though Minecraft
     * accepts it.
     */
    private static int[] range(JsonElement value) {
        if (value.isJsonPrimitive()) {
            int n = value.getAsInt();
            return new int[]{n, n};
        }
        JsonObject obj = value.getAsJsonObject();
        return new int[]{obj.get("min").getAsInt(), obj.get("max").getAsInt()};
    }

    /**
     * Takes the Builder rather than built LootParams, and never splits a count above the max stack
     * size, as Minecraft does.
     */
    public List<ItemStack> getRandomItems(LootParams.Builder params) {
        return getRandomItems(params.getLevel().getRandom());
    }

    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            int rolls = pool.minRolls + random.nextInt(pool.maxRolls - pool.minRolls + 1);
            int total = pool.entries.stream().mapToInt(Entry::weight).sum();
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = random.nextInt(total);
                for (Entry entry : pool.entries) {
                    pick -= entry.weight;
                    if (pick < 0) {
                        out.add(new ItemStack(entry.item, entry.min + random.nextInt(entry.max - entry.min + 1)));
                        break;
                    }
                }
            }
        }
        return out;
    }

    private record Pool(int minRolls, int maxRolls, List<Entry> entries) {
    }

    private record Entry(Item item, int weight, int min, int max) {
    }
}
