// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class LeavesBlock extends Block {
    public LeavesBlock(ResourceLocation id) {
        super(id);
    }
}
