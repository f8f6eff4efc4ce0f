/* Stand-in for Minecraft's ParticleTypes: the particle kinds used here. */
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are plain objects here, while Minecraft registers each particle type in its particle
     * registry.
     */
    public static final SimpleParticleType EFFECT = new SimpleParticleType("effect");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new ParticleType<>("entity_effect");
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");

    private ParticleTypes() {
    }
}
