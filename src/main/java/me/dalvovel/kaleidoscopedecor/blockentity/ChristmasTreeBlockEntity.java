/*
 * Keeps a christmas tree's 20-slot inventory and saves it under the "items" key. Every server-side
 * change is pushed to clients as a block update whose tag is the saved data. fillRandom stocks
 * every slot with a random wine from WINES at brew level 2 to 4.
 */
package me.dalvovel.kaleidoscopedecor.blockentity;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;

import java.util.List;
import java.util.function.Supplier;

import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 圣诞树方块实体：持有一个 {@link #SLOTS} 格的物品仓库，内容变化时同步到客户端，
 * 并可用 {@link #fillRandom} 随机填满酒瓶。
 */
public class ChristmasTreeBlockEntity extends BlockEntity {

    public static final int SLOTS = 20;
    /** 礼物格的起始下标与数量。 */
    public static final int GIFT_SLOT_START = 11;
    /**
     * Gift slots run from 11 to 19 (11 + 9 - 1), which are the last nine of the 20 slots. Slots 0
     * to 10 hold the rest.
     */
    public static final int GIFT_SLOTS = 9;

    /** {@link #fillRandom} 随机抽取的酒类物品。 */
    public static final List<Supplier<Item>> WINES = List.of(
        ModItems.WINE, ModItems.CHAMPAGNE, ModItems.VODKA, ModItems.BRANDY,
        ModItems.CARIGNAN, ModItems.SAKURA_WINE, ModItems.PLUM_WINE, ModItems.WHISKEY,
        ModItems.ICE_WINE, ModItems.POLARIS_SWEET_WHITE, ModItems.HONEY_WINE, ModItems.RED_QUEEN,
        ModItems.MINERS_STAR, ModItems.RUM, ModItems.RIESLING_DRY_WHITE, ModItems.SUNSET_GLOW,
        ModItems.MADAME_SHEXIANG, ModItems.SWEET_BERRY_WINE, ModItems.SHERRY, ModItems.MOTHER_SNOW,
        ModItems.LUMINOUS_BRIDE, ModItems.GLOWFLOWER_BREW, ModItems.SAUVIGNON_BLANC_DRY_WHITE
    );

    /**
     * The callback runs for each slot change: it marks the entity dirty and, on the server, sends
     * a block update. So the 20 writes in fillRandom send 20 updates.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // 服务端内容变化时同步到客户端
            if (level != null && !level.isClientSide) {
                // Passing the same state as old and new resends only the entity data; the block
                // itself does not change.
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    public ChristmasTreeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHRISTMAS_TREE.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    /** 用随机酒瓶填满所有格子。 */
    public void fillRandom(RandomSource random) {
        for (int i = 0; i < items.getSlots(); i++) {
            // Each slot draws independently with replacement, so duplicates are expected.
            // nextInt(size) can land on any of the 23 entries.
            Item item = WINES.get(random.nextInt(WINES.size())).get();
            ItemStack stack = new ItemStack(item);
            // 酿造等级随机取 2~4
            BottleBlockItem.setBrewLevel(stack, 2 + random.nextInt(3));
            items.setStackInSlot(i, stack);
        }
        setChanged();
    }

    // ---- NBT ----
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("items", items.serializeNBT(registries));
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without "items" leaves the current contents as they are instead of clearing them.
        if (tag.contains("items")) {
            items.deserializeNBT(registries, tag.getCompound("items"));
        }
    }

    // ---- 客户端同步 ----
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Clients receive the full inventory with every update.
        saveAdditional(tag, registries);
        return tag;
    }
}
