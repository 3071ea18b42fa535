/*
 * Stops Epic Fight's RenderEngine pre-render living-event handler before its body runs when
 * OptimizationDecisions picks the vanilla renderer for the event's entity. It uses the same
 * shouldUseVanillaRenderer check as LivingEntityPatchMixin.
 */
package com.garmera.epicfightoptimizer.mixin;

import com.garmera.epicfightoptimizer.OptimizationDecisions;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "yesman.epicfight.client.events.engine.RenderEngine", remap = false)
public abstract class RenderEngineEventsMixin {
    @Inject(method = "epicfight$renderLivingPre", at = @At("HEAD"), cancellable = true, remap = false)
    private void epicFightOptimizer$useVanillaRenderer(
            RenderLivingEvent.Pre<? extends LivingEntity, ? extends EntityModel<? extends LivingEntity>> event,
            CallbackInfo ci) {
        if (OptimizationDecisions.shouldUseVanillaRenderer(event.getEntity())) {
            // Only the Epic Fight handler is skipped here; the NeoForge event object itself is
            // left uncanceled.
            ci.cancel();
        }
    }
}
