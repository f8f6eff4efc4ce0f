/* Stand-in for Minecraft's Fluid: a fluid type with its resting (source) state. */
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() { return defaultState; }
}
