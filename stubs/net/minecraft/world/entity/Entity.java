// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /**
     * Does nothing here, while Minecraft's entity tick runs its base tick.
     */
    public void tick() {}

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
