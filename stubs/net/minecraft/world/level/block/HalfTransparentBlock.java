// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(ResourceLocation id) {
        super(id);
    }
}
