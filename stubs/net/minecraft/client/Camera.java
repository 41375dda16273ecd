// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Sits at the eyes of its entity, looking straight ahead. */
public class Camera {
    private final Entity entity;

    public Camera(Entity entity) {
        this.entity = entity;
    }

    public Vec3 getPosition() {
        return new Vec3(entity.getX(), entity.getY() + 1.62, entity.getZ());
    }

    public Quaternionf rotation() {
        return new Quaternionf();
    }
}
