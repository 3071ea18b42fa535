// Minecraft stand-in: see README.
package net.minecraft.world.phys;

/**
 * Carries no hit location, face or block position, unlike Minecraft's.
 */
public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(boolean miss) {
        this.miss = miss;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
