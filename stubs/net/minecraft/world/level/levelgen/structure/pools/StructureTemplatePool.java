/* Stand-in for Minecraft's StructureTemplatePool: weighted pieces, expanded one entry per unit of weight. */
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;

public class StructureTemplatePool {
    private List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final List<StructurePoolElement> templates = new ArrayList<>();

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = List.copyOf(rawTemplates);
        for (Pair<StructurePoolElement, Integer> pair : rawTemplates) {
            for (int i = 0; i < pair.getSecond(); i++) {
                templates.add(pair.getFirst());
            }
        }
    }

    /**
     * Takes no random and returns the weight-expanded list in order, while Minecraft shuffles a
     * copy with the random it is given.
     */
    public List<StructurePoolElement> getShuffledTemplates() {
        return List.copyOf(templates);
    }

    public List<Pair<StructurePoolElement, Integer>> getRawTemplates() {
        return rawTemplates;
    }

    public enum Projection {
        TERRAIN_MATCHING, RIGID
    }
}
