// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;

    public CommandSourceStack(ServerLevel level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    /**
     * Returns the same stack; the game returns a silent copy.
     */
    public CommandSourceStack withSuppressedOutput() {
        return this;
    }
}
