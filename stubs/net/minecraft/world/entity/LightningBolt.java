// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Gone a few ticks after it is added. */
public class LightningBolt extends Entity {
    public long seed = random.nextLong();
    private int life = 6;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        if (--life <= 0) {
            discard();
        }
    }
}
