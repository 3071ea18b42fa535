// Epic Fight stand-in: see README.
package yesman.epicfight.client.renderer.patched.entity;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PatchedEntityRenderer<T extends LivingEntityPatch<?>> {
    /** Poses the armature, then draws the mesh. */
    public void render(T entitypatch, float partialTicks) {
        setArmaturePose(entitypatch, entitypatch.armature, partialTicks);
    }

    public void setArmaturePose(T entitypatch, Armature armature, float partialTicks) {
        armature.posesCalculated++;
    }
}
