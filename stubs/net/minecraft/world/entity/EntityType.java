// Minecraft stand-in: see README.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(new ResourceLocation("minecraft", "player"));

    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();
    private final ResourceLocation key;

    public EntityType(ResourceLocation key) {
        this.key = key;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return type.key;
    }

    /**
     * Tags here come only from the public set, not from data-pack tag files as in Minecraft.
     */
    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }
}
