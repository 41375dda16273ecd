/*
 * Draws drifting, camera-facing cloud sprites around the local player on the client, once per
 * frame after the sky stage. render picks the colour, grid radius and height from the level's rain
 * and thunder state and from the severe-storm flag held statically by StartSevereThunderProcedure.
 * It then walks a square grid of cells centred on the player. Each cell hashes its coordinates
 * into pseudo-random values, so its cloud keeps the same offset, height and size from frame to
 * frame. renderCloudLayer builds each cloud from five billboarded quads, and addQuad writes their
 * vertices through the current pose matrix.
 */
package net.mcreator.weatherphysics.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.weatherphysics.procedures.StartSevereThunderProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Quaternionf;

@EventBusSubscriber(modid = "weatherphysics", value = Dist.CLIENT)
public class CloudRenderer {
    /**
     * Absolute world Y for fair-weather clouds, while storm clouds use STORM_CLOUD_HEIGHT as an
     * offset above the player instead.
     */
    private static final double CLOUD_HEIGHT = 180.0;
    private static final double STORM_CLOUD_HEIGHT = 30.0;
    /**
     * Radii count grid cells, so radius r covers (2r+1)^2 cells: 8 gives 289, 11 gives 529 and 12
     * gives 625, reaching 12 × 30 = 360 blocks either side in a severe storm.
     */
    private static final int GRID_RADIUS = 8;
    private static final int STORM_GRID_RADIUS = 11;
    private static final int SEVERE_STORM_GRID_RADIUS = 12;
    /**
     * Side of one grid cell in blocks, and also the length after which the drift offset wraps.
     */
    private static final double GRID_SIZE = 30.0;
    /**
     * Drift along X in blocks per game tick, and Z drifts at 0.65 of this rate.
     */
    private static final double CLOUD_SPEED = 0.03;

    private static final int NORMAL_CLOUDS = 20;
    private static final int STORM_CLOUDS = 55;
    private static final int SEVERE_CLOUDS = 75;

