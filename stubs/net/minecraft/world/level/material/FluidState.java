/* Stand-in for Minecraft's FluidState: the fluid that stands in a block cell. */
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public boolean is(Fluid fluid) { return type == fluid; }
}
