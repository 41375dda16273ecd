package net.mcreator.weatherphysics;

import net.mcreator.weatherphysics.client.renderer.LightningVisualRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only, on the mod bus where entity renderer registration happens.
 */
@EventBusSubscriber(modid = "weatherphysics", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class Lightningvisual {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Aquí decimos al juego que para el rayo, use nuestro renderizado personalizado
        event.registerEntityRenderer(EntityType.LIGHTNING_BOLT, LightningVisualRenderer::new);
    }

}
