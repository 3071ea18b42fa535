/*
 * Decides how much rendering work living entities and their combat effects receive, reading every
 * switch and threshold from OptimizerConfig. Public checks first apply the master switch and the
 * player or mob filters, then compare squared distance to the camera entity against configured
 * radii. The local player, the camera entity and protected bosses are exempt from the renderer and
 * pose choices. Pose throttling times and line-of-sight results live in two weak-keyed maps, so an
 * entity's entry can be dropped once nothing else references it. Line of sight uses block raycasts
 * from the camera through a clip context that treats listed see-through blocks as empty.
 */
package com.garmera.epicfightoptimizer;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.Tags;

public final class OptimizationDecisions {
    /**
     * Each triple is a fraction along x, y and z of the inflated bounding box: the centre, the top
     * and bottom centres, the four side-face centres, eight corners just inside the top and bottom
     * faces, and four mid-height vertical edges, 19 points in all.
     */
    private static final double[][] VISIBILITY_SAMPLE_OFFSETS = {
            {0.5, 0.5, 0.5},
            {0.5, 0.04, 0.5},
            {0.5, 0.96, 0.5},
            {0.01, 0.5, 0.5},
            {0.99, 0.5, 0.5},
            {0.5, 0.5, 0.01},
            {0.5, 0.5, 0.99},
            {0.01, 0.04, 0.01},
            {0.01, 0.04, 0.99},
            {0.99, 0.04, 0.01},
            {0.99, 0.04, 0.99},
            {0.01, 0.96, 0.01},
            {0.01, 0.96, 0.99},
            {0.99, 0.96, 0.01},
            {0.99, 0.96, 0.99},
            {0.01, 0.5, 0.01},
            {0.01, 0.5, 0.99},
            {0.99, 0.5, 0.01},
            {0.99, 0.5, 0.99},
    };

    /**
     * Time of the last pose update that was allowed, per entity; the own-player cap and the
     * distant-entity cap share this map.
     */
    private static final Map<LivingEntity, Long> LAST_POSE_UPDATE_NANOS = new WeakHashMap<>();
    /**
     * Cached sightline result per entity, stamped with the game tick it was computed on.
     */
    private static final Map<LivingEntity, VisibilitySample> VISIBILITY_SAMPLES = new WeakHashMap<>();

    private OptimizationDecisions() {
    }

    /**
     * Inactive or protected entities keep the full renderer; past the vanilla-model distance, when
     * that option is on, the vanilla renderer is chosen; otherwise the hidden-mode decision
     * applies.
     */
    public static boolean shouldUseVanillaRenderer(LivingEntity entity) {
        if (!isActiveFor(entity) || isProtectedEntity(entity)) {
            return false;
        }

        // Squared distances avoid a square root, so a distance setting of 48 is compared as 2304.
        if (OptimizerConfig.USE_VANILLA_MODELS_AT_DISTANCE.get()
                && distanceSquaredToCamera(entity) > square(OptimizerConfig.VANILLA_MODEL_DISTANCE.get())) {
            return true;
        }

        return VisibilityModeDecisions.shouldUseHiddenMode(entity);
    }

    public static boolean shouldSkipPoseUpdate(LivingEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        // The local player in a third-person view is capped at its own animation rate before any
        // other filter; in first person it falls through, and isProtectedEntity below keeps it at
        // full rate.
        if (entity != null && entity == minecraft.player && OptimizerConfig.ENABLED.get() && OptimizerConfig.OPTIMIZE_OWN_PLAYER.get()) {
            if (!minecraft.options.getCameraType().isFirstPerson()) {
                return shouldSkipPoseForFps(entity, OptimizerConfig.OWN_PLAYER_ANIMATION_FPS.get());
            }
        }

        if (!isActiveFor(entity) || !OptimizerConfig.CAP_DISTANT_ANIMATION_FPS.get() || isProtectedEntity(entity)) {
            return false;
        }

        // Entities inside the full-animation radius are never throttled, and with no camera entity
        // the distance reads as zero, so nothing is throttled then.
        if (distanceSquaredToCamera(entity) <= square(OptimizerConfig.FULL_ANIMATION_DISTANCE.get())) {
            return false;
        }

        return shouldSkipPoseForFps(entity, OptimizerConfig.DISTANT_ANIMATION_FPS.get());
    }

