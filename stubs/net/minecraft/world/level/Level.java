// Minecraft stand-in: see README.
package net.minecraft.world.level;

public abstract class Level implements BlockGetter {
    protected long gameTime;

    /** Only the client's level exists here. */
    public boolean isClientSide() {
        return true;
    }

    public long getGameTime() {
        return gameTime;
    }
}
