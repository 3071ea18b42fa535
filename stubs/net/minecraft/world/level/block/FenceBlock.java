// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class FenceBlock extends Block {
    public FenceBlock(ResourceLocation id) {
        super(id);
    }
}