    private static boolean shouldSkipPoseForFps(LivingEntity entity, int fps) {
        long now = System.nanoTime();
        // At 20 fps the interval is 50,000,000 ns, so a call 30 ms after the last allowed update
        // is skipped while one at 60 ms is allowed; the max prevents division by zero for a rate
        // of zero or less.
        long interval = 1_000_000_000L / Math.max(1, fps);
        Long previous = LAST_POSE_UPDATE_NANOS.get(entity);

        // Only allowed updates are recorded, so skipped calls do not push the next allowed update
        // further away.
        if (previous != null && now - previous < interval) {
            return true;
        }

        LAST_POSE_UPDATE_NANOS.put(entity, now);
        return false;
    }

    public static boolean shouldCullSwingTrail(Entity entity) {
        return OptimizerConfig.ENABLED.get()
                && OptimizerConfig.LIMIT_SWING_TRAILS.get()
                && shouldCullEffect(entity, OptimizerConfig.SWING_TRAIL_DISTANCE.get(), true);
    }

    public static boolean shouldCullProjectileTrail(Entity entity) {
        return OptimizerConfig.ENABLED.get()
                && OptimizerConfig.LIMIT_PROJECTILE_TRAILS.get()
                && shouldCullEffect(entity, OptimizerConfig.PROJECTILE_TRAIL_DISTANCE.get(), false);
    }

    public static boolean shouldCullAfterimage(Entity entity) {
        return OptimizerConfig.ENABLED.get()
                && OptimizerConfig.LIMIT_AFTERIMAGES.get()
                && shouldCullEffect(entity, OptimizerConfig.AFTERIMAGE_DISTANCE.get(), true);
    }

