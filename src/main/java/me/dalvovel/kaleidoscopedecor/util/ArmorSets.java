/*
 * Checks whether a player has the full bartender armor set on, comparing the item in each of three
 * armor slots against the registered bartender pieces; a null player gives false.
 */
package me.dalvovel.kaleidoscopedecor.util;

import me.dalvovel.kaleidoscopedecor.init.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Helpers for the bartender armor set.
 */
public final class ArmorSets {

    private ArmorSets() {
    }

    /**
     * @return true if the player wears the bartender chestplate, leggings and boots together.
     */
    public static boolean wearingFullSuit(Player player) {
        if (player == null) {
            return false;
        }

        // All three slots must match; the head slot is never checked, so any helmet or none still
        // counts.
        return player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.BARTENDER_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.BARTENDER_LEGGINGS.get())
                && player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.BARTENDER_BOOTS.get());
    }
}
