/*
 * Forces LivingEntityPatch.overrideRender to return false, skipping its body, whenever
 * OptimizationDecisions.shouldUseVanillaRenderer accepts the patch's wrapped entity; for any other
 * entity the original method runs unchanged.
 */
package com.garmera.epicfightoptimizer.mixin;

import com.garmera.epicfightoptimizer.OptimizationDecisions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(targets = "yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch", remap = false)
public abstract class LivingEntityPatchMixin {
    @Inject(method = "overrideRender", at = @At("HEAD"), cancellable = true, remap = false)
    private void epicFightOptimizer$allowFallbackRenderer(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets the mixin class call the target's getOriginal, which yields
        // the living entity this patch wraps.
        if (OptimizationDecisions.shouldUseVanillaRenderer(((LivingEntityPatch<?>) (Object) this).getOriginal())) {
            cir.setReturnValue(false);
        }
    }
}