    private static boolean isSevereThunderActive() {
        return StartSevereThunderProcedure.isSevereThunderActive();
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, and clouds are drawn only at AFTER_SKY.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        if (mc.level == null || mc.player == null) {
            return;
        }

        boolean raining = mc.level.isRaining();
        boolean thundering = mc.level.isThundering();

        boolean severeThunder = isSevereThunderActive();
        // Any rain counts as a storm for the layout: a wider grid, clouds placed relative to the
        // player, larger sprites and no empty cells.
        boolean storm = raining || thundering || severeThunder;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        Quaternionf cameraRotation = event.getCamera().rotation();

        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Every quad of the frame goes into one debugQuads buffer, which carries per-vertex colour
        // and alpha and no texture.
        VertexConsumer buffer = buffers.getBuffer(RenderType.debugQuads());

        double time = mc.level.getGameTime();
        // Wraps the drift into [0, 30), so it repeats every 30 / 0.03 = 1000 ticks; for example,
        // time 1500 gives 45 % 30 = 15 blocks.
        double movement = (time * CLOUD_SPEED) % GRID_SIZE;

        double playerX = mc.player.getX();
        double playerY = mc.player.getY();
        double playerZ = mc.player.getZ();

        int cloudCount;
        if (severeThunder) {
            cloudCount = SEVERE_CLOUDS;
        } else if (thundering || raining) {
            cloudCount = STORM_CLOUDS;
        } else {
            cloudCount = NORMAL_CLOUDS;
        }

        int red, green, blue, alpha;

        // Tints get darker and more opaque as the weather worsens, and thunder is checked before
        // rain so a thundering level gets the thunder tint.
        if (severeThunder) {
            red = 75;
            green = 80;
            blue = 90;
            alpha = 245;
        } else if (thundering) {
            red = 105;
            green = 110;
            blue = 120;
            alpha = 235;
        } else if (raining) {
            red = 145;
            green = 150;
            blue = 160;
            alpha = 225;
        } else {
            red = 235;
            green = 238;
            blue = 245;
            alpha = 200;
        }

        int radius;

        if (severeThunder) {
            radius = SEVERE_STORM_GRID_RADIUS;
        } else if (storm) {
            radius = STORM_GRID_RADIUS;
        } else {
            radius = GRID_RADIUS;
        }

        poseStack.pushPose();
        // Shifting by the negative camera position lets the loop pass world coordinates straight
        // to the vertices.
        poseStack.translate(-camera.x, -camera.y, -camera.z);

        // Math.floor keeps negative positions in the right cell, so X = -1 lands in cell -1, not
        // 0.
        int centerGridX = (int) Math.floor(playerX / GRID_SIZE);
        int centerGridZ = (int) Math.floor(playerZ / GRID_SIZE);

        for (int gx = -radius; gx <= radius; gx++) {
            for (int gz = -radius; gz <= radius; gz++) {
                int gridX = centerGridX + gx;
                int gridZ = centerGridZ + gz;

                // Integer hash of the cell coordinates; a given cell always yields the same seed,
                // so clouds do not reshuffle between frames.
                long seed = gridX * 341873128712L + gridZ * 132897987541L;
                seed = seed ^ (seed >> 13);
                seed = seed * 1274126177L;
                seed = seed ^ (seed >> 16);

                // Each value lies between 0 and 0.9999 in steps of 0.0001, and the shifts draw
                // three different values from one seed.
                double random1 = (Math.abs(seed) % 10000L) / 10000.0;
                double random2 = (Math.abs(seed >> 8) % 10000L) / 10000.0;
                double random3 = (Math.abs(seed >> 16) % 10000L) / 10000.0;

                // In clear weather only cells whose random1 is at least 0.85 keep a cloud, about
                // 15 in 100, while in any storm every cell draws one.
                if (!storm && random1 < 0.85) {
                    continue;
                }

                // Jitters the cloud up to ±10 blocks around the cell corner and adds the shared
                // drift, which moves all clouds together.
                double cloudX = gridX * GRID_SIZE + (random2 - 0.5) * 20.0 + movement;
                double cloudZ = gridZ * GRID_SIZE + (random3 - 0.5) * 20.0 + movement * 0.65;

                double cloudY;
                // Storm clouds follow the player's height at 30 to 34 blocks above them, while
                // fair-weather clouds sit at a fixed 180 to 184.
                if (storm) {
                    cloudY = playerY + STORM_CLOUD_HEIGHT + (random2 * 4.0);
                } else {
                    cloudY = CLOUD_HEIGHT + (random2 * 4.0);
                }

                // random1 puts each cloud at a different phase, so the bob swings ±1.2 blocks and
                // the size pulses ±8% at 0.7 of the bob rate.
                double animation = (time * 0.025) + (random1 * 20.0);
                double verticalMovement = Math.sin(animation) * 1.2;
                float changingSize = 1.0f + (float) Math.sin(animation * 0.7) * 0.08f;

                // Base size runs from 40 to 65 blocks; for example, random3 = 0.4 with no pulse
                // gives 50, or 62.5 in a storm.
                float size = (40.0f + (float) (random3 * 25.0)) * changingSize;

                if (storm) {
                    size *= 1.25f;
                }

                renderCloud(
                        buffer,
                        poseStack,
                        cameraRotation,
                        (float) cloudX,
                        (float) (cloudY + verticalMovement),
                        (float) cloudZ,
                        size,
                        alpha,
                        red,
                        green,
                        blue
                );
            }
        }

        // Balances the pushPose above, so later renderers find the stack unchanged.
        poseStack.popPose();
    }

    /**
     * Single entry point per cloud, which forwards every argument to renderCloudLayer unchanged.
     */
    private static void renderCloud(
            VertexConsumer buffer,
            PoseStack poseStack,
            Quaternionf cameraRotation,
            float x,
            float y,
            float z,
            float size,
            int alpha,
            int red,
            int green,
            int blue
    ) {
        renderCloudLayer(buffer, poseStack, cameraRotation, x, y, z, size, alpha, red, green, blue);
    }

    /**
     * Each piece is pushed, moved to its own centre, turned by the camera rotation to face the
     * viewer, drawn and popped, leaving the stack as it was found. Widths scale with size, so size
     * 50 gives a 50-wide body, side puffs 32 and 30 wide and a 30-wide top.
     */
    private static void renderCloudLayer(
            VertexConsumer buffer,
            PoseStack poseStack,
            Quaternionf cameraRotation,
            float x,
            float y,
            float z,
            float size,
            int alpha,
            int red,
            int green,
            int blue
    ) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        poseStack.mulPose(cameraRotation);

        float half = size / 2.0f;

