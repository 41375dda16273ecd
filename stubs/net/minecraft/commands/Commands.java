// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/** Runs the game's weather command itself and hands any other command to the dispatcher. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        String[] parts = input.trim().split("\\s+");
        try {
            if (parts[0].equals("weather") && parts.length > 1) {
                // A missing duration gives a fixed 6000 ticks; the game picks a random one.
                int ticks = parts.length > 2 ? Integer.parseInt(parts[2]) : 6000;
                switch (parts[1]) {
                    case "clear" -> source.getLevel().setWeatherParameters(ticks, 0, false, false);
                    case "rain" -> source.getLevel().setWeatherParameters(0, ticks, true, false);
                    case "thunder" -> source.getLevel().setWeatherParameters(0, ticks, true, true);
                    default -> throw new IllegalArgumentException("Unknown weather: " + parts[1]);
                }
            } else {
                dispatcher.execute(input, source);
            }
        } catch (IllegalArgumentException e) {
            // Printed here instead of being sent to the source as the game does.
            System.out.println(e.getMessage());
        }
    }
}
