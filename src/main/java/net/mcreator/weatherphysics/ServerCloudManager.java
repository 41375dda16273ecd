/*
 * Runs the server side of the clouds after every server tick. While the overworld rains or
 * thunders, clouds drift and grow, clouds more than 160 blocks horizontally from every overworld
 * player are dropped, and at most one new cloud forms per tick up to eight. Landspouts then
 * expire, follow their clouds and, only during severe thunder, may appear under special clouds.
 * Clear weather empties both lists, and every 20 game ticks a copy of both lists is sent to all
 * players. The two static lists are the only shared state and are also exposed through the
 * getters.
 */
package net.mcreator.weatherphysics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mcreator.weatherphysics.procedures.StartSevereThunderProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Nubes y landspouts del lado del servidor; cada 20 ticks se envían a todos los jugadores.
 */
@EventBusSubscriber(modid = "weatherphysics")
public class ServerCloudManager {
    /**
     * At most one cloud is added per tick, so refilling from empty takes eight ticks.
     */
    private static final int MAX_NUBES = 8;
    /**
     * The angle is uniform and the distance is uniform from 0 to 64, so new clouds cluster nearer
     * the player than an area-uniform spread would.
     */
    private static final double RADIO_FORMACION = 64.0;
    // La misma capa de tormenta que dibuja CloudRenderer
    private static final double ALTURA_NUBES = 30.0;
    // Las nubes se mueven como las de CloudRenderer: 0.03 en x y 0.65 de eso en z
    private static final double VELOCIDAD_NUBES = 0.03;
    private static final double DISTANCIA_MAXIMA = 160.0;
    private static final float CRECIMIENTO_POR_TICK = 1.0f / 1200.0f;
    /**
     * Each eligible cloud gets a one-in-400 roll per tick, so about 400 ticks pass on average
     * before it spawns a landspout.
     */
    private static final int PROBABILIDAD_LANDSPOUT = 400;
    private static final int INTERVALO_SINCRONIZACION = 20;

    // En un jugador el hilo de render lee estas listas mientras el servidor las cambia
    private static final List<ClientCloudData.CloudData> listaNubes = new CopyOnWriteArrayList<>();
    private static final List<LandspoutInstancia> listaLandspouts = new CopyOnWriteArrayList<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel overworld = event.getServer().overworld();
        // Game time drives both the landspout lifetimes and the sync timing below.
        long tiempo = overworld.getGameTime();
        // Las nubes son del overworld: solo cuentan los jugadores que están en él
        List<ServerPlayer> jugadores = event.getServer().getPlayerList().getPlayers().stream()
                .filter(jugador -> jugador.serverLevel() == overworld).toList();

        if (overworld.isRaining() || overworld.isThundering()) {
            actualizarNubes(overworld.random, jugadores);
            actualizarLandspouts(overworld.random, tiempo);
        } else {
            // Al despejarse el tiempo se van todas las nubes y landspouts
            listaNubes.clear();
            listaLandspouts.clear();
        }

