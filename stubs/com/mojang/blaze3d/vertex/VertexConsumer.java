/* Stand-in for Blaze3D's VertexConsumer: only a marker here; RenderRecorder records what is drawn. */
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
