/* Stand-in for Minecraft's ItemDisplayContext: where an item is being displayed. */
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED, GROUND, GUI
}
