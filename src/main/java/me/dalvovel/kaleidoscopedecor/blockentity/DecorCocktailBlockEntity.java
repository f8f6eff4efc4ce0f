/*
 * Holds the drink data of a placed cocktail appearance block (effect list, tint colour, source
 * item id and brew level) and moves it between NBT and item stacks. Placing calls readFromItem,
 * which copies every field plus the dye state from the stack and then refreshes. toItemStack goes
 * the other way and writes the same fields, so the two must stay symmetric. saveAdditional and
 * loadAdditional share the tag keys, and a field whose key is absent on load keeps its current
 * value, so a new entity reads back its defaults.
 */
package me.dalvovel.kaleidoscopedecor.blockentity;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.BaseBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem;
import com.github.ysbbbbbb.kaleidoscopetavern.item.SignatureCocktailBlockItem;
import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.List;

import me.dalvovel.kaleidoscopedecor.CocktailDecor;
import me.dalvovel.kaleidoscopedecor.init.ModBlockEntities;
import me.dalvovel.kaleidoscopedecor.init.ModDataComponents;
import me.dalvovel.kaleidoscopedecor.util.DyeUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 特调的外观变体方块实体：保存 color / effects / sourceItem / brewLevel，
 * 并与染色状态一起在「物品 ↔ 方块实体」之间搬运。
 */
public class DecorCocktailBlockEntity extends BaseBlockEntity {
    /**
     * Wraps the per-entry codec in a list codec so the whole effect list is stored as one NBT list
     * under the effects key.
     */
    private static final Codec<List<DrinkEffectData.Entry>> EFFECTS_CODEC =
            Codec.list(DrinkEffectData.Entry.ENTRY_CODEC);

    /**
     * Fallback colour as 24-bit RGB with no alpha byte; the tint code adds full alpha before
     * drawing.
     */
    public static final int DEFAULT_COLOR = 0x5555FF;

    private static final String TAG_EFFECTS = "effects";
    private static final String TAG_COLOR = "color";
    private static final String TAG_SOURCE_ITEM = "source_item";
    private static final String TAG_BREW_LEVEL = "brew_level";

    /**
     * setEffects and loading both copy into a new list, so a list passed in is never held
     * directly.
     */
    private List<DrinkEffectData.Entry> effects = Lists.newArrayList();
    private int color = DEFAULT_COLOR;
    /**
     * Null when the stack had no source item component or the stored string failed to parse.
     */
    @Nullable
    private ResourceLocation sourceItem;
    /**
     * Zero means none, and both saveAdditional and toItemStack skip writing it in that case.
     */
    private int brewLevel;

    public DecorCocktailBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DECOR_COCKTAIL.get(), pos, state);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains(TAG_EFFECTS)) {
            ListTag effectsTag = tag.getList(TAG_EFFECTS, Tag.TAG_COMPOUND);
            // decode yields a pair of the list and the remaining input, and getFirst takes the
            // list; errors are logged, and any partial list that resultOrPartial recovers still
            // replaces the field.
            EFFECTS_CODEC.decode(NbtOps.INSTANCE, effectsTag)
                    .resultOrPartial(CocktailDecor.LOGGER::error)
                    .ifPresent(list -> this.effects = Lists.newArrayList(list.getFirst()));
        }
        if (tag.contains(TAG_COLOR)) {
            this.color = tag.getInt(TAG_COLOR);
        }
        if (tag.contains(TAG_SOURCE_ITEM)) {
            // tryParse returns null for a malformed id, which clears sourceItem instead of
            // throwing.
            this.sourceItem = ResourceLocation.tryParse(tag.getString(TAG_SOURCE_ITEM));
        }
        if (tag.contains(TAG_BREW_LEVEL)) {
            this.brewLevel = tag.getInt(TAG_BREW_LEVEL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // If encoding fails the effects key is left out, so a later load keeps the entity's
        // existing list.
        EFFECTS_CODEC.encodeStart(NbtOps.INSTANCE, effects).result()
                .ifPresent(encoded -> tag.put(TAG_EFFECTS, encoded));
        tag.putInt(TAG_COLOR, this.color);
        if (sourceItem != null) {
            tag.putString(TAG_SOURCE_ITEM, sourceItem.toString());
        }
        // Only positive levels are stored; on load a missing key leaves brewLevel unchanged, which
        // is 0 for a new entity.
        if (brewLevel > 0) {
            tag.putInt(TAG_BREW_LEVEL, brewLevel);
        }
    }

    /**
     * 从放置的物品读入：效果/颜色/来源/酿造等级经 SignatureCocktailBlockItem 读，
     * 染色经 DyeUtil 读，然后刷新。
     */
    public void readFromItem(ItemStack stack) {
        setEffects(SignatureCocktailBlockItem.getEffects(stack));
        setColor(SignatureCocktailBlockItem.getColor(stack));
        // Read straight from the component, so a stack without it sets sourceItem to null.
        this.sourceItem = stack.get(ModDataComponents.SOURCE_ITEM.get());
        this.brewLevel = BottleBlockItem.getBrewLevel(stack);
        // The dye state is copied as a unit from the stack onto this entity; the log line below
        // reads it back from the entity.
        DyeUtil.writeTo(this, DyeUtil.readFrom(stack));
        // Runs after every field is assigned, so whatever refresh propagates reflects the full
        // item data.
        this.refresh();
        CocktailDecor.LOGGER.debug("[{}] 放置外观方块：读入效果={}条 颜色={} 来源={} 染色状态={}",
                "cocktail_decor", effects.size(),
                String.format("#%06X", color & 0xFFFFFF), sourceItem, DyeUtil.readFrom(this).dyed());
    }

    /**
     * 按本方块当前数据组装对应的物品。
     */
    public ItemStack toItemStack(Block block) {
        // Mirrors readFromItem: effects and colour are always set, source item and brew level only
        // when present, and the dye state last.
        ItemStack stack = new ItemStack(block);
        SignatureCocktailBlockItem.setEffects(stack, this.effects);
        SignatureCocktailBlockItem.setColor(stack, this.color);
        if (sourceItem != null) {
            stack.set(ModDataComponents.SOURCE_ITEM.get(), sourceItem);
        }
        if (brewLevel > 0) {
            BottleBlockItem.setBrewLevel(stack, brewLevel);
        }
        DyeUtil.writeTo(stack, DyeUtil.readFrom(this));
        return stack;
    }

    public List<DrinkEffectData.Entry> getEffects() {
        return effects;
    }

    public void setEffects(List<DrinkEffectData.Entry> effects) {
        this.effects = Lists.newArrayList(effects);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public @Nullable ResourceLocation getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(@Nullable ResourceLocation sourceItem) {
        this.sourceItem = sourceItem;
    }

    public int getBrewLevel() {
        return brewLevel;
    }

    public void setBrewLevel(int brewLevel) {
        this.brewLevel = brewLevel;
    }
}
