// Launcher stand-in (see README): does Minecraft's part. It constructs the @Mod class with its
// ModContainer, builds the scene's world and renders its frames, firing RenderLivingEvent.Pre for
// every living entity to Epic Fight's render engine, and counts what each renderer drew.
package launch;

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
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class Game {
    private Game() {
    }

    public static List<String> run(String modId, String modClass, Path sceneFile, Path runDir) throws Exception {
        Class.forName(modClass, true, Game.class.getClassLoader()).getConstructor(ModContainer.class)
                .newInstance(new ModContainer(modId, runDir.resolve("config")));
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
        place(player, scene.get("player.pos"));
        minecraft.setCameraEntity(player);
        boolean thirdPerson = scene.getOrElse("camera.thirdPerson", false);
        minecraft.options.setCameraType(thirdPerson ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
        Vector3f look = vector(scene.get("camera.look")).normalize();
        // In third person the camera stands 4 blocks behind the player's eyes.
        Vec3 eyes = player.getEyePosition();
        Vector3f back = new Vector3f(look).mul(thirdPerson ? -4 : 0);
        minecraft.gameRenderer.getMainCamera().set(new Vec3(eyes.x + back.x, eyes.y + back.y, eyes.z + back.z), look);

        Map<LivingEntity, String> names = new LinkedHashMap<>();
        names.put(player, "player");
        Map<String, EntityType<?>> types = new HashMap<>();
        for (Config mob : scene.<List<Config>>getOrElse("entities", List.of())) {
            EntityType<?> type = types.computeIfAbsent(mob.get("type"), id -> new EntityType<>(ResourceLocation.tryParse(id)));
            LivingEntity entity = "minecraft:player".equals(mob.get("type")) ? new Player(level) : new LivingEntity(type, level, mob.<Number>getOrElse("maxHealth", 20).floatValue());
            place(entity, mob.get("pos"));
            if (mob.getOrElse("boss", false)) {
                type.tags.add(Tags.EntityTypes.BOSSES);
            }
            entity.setGlowingTag(mob.getOrElse("glowing", false));
            if (mob.getOrElse("crosshair", false)) {
                minecraft.hitResult = new EntityHitResult(entity);
            }
            names.put(entity, mob.get("name"));
        }

        RenderEngine renderEngine = new RenderEngine();
        List<Consumer<RenderLivingEvent.Pre<?, ?>>> gameEventBus = new ArrayList<>();
        renderEngine.register(gameEventBus);
        Map<LivingEntity, int[]> drawn = new HashMap<>();
        int frames = scene.getIntOrElse("frames", 20);
        int fps = scene.getIntOrElse("fps", 20);
        long start = System.nanoTime();
        for (int frame = 0; frame < frames; frame++) {
            long wait = start + frame * 1_000_000_000L / fps - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
            level.setGameTime((System.nanoTime() - start) / 50_000_000L);
            for (LivingEntity entity : names.keySet()) {
                if (entity != player || thirdPerson) {
                    RenderLivingEvent.Pre<LivingEntity, ?> event = new RenderLivingEvent.Pre<>(entity);
                    gameEventBus.forEach(listener -> listener.accept(event));
                    drawn.computeIfAbsent(entity, e -> new int[2])[event.isCanceled() ? 0 : 1]++;
                }
            }
        }

        List<String> lines = new ArrayList<>();
        names.forEach((entity, name) -> {
            int[] counts = drawn.getOrDefault(entity, new int[2]);
            LivingEntityPatch<?> patch = renderEngine.patches.get(entity);
            lines.add(name + " epicfight=" + counts[0] + " vanilla=" + counts[1] + " poses=" + (patch == null ? 0 : patch.armature.posesCalculated));
        });
        return lines;
    }

    /** The block class that Minecraft gives a block of this id; any other id is an opaque block. */
    private static Block block(ResourceLocation id) {
        String path = id.path();
        if (path.endsWith("trapdoor")) {
            return new TrapDoorBlock(id);
        } else if (path.endsWith("door")) {
            return new DoorBlock(id);
        } else if (path.endsWith("fence_gate")) {
            return new FenceGateBlock(id);
        } else if (path.endsWith("fence")) {
            return new FenceBlock(id);
        } else if (path.endsWith("leaves")) {
            return new LeavesBlock(id);
        } else if (path.endsWith("glass_pane") || path.equals("iron_bars")) {
            return new IronBarsBlock(id);
        } else if (path.endsWith("glass") || path.endsWith("ice")) {
            return new HalfTransparentBlock(id);
        }
        return new Block(id);
    }

    private static void place(Entity entity, List<Number> pos) {
        entity.setPos(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue());
    }

    private static Vector3f vector(List<Number> xyz) {
        return new Vector3f(xyz.get(0).floatValue(), xyz.get(1).floatValue(), xyz.get(2).floatValue());
    }
}