    /**
     * A non-player living source rejected by the mob lists is never culled; sources that are not
     * living entities skip the list check.
     */
    private static boolean shouldCullEffect(Entity entity, double maxDistance, boolean allowOwnEffects) {
        if (entity == null) {
            return false;
        }

        if (entity instanceof LivingEntity living
                && !(living instanceof Player)
                && !isAllowedByMobLists(living)) {
            return false;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Only swing trails and afterimages pass allowOwnEffects, so the player's own projectile
        // trails can still be culled.
        if (allowOwnEffects && OptimizerConfig.ALWAYS_RENDER_OWN_EFFECTS.get()
                && (entity == minecraft.player || entity == minecraft.getCameraEntity())) {
            return false;
        }

        // A distance of zero or less culls at any range; with 32, an effect 40 blocks away gives
        // 1600 > 1024 and is culled.
        return maxDistance <= 0.0 || distanceSquaredToCamera(entity) > square(maxDistance);
    }

    /**
     * Players follow the other-players option; every other living entity needs both the mobs
     * option and approval from the mob lists.
     */
    private static boolean isActiveFor(LivingEntity entity) {
        if (!OptimizerConfig.ENABLED.get() || entity == null || !entity.level().isClientSide()) {
            return false;
        }

        if (entity instanceof Player) {
            return OptimizerConfig.OPTIMIZE_OTHER_PLAYERS.get();
        }

        return OptimizerConfig.OPTIMIZE_MOBS.get() && isAllowedByMobLists(entity);
    }

    private static boolean isProtectedEntity(LivingEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();

        if (entity == minecraft.player || entity == minecraft.getCameraEntity()) {
            return true;
        }

        if (OptimizerConfig.PRESERVE_LOOKED_AT_ENTITY.get()
                && minecraft.hitResult instanceof EntityHitResult entityHit
                && entityHit.getEntity() == entity) {
            return true;
        }

        // The boss blacklist is checked before the whitelist, so an id in both is not protected;
        // the player, camera and looked-at checks above still take priority.
        String entityId = getEntityId(entity);
        if (entityId != null && OptimizerConfig.BOSS_BLACKLIST.get().contains(entityId)) {
            return false;
        }

        if (entityId != null && OptimizerConfig.BOSS_WHITELIST.get().contains(entityId)) {
            return true;
        }

        if (!OptimizerConfig.PRESERVE_BOSS_ANIMATIONS.get()) {
            return false;
        }

        // A threshold of zero or less disables the health test; with 100, an entity of max health
        // 150 is protected even without the bosses tag.
        double bossHealthThreshold = OptimizerConfig.BOSS_HEALTH_THRESHOLD.get();
        return entity.getType().is(Tags.EntityTypes.BOSSES)
                || bossHealthThreshold > 0.0 && entity.getMaxHealth() >= bossHealthThreshold;
    }

    /**
     * The blacklist wins over the whitelist, an empty whitelist admits every id, and a type with
     * no registry id is allowed.
     */
    private static boolean isAllowedByMobLists(LivingEntity entity) {
        String entityId = getEntityId(entity);
        if (entityId == null) {
            return true;
        }

        if (OptimizerConfig.MOB_BLACKLIST.get().contains(entityId)) {
            return false;
        }

        List<? extends String> whitelist = OptimizerConfig.MOB_WHITELIST.get();
        return whitelist.isEmpty() || whitelist.contains(entityId);
    }

    /**
     * Appearing in any of the four id lists excludes an entity, whatever role that list plays
     * elsewhere; players and glowing entities are always excluded.
     */
    static boolean isExcludedFromVisibilityOptimization(LivingEntity entity) {
        if (entity instanceof Player || Minecraft.getInstance().shouldEntityAppearGlowing(entity)) {
            return true;
        }

        String entityId = getEntityId(entity);
        if (entityId != null
                && (OptimizerConfig.MOB_BLACKLIST.get().contains(entityId)
                || OptimizerConfig.MOB_WHITELIST.get().contains(entityId)
                || OptimizerConfig.BOSS_BLACKLIST.get().contains(entityId)
                || OptimizerConfig.BOSS_WHITELIST.get().contains(entityId))) {
            return true;
        }

        double bossHealthThreshold = OptimizerConfig.BOSS_HEALTH_THRESHOLD.get();
        return entity.getType().is(Tags.EntityTypes.BOSSES)
                || bossHealthThreshold > 0.0 && entity.getMaxHealth() >= bossHealthThreshold;
    }

    static boolean isVisibleFromCamera(LivingEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // Cases that cannot be judged, such as no level, an entity from another level or no camera
        // entity, count as visible.
        if (level == null || entity.level() != level) {
            return true;
        }

        if (minecraft.getCameraEntity() == null) {
            return true;
        }

        long now = level.getGameTime();
        VisibilitySample cached = VISIBILITY_SAMPLES.get(entity);
        int interval = OptimizerConfig.VISIBILITY_CHECK_INTERVAL_TICKS.get();
        if (cached != null) {
            long ticksSinceCheck = now - cached.gameTime();
            // A negative difference after game time moves backwards forces a fresh check, and an
            // interval of zero or less means the cache never hits.
            if (ticksSinceCheck >= 0 && ticksSinceCheck < interval) {
                return cached.visible();
            }
        }

        // Visibility is cached on the world tick rather than per render frame.
        boolean visible = hasClearSightlineToAnySample(entity, level, minecraft);
        VISIBILITY_SAMPLES.put(entity, new VisibilitySample(now, visible));
        return visible;
    }

    /**
     * Returns on the first clear ray, so a visible entity often costs one raycast while a hidden
     * one costs twenty: the eye plus every sample.
     */
    private static boolean hasClearSightlineToAnySample(LivingEntity entity, ClientLevel level, Minecraft minecraft) {
        Vec3 cameraPos = minecraft.gameRenderer.getMainCamera().getPosition();
        double expansion = OptimizerConfig.VISIBILITY_BOUNDS_EXPANSION.get();
        AABB bounds = entity.getBoundingBox().inflate(expansion);
        // With the camera inside the inflated box, every ray would start within the entity's own
        // volume, so this counts as visible outright.
        if (bounds.contains(cameraPos)) {
            return true;
        }

        double xSize = bounds.maxX - bounds.minX;
        double ySize = bounds.maxY - bounds.minY;
        double zSize = bounds.maxZ - bounds.minZ;

        Vec3 eyePosition = entity.getEyePosition();
        if (hasClearSightline(cameraPos, eyePosition, level, minecraft.getCameraEntity())) {
            return true;
        }

        for (double[] offset : VISIBILITY_SAMPLE_OFFSETS) {
            // For an inflated box spanning 0 to 0.6 in x and z and 0 to 1.8 in y, the offset
            // {0.01, 0.04, 0.99} gives (0.006, 0.072, 0.594).
            Vec3 samplePos = new Vec3(
                    bounds.minX + xSize * offset[0],
                    bounds.minY + ySize * offset[1],
                    bounds.minZ + zSize * offset[2]
            );

            if (hasClearSightline(cameraPos, samplePos, level, minecraft.getCameraEntity())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the box corner furthest along the view direction; if even that corner is not in front
     * of the plane through the camera, the whole box is behind. Viewing (0, 0, 1) from z = 0, a
     * box spanning z -3 to -1 uses z = -1, the dot product is -1, and the box is behind; a dot of
     * exactly zero also counts.
     */
    static boolean isEntirelyBehindCamera(AABB bounds, Vec3 cameraPos, Vec3 viewDirection) {
        double nearestX = viewDirection.x >= 0.0 ? bounds.maxX : bounds.minX;
        double nearestY = viewDirection.y >= 0.0 ? bounds.maxY : bounds.minY;
        double nearestZ = viewDirection.z >= 0.0 ? bounds.maxZ : bounds.minZ;
        Vec3 nearestCorner = new Vec3(nearestX, nearestY, nearestZ);
        return nearestCorner.subtract(cameraPos).dot(viewDirection) <= 0.0;
    }

    private static boolean hasClearSightline(Vec3 from, Vec3 to, ClientLevel level, Entity ignored) {
        BlockHitResult result = level.clip(new VisibilityClipContext(from, to, ignored));
        // A MISS means no shape from the custom context stopped the ray; fluids never block
        // because the context passes Fluid.NONE.
        return result.getType() == HitResult.Type.MISS;
    }

    private static double distanceSquaredToCamera(Entity entity) {
        Entity camera = Minecraft.getInstance().getCameraEntity();
        // With no camera entity the distance is zero, so distance tests treat the entity as
        // standing at the camera.
        return camera == null ? 0.0 : entity.distanceToSqr(camera);
    }

    private static boolean isConfiguredTransparentBlock(BlockState state) {
        // An empty list returns before the registry lookup; entries are matched against the block
        // id in namespace:path form.
        if (OptimizerConfig.VISIBILITY_TRANSPARENT_BLOCKS.get().isEmpty()) {
            return false;
        }

        var key = state.getBlock().builtInRegistryHolder().key().location();
        return key != null && OptimizerConfig.VISIBILITY_TRANSPARENT_BLOCKS.get().contains(key.toString());
    }

    private static String getEntityId(Entity entity) {
        ResourceLocation id = EntityType.getKey(entity.getType());
        return id == null ? null : id.toString();
    }

    private static double square(double value) {
        return value * value;
    }

    /**
     * One sightline result and its game tick; isVisibleFromCamera reuses it until the configured
     * tick interval has passed.
     */
    private record VisibilitySample(long gameTime, boolean visible) {
    }

    /**
     * Lets sightlines pass through air, doors, fences, gates, trapdoors, bars, leaves,
     * half-transparent blocks and configured blocks, and otherwise uses each block's outline
     * shape.
     */
    private static final class VisibilityClipContext extends ClipContext {
        private final CollisionContext visibilityContext;

        private VisibilityClipContext(Vec3 from, Vec3 to, Entity entity) {
            super(from, to, Block.OUTLINE, Fluid.NONE, entity);
            // Viewer-dependent shapes are resolved for the camera entity, or with an empty context
            // when there is none.
            this.visibilityContext = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        }

        @Override
        public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
            if (state.isAir()
                    || state.getBlock() instanceof DoorBlock
                    || state.getBlock() instanceof FenceBlock
                    || state.getBlock() instanceof FenceGateBlock
                    || state.getBlock() instanceof TrapDoorBlock
                    || state.getBlock() instanceof HalfTransparentBlock
                    || state.getBlock() instanceof IronBarsBlock
                    || state.getBlock() instanceof LeavesBlock
                    || isConfiguredTransparentBlock(state)) {
                return Shapes.empty();
            }
            return state.getShape(level, pos, this.visibilityContext);
        }
    }
}
