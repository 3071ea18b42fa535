// Minecraft stand-in: see README.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private static final BlockState AIR = new Block(new ResourceLocation("minecraft", "air")).defaultBlockState();

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ClientLevel() {
        super(true);
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /**
     * Walks the blocks the ray from the context's start to its end crosses, in order, and hits the
     * first whose shape, as the context gives it, is not empty.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] direction = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] next = new double[3];
        double[] delta = new double[3];
        int[] cell = new int[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            delta[axis] = Math.abs(1.0 / direction[axis]);
            double toBorder = direction[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = direction[axis] == 0 ? Double.POSITIVE_INFINITY : toBorder * delta[axis];
        }
        for (double t = 0; t <= 1; ) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!context.getBlockShape(getBlockState(pos), this, pos).isEmpty()) {
                return new BlockHitResult(new Vec3(from.x + direction[0] * t, from.y + direction[1] * t, from.z + direction[2] * t), false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            cell[axis] += direction[axis] > 0 ? 1 : -1;
            next[axis] += delta[axis];
        }
        return new BlockHitResult(to, true);
    }
}
