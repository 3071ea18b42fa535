// Epic Fight stand-in: see README.
package yesman.epicfight.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;

public class EntityAfterimageParticle extends Particle {
    private static Particle create(ClientLevel level, double xSpeed) {
        Entity owner = level.getEntity((int) Double.doubleToLongBits(xSpeed));
        return owner == null ? null : new EntityAfterimageParticle();
    }

    public static class WhiteAfterimageProvider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(level, xSpeed);
        }
    }

    public static class AdrenalineParticleProvider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(level, xSpeed);
        }
    }
}
