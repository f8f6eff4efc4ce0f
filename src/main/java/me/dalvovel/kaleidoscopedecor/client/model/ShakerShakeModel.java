/*
 * Builds the shaker's block model in code with Minecraft's mesh builders: createBodyLayer lays out
 * named parts under one root, and bakeRoot turns that definition into a ModelPart tree. Most parts
 * are placed at (8, 0, 8), the middle of a 16-unit block, so their boxes are written around the
 * block centre. The shaker is a parent whose offset and turn its body, main cube and lid all
 * inherit, with the lid's own parts one level further down. LAYER is the key that identifies this
 * layer.
 */
package me.dalvovel.kaleidoscopedecor.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Hand-built shaker model on a 128x128 texture: base, pusher, button, pointers and the shaker with its lid.
 */
public final class ShakerShakeModel {
    /**
     * The namespace is cocktail_decor and the layer name is main; any code that registers or looks
     * up this layer must use exactly this location.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("cocktail_decor", "shaker_shake"), "main");

    private ShakerShakeModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // base has no cubes of its own; it only moves its four children to block centre.
        PartDefinition base = root.addOrReplaceChild("base", CubeListBuilder.create(), PartPose.offset(8f, 0f, 8f));
        base.addOrReplaceChild("base_plate",
                CubeListBuilder.create().texOffs(28, 5).addBox(-6.35f, -3.7f, -6.35f, 12.7f, 3.7f, 12.7f),
                PartPose.ZERO);
        // A depth of 0 makes the panel a single flat plane.
        base.addOrReplaceChild("base_panel",
                CubeListBuilder.create().texOffs(21, 20).addBox(-4f, -2.5f, -6.3f, 10f, 2f, 0f),
                PartPose.ZERO);
        // The knob and its back share the exact same offset and -22.5 degree tilt about x, so they
        // stay aligned; changing one pose without the other pulls them apart.
        base.addOrReplaceChild("base_knob",
                CubeListBuilder.create().texOffs(18, 23).addBox(-1.25f, -2.25f, -0.65f, 2.5f, 2.5f, 2.5f),
                PartPose.offsetAndRotation(-4.75f, 1f, -6.75f, deg(-22.5f), 0f, 0f));
        base.addOrReplaceChild("base_knob_back",
                CubeListBuilder.create().texOffs(0, 0).addBox(-0.9f, -1.9f, -0.8f, 1.8f, 1.8f, 0.8f),
                PartPose.offsetAndRotation(-4.75f, 1f, -6.75f, deg(-22.5f), 0f, 0f));

        // pusher is a direct root child at the same centre as base, so it can be posed
        // independently of base.
        root.addOrReplaceChild("pusher",
                CubeListBuilder.create().texOffs(0, 45).addBox(-4.5f, -4f, -4.5f, 9f, 4f, 9f),
                PartPose.offset(8f, 0f, 8f));
        // button is neither under base nor centred at (8, 0, 8); its offset is given directly in
        // root space.
        root.addOrReplaceChild("button",
                CubeListBuilder.create().texOffs(21, 0).addBox(-0.65f, -1.61299f, -1.54291f, 1.8f, 1.8f, 1.8f),
                PartPose.offsetAndRotation(3f, 1.19134f, 1.53806f, deg(-22.5f), 0f, 0f));

        // The three pointers share texture offset (2, 1), box size and pose, and differ only in
        // box x: -1.75, 0 and 3.25. Each is its own root child, so each can be moved separately.
        root.addOrReplaceChild("pointer_green",
                CubeListBuilder.create().texOffs(2, 1).addBox(-1.75f, -2.25f, -6.33f, 0.5f, 1.5f, 0.5f),
                PartPose.offset(8f, 0f, 8f));
        root.addOrReplaceChild("pointer_yellow",
                CubeListBuilder.create().texOffs(2, 1).addBox(0f, -2.25f, -6.33f, 0.5f, 1.5f, 0.5f),
                PartPose.offset(8f, 0f, 8f));
        root.addOrReplaceChild("pointer_red",
                CubeListBuilder.create().texOffs(2, 1).addBox(3.25f, -2.25f, -6.33f, 0.5f, 1.5f, 0.5f),
                PartPose.offset(8f, 0f, 8f));

        // Turned 90 degrees about y, which deg converts to about 1.5708 radians; the turn spins
        // the children around the vertical axis without changing their heights.
        PartDefinition shaker = root.addOrReplaceChild("shaker", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8f, 8.75f, 8f, 0f, deg(90f), 0f));
        shaker.addOrReplaceChild("shaker_body",
                CubeListBuilder.create().texOffs(0, 24).addBox(-3f, 0.75f, -3f, 6f, 4f, 6f),
                PartPose.ZERO);
        shaker.addOrReplaceChild("shaker_main",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3.5f, -6.25f, -3.5f, 7f, 7f, 7f),
                PartPose.ZERO);

        // The lid sits 7.41667 above shaker's origin; y points down here, so the offset is
        // negative and lid_plate (0.16667 to 1.16667 below the lid) rests on shaker_main's top at
        // -6.25. A y-axis turn leaves y unchanged. The lid's box y values are relative to it.
        PartDefinition lid = shaker.addOrReplaceChild("lid", CubeListBuilder.create(),
                PartPose.offset(0f, -7.41667f, 0f));
        lid.addOrReplaceChild("lid_top",
                CubeListBuilder.create().texOffs(29, 0).addBox(-1.5f, -3.83333f, -1.5f, 3f, 2f, 3f),
                PartPose.ZERO);
        lid.addOrReplaceChild("lid_plate",
                CubeListBuilder.create().texOffs(0, 15).addBox(-3.5f, 0.16667f, -3.5f, 7f, 1f, 7f),
                PartPose.ZERO);
        lid.addOrReplaceChild("lid_body",
                CubeListBuilder.create().texOffs(25, 24).addBox(-3f, -1.83333f, -3f, 6f, 2f, 6f),
                PartPose.ZERO);

        // Texture offsets become UVs by dividing by this 128 by 128 size, so it must match the
        // texture the offsets were laid out on.
        return LayerDefinition.create(mesh, 128, 128);
    }

    public static ModelPart bakeRoot() {
        // A fresh definition is built on every call, so each call returns a new, independent
        // ModelPart tree and repeats all the building work.
        return createBodyLayer().bakeRoot();
    }

    private static float deg(float degrees) {
        // PartPose angles are in radians; for example, -22.5 degrees gives about -0.3927.
        return degrees * (float) Math.PI / 180f;
    }
}
