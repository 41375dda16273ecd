package net.mcreator.weatherphysics;

import net.mcreator.weatherphysics.client.renderer.LightningVisualRenderer;
import net.mcreator.weatherphysics.init.WeatherphysicsModEntities;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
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
        // El granizo se dibuja como su objeto, una bola de nieve
        event.registerEntityRenderer(WeatherphysicsModEntities.HAILSTONE.get(), ThrownItemRenderer::new);
    }

}
