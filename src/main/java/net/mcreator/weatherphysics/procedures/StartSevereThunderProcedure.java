/*
 * Holds severe-storm state in static fields shared across the JVM: an active flag and a tick
 * countdown. execute starts a ten-minute storm and sets vanilla thunder with the same count,
 * tickSevereThunder counts down, and stopSevereThunder clears both fields.
 */
package net.mcreator.weatherphysics.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

public class StartSevereThunderProcedure {

    private static boolean severeThunderActive = false;
    /**
     * This count has no effect while the storm is inactive, because tickSevereThunder returns
     * early, and execute overwrites it on every start.
     */
    private static int severeThunderTicks = 12000;

    public static void execute(
            LevelAccessor world,
            double x,
            double y,
            double z
    ) {
        // Only server levels start a storm, and client-side calls leave the state untouched.
        if (!(world instanceof ServerLevel level)) {
            return;
        }

        severeThunderActive = true;
        // 20 ticks per second × 60 × 10 gives 12000 ticks, which is ten minutes.
        severeThunderTicks = 20 * 60 * 10;

        if (level.getServer() != null) {
            // Output is suppressed, so the command's feedback is not shown.
            level.getServer().getCommands().performPrefixedCommand(
                    level.getServer().createCommandSourceStack().withSuppressedOutput(),
                    "weather thunder " + severeThunderTicks
            );
        }
    }

    public static boolean isSevereThunderActive() {
        return severeThunderActive;
    }

    public static int getSevereThunderTicks() {
        return severeThunderTicks;
    }

    public static void stopSevereThunder() {
        severeThunderActive = false;
        severeThunderTicks = 0;
    }

    public static void tickSevereThunder() {
        if (!severeThunderActive) {
            return;
        }

        severeThunderTicks--;

        // Using <= also ends a storm whose count is already zero or below.
        if (severeThunderTicks <= 0) {
            stopSevereThunder();
        }
    }
}
