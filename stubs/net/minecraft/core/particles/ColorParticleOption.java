/* Stand-in for Minecraft's ColorParticleOption: tinted particles. */
package net.minecraft.core.particles;

/**
 * Has no alpha, unlike Minecraft's ColorParticleOption, which holds a packed ARGB colour.
 */
public record ColorParticleOption(ParticleType<ColorParticleOption> type, float red, float green, float blue) implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float red, float green, float blue) {
        return new ColorParticleOption(type, red, green, blue);
    }
}
