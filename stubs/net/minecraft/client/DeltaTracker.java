/* Stand-in for Minecraft's DeltaTracker: supplies the partial tick of the frame being drawn. */
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
