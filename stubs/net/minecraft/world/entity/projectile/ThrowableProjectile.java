// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Moves by its delta movement each tick, with drag and gravity, and hits the ground when it reaches it. */
public abstract class ThrowableProjectile extends Entity {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        setDeltaMovement(motion.x * 0.99, motion.y * 0.99 - 0.03, motion.z * 0.99);
        // Hits only the heightmap top here; Minecraft ray-traces blocks and entities.
        if (getY() <= level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(getX()), (int) Math.floor(getZ()))) {
            onHit(new HitResult());
        }
    }

    protected void onHit(HitResult result) {}
}
