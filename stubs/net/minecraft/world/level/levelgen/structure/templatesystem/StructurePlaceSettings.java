/* Stand-in for Minecraft's StructurePlaceSettings: the processors and randomness of one placement. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();
    @Nullable
    private RandomSource random;

    public StructurePlaceSettings addProcessor(StructureProcessor processor) {
        processors.add(processor);
        return this;
    }

    public List<StructureProcessor> getProcessors() {
        return processors;
    }

    public StructurePlaceSettings setRandom(@Nullable RandomSource random) {
        this.random = random;
        return this;
    }

    /** The placement's random, or one seeded from the position when none was set. */
    public RandomSource getRandom(@Nullable BlockPos pos) {
        if (random != null) {
            return random;
        }
        return pos == null ? RandomSource.create() : RandomSource.create(pos.asLong() * 0x5DEECE66DL);
    }
}
