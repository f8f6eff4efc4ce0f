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

    /** The placement's random, or one seeded from all three coordinates of the position when none was set. */
    public RandomSource getRandom(@Nullable BlockPos pos) {
        if (random != null) {
            return random;
        }
        if (pos == null) {
            return RandomSource.create();
        }
        return RandomSource.create(java.util.Objects.hash(pos.getX(), pos.getY(), pos.getZ()) * 0x9E3779B97F4A7C15L);
    }
}
