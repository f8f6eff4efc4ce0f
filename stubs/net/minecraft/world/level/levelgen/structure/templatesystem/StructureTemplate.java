/* Stand-in for Minecraft's StructureTemplate: here its block infos and the processor pass over them. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    private StructureTemplate() {
    }

    /** Runs every processor of the settings over each block, in order; a null result drops the block. */
    public static List<StructureBlockInfo> processBlockInfos(LevelReader level, BlockPos offset, BlockPos pos,
                                                            StructurePlaceSettings settings, List<StructureBlockInfo> infos) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo raw : infos) {
            StructureBlockInfo info = new StructureBlockInfo(raw.pos().offset(offset.getX(), offset.getY(), offset.getZ()), raw.state(), raw.nbt());
            for (StructureProcessor processor : settings.getProcessors()) {
                if (info == null) {
                    break;
                }
                info = processor.processBlock(level, offset, pos, raw, info, settings);
            }
            if (info != null) {
                out.add(info);
            }
        }
        return out;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
