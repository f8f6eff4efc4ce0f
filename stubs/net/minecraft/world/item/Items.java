/* Stand-in for Minecraft's Items: the vanilla items this project touches, registered under minecraft. */
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = register("raw_copper", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties()));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item(new Item.Properties().durability(250)));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item BLUE_DYE = register("blue_dye", new DyeItem(DyeColor.BLUE, new Item.Properties()));

    static {
        for (DyeColor color : DyeColor.values()) {
            if (color != DyeColor.RED && color != DyeColor.BLUE) {
                register(color.getName() + "_dye", new DyeItem(color, new Item.Properties()));
            }
        }
        for (String shovel : List.of("wooden_shovel", "stone_shovel", "golden_shovel", "diamond_shovel", "netherite_shovel")) {
            // All five shovels get 59 in this stub, though Minecraft gives each tier its own
            // durability; Properties.durability ignores the value anyway.
            register(shovel, new Item(new Item.Properties().durability(59)));
        }
        for (String name : List.of("snowball", "bucket", "water_bucket", "powder_snow_bucket", "apple", "sugar", "ice",
                "packed_ice", "bamboo", "orange_tulip", "feather", "melon_slice", "lapis_lazuli", "pumpkin_seeds",
                "cocoa_beans", "blue_orchid", "ink_sac", "fermented_spider_eye", "cactus", "kelp", "gold_nugget", "bone",
                "blaze_powder", "emerald", "poppy", "spruce_sapling", "glowstone_dust", "slime_ball",
                "prismarine_crystals", "glow_berries", "golden_carrot", "phantom_membrane", "chorus_fruit",
                "iron_nugget", "sweet_berries", "glistering_melon_slice", "honeycomb", "amethyst_shard", "fern",
                "cherry_leaves", "nautilus_shell", "crimson_fungus", "end_rod", "wheat", "cornflower", "potato",
                "fire_charge", "copper_ingot", "wither_rose")) {
            // In this stub each of these is a plain Item, whereas in Minecraft several, such as
            // snowball and bucket, are their own subclasses, and blocks such as ice and cactus are
            // BlockItems.
            register(name, new Item(new Item.Properties()));
        }
    }

    private Items() {
    }

    private static Item register(String name, Item item) {
        return net.minecraft.core.Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
