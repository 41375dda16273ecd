/*
 * Declares the hailstone entity type in a deferred register for entity types under the mod's id.
 * The WeatherphysicsMod constructor attaches the register to the mod bus, and the type is only
 * built when that registration fires.
 */
package net.mcreator.weatherphysics.init;

import net.mcreator.weatherphysics.WeatherphysicsMod;
import net.mcreator.weatherphysics.entity.HailstoneEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WeatherphysicsModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, WeatherphysicsMod.MODID);

    /**
     * A small 0.25 by 0.25 box in the MISC category, constructed through HailstoneEntity's
     * constructor.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HailstoneEntity>> HAILSTONE = register("hailstone",
            EntityType.Builder.<HailstoneEntity>of(HailstoneEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));

    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
        // The supplier builds the type only when the register runs. The registry name is also the
        // name passed to build.
        return REGISTRY.register(registryname, () -> entityTypeBuilder.build(registryname));
    }
}
