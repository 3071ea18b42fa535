// Minecraft stand-in: see README.
package net.minecraft.core.particles;

import net.minecraft.client.particle.ParticleProvider;

/** Holds the provider that the particle engine hands this type to. */
public class SimpleParticleType {
    public final ParticleProvider<SimpleParticleType> provider;

    public SimpleParticleType(ParticleProvider<SimpleParticleType> provider) {
        this.provider = provider;
    }
}