        // Syncs whenever game time is a multiple of 20. Syncing happens even with empty lists, so
        // after the weather clears the clients are emptied within 20 ticks.
        if (tiempo % INTERVALO_SINCRONIZACION == 0) {
            // Both lists are copied into new ArrayLists, so the payload holds a fixed snapshot.
            // The landspout entries are still the same LandspoutInstancia objects.
            PacketDistributor.sendToAllPlayers(new CloudSyncPayload(
                    new ArrayList<>(listaNubes),
                    new ArrayList<ClientCloudData.LandspoutData>(listaLandspouts)
            ));
        }
    }

    private static void actualizarNubes(RandomSource random, List<ServerPlayer> jugadores) {
        for (ClientCloudData.CloudData nube : listaNubes) {
            // Drift is 0.03 per tick in x and 0.0195 in z, i.e. 0.6 and 0.39 between two syncs.
            nube.x += VELOCIDAD_NUBES;
            nube.z += VELOCIDAD_NUBES * 0.65;
            nube.factorCrecimiento = Math.min(1.0f, nube.factorCrecimiento + CRECIMIENTO_POR_TICK);
        }
        // A cloud survives only if some overworld player is within 160 blocks horizontally. With
        // no players in the overworld, noneMatch is true for every cloud, so all are removed.
        listaNubes.removeIf(nube -> jugadores.stream().noneMatch(jugador ->
                distanciaHorizontal(nube.x - jugador.getX(), nube.z - jugador.getZ()) <= DISTANCIA_MAXIMA));

        // Una nube que falta se forma cerca de un jugador al azar
        if (listaNubes.size() < MAX_NUBES && !jugadores.isEmpty()) {
            ServerPlayer jugador = jugadores.get(random.nextInt(jugadores.size()));
            double angulo = random.nextDouble() * Math.PI * 2.0;
            double distancia = random.nextDouble() * RADIO_FORMACION;
            // The new cloud sits 30 blocks above the chosen player's Y and starts with growth 0.
            // It records the severe-thunder state at this moment.
            listaNubes.add(new ClientCloudData.CloudData(
                    jugador.getX() + Math.cos(angulo) * distancia,
                    jugador.getY() + ALTURA_NUBES,
                    jugador.getZ() + Math.sin(angulo) * distancia,
                    0.0f,
                    StartSevereThunderProcedure.isSevereThunderActive(),
                    random.nextLong(),
                    0.7f + random.nextFloat() * 0.6f,
                    0.7f + random.nextFloat() * 0.6f,
                    0.8f + random.nextFloat() * 0.6f,
                    random.nextFloat(),
                    random.nextFloat() * 2.0f - 1.0f,
                    random.nextFloat() * 2.0f - 1.0f
            ));
        }
    }

    private static void actualizarLandspouts(RandomSource random, long tiempo) {
        // Expired landspouts are removed first, so the loop below only refreshes live ones.
        listaLandspouts.removeIf(landspout -> landspout.estaExpirado(tiempo));
        for (LandspoutInstancia landspout : listaLandspouts) {
            // The cloud's current position is copied into the fields that are synced, so the
            // client sees the landspout move with its cloud.
            landspout.nubeX = landspout.nube.x;
            landspout.nubeY = landspout.nube.y;
            landspout.nubeZ = landspout.nube.z;
        }

        // Without severe thunder no new landspouts form, but existing ones keep living until they
        // expire.
        if (!StartSevereThunderProcedure.isSevereThunderActive()) {
            return;
        }

        for (ClientCloudData.CloudData nube : listaNubes) {
            // A cloud qualifies only if it is special and no landspout already hangs from it
            // (checked by identity). The random roll is evaluated last, so random numbers are
            // drawn only for clouds that qualify.
            if (!nube.especial || listaLandspouts.stream().anyMatch(landspout -> landspout.nube == nube)
                    || random.nextInt(PROBABILIDAD_LANDSPOUT) != 0) {
                continue;
            }
            // Offsets are within ±6, tilts within ±8, base radius 1.5 to 3, top radius 5 to 9,
            // phase 0 to 100 and intensity 0.6 to 1. The lifetime is 1200 to 3600 ticks inclusive,
            // since nextInt(2401) yields 0 to 2400.
            listaLandspouts.add(new LandspoutInstancia(
                    nube,
                    (random.nextDouble() * 2.0 - 1.0) * 6.0,
                    (random.nextDouble() * 2.0 - 1.0) * 6.0,
                    (random.nextDouble() * 2.0 - 1.0) * 8.0,
                    (random.nextDouble() * 2.0 - 1.0) * 8.0,
                    1.5f + random.nextFloat() * 1.5f,
                    5.0f + random.nextFloat() * 4.0f,
                    random.nextFloat() * 100.0f,
                    0.6f + random.nextFloat() * 0.4f,
                    tiempo,
                    1200 + random.nextInt(2401)
            ));
        }
    }

    private static double distanciaHorizontal(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Returns the live list, not a copy; iterating a CopyOnWriteArrayList walks a snapshot, so
     * concurrent changes do not break the reader.
     */
    public static List<LandspoutInstancia> getListaLandspouts() {
        return listaLandspouts;
    }

    public static List<ClientCloudData.CloudData> getListaNubes() {
        return listaNubes;
    }

    /**
     * Un landspout del servidor, que sigue a la nube de la que cuelga.
     */
    public static class LandspoutInstancia extends ClientCloudData.LandspoutData {
        /**
         * The same object as the entry in listaNubes, so the landspout sees the cloud's drift. The
         * identity check that allows one landspout per cloud compares against this reference.
         */
        public final ClientCloudData.CloudData nube;

        public LandspoutInstancia(ClientCloudData.CloudData nube, double offsetX, double offsetZ,
                                  double inclinacionX, double inclinacionZ, float radioBase, float radioTop,
                                  float desfaseDeformacion, float intensidad, long tickCreacion, long duracionTotalTicks) {
            super(nube.x, nube.y, nube.z, offsetX, offsetZ, inclinacionX, inclinacionZ,
                    radioBase, radioTop, desfaseDeformacion, intensidad, tickCreacion, duracionTotalTicks);
            this.nube = nube;
        }

        /**
         * The expiry tick itself already counts as expired, e.g. with creation 1000 and duration
         * 1000 this is true at 2000 and false at 1999.
         */
        public boolean estaExpirado(long tiempoActual) {
            return tiempoActual >= tickCreacion + duracionTotalTicks;
        }

        // Fracción de la vida ya pasada, de 0 a 1
        public float obtenerFactorVida(long tiempoActual) {
            // Float division, clamped below. A time before creation gives a negative factor that
            // becomes 0, and a time past expiry is clamped to 1, e.g. 1500 with creation 1000 and
            // duration 1000 gives 0.5.
            float factor = (float) (tiempoActual - tickCreacion) / duracionTotalTicks;
            return Math.max(0.0f, Math.min(1.0f, factor));
        }

        // Aparece en el primer 10% de su vida y se desvanece en el último 15%
        public float obtenerIntensidadVisual(long tiempoActual) {
            if (estaExpirado(tiempoActual)) {
                return 0.0f;
            }
            float vida = obtenerFactorVida(tiempoActual);
            // The fade takes the smaller of the fade-in and fade-out ramps, capped at 1. With
            // creation 1000, duration 1000 and intensity 0.8: at 1050 life is 0.05, giving 0.5 and
            // a result of 0.4; at 1925 life is 0.925, giving 0.075 / 0.15 = 0.5 and again 0.4.
            float fundido = Math.min(1.0f, Math.min(vida / 0.10f, (1.0f - vida) / 0.15f));
            return intensidad * fundido;
        }
    }
}
