/*
 * The twenty anchors where the Christmas tree shows its stored drinks, in model pixels: x and z from the
 * centre of the main block, y from its base. Each anchor's height lies inside the layer that
 * ChristmasTreeBlock.layerRange gives its index (y 0-16 for slots 11-19, 16-32 for 0-3, 32-48 for 4-7,
 * 48-64 for 8-10), and the rings narrow towards the top like the tree.
 */
package me.dalvovel.kaleidoscopedecor.client.model;

import java.util.List;

/**
 * 圣诞树槽位锚点（像素坐标）。
 */
public final class TreeGeometry {
    private TreeGeometry() {
    }

    public record Slot(int index, float px, float py, float pz) {
    }

    public static final List<Slot> SLOTS = List.of(
            // y=1 层：4 槽
            new Slot(0, 9.9f, 22f, 9.9f), new Slot(1, -9.9f, 22f, 9.9f),
            new Slot(2, -9.9f, 22f, -9.9f), new Slot(3, 9.9f, 22f, -9.9f),
            // y=2 层：4 槽
            new Slot(4, 0f, 38f, 10f), new Slot(5, -10f, 38f, 0f),
            new Slot(6, 0f, 38f, -10f), new Slot(7, 10f, 38f, 0f),
            // y=3 层：3 槽
            new Slot(8, 0f, 52f, 6f), new Slot(9, -5.2f, 52f, -3f), new Slot(10, 5.2f, 52f, -3f),
            // y=0 层（树下礼物）：9 槽
            new Slot(11, 0f, 2f, 18f), new Slot(12, -11.6f, 2f, 13.8f), new Slot(13, -17.7f, 2f, 3.1f),
            new Slot(14, -15.6f, 2f, -9f), new Slot(15, -6.2f, 2f, -16.9f), new Slot(16, 6.2f, 2f, -16.9f),
            new Slot(17, 15.6f, 2f, -9f), new Slot(18, 17.7f, 2f, 3.1f), new Slot(19, 11.6f, 2f, 13.8f)
    );
}
