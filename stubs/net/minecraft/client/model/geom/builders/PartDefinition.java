/* Stand-in for Minecraft's PartDefinition: a named node of a mesh definition, baked into a ModelPart. */
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final String name;
    private final List<float[]> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(String name, List<float[]> cubes, PartPose pose) {
        this.name = name;
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String childName, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(childName, List.copyOf(cubes.boxes()), pose);
        children.put(childName, child);
        return child;
    }

    /**
     * The texture size only passes down to the children here; Minecraft's bake uses it to map each
     * cube's texture coordinates.
     */
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, child) -> baked.put(n, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(name, cubes, baked);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
