/* Stand-in for Minecraft's LevelRenderer: records which chunk sections were marked for a rebuild. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer {
    public final List<Section> dirtySections = new ArrayList<>();

    public void setSectionDirty(int x, int y, int z) {
        dirtySections.add(new Section(x, y, z));
    }

    public record Section(int x, int y, int z) {
    }
}
