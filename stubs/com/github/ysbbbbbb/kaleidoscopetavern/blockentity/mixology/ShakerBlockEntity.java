/* Stand-in for the tavern's placed shaker block entity: three ingredient slots filled one drink at a time. */
package com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.BaseBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlockEntities;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.jetbrains.annotations.Nullable;

public class ShakerBlockEntity extends BaseBlockEntity {
    private ItemStackHandler storage = new ItemStackHandler(3);

    public ShakerBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.SHAKER.get(), pos, state); }

    public ItemStackHandler getStorage() { return storage; }

    public void setStorage(ItemStackHandler storage) { this.storage = storage; }

    /** Puts one of the held drink into the first free slot; false when it is no drink or the shaker is full. */
    public boolean addIngredient(ItemStack stack, @Nullable Player player) {
        if (!BottleBlockItem.isValidForShaker(stack) && !(stack.getItem() instanceof PotionItem)) { return false; }
        for (int i = 0; i < storage.getSlots(); i++) {
            if (storage.getStackInSlot(i).isEmpty()) {
                storage.setStackInSlot(i, stack.copyWithCount(1));
                if (player == null || !player.isCreative()) {
                    stack.shrink(1);
                }
                refresh();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("storage", storage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("storage")) { storage.deserializeNBT(registries, tag.getCompound("storage")); }
    }
}
