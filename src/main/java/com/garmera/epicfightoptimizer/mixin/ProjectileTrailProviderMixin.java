package com.garmera.epicfightoptimizer.mixin;

import com.garmera.epicfightoptimizer.OptimizationDecisions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.SimpleParticleType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "yesman.epicfight.client.particle.ProjectileTrailParticle$Provider", remap = false)
public abstract class ProjectileTrailProviderMixin {
    @Inject(method = "createParticle(Lnet/minecraft/core/particles/SimpleParticleType;Lnet/minecraft/client/multiplayer/ClientLevel;DDDDDD)Lnet/minecraft/client/particle/Particle;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void epicFightOptimizer$cullDistantProjectileTrail(
            SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
            CallbackInfoReturnable<Particle> cir) {
        if (OptimizationDecisions.shouldCullProjectileTrail(level.getEntity((int) Double.doubleToRawLongBits(x)))) {
            cir.setReturnValue(null);
        }
    }
}
