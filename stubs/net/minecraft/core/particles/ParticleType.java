// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.particles;

/** A particle type is also the options of its plain particles; its name is how it is counted. */
public class ParticleType implements ParticleOptions {
    private final String name;

    public ParticleType(String name) {
        this.name = name;
    }

    @Override
    public ParticleType getType() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
