// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

/** A server with one level, the overworld. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        // A fixed point here; Minecraft places this source at the overworld spawn.
        return new CommandSourceStack(overworld, new Vec3(0.0, 64.0, 0.0));
    }
}
