// Minecraft stand-in: see README.
package net.minecraft.client;

import org.joml.Vector3f;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private Vector3f lookVector = new Vector3f(0, 0, 1);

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
