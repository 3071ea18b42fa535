// Minecraft stand-in: see README.
package net.minecraft.world.level;

public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }
}
