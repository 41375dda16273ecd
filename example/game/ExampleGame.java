// The game's part, played for the example and the tests: loads the mod as NeoForge 21.1 does, ticks the
// world, draws frames and takes console commands. Minecraft and NeoForge themselves are the stand-ins in stubs/.
package game;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.mcreator.weatherphysics.ClientCloudData;
import net.mcreator.weatherphysics.ServerCloudManager;
import net.mcreator.weatherphysics.entity.HailstoneEntity;
import net.mcreator.weatherphysics.procedures.StartSevereThunderProcedure;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Drives the mod outside a real game: load brings up the mod and a one-player server once, tick
 * advances the world and draws a frame, command runs console input, and status reports one summary
 * line. All state is static, so every caller shares one game.
 */
public class ExampleGame {
    static {
        // The event bus logs through log4j's API alone: its simple logger needs no log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    /**
     * Only events marked with IModBusEvent may go on this bus, so lifecycle and registration
     * events from the mod side land here.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /**
     * The class checker refuses any IModBusEvent type, so posting or listening to a mod-bus event
     * on the game bus fails with IllegalArgumentException instead of silently never firing.
     */
    public static final IEventBus GAME_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is posted on the mod bus, not the game bus");
        }
    }).build();
    /**
     * Filled once in load from the providers collected by EntityRenderersEvent.RegisterRenderers;
     * tick looks up each entity's renderer here by its type.
     */
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    /** The vertices that the last frame drew, by stage and by entity renderer. */
    public static final Map<String, Long> LAST_FRAME = new LinkedHashMap<>();
    public static Object mod;
    /**
     * Assigned only as the last step of load, so a non-null value means loading finished and later
     * calls to load return at once.
     */
    public static MinecraftServer server;
    /**
     * The single player, placed in the overworld by load; command uses its position as the command
     * source.
     */
    public static ServerPlayer player;

    /** Loads the mod once: constructs its @Mod class, registers its subscribers and posts the start-up events. */
    public static synchronized void load() throws Exception {
        // The method is synchronized, so two threads cannot both pass this check and load the mod
        // twice.
        if (server != null) {
            return;
        }
        List<Class<?>> classes = new ArrayList<>();
        // Every classpath root that holds this package is returned, so classes compiled into
        // separate output folders are all scanned.
        Enumeration<URL> folders = ExampleGame.class.getClassLoader().getResources("net/mcreator/weatherphysics");
        while (folders.hasMoreElements()) {
            // Converting the URL to a Path works here because each root is a folder on disk that
            // Files.walk can traverse.
            Path folder = Path.of(folders.nextElement().toURI());
            // The package path has three levels, so three parents up is the classpath root, e.g.
            // .../classes/net/mcreator/weatherphysics becomes .../classes.
            Path root = folder.getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(folder)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    // The relative path is turned into a binary class name, e.g.
                    // net/mcreator/weatherphysics/ServerCloudManager.class becomes
                    // net.mcreator.weatherphysics.ServerCloudManager.class; nested classes keep
                    // their $ and still resolve.
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    // Passing false for initialize defers static initializers until a class is
                    // first used, so the scan itself runs none of the mod's static code.
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleGame.class.getClassLoader()));
                }
            }
        }
        // The @Mod class must have a public constructor taking IEventBus, otherwise getConstructor
        // throws NoSuchMethodException. It runs before any subscriber is registered, so it can
        // attach its deferred registers to MOD_BUS first.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                mod = type.getConstructor(IEventBus.class).newInstance(MOD_BUS);
            }
        }
        // Only classes with @EventBusSubscriber are scanned. Within them, only static methods
        // marked @SubscribeEvent become listeners.
        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(EventBusSubscriber.class)) {
                continue;
            }
            IEventBus bus = type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS;
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    // The first parameter type is taken as the event type; asSubclass throws
                    // ClassCastException if it is not an Event.
                    listen(bus, method, method.getParameterTypes()[0].asSubclass(Event.class));
                }
            }
        }
        // Start-up events are posted in a fixed order: common setup, client setup, renderer
        // registration, then payload handlers. Each stage's listeners can rely on the earlier ones
        // having run.
        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new FMLClientSetupEvent());
        EntityRenderersEvent.RegisterRenderers renderers = MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
        // Each provider is called once with a fresh context, and the renderer it creates is stored
        // under its entity type.
        renderers.getProviders().forEach((type, provider) -> RENDERERS.put(type, provider.create(new EntityRendererProvider.Context())));
        MOD_BUS.post(new RegisterPayloadHandlersEvent());

        // The server is built, announced as about to start, given its commands, then announced as
        // starting. Commands therefore exist before any ServerStartingEvent listener runs.
        MinecraftServer newServer = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(newServer);
        GAME_BUS.post(new RegisterCommandsEvent(newServer.getCommands().getDispatcher()));
        GAME_BUS.post(new ServerStartingEvent());
        // The player stands at the centre of block (0, 64, 0) and is added to the player list, so
        // server-tick listeners that read the player list see it.
        player = new ServerPlayer(newServer.overworld());
        player.setPos(0.5, 64.0, 0.5);
        newServer.getPlayerList().getPlayers().add(player);
        // The client object is not kept here; tick and status reach it through
        // Minecraft.getInstance(). Its ClientLevel wraps the same overworld as the server.
        new Minecraft(new ClientLevel(newServer.overworld()), player);
        server = newServer;
    }

    /** A listener goes on the bus that its class's @EventBusSubscriber names, the game bus by default. */
    private static <T extends Event> void listen(IEventBus bus, Method method, Class<T> eventType) {
        // setAccessible lets listeners that are not public still be invoked.
        method.setAccessible(true);
        // The listener uses normal priority and is skipped for events that are already cancelled.
        bus.addListener(EventPriority.NORMAL, false, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                // A RuntimeException thrown by the listener is rethrown as itself so callers see
                // the original. Any other cause is wrapped in IllegalStateException, because the
                // listener lambda cannot throw checked exceptions.
                throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** One game tick, then one frame. */
    public static void tick() {
        // The world ticks before ServerTickEvent.Post is posted, so listeners such as
        // ServerCloudManager see the state after the tick.
        server.overworld().tick();
        GAME_BUS.post(new ServerTickEvent.Post(server));
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().tick();

        // Cleared every frame, so LAST_FRAME only ever describes the latest frame.
        LAST_FRAME.clear();
        // One pose stack serves the whole frame; each entity's push and pop keeps it balanced
        // between entities.
        PoseStack poseStack = new PoseStack();
        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 eyes = camera.getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Draw order is the AFTER_SKY stage, then every entity, then the AFTER_WEATHER stage.
        drawStage(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, camera, buffers);
        for (Entity entity : server.overworld().getEntities()) {
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) RENDERERS.get(entity.getType());
            // Counts are keyed by the renderer's simple class name, so several entities drawn by
            // the same renderer class are summed under one key.
            drawCounted(renderer.getClass().getSimpleName(), buffers, () -> {
                poseStack.pushPose();
                // Positions are made relative to the camera, e.g. an entity at x 10.5 seen from
                // eyes at x 0.5 is drawn 10 blocks along x.
                poseStack.translate(entity.getX() - eyes.x, entity.getY() - eyes.y, entity.getZ() - eyes.z);
                // Yaw and partial tick are passed as 0, and every entity gets the same packed
                // light value.
                renderer.render(entity, 0.0f, 0.0f, poseStack, buffers, 0xF000F0);
                poseStack.popPose();
            });
        }
        drawStage(RenderLevelStageEvent.Stage.AFTER_WEATHER, poseStack, camera, buffers);
    }

    private static void drawStage(RenderLevelStageEvent.Stage stage, PoseStack poseStack, Camera camera, MultiBufferSource.BufferSource buffers) {
        // The partial-tick function given to the event always returns 0.
        drawCounted(stage.name(), buffers, () -> GAME_BUS.post(new RenderLevelStageEvent(stage, poseStack, runsNormally -> 0.0f, camera)));
    }

    /** Draws, flushes the buffers and adds the vertices drawn to the frame's count under the given name. */
    private static void drawCounted(String name, MultiBufferSource.BufferSource buffers, Runnable draw) {
        // drawnVertices is read before and after, and the difference is credited to this name.
        long before = BufferUploader.drawnVertices;
        draw.run();
        // Flushing inside each draw makes its vertices count here, rather than being uploaded
        // later under some other name.
        buffers.endBatch();
        LAST_FRAME.merge(name, BufferUploader.drawnVertices - before, Long::sum);
    }

    public static void command(String command) {
        // The command source sits in the overworld at the player's position, so a command such as
        // severethunder acts where the player stands.
        CommandSourceStack source = new CommandSourceStack(server.overworld(), new Vec3(player.getX(), player.getY(), player.getZ()));
        // Minecraft's performPrefixedCommand accepts the text with or without a leading slash.
        server.getCommands().performPrefixedCommand(source, command);
    }

    /** One line: what the server and the client hold now, and the particles since the last line. */
    public static String status() {
        ServerLevel level = server.overworld();
        Minecraft mc = Minecraft.getInstance();
        // Hailstones and lightning bolts are counted from the server level's entity list.
        long hail = level.getEntities().stream().filter(e -> e instanceof HailstoneEntity).count();
        long bolts = level.getEntities().stream().filter(e -> e instanceof LightningBolt).count();
        // Reports the volume of the first sound playing, formatted to two decimals, or "none" when
        // no sound is playing.
        String wind = mc.getSoundManager().getPlaying().stream().findFirst()
                .map(sound -> String.format("%.2f", sound.getVolume())).orElse("none");
        // The severe field shows the procedure's remaining tick count while severe thunder is
        // active, and "off" otherwise.
        String line = String.format(
                "t=%d weather=%s severe=%s | sent %s added %s | hailstones %d bolts %d | server clouds %d landspouts %d"
                        + " | client clouds %d landspouts %d | frame %s | wind %s",
                level.getGameTime(), level.isThundering() ? "thunder" : level.isRaining() ? "rain" : "clear",
                StartSevereThunderProcedure.isSevereThunderActive() ? StartSevereThunderProcedure.getSevereThunderTicks() : "off",
                level.particles, mc.level.particles, hail, bolts,
                ServerCloudManager.getListaNubes().size(), ServerCloudManager.getListaLandspouts().size(),
                ClientCloudData.getNubes().size(), ClientCloudData.getLandspouts().size(), LAST_FRAME, wind);
        // Both particle lists are emptied after formatting, so the next line only reports new
        // particles; calling status twice without a tick shows empty lists the second time.
        level.particles.clear();
        mc.level.particles.clear();
        return line;
    }

    public static void main(String[] args) throws Exception {
        load();
        System.out.println("Commands: severethunder, weather clear|rain|thunder [ticks], tick N, tp X Y Z");
        System.out.println(status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads commands until standard input ends.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // A blank line splits to a single empty word; that skips every branch below and only
            // prints the status line.
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("tick")) {
                    // "tick" alone runs one tick; "tick 0" or a negative count runs none. A
                    // non-numeric count is caught below.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        tick();
                    }
                } else if (words[0].equals("tp") && words.length == 4) {
                    player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                } else if (!words[0].isEmpty()) {
                    command(line.trim());
                }
            } catch (NumberFormatException e) {
                System.out.println("Not a number: " + e.getMessage());
            }
            System.out.println(status());
        }
    }
}