        // Three stacked body quads: a wide, flat base darkened by 10, a taller middle in the base
        // colour and a brighter cap. Math.max and Math.min keep each channel within 0..255, and
        // the rising zOffset keeps the quads out of one plane.
        addQuad(
                buffer,
                poseStack,
                -half, -half * 0.20f,
                half, -half * 0.20f,
                half, half * 0.20f,
                -half, half * 0.20f,
                0.0f,
                Math.max(0, red - 10),
                Math.max(0, green - 10),
                Math.max(0, blue - 10),
                alpha
        );

        addQuad(
                buffer,
                poseStack,
                -half * 0.85f, -half * 0.35f,
                half * 0.85f, -half * 0.35f,
                half * 0.85f, half * 0.35f,
                -half * 0.85f, half * 0.35f,
                0.08f,
                red,
                green,
                blue,
                alpha
        );

        // The bottom edge sits at a fixed 0.05 rather than scaling with size, and the top is
        // narrower (0.55 against 0.65), forming a trapezoid that rises from the centre line.
        addQuad(
                buffer,
                poseStack,
                -half * 0.65f, 0.05f,
                half * 0.65f, 0.05f,
                half * 0.55f, half * 0.50f,
                -half * 0.55f, half * 0.50f,
                0.16f,
                Math.min(255, red + 10),
                Math.min(255, green + 9),
                Math.min(255, blue + 5),
                alpha
        );

        poseStack.popPose();

        poseStack.pushPose();
        // The puff is offset in world space by 0.38 of size along X, raised slightly and moved 1.5
        // blocks along Z; the offset comes before the rotation, so it does not turn with the
        // camera.
        poseStack.translate(x - size * 0.38f, y + size * 0.05f, z + 1.5f);
        poseStack.mulPose(cameraRotation);

        float sideHalf = size * 0.32f;

        addQuad(
                buffer,
                poseStack,
                -sideHalf, -sideHalf * 0.45f,
                sideHalf, -sideHalf * 0.45f,
                sideHalf, sideHalf * 0.45f,
                -sideHalf, sideHalf * 0.45f,
                0.22f,
                Math.max(0, red - 20),
                Math.max(0, green - 18),
                Math.max(0, blue - 15),
                alpha
        );

        poseStack.popPose();

        poseStack.pushPose();
        poseStack.translate(x + size * 0.38f, y + size * 0.08f, z - 1.5f);
        poseStack.mulPose(cameraRotation);

        sideHalf = size * 0.30f;

        addQuad(
                buffer,
                poseStack,
                -sideHalf, -sideHalf * 0.45f,
                sideHalf, -sideHalf * 0.45f,
                sideHalf, sideHalf * 0.45f,
                -sideHalf, sideHalf * 0.45f,
                0.24f,
                Math.max(0, red - 15),
                Math.max(0, green - 14),
                Math.max(0, blue - 12),
                alpha
        );

        poseStack.popPose();

        poseStack.pushPose();
        // Top puff, raised 0.28 of size, nudged along X and brightened like the cap.
        poseStack.translate(x + size * 0.08f, y + size * 0.28f, z);
        poseStack.mulPose(cameraRotation);

        float topHalf = size * 0.30f;

        addQuad(
                buffer,
                poseStack,
                -topHalf, -topHalf * 0.55f,
                topHalf, -topHalf * 0.55f,
                topHalf, topHalf * 0.55f,
                -topHalf, topHalf * 0.55f,
                0.30f,
                Math.min(255, red + 7),
                Math.min(255, green + 6),
                Math.min(255, blue + 3),
                alpha
        );

        poseStack.popPose();
    }

    /**
     * Takes four corners in the pose's local XY plane at depth zOffset and writes them in the
     * order 1, 4, 3, 2, reversing the order the caller lists them. Each position is transformed by
     * the pose on top of the stack.
     */
    private static void addQuad(
            VertexConsumer buffer,
            PoseStack poseStack,
            float x1,
            float y1,
            float x2,
            float y2,
            float x3,
            float y3,
            float x4,
            float y4,
            float zOffset,
            int red,
            int green,
            int blue,
            int alpha
    ) {
        buffer.addVertex(poseStack.last().pose(), x1, y1, zOffset)
                .setColor(red, green, blue, alpha);

        buffer.addVertex(poseStack.last().pose(), x4, y4, zOffset)
                .setColor(red, green, blue, alpha);

        buffer.addVertex(poseStack.last().pose(), x3, y3, zOffset)
                .setColor(red, green, blue, alpha);

        buffer.addVertex(poseStack.last().pose(), x2, y2, zOffset)
                .setColor(red, green, blue, alpha);
    }
}
