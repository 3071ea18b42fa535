// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class FenceGateBlock extends Block {
    public FenceGateBlock(ResourceLocation id) {
        super(id);
    }
}
