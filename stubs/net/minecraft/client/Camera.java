// Minecraft stand-in: see README.
package net.minecraft.client;

import org.joml.Vector3f;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position;
    private Vector3f lookVector;

    /**
     * Holds only what is set; Minecraft's Camera tracks its entity every frame.
     */
    public void set(Vec3 position, Vector3f lookVector) {
        this.position = position;
        this.lookVector = lookVector;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        return lookVector;
    }
}
