// Minecraft stand-in: see README.
package net.minecraft.client.particle;

public abstract class Particle {
}
