// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Keeps the weather countdown and the entities, ticking both. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private int weatherTicks;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        // Only adds count under the type's name; Minecraft sends particle packets to players
        // instead.
        particles.merge(type.getType().toString(), count, Integer::sum);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // clearTime is ignored in this stub.
        this.weatherTicks = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void tick() {
        gameTime++;
        if ((raining || thundering) && --weatherTicks <= 0) {
            raining = false;
            thundering = false;
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
