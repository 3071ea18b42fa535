// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(ResourceLocation id) {
        super(id);
    }
}
