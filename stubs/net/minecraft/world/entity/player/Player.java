// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level) {
        // The type is null here; Minecraft gives players EntityType.PLAYER.
        super(null, level);
    }
}
