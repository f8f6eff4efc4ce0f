/* Stand-in for Minecraft's EquipmentSlot. */
package net.minecraft.world.entity;

public enum EquipmentSlot {
    /**
     * Off hand has index 0 here, while Minecraft gives it 1.
     */
    MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
