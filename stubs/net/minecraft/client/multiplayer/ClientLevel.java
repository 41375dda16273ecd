// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's level shows the server level's time and weather over the same ground. */
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(true);
        this.server = server;
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public boolean isRaining() {
        return server.isRaining();
    }

    @Override
    public boolean isThundering() {
        return server.isThundering();
    }
}
