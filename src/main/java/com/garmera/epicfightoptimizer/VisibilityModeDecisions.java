/*
 * Decides whether a living entity should be drawn in hidden mode, combining the exclusion and
 * line-of-sight tests in OptimizationDecisions with the behind-camera and hidden-behind-blocks
 * toggles in OptimizerConfig.
 */
package com.garmera.epicfightoptimizer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VisibilityModeDecisions {

	private VisibilityModeDecisions() {
	}

	public static boolean shouldUseHiddenMode(final LivingEntity entity) {
		// Exclusions are checked first, so excluded entities never reach either camera test; the
		// behind-camera test then runs before the visibility check, and a true result skips that
		// check.
		if (OptimizationDecisions.isExcludedFromVisibilityOptimization(entity)) {
			return false;
		}
		if (OptimizerConfig.USE_VANILLA_MODELS_BEHIND_CAMERA.get() && isEntirelyBehindCamera(entity)) {
			return true;
		}
		return OptimizerConfig.USE_VANILLA_MODELS_WHEN_HIDDEN.get() && !OptimizationDecisions.isVisibleFromCamera(entity);
	}

	private static boolean isEntirelyBehindCamera(final LivingEntity entity) {
		final Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
		final Vec3 cameraPosition = camera.getPosition();
		// Inflating by the configured margin before the behind-camera test means a limb or held
		// item just past the box edge can still keep the entity visible.
		final AABB bounds = entity.getBoundingBox().inflate(OptimizerConfig.VISIBILITY_BOUNDS_EXPANSION.get());
		// A camera inside the expanded bounds always counts as seeing the entity
		if (bounds.contains(cameraPosition)) {
			return false;
		}
		return OptimizationDecisions.isEntirelyBehindCamera(bounds, cameraPosition, new Vec3(camera.getLookVector()));
	}
}
