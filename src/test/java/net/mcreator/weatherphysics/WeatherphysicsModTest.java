/*
 * Runs the weather mod inside ExampleGame and checks it from outside: registration, the
 * severethunder command and its countdown, hailstones breaking on landing, how storm lightning is
 * drawn, cloud and landspout sync to the client, and the landspout sound. All tests share one
 * loaded game: cargar loads it once, despejar resets weather, player position, entities and
 * particle counts before each test, and each test then issues commands and ticks. The mod's static
 * cloud lists and storm flag are not cleared directly. The tests rely on a clear sky plus a tick
 * ending the storm and emptying the clouds, which two of the tests check.
 */
package net.mcreator.weatherphysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import game.ExampleGame;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.mcreator.weatherphysics.client.renderer.LightningVisualRenderer;
import net.mcreator.weatherphysics.entity.HailstoneEntity;
import net.mcreator.weatherphysics.init.WeatherphysicsModEntities;
import net.mcreator.weatherphysics.procedures.SevereThunderTickProcedure;
import net.mcreator.weatherphysics.procedures.StartSevereThunderProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Through the mod as the example's game loads it. */
class WeatherphysicsModTest {
    /**
     * Overworld of the example server, taken once after loading; tests read entities and particle
     * counts from it, and despejar empties both so they hold only what the current test made.
     */
    private static ServerLevel level;

    @BeforeAll
    static void cargar() throws Exception {
        // Must run first, since ExampleGame.server and the client instance exist only after
        // loading.
        ExampleGame.load();
        level = ExampleGame.server.overworld();
    }

    @BeforeEach
    void despejar() {
        // Clearing the weather and ticking once lets the mod react to clear skies before anything
        // is wiped, so a storm or clouds left by the previous test end here; the entity and
        // particle maps are emptied only after that tick.
        ExampleGame.command("weather clear");
        ExampleGame.player.setPos(0.5, 64.0, 0.5);
        ExampleGame.tick();
        level.getEntities().clear();
        level.particles.clear();
        Minecraft.getInstance().level.particles.clear();
    }

    /**
     * Checks the condition before each tick, so one already true costs no tick; with maximo 20 and
     * the condition turning true after 7 ticks, exactly 7 ticks run. It still fails if the
     * condition is false once maximo ticks have run.
     */
    private static void tickHasta(BooleanSupplier condicion, int maximo) {
        for (int i = 0; i < maximo && !condicion.getAsBoolean(); i++) {
            ExampleGame.tick();
        }
        assertTrue(condicion.getAsBoolean(), "not reached in " + maximo + " ticks");
    }

