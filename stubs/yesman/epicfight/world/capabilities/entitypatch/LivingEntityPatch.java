// Epic Fight stand-in: see README.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.model.Armature;

public class LivingEntityPatch<T extends LivingEntity> {
    public final Armature armature = new Armature();
    private final T original;

    public LivingEntityPatch(T original) {
        this.original = original;
    }

    /** True: Epic Fight draws the entity with its armature model instead of the vanilla renderer. */
    public boolean overrideRender() {
        return true;
    }

    public final T getOriginal() {
        return original;
    }
}
