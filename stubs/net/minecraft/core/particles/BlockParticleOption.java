// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType type;

    /**
     * Drops the block state, which the game keeps.
     */
    public BlockParticleOption(ParticleType type, BlockState state) {
        this.type = type;
    }

    @Override
    public ParticleType getType() {
        return type;
    }
}
