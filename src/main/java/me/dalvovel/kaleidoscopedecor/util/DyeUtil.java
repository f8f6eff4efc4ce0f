/*
 * Mixes dye colors and keeps a dye state in two places: a block entity's persistent data under two
 * namespaced keys, and an item stack's DYE_STATE data component. Both write paths remove the
 * record for an undyed state, so a missing record always reads back as NONE. That lets
 * copyBlockState and the item overloads move state between blocks and stacks without extra checks.
 */
package me.dalvovel.kaleidoscopedecor.util;

import me.dalvovel.kaleidoscopedecor.init.ModDataComponents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Dye bookkeeping for decor blocks and items: dye mixing and reading/writing the dye state.
 */
public final class DyeUtil {

    /**
     * Persistent-data keys for this mod's dye records.
     */
    private static final String KEY_DYED = "cocktail_decor:dyed";
    /**
     * Read only when the dyed key is true; otherwise any stored origin is ignored.
     */
    private static final String KEY_ORIGIN = "cocktail_decor:origin_color";

    private DyeUtil() {
    }

    /** The RGB value of a dye item's color. */
    public static int colorOf(DyeItem dye) {
        // The mask drops the top byte and keeps only RGB, e.g. 0xFF123456 becomes 0x123456.
        return dye.getDyeColor().getTextureDiffuseColor() & 0xFFFFFF;
    }

    /**
     * Averages each RGB channel of the current color and the dye color.
     */
    public static int mix(int current, int dye) {
        // Integer division truncates: mixing 0xFF0000 with 0x0000FF gives (255+0)/2 = 127 for red
        // and blue, so the result is 0x7F007F; any alpha byte in either input is ignored.
        int r = (((current >> 16) & 0xFF) + ((dye >> 16) & 0xFF)) / 2;
        int g = (((current >> 8) & 0xFF) + ((dye >> 8) & 0xFF)) / 2;
        int b = ((current & 0xFF) + (dye & 0xFF)) / 2;
        return (r << 16) | (g << 8) | b;
    }

    public static DyeState readFrom(@Nullable BlockEntity be) {
        if (be == null) {
            return DyeState.NONE;
        }
        CompoundTag data = be.getPersistentData();
        // A missing key reads as false, so a block never dyed returns NONE.
        if (!data.getBoolean(KEY_DYED)) {
            return DyeState.NONE;
        }
        return new DyeState(true, data.getInt(KEY_ORIGIN));
    }

    /** Writes state into the block entity's persistent data (NONE clears it) and marks it for saving. */
    public static void writeTo(@Nullable BlockEntity be, DyeState state) {
        if (be == null) {
            return;
        }
        CompoundTag data = be.getPersistentData();
        if (state.dyed()) {
            data.putBoolean(KEY_DYED, true);
            data.putInt(KEY_ORIGIN, state.originColor());
        } else {
            data.remove(KEY_DYED);
            data.remove(KEY_ORIGIN);
        }
        // Marks the block entity as changed so the edited persistent data is saved.
        be.setChanged();
    }

    /** Copies the dye state from one block entity to another. */
    public static void copyBlockState(@Nullable BlockEntity from, @Nullable BlockEntity to) {
        // Copying onto itself is skipped; an undyed source clears any dye record on the target.
        if (from == null || to == null || from == to) {
            return;
        }

        writeTo(to, readFrom(from));
    }

    public static DyeState readFrom(@Nullable ItemStack stack) {
        if (stack == null) {
            return DyeState.NONE;
        }
        DyeState state = stack.get(ModDataComponents.DYE_STATE.get());
        // A stack without the component counts as undyed.
        return state == null ? DyeState.NONE : state;
    }

    /** Writes state to a stack; NONE removes the component. */
    public static void writeTo(ItemStack stack, DyeState state) {
        if (state.dyed()) {
            stack.set(ModDataComponents.DYE_STATE.get(), state);
        } else {
            stack.remove(ModDataComponents.DYE_STATE.get());
        }
    }
}
