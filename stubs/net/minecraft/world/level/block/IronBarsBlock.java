// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class IronBarsBlock extends Block {
    public IronBarsBlock(ResourceLocation id) {
        super(id);
    }
}
