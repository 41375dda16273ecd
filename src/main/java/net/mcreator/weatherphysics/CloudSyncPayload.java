/*
 * Carries the server's current clouds and landspouts to clients in one custom packet. STREAM_CODEC
 * writes a VarInt count and then a fixed field sequence for each cloud, and repeats that for the
 * landspouts; decode reads the same fields in the same order. register runs on the mod bus and
 * declares the payload as play-phase, server-to-client only. On arrival, handleData queues work on
 * the client main thread that hands both lists to ClientCloudData.
 */
package net.mcreator.weatherphysics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "weatherphysics", bus = EventBusSubscriber.Bus.MOD)
public class CloudSyncPayload implements CustomPacketPayload {

    // Listas separadas para replicar las nubes y los landspouts
    public final List<ClientCloudData.CloudData> nubes;
    /**
     * The constructor stores the given list references without copying, so changes made to those
     * lists before encoding show up in what is written.
     */
    public final List<ClientCloudData.LandspoutData> landspouts;

    /**
     * The id weatherphysics:cloud_sync pairs this payload with its codec and handler. type()
     * returns it, and both sides must register the same id.
     */
    public static final CustomPacketPayload.Type<CloudSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("weatherphysics", "cloud_sync"));

    public CloudSyncPayload(List<ClientCloudData.CloudData> nubes, List<ClientCloudData.LandspoutData> landspouts) {
        this.nubes = nubes;
        this.landspouts = landspouts;
    }

    /**
     * Each cloud record is 61 bytes: 3 doubles (24), 1 float (4), 1 boolean (1), 1 long (8) and 6
     * floats (24). Each landspout record is 88 bytes: 7 doubles (56), 4 floats (16) and 2 longs
     * (16). For example, 10 clouds and 2 landspouts come to 1 + 610 + 1 + 176 = 788 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CloudSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
        @Override
        public CloudSyncPayload decode(RegistryFriendlyByteBuf buf) {
            List<ClientCloudData.CloudData> nubes = new ArrayList<>();
            List<ClientCloudData.LandspoutData> landspouts = new ArrayList<>();

            // 1. Decodificamos las nubes
            int cantidadNubes = buf.readVarInt();
            // The loop reads exactly as many records as the VarInt count says. If the buffer ends
            // before that many fields arrive, the ByteBuf read throws and decoding fails.
            for (int i = 0; i < cantidadNubes; i++) {
                // The reads must match the order of the writes in encode. Many neighbouring fields
                // share a type, so swapping two of them would not fail; it would silently put
                // values in the wrong fields.
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                float factorCrecimiento = buf.readFloat();
                boolean especial = buf.readBoolean();
                long seed = buf.readLong();
                float deformacionX = buf.readFloat();
                float deformacionZ = buf.readFloat();
                float multiplicadorAltura = buf.readFloat();
                float irregularidadTorre = buf.readFloat();
                float sesgoYunqueX = buf.readFloat();
                float sesgoYunqueZ = buf.readFloat();

                nubes.add(new ClientCloudData.CloudData(
                        x, y, z, factorCrecimiento, especial, seed,
                        deformacionX, deformacionZ, multiplicadorAltura, irregularidadTorre, sesgoYunqueX, sesgoYunqueZ
                ));
            }

            // 2. Decodificamos los landspouts
            int cantidadLandspouts = buf.readVarInt();
            // The landspout reads follow the same order as encode and as the LandspoutData
            // constructor arguments.
            for (int i = 0; i < cantidadLandspouts; i++) {
                double nubeX = buf.readDouble();
                double nubeY = buf.readDouble();
                double nubeZ = buf.readDouble();

                double offsetX = buf.readDouble();
                double offsetZ = buf.readDouble();

                double inclinacionX = buf.readDouble();
                double inclinacionZ = buf.readDouble();

                float radioBase = buf.readFloat();
                float radioTop = buf.readFloat();
                float desfaseDeformacion = buf.readFloat();
                float intensidad = buf.readFloat();

                long tickCreacion = buf.readLong();
                long duracionTotalTicks = buf.readLong();

                landspouts.add(new ClientCloudData.LandspoutData(
                        nubeX, nubeY, nubeZ, offsetX, offsetZ, inclinacionX, inclinacionZ,
                        radioBase, radioTop, desfaseDeformacion, intensidad, tickCreacion, duracionTotalTicks
                ));
            }

            return new CloudSyncPayload(nubes, landspouts);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, CloudSyncPayload payload) {
            // 1. Codificamos nubes
            buf.writeVarInt(payload.nubes.size());
            // The size is written first so decode knows how many records follow. An empty list
            // writes a single VarInt 0 and no records.
            for (ClientCloudData.CloudData nube : payload.nubes) {
                buf.writeDouble(nube.x);
                buf.writeDouble(nube.y);
                buf.writeDouble(nube.z);
                buf.writeFloat(nube.factorCrecimiento);
                buf.writeBoolean(nube.especial);
                buf.writeLong(nube.seed);
                buf.writeFloat(nube.deformacionX);
                buf.writeFloat(nube.deformacionZ);
                buf.writeFloat(nube.multiplicadorAltura);
                buf.writeFloat(nube.irregularidadTorre);
                buf.writeFloat(nube.sesgoYunqueX);
                buf.writeFloat(nube.sesgoYunqueZ);
            }

            // 2. Codificamos landspouts
            buf.writeVarInt(payload.landspouts.size());
            // These writes must stay in the same order as the reads in decode.
            for (ClientCloudData.LandspoutData landspout : payload.landspouts) {
                buf.writeDouble(landspout.nubeX);
                buf.writeDouble(landspout.nubeY);
                buf.writeDouble(landspout.nubeZ);
                buf.writeDouble(landspout.offsetX);
                buf.writeDouble(landspout.offsetZ);
                buf.writeDouble(landspout.inclinacionX);
                buf.writeDouble(landspout.inclinacionZ);
                buf.writeFloat(landspout.radioBase);
                buf.writeFloat(landspout.radioTop);
                buf.writeFloat(landspout.desfaseDeformacion);
                buf.writeFloat(landspout.intensidad);
                buf.writeLong(landspout.tickCreacion);
                buf.writeLong(landspout.duracionTotalTicks);
            }
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Packet handlers may run off the main thread, so the updates are queued with enqueueWork.
     * Clouds and landspouts are applied in one task, so the main thread runs nothing between the
     * two updates.
     */
    public static void handleData(final CloudSyncPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            ClientCloudData.actualizarNubes(payload.nubes);
            ClientCloudData.actualizarLandspouts(payload.landspouts);
        });
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version for this registrar, which both sides check against each
        // other.
        PayloadRegistrar registrar = event.registrar("1");
        // playToClient accepts this payload only from the server during the play phase. The lambda
        // passes each decoded payload to handleData.
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> CloudSyncPayload.handleData(payload, context)
        );
    }
}