    @Test
    void elModSeCargaYRegistraSusPartes() {
        assertInstanceOf(WeatherphysicsMod.class, ExampleGame.mod);
        // Hailstones must reuse the vanilla thrown-item renderer, while vanilla lightning bolts
        // get the mod's own renderer.
        assertInstanceOf(ThrownItemRenderer.class, ExampleGame.RENDERERS.get(WeatherphysicsModEntities.HAILSTONE.get()));
        assertInstanceOf(LightningVisualRenderer.class, ExampleGame.RENDERERS.get(EntityType.LIGHTNING_BOLT));
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(CloudSyncPayload.TYPE));
    }

    @Test
    void elComandoIniciaLaTormentaSevera() {
        ExampleGame.command("severethunder");
        assertTrue(StartSevereThunderProcedure.isSevereThunderActive());
        assertTrue(level.isThundering());

        // Los efectos llegan cada dos ticks
        ExampleGame.tick();
        ExampleGame.tick();
        // Two ticks take the counter to 11998; the next test runs the rest of the 12000 down.
        assertEquals(11998, StartSevereThunderProcedure.getSevereThunderTicks());
        // Exact totals for these two ticks around the single player, so any change to the mod's
        // spawn amounts changes them.
        assertEquals(180, level.particles.get("rain"));
        assertEquals(40, level.particles.get("splash"));
        assertEquals(18, level.getEntities().stream().filter(e -> e instanceof HailstoneEntity).count());

        // Con el único jugador en el Nether, allí no llueve ni graniza y no se forman nubes
        ServerLevel nether = new ServerLevel(ExampleGame.server);
        List<ServerPlayer> jugadores = ExampleGame.server.getPlayerList().getPlayers();
        // Replacing the list entry moves the only player to a fresh level without changing the
        // list size; the original is put back before the asserts, so a failure does not leave the
        // stray player to later tests.
        jugadores.set(0, new ServerPlayer(nether));
        ExampleGame.tick();
        ExampleGame.tick();
        jugadores.set(0, ExampleGame.player);
        assertTrue(nether.particles.isEmpty());
        assertTrue(nether.getEntities().isEmpty());
        assertTrue(ServerCloudManager.getListaNubes().isEmpty());
    }

    @Test
    void laTormentaTerminaPorTiempoOAlDespejarse() {
        ExampleGame.command("severethunder");
        // A 20000-tick thunder outlasts the storm, so the end seen below comes from the countdown
        // and not from the weather; the thunder check confirms vanilla weather is untouched.
        ExampleGame.command("weather thunder 20000");
        // Calling the procedure directly advances the countdown without ticking the world, so no
        // rain or clouds pile up; the following game tick supplies the last step.
        for (int i = 0; i < 11999; i++) {
            SevereThunderTickProcedure.execute();
        }
        ExampleGame.tick();
        assertFalse(StartSevereThunderProcedure.isSevereThunderActive());
        assertTrue(level.isThundering());

        ExampleGame.command("severethunder");
        ExampleGame.tick();
        // A clear sky ends an active severe storm within one tick, whatever its remaining count.
        ExampleGame.command("weather clear");
        ExampleGame.tick();
        assertFalse(StartSevereThunderProcedure.isSevereThunderActive());

        level.particles.clear();
        // Two ticks cover one effects cycle, so an empty map shows no burst came after the storm
        // ended.
        ExampleGame.tick();
        ExampleGame.tick();
        assertTrue(level.particles.isEmpty());
    }

    @Test
    void elGranizoSeRompeAlTocarElSuelo() {
        HailstoneEntity granizo = new HailstoneEntity(WeatherphysicsModEntities.HAILSTONE.get(), level);
        granizo.setPos(0.5, 66.0, 0.5);
        // Falling one block per tick from y 66, it survives the first tick and must be gone, and
        // out of the entity list, after the second.
        granizo.setDeltaMovement(0.0, -1.0, 0.0);
        level.addFreshEntity(granizo);

        ExampleGame.tick();
        assertFalse(granizo.isRemoved());
        ExampleGame.tick();
        assertTrue(granizo.isRemoved());
        assertFalse(level.getEntities().contains(granizo));
    }

    /**
     * Renders the bolt once with a fresh pose stack into a consumer that keeps each transformed
     * position and drops colours. Every render type gets this same consumer, so vertices of all
     * types land in one list in call order, relative to the bolt.
     */
    private static List<Vector3f> dibujar(EntityRenderer<LightningBolt> renderer, LightningBolt rayo) {
        List<Vector3f> vertices = new ArrayList<>();
        VertexConsumer consumer = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }
        };
        MultiBufferSource buffers = type -> consumer;
        renderer.render(rayo, 0.0f, 0.0f, new PoseStack(), buffers, 0xF000F0);
        return vertices;
    }

    @Test
    @SuppressWarnings("unchecked")
    void unRayoDeLaTormentaSeDibujaConSuRenderer() {
        ExampleGame.command("severethunder");
        // Bolts come at random during the storm, so up to 2000 ticks are allowed for the first
        // one.
        tickHasta(() -> level.getEntities().stream().anyMatch(e -> e instanceof LightningBolt), 2000);
        LightningBolt rayo = (LightningBolt) level.getEntities().stream().filter(e -> e instanceof LightningBolt).findFirst().get();
        EntityRenderer<LightningBolt> renderer = (EntityRenderer<LightningBolt>) ExampleGame.RENDERERS.get(rayo.getType());

        List<Vector3f> vertices = dibujar(renderer, rayo);
        // Two draws must match, so the bolt's shape cannot depend on randomness at render time or
        // on state that drawing changes.
        assertEquals(vertices, dibujar(renderer, rayo));
        // The game's own last frame must have drawn the same number of vertices under this key.
        assertEquals(vertices.size(), ExampleGame.LAST_FRAME.get("LightningVisualRenderer"));
        // Drawn relative to the bolt, the highest vertex sits 30 blocks up.
        assertEquals(30.0f, vertices.stream().map(v -> v.y).max(Float::compare).get(), 1e-4);

        ExampleGame.command("weather clear");
        tickHasta(() -> level.getEntities().stream().noneMatch(e -> e instanceof LightningBolt), 10);
        // Once no bolt is left, the renderer's entry in the last frame is cleared to null.
        assertNull(ExampleGame.LAST_FRAME.get("LightningVisualRenderer"));
    }

    @Test
    void nubesConLluviaYLandspoutsSoloEnLaTormentaSevera() {
        assertTrue(ServerCloudManager.getListaNubes().isEmpty());
        ExampleGame.command("weather rain");
        for (int i = 0; i < 400; i++) {
            ExampleGame.tick();
        }
        // 400 ticks of plain rain form 8 clouds, but landspouts need the severe storm.
        assertEquals(8, ServerCloudManager.getListaNubes().size());
        assertTrue(ServerCloudManager.getListaLandspouts().isEmpty());

        ExampleGame.command("weather clear");
        ExampleGame.tick();
        assertTrue(ServerCloudManager.getListaNubes().isEmpty());

        ExampleGame.command("severethunder");
        // Landspouts are random, so up to 3000 ticks; the first must hang from a cloud flagged
        // especial.
        tickHasta(() -> !ServerCloudManager.getListaLandspouts().isEmpty(), 3000);
        assertTrue(ServerCloudManager.getListaLandspouts().get(0).nube.especial);

        // La copia del cliente llega por el codec de CloudSyncPayload
        tickHasta(() -> level.getGameTime() % 20 == 0, 20);
        ClientCloudData.CloudData servidor = ServerCloudManager.getListaNubes().get(0);
        ClientCloudData.CloudData cliente = ClientCloudData.getNubes().get(0);
        // The client copy is a separate decoded object whose fields match the server's.
        assertNotSame(servidor, cliente);
        assertEquals(servidor.x, cliente.x);
        assertEquals(servidor.seed, cliente.seed);
        assertEquals(ServerCloudManager.getListaLandspouts().size(), ClientCloudData.getLandspouts().size());
        assertEquals(ServerCloudManager.getListaLandspouts().get(0).tickCreacion, ClientCloudData.getLandspouts().get(0).tickCreacion);
    }

    @Test
    void unEmbudoSeDibujaYSeOye() {
        ExampleGame.command("weather rain");
        long ahora = level.getGameTime();
        for (double x : new double[] {-40.0, 40.0}) {
            ClientCloudData.CloudData nube = new ClientCloudData.CloudData(x, 94, 0, 1, true, 1, 1, 1, 1, 0, 0, 0);
            // Two landspouts go straight into the server list at x = -40 and x = 40, skipping the
            // storm, with one argument set 300 ticks before the current game time.
            ServerCloudManager.getListaLandspouts().add(new ServerCloudManager.LandspoutInstancia(nube, 0, 0, 0, 0,
                    2.0f, 6.0f, 0.0f, 1.0f, ahora - 300, 1000));
        }
        ExampleGame.player.setPos(-40.0, 64.0, 0.0);
        ExampleGame.tick();
        ExampleGame.tick();

        // One 2016 per funnel: both are drawn, not just the one near the player.
        assertEquals(2 * 2016, ExampleGame.LAST_FRAME.get("AFTER_WEATHER"));
        // Agua bajo el embudo de x < 0, tierra bajo el otro
        assertEquals(List.of("block", "campfire_cosy_smoke", "cloud", "splash"), List.copyOf(Minecraft.getInstance().level.particles.keySet()));
        float volumenCerca = Minecraft.getInstance().getSoundManager().getPlaying().get(0).getVolume();
        // Volume falls linearly as 1 - d/120: here d is 30 blocks, giving 0.75.
        assertEquals(0.75f, volumenCerca, 0.01f);

        // Más lejos, más bajo: a 50 bloques del embudo
        ExampleGame.player.setPos(-40.0, 64.0, 40.0);
        ExampleGame.tick();
        assertEquals(1.0f - 50.0f / 120.0f, Minecraft.getInstance().getSoundManager().getPlaying().get(0).getVolume(), 0.01f);

        ExampleGame.command("weather clear");
        // After a clear sky, the sound must stop and the client's landspouts vanish within 25
        // ticks.
        tickHasta(() -> Minecraft.getInstance().getSoundManager().getPlaying().isEmpty() && ClientCloudData.getLandspouts().isEmpty(), 25);
        assertTrue(ServerCloudManager.getListaLandspouts().isEmpty());
    }
}
