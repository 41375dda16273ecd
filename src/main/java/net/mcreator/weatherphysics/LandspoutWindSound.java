package net.mcreator.weatherphysics;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Looping wind sound that follows one landspout and sets its own volume from distance and
 * intensity.
 */
public class LandspoutWindSound extends AbstractTickableSoundInstance {
    private final ServerCloudManager.LandspoutInstancia landspout;
    private boolean activo = true;

    public LandspoutWindSound(ServerCloudManager.LandspoutInstancia landspout) {
        super(SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("weatherphysics", "wind_woosh_loop")),
              SoundSource.WEATHER,
              RandomSource.create());

        this.landspout = landspout;
        this.looping = true;
        this.delay = 0;
        // Starts almost silent; the first tick sets the real volume.
        this.volume = 0.01f;
        this.pitch = 1.0f;
        this.relative = false;
        // El volumen por distancia se calcula a mano en tick()
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Once stopped, a sound never resumes; a new instance must be created.
        if (mc.level == null || mc.player == null || landspout == null || !activo) {
            detener();
            return;
        }

        long tiempoActual = mc.level.getGameTime();
        if (landspout.estaExpirado(tiempoActual)) {
            detener();
            return;
        }

        // Seguimos al Landspout donde quiera que se mueva
        this.x = landspout.nubeX + landspout.offsetX;
        this.y = landspout.nubeY;
        this.z = landspout.nubeZ + landspout.offsetZ;

        double dx = mc.player.getX() - x;
        double dy = mc.player.getY() - y;
        double dz = mc.player.getZ() - z;
        double distancia = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // A partir de 120 bloques el sonido queda en silencio
        double distanciaMaxima = 120.0;

        // At 120 blocks or more it only mutes and keeps looping, so coming back in range brings it
        // back.
        if (distancia >= distanciaMaxima) {
            this.volume = 0.0f;
            return;
        }

        float intensidad = landspout.obtenerIntensidadVisual(tiempoActual);

        // Factor lineal: de 1.0 (al lado) a 0.0 en los 120 bloques estrictos
        float factorDistancia = (float) (1.0 - (distancia / distanciaMaxima));

        // Limitamos el factor al rango 0..1
        factorDistancia = Math.max(0.0f, Math.min(1.0f, factorDistancia));

        // Multiplicamos por la intensidad del landspout
        this.volume = factorDistancia * intensidad * 1.0f;

        // El tono sube con la intensidad
        this.pitch = 0.85f + (intensidad * 0.25f);
    }

    /**
     * Also clears the active flag, which the renderer checks to decide whether to make a new
     * instance.
     */
    public void detener() {
        this.activo = false;
        this.volume = 0.0f;
        this.stop();
    }

    public boolean estaActivo() {
        return activo;
    }
}
