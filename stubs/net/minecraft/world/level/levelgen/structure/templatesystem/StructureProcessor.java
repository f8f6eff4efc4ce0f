/* Stand-in for Minecraft's StructureProcessor: rewrites blocks of a template as it is placed. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import org.jetbrains.annotations.Nullable;

/**
 * Has no finalizeProcessing, the pass Minecraft runs over all processed blocks after this
 * per-block step.
 */
public abstract class StructureProcessor {
    @Nullable
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
                                                            StructureTemplate.StructureBlockInfo rawBlockInfo,
                                                            StructureTemplate.StructureBlockInfo blockInfo,
                                                            StructurePlaceSettings settings) {
        return blockInfo;
    }

    protected abstract StructureProcessorType<?> getType();
}
