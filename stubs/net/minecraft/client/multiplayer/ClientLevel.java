// Minecraft stand-in: see README.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.Particle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private static final BlockState AIR = new Block(new ResourceLocation("minecraft", "air")).defaultBlockState();

    public final List<Particle> particles = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new HashMap<>();

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** Hands the particle to its type's provider and keeps what the provider creates. */
    public void addParticle(SimpleParticleType type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Every call reaches the provider here; Minecraft first passes it through the level
        // renderer, which drops particles far from the camera or thinned by the particle setting.
        Particle particle = type.provider.createParticle(type, this, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            particles.add(particle);
        }
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** Samples the ray every 1/16 block and hits the first block whose shape, as the context gives it, is not empty. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 ray = context.getTo().subtract(from);
        int samples = Math.max(1, (int) Math.ceil(Math.sqrt(ray.dot(ray)) * 16));
        // A ray of length 2 gives 32 samples, one per 1/16 block; Minecraft instead visits every
        // block the ray crosses, so a corner thinner than a step can be missed here.
        for (int i = 0; i <= samples; i++) {
            double t = (double) i / samples;
            BlockPos pos = new BlockPos((int) Math.floor(from.x + ray.x * t), (int) Math.floor(from.y + ray.y * t), (int) Math.floor(from.z + ray.z * t));
            if (!context.getBlockShape(getBlockState(pos), this, pos).isEmpty()) {
                return new BlockHitResult(false);
            }
        }
        return new BlockHitResult(true);
    }
}
