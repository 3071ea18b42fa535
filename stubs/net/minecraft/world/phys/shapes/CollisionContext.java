// Minecraft stand-in: see README.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }

    /**
     * Ignores the entity; Minecraft builds an entity-aware context from it.
     */
    static CollisionContext of(Entity entity) {
        return empty();
    }
}
