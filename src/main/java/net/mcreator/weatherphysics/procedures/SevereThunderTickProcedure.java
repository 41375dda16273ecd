/*
 * Runs severe-storm effects on the server after every tick. Each tick first advances
 * StartSevereThunderProcedure's countdown and cancels severe mode if the overworld has stopped
 * thundering. Otherwise, every second tick, it surrounds each overworld player with rain and
 * splash particles, falling hailstone entities and occasional lightning. tickCounter is its only
 * state of its own and is reset whenever severe mode ends or thunder stops.
 */
package net.mcreator.weatherphysics.procedures;

import net.mcreator.weatherphysics.entity.HailstoneEntity;
import net.mcreator.weatherphysics.init.WeatherphysicsModEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class SevereThunderTickProcedure {
    /**
     * Ticks since the last effect burst; a burst fires when this reaches 2, which is ten per
     * second at 20 ticks per second.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Reading the flag before and after the countdown step catches the tick on which the
        // countdown runs out.
        boolean wasActive = StartSevereThunderProcedure.isSevereThunderActive();
        StartSevereThunderProcedure.tickSevereThunder();
        boolean isActive = StartSevereThunderProcedure.isSevereThunderActive();

        // On the countdown's last tick the method ends here, skipping both the overworld check and
        // the effects.
        if (wasActive && !isActive) {
            tickCounter = 0;
            return;
        }

        ServerLevel overworld = event.getServer().overworld();

        // If vanilla thunder ends first, for example through a weather command, severe mode is cut
        // short, and the counter is reset either way.
        if (!overworld.isThundering()) {
            if (StartSevereThunderProcedure.isSevereThunderActive()) {
                StartSevereThunderProcedure.stopSevereThunder();
            }

            tickCounter = 0;
            return;
        }

        if (!StartSevereThunderProcedure.isSevereThunderActive()) {
            return;
        }

        tickCounter++;

        // The first tick after a reset only counts up, and the second runs the burst and resets
        // the counter.
        if (tickCounter < 2) {
            return;
        }

        tickCounter = 0;

        // Whether the storm is active is judged from the overworld alone, so only players in the
        // overworld get its effects.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            ServerLevel level = player.serverLevel();

            if (level != overworld) {
                continue;
            }

            // One rain burst of 180 particles centred 8 blocks above the player, spread 22 blocks
            // horizontally and 8 vertically.
            level.sendParticles(
                    ParticleTypes.RAIN,
                    player.getX(),
                    player.getY() + 8.0,
                    player.getZ(),
                    180,
                    22.0,
                    8.0,
                    22.0,
                    0.0
            );

            // Forty splashes at random points within ±22.5 blocks, each placed on the topmost
            // motion-blocking non-leaf block so it sits on the ground and not on tree canopies.
            for (int i = 0; i < 40; i++) {
                double splashX = player.getX() + (level.random.nextDouble() - 0.5) * 45.0;
                double splashZ = player.getZ() + (level.random.nextDouble() - 0.5) * 45.0;

                int blockX = (int) Math.floor(splashX);
                int blockZ = (int) Math.floor(splashZ);

                int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);

                level.sendParticles(
                        ParticleTypes.SPLASH,
                        splashX,
                        groundY + 0.05,
                        splashZ,
                        1,
                        0.0,
                        0.0,
                        0.0,
                        0.0
                );
            }

            // Eighteen hailstones per burst, 14 to 28 blocks above and within ±21 blocks of the
            // player, which is about 180 per second per player.
            for (int i = 0; i < 18; i++) {
                double hailX = player.getX() + (level.random.nextDouble() - 0.5) * 42.0;
                double hailY = player.getY() + 14.0 + level.random.nextDouble() * 14.0;
                double hailZ = player.getZ() + (level.random.nextDouble() - 0.5) * 42.0;

                HailstoneEntity hail = new HailstoneEntity(
                        WeatherphysicsModEntities.HAILSTONE.get(),
                        level
                );

                hail.setPos(hailX, hailY, hailZ);

                // Sideways drift of up to ±0.325 blocks per tick and a downward speed of 0.9 to
                // 1.6 blocks per tick.
                double windX = (level.random.nextDouble() - 0.5) * 0.65;
                double windZ = (level.random.nextDouble() - 0.5) * 0.65;
                double fallSpeed = -0.9 - level.random.nextDouble() * 0.7;

                hail.setDeltaMovement(windX, fallSpeed, windZ);

                level.addFreshEntity(hail);
            }

            // A 10% chance per burst gives on average one bolt per second per player, struck
            // within ±90 blocks at surface height.
            if (level.random.nextFloat() < 0.10f) {
                double lightningX = player.getX() + (level.random.nextDouble() - 0.5) * 180.0;
                double lightningZ = player.getZ() + (level.random.nextDouble() - 0.5) * 180.0;

                int lightningBlockX = (int) Math.floor(lightningX);
                int lightningBlockZ = (int) Math.floor(lightningZ);

                int lightningY = level.getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        lightningBlockX,
                        lightningBlockZ
                );

                LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);

                // create can return null, so a bolt is added only when one was made.
                if (lightning != null) {
                    lightning.moveTo(lightningX, lightningY, lightningZ);
                    level.addFreshEntity(lightning);
                }
            }
        }
    }

    /**
     * Advances the countdown by one tick, on top of the step onServerTick already takes each tick.
     */
    public static void execute() {
        StartSevereThunderProcedure.tickSevereThunder();
    }
}
