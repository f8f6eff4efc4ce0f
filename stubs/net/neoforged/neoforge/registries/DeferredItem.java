/* Stand-in for NeoForge's DeferredItem: a deferred item entry usable wherever an item is expected. */
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> implements ItemLike {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }
    @Override
    public Item asItem() { return get(); }
}
