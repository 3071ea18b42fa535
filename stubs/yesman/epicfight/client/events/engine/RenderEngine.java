// Epic Fight stand-in: see README.
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderEngine {
    public final Map<LivingEntity, LivingEntityPatch<?>> patches = new HashMap<>();
    private final PatchedEntityRenderer<LivingEntityPatch<?>> renderer = new PatchedEntityRenderer<>();

    /** Adds this engine's listener to the game event bus. */
    public void register(List<Consumer<RenderLivingEvent.Pre<?, ?>>> gameEventBus) {
        gameEventBus.add(this::epicfight$renderLivingPre);
    }

    private void epicfight$renderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntityPatch<?> patch = patches.computeIfAbsent(event.getEntity(), LivingEntityPatch::new);
        if (patch.overrideRender()) {
            // Partial ticks fixed at 1; Epic Fight passes the event's partial tick.
            renderer.render(patch, 1.0F);
            event.setCanceled(true);
        }
    }
}
