// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.particles;

/**
 * Plain named types, not the game's registered particle types.
 */
public class ParticleTypes {
    public static final ParticleType RAIN = new ParticleType("rain");
    public static final ParticleType SPLASH = new ParticleType("splash");
    public static final ParticleType CLOUD = new ParticleType("cloud");
    public static final ParticleType CAMPFIRE_COSY_SMOKE = new ParticleType("campfire_cosy_smoke");
    public static final ParticleType BLOCK = new ParticleType("block");
}
