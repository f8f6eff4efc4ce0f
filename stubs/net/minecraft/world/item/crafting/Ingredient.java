/* Stand-in for Minecraft's Ingredient: a set of items (or an item tag) a recipe slot accepts. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List::of);

    private final Supplier<List<Item>> items;

    private Ingredient(Supplier<List<Item>> items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = Arrays.stream(items).map(ItemLike::asItem).toList();
        return new Ingredient(() -> list);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(() -> BuiltInRegistries.ITEM.getTag(tag)
                .map(set -> set.stream().map(h -> h.value()).toList()).orElse(List.of()));
    }

    /** Reads {"item": id}, {"tag": id} or an array of those. */
    public static Ingredient fromJson(JsonElement json) {
        if (json.isJsonArray()) {
            List<Ingredient> parts = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> parts.add(fromJson(e)));
            return new Ingredient(() -> parts.stream().flatMap(p -> p.items.get().stream()).toList());
        }
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("tag")) {
            return of(TagKey.create(Registries.ITEM, ResourceLocation.parse(obj.get("tag").getAsString())));
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(obj.get("item").getAsString()));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + obj.get("item"));
        }
        return of(item);
    }

    public ItemStack[] getItems() {
        return items.get().stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        // In this stub an empty stack never matches, even for EMPTY, whereas in Minecraft the
        // empty ingredient matches exactly the empty stack.
        return !stack.isEmpty() && items.get().contains(stack.getItem());
    }
}
