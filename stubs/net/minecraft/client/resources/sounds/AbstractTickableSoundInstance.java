// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    protected float volume = 1.0f;
    protected float pitch = 1.0f;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected boolean relative;
    protected int delay;
    protected SoundInstance.Attenuation attenuation;
    private boolean stopped;

    /**
     * Ignores source and random, which the game keeps in its sound instance.
     */
    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.getLocation();
    }

    public abstract void tick();

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected final void stop() {
        stopped = true;
    }
}
