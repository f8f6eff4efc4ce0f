/* Stand-in for Minecraft's MeshDefinition: owns the root part definition of a model. */
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public final class MeshDefinition {
    private final PartDefinition root = new PartDefinition("root", List.of(), PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }
}
