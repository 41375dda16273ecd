/*
 * Registers a "severethunder" command that takes no arguments. Running it starts severe thunder
 * through StartSevereThunderProcedure at the level and position of whoever ran it.
 */
package net.mcreator.weatherphysics.command;

import net.mcreator.weatherphysics.procedures.StartSevereThunderProcedure;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * No bus is named, so the listener goes on the game bus, where RegisterCommandsEvent is posted.
 */
@EventBusSubscriber
public class SevereThunderCommand {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("severethunder")

                .executes(arguments -> {
                    ServerLevel world = arguments.getSource().getLevel();
                    double x = arguments.getSource().getPosition().x;
                    double y = arguments.getSource().getPosition().y;
                    double z = arguments.getSource().getPosition().z;

                    StartSevereThunderProcedure.execute(world, x, y, z);
                    // The command reports 0 as its result whatever the procedure did.
                    return 0;
                }));
    }
}
