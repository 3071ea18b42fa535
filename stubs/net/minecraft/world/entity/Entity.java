// Minecraft stand-in: see README.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Every entity is 0.6 wide and 1.8 high, with its eyes at 0.85 of its height. */
public class Entity {
    private static int nextId;

    /**
     * Ids count up from 1 on a plain static int, unlike Minecraft, which counts them with an
     * AtomicInteger.
     */
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean glowing;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + 1.8 * 0.85, position.z);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isCurrentlyGlowing() {
        return glowing;
    }
}
