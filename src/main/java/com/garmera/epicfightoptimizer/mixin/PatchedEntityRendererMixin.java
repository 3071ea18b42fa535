/*
 * Cancels PatchedEntityRenderer.setArmaturePose at its head whenever
 * OptimizationDecisions.shouldSkipPoseUpdate returns true for the rendered entity, so that call
 * computes no armature pose; otherwise the pose update runs as usual.
 */
package com.garmera.epicfightoptimizer.mixin;

import com.garmera.epicfightoptimizer.OptimizationDecisions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(targets = "yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer", remap = false)
public abstract class PatchedEntityRendererMixin {
    /**
     * The handler's parameters must match setArmaturePose's in order and type, followed by the
     * CallbackInfo, or Mixin cannot apply the injection.
     */
    @Inject(method = "setArmaturePose", at = @At("HEAD"), cancellable = true, remap = false)
    private void epicFightOptimizer$limitDistantPoseFps(
            LivingEntityPatch<?> entitypatch,
            Armature armature,
            float partialTicks,
            CallbackInfo ci) {
        if (OptimizationDecisions.shouldSkipPoseUpdate(entitypatch.getOriginal())) {
            // Cancelling works only because the injection is cancellable; for this void target it
            // returns before any of its body runs.
            ci.cancel();
        }
    }
}
