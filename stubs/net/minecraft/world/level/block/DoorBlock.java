// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class DoorBlock extends Block {
    public DoorBlock(ResourceLocation id) {
        super(id);
    }
}
