// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.level;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A flat world: the top block is at y 63, water where x &lt; 0 and dirt elsewhere. Particles are counted by type. */
public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final Map<String, Integer> particles = new TreeMap<>();
    protected long gameTime;
    protected boolean raining;
    protected boolean thundering;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // Always 64 here, whatever the type or column; Minecraft reads the chunk's heightmap.
        return 64;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public BlockState getBlockState(BlockPos pos) {
        return (pos.getY() > 63 ? Blocks.AIR : pos.getX() < 0 ? Blocks.WATER : Blocks.DIRT).defaultBlockState();
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Only counts the call under the type's name; no particle is drawn.
        particles.merge(type.getType().toString(), 1, Integer::sum);
    }
}
