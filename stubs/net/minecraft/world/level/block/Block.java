// Minecraft stand-in: see README.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Holder.Reference<Block> holder;
    private final BlockState defaultState = new BlockState(this);

    /**
     * Takes its id directly, unlike Minecraft, where registration assigns it.
     */
    public Block(ResourceLocation id) {
        holder = new Holder.Reference<>(new ResourceKey<>(id));
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return holder;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
