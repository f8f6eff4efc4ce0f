/* Stand-in for Minecraft's SinglePoolElement: a single structure template placed with a processor list. */
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class SinglePoolElement extends StructurePoolElement {
    private final ResourceLocation template;
    private final Holder<StructureProcessorList> processors;

    protected SinglePoolElement(ResourceLocation template, Holder<StructureProcessorList> processors,
                                StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = template;
        this.processors = processors;
    }

    /**
     * Builds a plain SinglePoolElement, while Minecraft's legacy factory builds its
     * LegacySinglePoolElement subclass.
     */
    public static Function<StructureTemplatePool.Projection, SinglePoolElement> legacy(String id, Holder<StructureProcessorList> processors) {
        return projection -> new SinglePoolElement(ResourceLocation.parse(id), processors, projection);
    }

    public ResourceLocation getTemplateLocation() {
        return template;
    }

    public Holder<StructureProcessorList> getProcessors() {
        return processors;
    }

    @Override
    public String toString() {
        return "Single[" + template + "]";
    }
}
