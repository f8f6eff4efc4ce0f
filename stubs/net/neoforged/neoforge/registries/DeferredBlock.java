/* Stand-in for NeoForge's DeferredBlock: a deferred block entry that also stands for the block's item. */
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<B extends Block> extends DeferredHolder<Block, B> implements ItemLike {
    protected DeferredBlock(ResourceKey<Block> key) { super(key); }
    @Override
    public Item asItem() { return Item.byBlock(get()); }
}
