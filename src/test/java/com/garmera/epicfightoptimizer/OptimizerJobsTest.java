package com.garmera.epicfightoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import launch.Launcher;

/** Each test starts the mod through the launcher: 12 frames, the own player at the origin looking along +z. */
class OptimizerJobsTest {
    private static final String WALLS = "[[blocks]]\nid = 'stone'\nbox = [-1, 63, 8, 1, 67, 8]\n[[blocks]]\nid = 'glass'\nbox = [3, 63, 8, 5, 67, 8]\n"
            + "[[blocks]]\nid = 'mymod:screen'\nbox = [7, 63, 8, 9, 67, 8]\n";
    private static final String ALL_CREATED = "=(\\d+)/\\1";
    private static final String NONE_CREATED = "=0/[1-9]\\d*";

    @TempDir
    Path dir;

    private Map<String, String> run(String config, String scene) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/epicfightoptimizer-client.toml"), config);
        Files.writeString(dir.resolve("scene.toml"), "frames = 12\nfps = 40\n[camera]\nlook = [0, 0, 1]\n" + scene.replace("[player]", "[player]\npos = [0.5, 64, 0.5]"));
        Map<String, String> lines = new HashMap<>();
        Launcher.run(dir.resolve("scene.toml"), dir).forEach(line -> lines.put(line.split(" ")[0], line));
        return lines;
    }

    private static String mob(String name, double z, String keys) {
        return mob(name, "zombie", 0, z, keys);
    }

    private static String mob(String name, String type, double x, double z, String keys) {
        return "[[entities]]\nname = '" + name + "'\ntype = '" + type + "'\npos = [" + (x + 0.5) + ", 64, " + (z + 0.5) + "]\n" + keys + "\n";
    }

    /** Asserts that each named line holds the counts, a pattern such as "vanilla=12". */
    private static void assertCount(Map<String, String> lines, String counts, String... names) {
        for (String name : names) {
            assertTrue(lines.get(name).matches(".* " + counts + "( .*|)"), lines.get(name));
        }
    }

    private static int poses(Map<String, String> lines, String name) {
        return Integer.parseInt(lines.get(name).replaceAll(".* poses=(\\d+) .*", "$1"));
    }

    @Test
    void firstStartWritesEveryDefaultAndEditedValuesAreReadBack() throws Exception {
        String scene = "[player]\n" + mob("mob", 20, "");
        assertCount(run("", scene), "epicfight=12", "mob");
        String written = Files.readString(dir.resolve("config/epicfightoptimizer-client.toml"));
        assertTrue(written.startsWith("#Master switch for all optimizations in this mod.\nenabled = true\n"));
        assertTrue(written.indexOf("[entity_rendering]") < written.indexOf("[animation_lod]") && written.indexOf("[animation_lod]") < written.indexOf("[effects]"));
        assertTrue(written.contains("\t#Set to 0 to rely only on the NeoForge boss entity tag.\n\tbossHealthThreshold = 150.0\n"));
        assertEquals(29, written.lines().filter(line -> line.contains(" = ")).count());
        assertCount(run(written.replace("vanillaModelDistance = 32.0", "vanillaModelDistance = 10"), scene), "vanilla=12", "mob");
    }

    @Test
    void valuesOutOfRangeOrWithBadIdsAreReplacedByTheirDefaults() throws Exception {
        Map<String, String> lines = run("[entity_rendering]\nvanillaModelDistance = 4.0\nmobBlacklist = ['minecraft:zombie', 'Not An Id!']\n",
                "[player]\n" + mob("at20", 20, "") + mob("at40", 40, ""));
        assertCount(lines, "epicfight=12", "at20");
        assertCount(lines, "vanilla=12", "at40");
        String file = Files.readString(dir.resolve("config/epicfightoptimizer-client.toml"));
        assertTrue(file.contains("vanillaModelDistance = 32.0") && file.contains("mobBlacklist = []") && file.contains("enabled = true"));
    }

    @Test
    void disabledTurnsEveryJobOff() throws Exception {
        Map<String, String> lines = run("enabled = false\n[animation_lod]\nfullAnimationDistance = 0.0\n[effects]\nswingTrailDistance = 0.0\n",
                "[player]\n" + mob("far", 60, "swing = true") + mob("hidden", 10, "") + WALLS);
        assertCount(lines, "epicfight=12 vanilla=0 poses=12", "far", "hidden");
        assertCount(lines, "swingTrails" + ALL_CREATED, "far");
    }

    @Test
    void distantMobsGoVanillaUnlessProtected() throws Exception {
        Map<String, String> lines = run("[entity_rendering]\nmobBlacklist = ['minecraft:husk']\nbossWhitelist = ['minecraft:warden']\nbossBlacklist = ['minecraft:wither']\n",
                "[player]\n" + mob("near", 30, "") + mob("far", 34, "") + mob("otherPlayer", "player", 0, 40, "")
                        + mob("listed", "husk", 0, 40, "") + mob("tagged", 40, "boss = true") + mob("strong", 40, "maxHealth = 150.0")
                        + mob("whitelisted", "warden", 0, 40, "") + mob("blacklistedBoss", "wither", 0, 40, "boss = true\nmaxHealth = 300.0")
                        + mob("aimedAt", 40, "crosshair = true"));
        assertCount(lines, "vanilla=12", "far", "otherPlayer", "blacklistedBoss");
        assertCount(lines, "epicfight=12", "near", "listed", "tagged", "strong", "whitelisted", "aimedAt");
    }

    @Test
    void switchesAndWhitelistNarrowWhatIsOptimized() throws Exception {
        String scene = "[player]\n" + mob("zombie", 40, "") + mob("skeleton", "skeleton", 0, 40, "") + mob("otherPlayer", "player", 0, 40, "")
                + mob("boss", 40, "boss = true") + mob("strong", 40, "maxHealth = 150.0");
        Map<String, String> lines = run("[entity_rendering]\nmobWhitelist = ['minecraft:skeleton']\noptimizeOtherPlayers = false\n", scene);
        assertCount(lines, "vanilla=12", "skeleton");
        assertCount(lines, "epicfight=12", "zombie", "otherPlayer");
        assertCount(run("[entity_rendering]\noptimizeMobs = false\n", scene), "epicfight=12", "skeleton");
        assertCount(run("[entity_rendering]\npreserveBossAnimations = false\n", scene), "vanilla=12", "boss", "strong");
    }

    @Test
    void mobsBehindOpaqueBlocksGoVanilla() throws Exception {
        Map<String, String> lines = run("[entity_rendering]\nvisibilityTransparentBlocks = ['mymod:screen']\nbossBlacklist = ['minecraft:husk']\n",
                "[player]\n" + mob("behindStone", 10, "") + mob("behindGlass", "zombie", 4, 10, "") + mob("behindScreen", "zombie", 8, 10, "")
                        + mob("bossBehindStone", 11, "boss = true") + mob("glowingBehindStone", "zombie", -1, 10, "glowing = true")
                        + mob("listedBehindStone", "husk", 1, 10, "") + WALLS);
        assertCount(lines, "vanilla=12", "behindStone");
        assertCount(lines, "epicfight=12", "behindGlass", "behindScreen", "bossBehindStone", "glowingBehindStone", "listedBehindStone");
    }

    @Test
    void mobsBehindTheCameraGoVanillaInFirstPersonOnly() throws Exception {
        String config = "[entity_rendering]\nuseVanillaModelsBehindWalls = false\n";
        String scene = "[player]\n" + mob("behind", -3, "") + mob("behindStone", 10, "") + WALLS;
        Map<String, String> lines = run(config, scene);
        assertCount(lines, "vanilla=12", "behind");
        assertCount(lines, "epicfight=12", "behindStone");
        assertCount(run(config, "thirdPerson = true\n" + scene), "epicfight=12", "behind");
    }

    @Test
    void distantMobsCalculateFewerPoses() throws Exception {
        Map<String, String> lines = run("[animation_lod]\ndistantAnimationFps = 5\n", "[player]\n" + mob("near", 11, "") + mob("far", 13, ""));
        assertCount(lines, "epicfight=12 vanilla=0 poses=12", "near");
        assertCount(lines, "epicfight=12", "far");
        assertTrue(poses(lines, "far") <= 6);
    }

    @Test
    void ownPlayerCalculatesFewerPosesInThirdPersonOnly() throws Exception {
        String config = "[animation_lod]\noptimizeOwnPlayer = true\nownPlayerAnimationFps = 5\n";
        Map<String, String> lines = run(config, "thirdPerson = true\n[player]\n");
        assertCount(lines, "epicfight=12", "player");
        assertTrue(poses(lines, "player") <= 6);
        assertCount(run(config, "[player]\n"), "epicfight=0 vanilla=0 poses=0", "player");
        assertCount(run("", "thirdPerson = true\n[player]\n"), "poses=12", "player");
    }

    @Test
    void swingTrailsBeyondTheirDistanceAreNotCreated() throws Exception {
        Map<String, String> lines = run("", "[player]\n" + mob("near", 24, "swing = true") + mob("far", 25, "swing = true"));
        assertCount(lines, "swingTrails" + ALL_CREATED, "near");
        assertCount(lines, "swingTrails" + NONE_CREATED, "far");
    }

    @Test
    void projectileTrailsBeyondTheirDistanceAreNotCreated() throws Exception {
        Map<String, String> lines = run("", "[player]\n[[arrows]]\nname = 'near'\npos = [0, 64, 32]\n[[arrows]]\nname = 'far'\npos = [0, 64, 33]\n");
        assertCount(lines, "projectileTrails=1/1", "near");
        assertCount(lines, "projectileTrails=0/1", "far");
    }

    @Test
    void afterimagesBeyondTheirDistanceAreNotCreated() throws Exception {
        Map<String, String> lines = run("", "[player]\n" + mob("near", 24, "afterimage = true") + mob("far", 25, "afterimage = true"));
        assertCount(lines, "afterimages" + ALL_CREATED, "near");
        assertCount(lines, "afterimages=0/([2-9]|\\d\\d)", "far");
    }

    @Test
    void ownAndListedMobsEffectsAreKeptAtDistanceZero() throws Exception {
        String scene = "[player]\nswing = true\nafterimage = true\n" + mob("mob", 2, "swing = true") + mob("listed", "husk", 0, 2, "swing = true");
        Map<String, String> lines = run("[entity_rendering]\nmobBlacklist = ['minecraft:husk']\n[effects]\nswingTrailDistance = 0.0\nafterimageDistance = 0.0\n", scene);
        assertCount(lines, "swingTrails" + ALL_CREATED, "player", "listed");
        assertCount(lines, "afterimages" + ALL_CREATED, "player");
        assertCount(lines, "swingTrails" + NONE_CREATED, "mob");
        assertCount(run("[effects]\nswingTrailDistance = 0.0\nalwaysRenderOwnEffects = false\n", scene), "swingTrails" + NONE_CREATED, "player");
    }
}
