/*
 * Builds one NeoForge ModConfigSpec in a static initializer and exposes each option as a public
 * static ConfigValue that other classes read with get(). The master enabled switch sits at the top
 * level. The other options are grouped with push/pop into the sections entity_rendering,
 * animation_lod and effects, so their file keys are prefixed by that section name. List options
 * accept only strings that parse as resource locations, checked by two private validators. Values
 * come from the loaded config, so they are meaningful only once SPEC has been registered and
 * loaded.
 */
package com.garmera.epicfightoptimizer;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class OptimizerConfig {

	/**
	 * Assigned last in the static block, after every define and the final pop, so the spec
	 * contains all options declared above it.
	 */
	public static final ModConfigSpec SPEC;

	public static final ModConfigSpec.ConfigValue<Boolean> ENABLED;
	public static final ModConfigSpec.ConfigValue<Boolean> USE_VANILLA_MODELS_AT_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Double> VANILLA_MODEL_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Boolean> USE_VANILLA_MODELS_WHEN_HIDDEN;
	public static final ModConfigSpec.ConfigValue<Integer> VISIBILITY_CHECK_INTERVAL_TICKS;
	public static final ModConfigSpec.ConfigValue<Double> VISIBILITY_BOUNDS_EXPANSION;
	/**
	 * List options are typed List<? extends String> because that is what defineListAllowEmpty
	 * returns; callers get strings that passed the validator, not parsed ResourceLocations.
	 */
	public static final ModConfigSpec.ConfigValue<List<? extends String>> VISIBILITY_TRANSPARENT_BLOCKS;
	public static final ModConfigSpec.ConfigValue<Boolean> OPTIMIZE_MOBS;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_WHITELIST;
	public static final ModConfigSpec.ConfigValue<Boolean> OPTIMIZE_OTHER_PLAYERS;
	public static final ModConfigSpec.ConfigValue<Boolean> PRESERVE_BOSS_ANIMATIONS;
	public static final ModConfigSpec.ConfigValue<Double> BOSS_HEALTH_THRESHOLD;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> BOSS_BLACKLIST;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> BOSS_WHITELIST;
	public static final ModConfigSpec.ConfigValue<Boolean> PRESERVE_LOOKED_AT_ENTITY;
	public static final ModConfigSpec.ConfigValue<Boolean> CAP_DISTANT_ANIMATION_FPS;
	public static final ModConfigSpec.ConfigValue<Double> FULL_ANIMATION_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Integer> DISTANT_ANIMATION_FPS;
	public static final ModConfigSpec.ConfigValue<Boolean> OPTIMIZE_OWN_PLAYER;
	public static final ModConfigSpec.ConfigValue<Integer> OWN_PLAYER_ANIMATION_FPS;
	public static final ModConfigSpec.ConfigValue<Boolean> LIMIT_SWING_TRAILS;
	public static final ModConfigSpec.ConfigValue<Double> SWING_TRAIL_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Boolean> LIMIT_PROJECTILE_TRAILS;
	public static final ModConfigSpec.ConfigValue<Double> PROJECTILE_TRAIL_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Boolean> LIMIT_AFTERIMAGES;
	public static final ModConfigSpec.ConfigValue<Double> AFTERIMAGE_DISTANCE;
	public static final ModConfigSpec.ConfigValue<Boolean> ALWAYS_RENDER_OWN_EFFECTS;
	public static final ModConfigSpec.ConfigValue<Boolean> USE_VANILLA_MODELS_BEHIND_CAMERA;

	static {
		// A single builder is shared by every define below; the order of define, push and pop
		// calls decides which section each key lands in.
		final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

		// Defined before any push, so its key is plain "enabled" at the root of the file rather
		// than inside a section.
		ENABLED = builder.comment("Master switch for all optimizations in this mod.")
				.translation("config.epicfightoptimizer.enabled").define("enabled", true);

		// Every key defined until the matching pop is stored under entity_rendering, e.g.
		// entity_rendering.vanillaModelDistance.
		builder.push("entity_rendering");

		USE_VANILLA_MODELS_AT_DISTANCE = builder.comment("Use Minecraft's cheaper vanilla renderer for distant Epic Fight entities.")
				.translation("config.epicfightoptimizer.useVanillaModelsAtDistance").define("useVanillaModelsAtDistance", true);
		// defineInRange bounds the value to 8 to 256 blocks with a default of 32, so the switch
		// distance can never drop below 8.
		VANILLA_MODEL_DISTANCE = builder
				.comment("Distance in blocks where entities switch to their vanilla renderer.",
						"Lower values improve FPS more. Set the toggle above to false to disable this feature.")
				.translation("config.epicfightoptimizer.vanillaModelDistance").defineInRange("vanillaModelDistance", 32.0, 8.0, 256.0);
		USE_VANILLA_MODELS_BEHIND_CAMERA = builder
				.comment("Use Minecraft's vanilla renderer when an eligible mob is entirely behind the camera.")
				.translation("config.epicfightoptimizer.useVanillaModelsBehindCamera").define("useVanillaModelsBehindCamera", true);
		// The file key is "useVanillaModelsBehindWalls" while the field and translation use
		// "WhenHidden"; the file key is what existing config files store, so changing it makes the
		// loader treat the option as new and fall back to the default.
		USE_VANILLA_MODELS_WHEN_HIDDEN = builder
				.comment("Use Minecraft's vanilla renderer when an eligible mob is fully hidden behind opaque blocks.",
						"The Epic Fight renderer returns as soon as any sampled part of the mob is visible.",
						"Players, explicitly listed mobs/bosses, NeoForge-tagged bosses and entities at or above the boss health threshold are excluded.")
				.translation("config.epicfightoptimizer.useVanillaModelsWhenHidden").define("useVanillaModelsBehindWalls", true);
		// Bounded to 1 to 20 ticks, so at 50 ms per tick a recheck happens at least once per
		// second (20 ticks) and at most every tick.
		VISIBILITY_CHECK_INTERVAL_TICKS = builder
				.comment("How often hidden-mob visibility is recalculated. 1 tick equals 50 ms.",
						"A value of 1 gives the fastest switch back to Epic Fight rendering.")
				.translation("config.epicfightoptimizer.visibilityCheckIntervalTicks").defineInRange("visibilityCheckIntervalTicks", 1, 1, 20);
		// Used as an inflate() amount on each side of the bounding box, so the default 0.5 widens
		// a 0.6-block-wide box to 1.6 blocks; the 0 to 2 range caps that growth at 4 extra blocks
		// per axis.
		VISIBILITY_BOUNDS_EXPANSION = builder
				.comment("Extra render-bound margin used to detect tiny visible model, limb and held-item edges.",
						"Higher values switch back to Epic Fight earlier around corners; lower values optimize more aggressively.")
				.translation("config.epicfightoptimizer.visibilityBoundsExpansion").defineInRange("visibilityBoundsExpansion", 0.5, 0.0, 2.0);
		// Arguments are the key, an empty default list, a supplier giving the value for a newly
		// added entry, and the per-element validator; the empty default means only automatic
		// detection applies until entries are added.
		VISIBILITY_TRANSPARENT_BLOCKS = builder
				.comment("Extra block IDs that should never hide mobs from the visibility optimizer.",
						"Doors, trapdoors, fences, fence gates, vanilla glass, ice, glass panes, leaves and other empty visual shapes are detected automatically.",
						"Use this list for modded transparent blocks that incorrectly report themselves as opaque.")
				.translation("config.epicfightoptimizer.visibilityTransparentBlocks")
				.defineListAllowEmpty("visibilityTransparentBlocks", List.of(), () -> "minecraft:glass", OptimizerConfig::isBlockId);
		// Only a permission flag; the blacklist and whitelist below narrow which mobs it applies
		// to.
		OPTIMIZE_MOBS = builder.comment("Allow distance-based rendering optimizations for mobs.")
				.translation("config.epicfightoptimizer.optimizeMobs").define("optimizeMobs", true);
		// Each element must pass isEntityId, so malformed ids are rejected when the file is
		// loaded, while well-formed ids for entities that do not exist are still accepted.
		MOB_BLACKLIST = builder
				.comment("Entity IDs that this mod never optimizes.", "The blacklist overrides the mob whitelist. Example: minecraft:zombie")
				.translation("config.epicfightoptimizer.mobBlacklist")
				.defineListAllowEmpty("mobBlacklist", List.of(), () -> "minecraft:zombie", OptimizerConfig::isEntityId);
		MOB_WHITELIST = builder
				.comment("If this list is empty, every non-blacklisted mob can be optimized.",
						"If it contains entries, only listed mobs can be optimized. Example: minecraft:skeleton")
				.translation("config.epicfightoptimizer.mobWhitelist")
				.defineListAllowEmpty("mobWhitelist", List.of(), () -> "minecraft:skeleton", OptimizerConfig::isEntityId);
		// Separate from OPTIMIZE_MOBS, so players and mobs can be toggled independently.
		OPTIMIZE_OTHER_PLAYERS = builder
				.comment("Allow distance-based rendering optimizations for other players.",
						"Your own player model is never switched to vanilla by this mod.")
				.translation("config.epicfightoptimizer.optimizeOtherPlayers").define("optimizeOtherPlayers", true);
		PRESERVE_BOSS_ANIMATIONS = builder.comment("Keep full Epic Fight rendering for boss-tagged or high-health entities at every distance.")
				.translation("config.epicfightoptimizer.preserveBossAnimations").define("preserveBossAnimations", true);
		// The 0 to 1,000,000 range keeps the threshold non-negative; 0 is the documented way to
		// turn the health test off rather than a negative value.
		BOSS_HEALTH_THRESHOLD = builder
				.comment("Entities with at least this much maximum health are treated as bosses.", "Set to 0 to rely only on the NeoForge boss entity tag.")
				.translation("config.epicfightoptimizer.bossHealthThreshold").defineInRange("bossHealthThreshold", 150.0, 0.0, 1_000_000.0);
		BOSS_BLACKLIST = builder
				.comment("Entity IDs that are never protected as bosses.", "The blacklist overrides the boss whitelist, NeoForge boss tag and health threshold.")
				.translation("config.epicfightoptimizer.bossBlacklist")
				.defineListAllowEmpty("bossBlacklist", List.of(), () -> "minecraft:wither", OptimizerConfig::isEntityId);
		// Per its description this list outranks PRESERVE_BOSS_ANIMATIONS, while BOSS_BLACKLIST in
		// turn outranks this list.
		BOSS_WHITELIST = builder
				.comment("Entity IDs that are always treated as bosses and keep full Epic Fight rendering.",
						"This list works even when automatic boss protection is disabled.")
				.translation("config.epicfightoptimizer.bossWhitelist")
				.defineListAllowEmpty("bossWhitelist", List.of(), () -> "minecraft:ender_dragon", OptimizerConfig::isEntityId);
		PRESERVE_LOOKED_AT_ENTITY = builder
				.comment("Keep full rendering for the entity currently under the crosshair.")
				.translation("config.epicfightoptimizer.preserveLookedAtEntity").define("preserveLookedAtEntity", true);

		// pop() returns the builder, so closing entity_rendering and opening animation_lod chain
		// in one statement; skipping the pop would nest animation_lod inside entity_rendering.
		builder.pop().push("animation_lod");

		OPTIMIZE_OWN_PLAYER = builder
				.comment("Limit your own character's Epic Fight animation FPS in third person.", "Disabled by default. Your own character is never switched to the vanilla renderer.")
				.translation("config.epicfightoptimizer.optimizeOwnPlayer").define("optimizeOwnPlayer", false);
		// Bounded to 5 to 240 FPS with a default of 60; it only matters when OPTIMIZE_OWN_PLAYER
		// is true.
		OWN_PLAYER_ANIMATION_FPS = builder
				.comment("Maximum pose calculation FPS for your own character when its optimization is enabled.",
						"This setting does not affect first-person rendering.")
				.translation("config.epicfightoptimizer.ownPlayerAnimationFps").defineInRange("ownPlayerAnimationFps", 60, 5, 240);
		CAP_DISTANT_ANIMATION_FPS = builder.comment("Limit pose calculation FPS for distant Epic Fight entities while keeping their animations active.")
				.translation("config.epicfightoptimizer.capDistantAnimationFps").define("capDistantAnimationFps", true);
		// A value of 0 puts every entity outside the full-rate zone, so all of them use the
		// DISTANT_ANIMATION_FPS cap whenever capping is on.
		FULL_ANIMATION_DISTANCE = builder.comment("Entities inside this distance calculate animation poses at the full game FPS.")
				.translation("config.epicfightoptimizer.fullAnimationDistance").defineInRange("fullAnimationDistance", 12.0, 0.0, 256.0);
		DISTANT_ANIMATION_FPS = builder
				.comment("Maximum animation pose FPS outside the full animation distance.",
						"Lower values improve CPU performance but make distant animations less smooth.")
				.translation("config.epicfightoptimizer.distantAnimationFps").defineInRange("distantAnimationFps", 20, 5, 240);

		// Closes animation_lod and opens effects, the last section; the swing, projectile and
		// afterimage options below are stored under effects.
		builder.pop().push("effects");

		LIMIT_SWING_TRAILS = builder.comment("Do not create Epic Fight weapon swing trails beyond the configured distance.")
				.translation("config.epicfightoptimizer.limitSwingTrails").define("limitSwingTrails", true);
		// Unlike VANILLA_MODEL_DISTANCE this range starts at 0, which the description gives as the
		// way to turn off non-player swing trails.
		SWING_TRAIL_DISTANCE = builder.comment("Maximum distance for weapon swing trails. Set to 0 to disable non-player swing trails.")
				.translation("config.epicfightoptimizer.swingTrailDistance").defineInRange("swingTrailDistance", 24.0, 0.0, 256.0);
		LIMIT_PROJECTILE_TRAILS = builder.comment("Do not create Epic Fight projectile trails beyond the configured distance.")
				.translation("config.epicfightoptimizer.limitProjectileTrails").define("limitProjectileTrails", true);
		PROJECTILE_TRAIL_DISTANCE = builder.comment("Maximum distance for projectile trails. Set to 0 to disable them.")
				.translation("config.epicfightoptimizer.projectileTrailDistance").defineInRange("projectileTrailDistance", 32.0, 0.0, 256.0);
		LIMIT_AFTERIMAGES = builder.comment("Do not create Epic Fight afterimage models beyond the configured distance.")
				.translation("config.epicfightoptimizer.limitAfterimages").define("limitAfterimages", true);
		AFTERIMAGE_DISTANCE = builder.comment("Maximum distance for afterimage effects. Set to 0 to disable non-player afterimages.")
				.translation("config.epicfightoptimizer.afterimageDistance").defineInRange("afterimageDistance", 24.0, 0.0, 256.0);
		// Applies to swing trails and afterimages only; projectile trails are not mentioned here.
		ALWAYS_RENDER_OWN_EFFECTS = builder.comment("Always show swing trails and afterimages created by your own character.")
				.translation("config.epicfightoptimizer.alwaysRenderOwnEffects").define("alwaysRenderOwnEffects", true);

		// Closes the effects section so the builder is back at the root when build() is called.
		builder.pop();
		SPEC = builder.build();
	}

	/**
	 * Private and empty so the class is never instantiated; all state lives in the static fields.
	 */
	private OptimizerConfig() {
	}

	/**
	 * A value passes only if it is a String and ResourceLocation.tryParse does not return null, so
	 * non-strings and malformed ids are both rejected; no registry lookup is done.
	 */
	private static boolean isEntityId(final Object value) {
		return value instanceof String id && ResourceLocation.tryParse(id) != null;
	}

	/**
	 * Performs the same parse-only test as isEntityId, so an unknown but well-formed block id is
	 * accepted.
	 */
	private static boolean isBlockId(final Object value) {
		return value instanceof String id && ResourceLocation.tryParse(id) != null;
	}
}
