/*
 * Checks that CloudSyncPayload's stream codec writes and reads every cloud and landspout field in
 * matching order, including repeated entries and empty lists. It also checks LandspoutInstancia's
 * lifetime maths at its edges: the exact expiry tick, clamping before creation and after expiry,
 * and the fade-in and fade-out ramps.
 */
package net.mcreator.weatherphysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class CloudDataTest {

    /**
     * Encodes and decodes through one buffer. The final check that nothing is left unread catches
     * a field written but never read.
     */
    private static CloudSyncPayload idaYVuelta(CloudSyncPayload payload) {
        ByteBuf buf = Unpooled.buffer();
        CloudSyncPayload.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(buf), payload);
        CloudSyncPayload leido = CloudSyncPayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(buf));
        assertFalse(buf.isReadable(), "decode must read exactly what encode wrote");
        return leido;
    }

    @Test
    void elPayloadLlevaNubesYLandspouts() {
        ClientCloudData.CloudData nube = new ClientCloudData.CloudData(1.5, 94.0, -3.25, 0.5f, true, 123456789L,
                0.8f, 1.2f, 1.1f, 0.3f, -0.4f, 0.6f);
        ClientCloudData.LandspoutData landspout = new ClientCloudData.LandspoutData(1.5, 94.0, -3.25, 2.0, -4.0,
                5.0, -6.0, 2.0f, 7.0f, 42.0f, 0.9f, 1000L, 2400L);

        // The same cloud goes in twice, so both the list length and the decoding of a second entry
        // are checked.
        CloudSyncPayload leido = idaYVuelta(new CloudSyncPayload(List.of(nube, nube), List.of(landspout)));

        assertEquals(2, leido.nubes.size());
        ClientCloudData.CloudData n = leido.nubes.get(1);
        // Comparing lists of boxed values also fails if a field comes back as a different type,
        // such as Double instead of Float.
        assertEquals(List.of(1.5, 94.0, -3.25, 0.5f, true, 123456789L, 0.8f, 1.2f, 1.1f, 0.3f, -0.4f, 0.6f),
                List.of(n.x, n.y, n.z, n.factorCrecimiento, n.especial, n.seed, n.deformacionX, n.deformacionZ,
                        n.multiplicadorAltura, n.irregularidadTorre, n.sesgoYunqueX, n.sesgoYunqueZ));
        ClientCloudData.LandspoutData l = leido.landspouts.get(0);
        assertEquals(List.of(1.5, 94.0, -3.25, 2.0, -4.0, 5.0, -6.0, 2.0f, 7.0f, 42.0f, 0.9f, 1000L, 2400L),
                List.of(l.nubeX, l.nubeY, l.nubeZ, l.offsetX, l.offsetZ, l.inclinacionX, l.inclinacionZ,
                        l.radioBase, l.radioTop, l.desfaseDeformacion, l.intensidad, l.tickCreacion, l.duracionTotalTicks));

        // Empty lists must survive the round trip too.
        CloudSyncPayload vacio = idaYVuelta(new CloudSyncPayload(List.of(), List.of()));
        assertTrue(vacio.nubes.isEmpty() && vacio.landspouts.isEmpty());
    }

    @Test
    void laVidaDelLandspoutEnSusBordes() {
        ClientCloudData.CloudData nube = new ClientCloudData.CloudData(0, 94, 0, 1, true, 1, 1, 1, 1, 0, 0, 0);
        // Created at tick 1000 and lasting 1000 ticks, so it expires at 2000 with intensity 0.8.
        ServerCloudManager.LandspoutInstancia ls = new ServerCloudManager.LandspoutInstancia(nube, 0, 0, 0, 0,
                2.0f, 6.0f, 0.0f, 0.8f, 1000L, 1000L);

        assertFalse(ls.estaExpirado(1999));
        assertTrue(ls.estaExpirado(2000));

        // Tick 500 is before creation and clamps to 0; tick 2500 is past expiry and clamps to 1.
        assertEquals(0.0f, ls.obtenerFactorVida(500));
        assertEquals(0.5f, ls.obtenerFactorVida(1500));
        assertEquals(1.0f, ls.obtenerFactorVida(2500));

        // At creation the fade-in is 0. At 1100 life is 0.1, so the fade is complete; at 1850 life
        // is 0.85, where the fade-out ramp is still at 1.
        assertEquals(0.0f, ls.obtenerIntensidadVisual(1000));
        assertEquals(0.4f, ls.obtenerIntensidadVisual(1050), 1e-5);
        assertEquals(0.8f, ls.obtenerIntensidadVisual(1100), 1e-5);
        assertEquals(0.8f, ls.obtenerIntensidadVisual(1850), 1e-5);
        assertEquals(0.4f, ls.obtenerIntensidadVisual(1925), 1e-5);
        assertEquals(0.0f, ls.obtenerIntensidadVisual(2000));
    }
}
