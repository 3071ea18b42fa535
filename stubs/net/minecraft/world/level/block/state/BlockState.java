// Minecraft stand-in: see README.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Only minecraft:air counts; Minecraft also treats cave_air and void_air as air.
     */
    public boolean isAir() {
        return block.builtInRegistryHolder().key().location().toString().equals("minecraft:air");
    }

    /** Every block but air fills its cube. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return isAir() ? Shapes.empty() : Shapes.block();
    }
}
