/* Stand-in for the tavern's signature cocktail block entity: the placed cocktail's effects and colour. */
package com.github.ysbbbbbb.kaleidoscopetavern.blockentity.mixology;

import com.github.ysbbbbbb.kaleidoscopetavern.blockentity.BaseBlockEntity;
import com.github.ysbbbbbb.kaleidoscopetavern.datamap.data.DrinkEffectData;
import com.github.ysbbbbbb.kaleidoscopetavern.init.ModBlockEntities;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.state.BlockState;

public class SignatureCocktailBlockEntity extends BaseBlockEntity {
    private static final Codec<List<DrinkEffectData.Entry>> EFFECTS_CODEC = Codec.list(DrinkEffectData.Entry.ENTRY_CODEC);

    private List<DrinkEffectData.Entry> effects = new ArrayList<>();
    private int color = 0x5555FF;

    public SignatureCocktailBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SIGNATURE_COCKTAIL.get(), pos, state);
    }

    public List<DrinkEffectData.Entry> getEffects() { return effects; }

    public void setEffects(List<DrinkEffectData.Entry> effects) { this.effects = new ArrayList<>(effects); }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        EFFECTS_CODEC.encodeStart(NbtOps.INSTANCE, effects).result().ifPresent(t -> tag.put("effects", t));
        tag.putInt("color", color);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("effects")) {
            EFFECTS_CODEC.parse(NbtOps.INSTANCE, tag.get("effects")).resultOrPartial(e -> { }).ifPresent(this::setEffects);
        }
        if (tag.contains("color")) { color = tag.getInt("color"); }
    }
}
