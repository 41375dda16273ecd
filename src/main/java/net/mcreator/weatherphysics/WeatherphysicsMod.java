package net.mcreator.weatherphysics;

import net.mcreator.weatherphysics.init.WeatherphysicsModEntities;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("weatherphysics")
public class WeatherphysicsMod {
    public static final String MODID = "weatherphysics";

    /**
     * The register must be on the mod bus before the registry events it listens for are posted.
     */
    public WeatherphysicsMod(IEventBus modEventBus) {
        // Registramos las entidades del mod (el granizo) en el bus del mod
        WeatherphysicsModEntities.REGISTRY.register(modEventBus);
    }
}
