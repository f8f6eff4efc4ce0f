/* Stand-in for Minecraft's SectionPos: 16-block chunk section coordinates. */
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }
}
