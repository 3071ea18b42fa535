// Minecraft stand-in: see README.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final float maxHealth;

    public LivingEntity(EntityType<?> type, Level level, float maxHealth) {
        super(type, level);
        this.maxHealth = maxHealth;
    }

    /**
     * Fixed at construction; Minecraft reads the max-health attribute, which modifiers can change.
     */
    public float getMaxHealth() {
        return maxHealth;
    }
}
