/*
 * Hooks into mod loading: common setup constructs an instance of this class, while the
 * client-setup and server-starting handlers have empty bodies.
 */
package net.mcreator.weatherphysics;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class HailstonePhysics {

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new HailstonePhysics();
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(FMLClientSetupEvent event) {
    }

    /**
     * With no bus argument, this nested subscriber listens on the game event bus, where
     * ServerStartingEvent is posted.
     */
    @EventBusSubscriber
    private static class HailstonePhysicsForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }
    }

}
