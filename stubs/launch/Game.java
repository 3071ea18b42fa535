// Launcher stand-in (see README): Minecraft's part. Constructs the mod, builds the scene, renders it.
package launch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.joml.Vector3f;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.Tags;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.client.particle.EntityAfterimageParticle;
import yesman.epicfight.client.particle.ProjectileTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class Game {
    /** Counts: frames drawn by Epic Fight, by vanilla, then created and spawned of each effect. */
    private final Map<Entity, Config> entries = new LinkedHashMap<>();
    private final Map<Entity, int[]> counts = new HashMap<>();

    public List<String> run(String modId, String modClass, Path sceneFile, Path runDir) throws Exception {
        Class.forName(modClass, true, Game.class.getClassLoader()).getConstructor(ModContainer.class)
                .newInstance(new ModContainer(modId, Files.createDirectories(runDir.resolve("config"))));
        Config scene = new TomlParser().parse(sceneFile, FileNotFoundAction.THROW_ERROR);

        Minecraft minecraft = new Minecraft();
        ClientLevel level = minecraft.level = new ClientLevel();
        for (Config block : scene.<List<Config>>getOrElse("blocks", List.of())) {
            Block type = block(ResourceLocation.tryParse(block.get("id")));
            List<Number> box = block.get("box");
            for (int x = box.get(0).intValue(); x <= box.get(3).intValue(); x++) {
                for (int y = box.get(1).intValue(); y <= box.get(4).intValue(); y++) {
                    for (int z = box.get(2).intValue(); z <= box.get(5).intValue(); z++) {
                        level.setBlock(new BlockPos(x, y, z), type.defaultBlockState());
                    }
                }
            }
        }

        LocalPlayer player = minecraft.player = new LocalPlayer(level);
        minecraft.setCameraEntity(player);
        boolean thirdPerson = scene.getOrElse("camera.thirdPerson", false);
        minecraft.options.setCameraType(thirdPerson ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
        Config playerEntry = scene.get("player");
        playerEntry.set("name", "player");
        add(level, player, playerEntry);
        for (Config mob : scene.<List<Config>>getOrElse("entities", List.of())) {
            EntityType<?> type = new EntityType<>(ResourceLocation.tryParse(mob.get("type")));
            LivingEntity entity = "minecraft:player".equals(mob.get("type")) ? new Player(level)
                    : new LivingEntity(type, level, mob.<Number>getOrElse("maxHealth", 20).floatValue());
            if (mob.getOrElse("boss", false)) {
                type.tags.add(Tags.EntityTypes.BOSSES);
            }
            entity.setGlowingTag(mob.getOrElse("glowing", false));
            if (mob.getOrElse("crosshair", false)) {
                minecraft.hitResult = new EntityHitResult(entity);
            }
            add(level, entity, mob);
        }
        // Epic Fight spawns a projectile's trail when the projectile is added to the level.
        SimpleParticleType projectileTrail = new SimpleParticleType(new ProjectileTrailParticle.Provider());
        for (Config arrow : scene.<List<Config>>getOrElse("arrows", List.of())) {
            Entity entity = new Entity(new EntityType<>(new ResourceLocation("minecraft", "arrow")), level);
            add(level, entity, arrow);
            spawn(level, projectileTrail, countsOf(entity), 4, Double.longBitsToDouble(entity.getId()), 0);
        }
        Vector3f look = vector(scene.get("camera.look")).normalize();
        // In third person the camera stands 4 blocks behind the player's eyes.
        Vec3 eyes = player.getEyePosition();
        Vector3f back = new Vector3f(look).mul(thirdPerson ? -4 : 0);
        minecraft.gameRenderer.getMainCamera().set(new Vec3(eyes.x + back.x, eyes.y + back.y, eyes.z + back.z), look);

        RenderEngine renderEngine = new RenderEngine();
        List<Consumer<RenderLivingEvent.Pre<?, ?>>> gameEventBus = new ArrayList<>();
        renderEngine.register(gameEventBus);
        SimpleParticleType swingTrail = new SimpleParticleType(new AnimationTrailParticle.Provider());
        SimpleParticleType whiteAfterimage = new SimpleParticleType(new EntityAfterimageParticle.WhiteAfterimageProvider());
        SimpleParticleType adrenaline = new SimpleParticleType(new EntityAfterimageParticle.AdrenalineParticleProvider());
        int frames = scene.getIntOrElse("frames", 20);
        int fps = scene.getIntOrElse("fps", 20);
        long start = System.nanoTime();
        for (int frame = 0, tick = -1; frame < frames; frame++) {
            long wait = start + frame * 1_000_000_000L / fps - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
            // Each game tick, Epic Fight spawns swing trails and afterimages (white, adrenaline in turn).
            while (tick < (System.nanoTime() - start) / 50_000_000L) {
                level.setGameTime(++tick);
                for (Map.Entry<Entity, Config> entry : entries.entrySet()) {
                    double id = Double.longBitsToDouble(entry.getKey().getId());
                    if (entry.getValue().getOrElse("swing", false)) {
                        spawn(level, swingTrail, countsOf(entry.getKey()), 2, id, 0);
                    }
                    if (entry.getValue().getOrElse("afterimage", false)) {
                        spawn(level, tick % 2 == 0 ? whiteAfterimage : adrenaline, countsOf(entry.getKey()), 6, entry.getKey().position().x, id);
                    }
                }
            }
            for (Entity entity : entries.keySet()) {
                if (entity instanceof LivingEntity living && (entity != player || thirdPerson)) {
                    RenderLivingEvent.Pre<LivingEntity, ?> event = new RenderLivingEvent.Pre<>(living);
                    gameEventBus.forEach(listener -> listener.accept(event));
                    countsOf(entity)[event.isCanceled() ? 0 : 1]++;
                }
            }
        }

        List<String> lines = new ArrayList<>();
        entries.keySet().forEach(entity -> {
            int[] c = countsOf(entity);
            LivingEntityPatch<?> patch = renderEngine.patches.get(entity);
            lines.add(entries.get(entity).get("name") + " epicfight=" + c[0] + " vanilla=" + c[1] + " poses=" + (patch == null ? 0 : patch.armature.posesCalculated)
                    + " swingTrails=" + c[2] + "/" + c[3] + " projectileTrails=" + c[4] + "/" + c[5] + " afterimages=" + c[6] + "/" + c[7]);
        });
        return lines;
    }

    private static Block block(ResourceLocation id) {
        String path = id.path();
        return path.endsWith("trapdoor") ? new TrapDoorBlock(id) : path.endsWith("door") ? new DoorBlock(id)
                : path.endsWith("fence_gate") ? new FenceGateBlock(id) : path.endsWith("fence") ? new FenceBlock(id)
                : path.endsWith("leaves") ? new LeavesBlock(id) : path.endsWith("glass_pane") || path.equals("iron_bars") ? new IronBarsBlock(id)
                : path.endsWith("glass") || path.endsWith("ice") ? new HalfTransparentBlock(id) : new Block(id);
    }

    private void add(ClientLevel level, Entity entity, Config entry) {
        List<Number> pos = entry.get("pos");
        entity.setPos(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue());
        level.addEntity(entity);
        entries.put(entity, entry);
    }

    private int[] countsOf(Entity entity) {
        return counts.computeIfAbsent(entity, e -> new int[8]);
    }

    private static void spawn(ClientLevel level, SimpleParticleType type, int[] count, int slot, double x, double xSpeed) {
        int before = level.particles.size();
        level.addParticle(type, x, 0, 0, xSpeed, 0, 0);
        count[slot] += level.particles.size() - before;
        count[slot + 1]++;
    }

    private static Vector3f vector(List<Number> xyz) {
        return new Vector3f(xyz.get(0).floatValue(), xyz.get(1).floatValue(), xyz.get(2).floatValue());
    }
}
