/*
 * Draws landspouts on the client each frame as translucent twisting tubes, plays wind sound for
 * the nearest one and throws up debris particles at the base. At the AFTER_WEATHER stage it reads
 * ServerCloudManager's landspout list twice. The first pass picks the nearest audible landspout
 * for the single static LandspoutWindSound. The second pass adds every visible landspout to one
 * triangle buffer, which is drawn once. detenerSonido clears the shared sound whenever nothing
 * qualifies.
 */
package net.mcreator.weatherphysics;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "weatherphysics", value = Dist.CLIENT)
public class LandspoutRenderer {

    // Variable global para guardar nuestro sonido en el cliente
    private static LandspoutWindSound sonidoLandspout = null;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Without this check the handler would run once for every render stage in each frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // With no world or player, the sound is stopped so it does not keep playing.
        if (mc.level == null || mc.player == null) {
            detenerSonido();
            return;
        }

        // Returning here also skips all render-state changes.
        if (ServerCloudManager.getListaLandspouts().isEmpty()) {
            detenerSonido();
            return;
        }

        long tiempoGame = mc.level.getGameTime();
        // The partial tick smooths the animation between ticks; for example, tick 1000 at half a
        // tick becomes tiempoAnim 1000.5.
        float partialTicks = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        double tiempoAnim = tiempoGame + partialTicks;

        double camX = mc.gameRenderer.getMainCamera().getPosition().x;
        double camY = mc.gameRenderer.getMainCamera().getPosition().y;
        double camZ = mc.gameRenderer.getMainCamera().getPosition().z;

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Translating by the negative camera position lets the vertices below use world
        // coordinates.
        poseStack.translate(-camX, -camY, -camZ);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the tube shows from inside and outside, whatever the triangle winding.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buffer = tesselator.begin(
                VertexFormat.Mode.TRIANGLES,
                DefaultVertexFormat.POSITION_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();

        // The seed mixes game time and player position, e.g. tick 1000 with the player at x 2.5, z
        // 4 gives 1000 + 77 + 68 = 1145. Every frame within the same tick and spot therefore gets
        // the same particle pattern.
        Random rand = new Random(tiempoGame + (long)(mc.player.getX() * 31) + (long)(mc.player.getZ() * 17));
        boolean dibujadoAlgo = false;

        // --- INICIO DE LÓGICA DE SONIDO ---

        // Buscamos cuál es el Landspout más cercano que deba hacer ruido
        ServerCloudManager.LandspoutInstancia landspoutSonido = null;
        // Starting at the maximum value means the first qualifying landspout always wins the first
        // comparison.
        double distanciaSonido = Double.MAX_VALUE;

        for (ServerCloudManager.LandspoutInstancia ls : ServerCloudManager.getListaLandspouts()) {
            if (ls == null || ls.estaExpirado(tiempoGame)) continue;

            // Sound distance is measured in 3D from the top point, that is the cloud position plus
            // the offset.
            double dx = (ls.nubeX + ls.offsetX) - mc.player.getX();
            double dy = ls.nubeY - mc.player.getY();
            double dz = (ls.nubeZ + ls.offsetZ) - mc.player.getZ();
            double distancia = Math.sqrt(dx * dx + dy * dy + dz * dz);

            float intensidad = ls.obtenerIntensidadVisual(tiempoGame);

            // Elegimos el más cercano (radio máximo del sonido 80 bloques)
            if (distancia < 80.0f && intensidad > 0.05f && distancia < distanciaSonido) {
                distanciaSonido = distancia;
                landspoutSonido = ls;
            }
        }

        // Controlamos el estado del sonido
        if (landspoutSonido != null && !mc.isPaused()) {
            // Si encontramos un Landspout cercano y no tenemos sonido sonando, o el sonido se paró, lo encendemos
            if (sonidoLandspout == null || !sonidoLandspout.estaActivo()) {
                sonidoLandspout = new LandspoutWindSound(landspoutSonido);
                mc.getSoundManager().play(sonidoLandspout);
            }
        } else {
            // Si el jugador lo alejó demasiado, pausa el juego o murió el Landspout, apagamos el sonido
            detenerSonido();
        }

        // --- INICIO DE LÓGICA DE DIBUJADO ---

        for (ServerCloudManager.LandspoutInstancia ls : ServerCloudManager.getListaLandspouts()) {
            if (ls == null || ls.estaExpirado(tiempoGame)) continue;

            double distanciaX = ls.nubeX - mc.player.getX();
            double distanciaZ = ls.nubeZ - mc.player.getZ();
            double distanciaHorizontal2 = distanciaX * distanciaX + distanciaZ * distanciaZ;

            // The squared horizontal distance, measured from the cloud centre, is compared so no
            // sqrt is needed; 1,000,000 corresponds to 1000 blocks.
            if (distanciaHorizontal2 > 1_000_000) continue;

            float intensidad = ls.obtenerIntensidadVisual(tiempoGame);
            // Full intensity gives alpha 0.45, which becomes 114 out of 255. Any intensity at or
            // below about 0.022 is skipped.
            float alfaMax = intensidad * 0.45f;
            if (alfaMax <= 0.01f) continue;

            double topY = ls.nubeY - 4.0;
            double topX = ls.nubeX + ls.offsetX;
            double topZ = ls.nubeZ + ls.offsetZ;

            // The ground height is sampled where the tilted base should land, using the
            // MOTION_BLOCKING heightmap.
            double centroSueloEstimadoX = topX + ls.inclinacionX;
            double centroSueloEstimadoZ = topZ + ls.inclinacionZ;
            BlockPos posSuelo = mc.level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING,
                    BlockPos.containing(centroSueloEstimadoX, 0, centroSueloEstimadoZ)
            );
            double targetBottomY = posSuelo.getY();

            float progresoVida = ls.obtenerFactorVida(tiempoGame);
            // The tube grows down over the first 12% of its life and retracts over the last 15%.
            // For example, life 0.06 gives 0.5, 0.925 gives 0.5 and 1.0 gives 0.
            float extensionVert = Math.min(1.0f, progresoVida / 0.12f);
            if (progresoVida > 0.85f) extensionVert *= 1.0f - ((progresoVida - 0.85f) / 0.15f);

            // Extension 0 keeps the bottom at the top; 1 reaches the ground. For example, top 150,
            // ground 70 and extension 0.5 give a bottom at 110.
            double bottomY = topY - (topY - targetBottomY) * extensionVert;

            // 28 rings × 12 sides × 2 triangles make 672 triangles, or 2016 vertices, per
            // landspout.
            int segmentosVerticales = 28;
            int ladosCirculo = 12;
            double offsetGiroGlobal = tiempoAnim * 0.45;
            // The width pulses by ±0.8 with a period of about 78.5 ticks; desfaseDeformacion
            // shifts the phase for each landspout.
            float pulsoAncho = (float) Math.sin((tiempoAnim + ls.desfaseDeformacion) * 0.08) * 0.8f;

            // Minimum radii of 0.8 and 2.5 keep a negative pulse from collapsing or inverting the
            // tube.
            float radioBaseDinamico = Math.max(0.8f, ls.radioBase + pulsoAncho);
            float radioTopDinamico = Math.max(2.5f, ls.radioTop + (pulsoAncho * 1.5f));

            double centroSueloX = topX;
            double centroSueloZ = topZ;

            // This is set once any landspout passes the filters; only then is the buffer built and
            // drawn.
            dibujadoAlgo = true;

            for (int i = 0; i < segmentosVerticales; i++) {
                float pct = (float)i / segmentosVerticales;
                float pctSig = (float)(i + 1) / segmentosVerticales;

                double yActual = bottomY + (topY - bottomY) * pct;
                double ySiguiente = bottomY + (topY - bottomY) * pctSig;

                // An exponent of 2.2 keeps the tube thin low down; halfway up, it has covered only
                // about 22% of the change in radius.
                float perfilGrosor = (float) Math.pow(pct, 2.2);
                float radio = radioBaseDinamico + (radioTopDinamico - radioBaseDinamico) * perfilGrosor;
                float radioSig = radioBaseDinamico + (radioTopDinamico - radioBaseDinamico) * (float) Math.pow(pctSig, 2.2);

                // Above 80% height the tube flares by up to 4 blocks quadratically; at pct 0.9 the
                // factor is 0.5, which adds 1.0.
                if (pct > 0.8f) { float factorEmbudo = (pct - 0.8f) / 0.2f; radio += factorEmbudo * factorEmbudo * 4.0f; }
                if (pctSig > 0.8f) { float factorEmbudoSig = (pctSig - 0.8f) / 0.2f; radioSig += factorEmbudoSig * factorEmbudoSig * 4.0f; }

                // The sway amplitude is 5.2 at the bottom and 1.2 at the top. Different X and Z
                // frequencies give an uneven wobble.
                double serpX1 = Math.sin(tiempoAnim * 0.06 + pct * 5.0 + ls.desfaseDeformacion) * (1.2 + (1.0 - pct) * 4.0);
                double serpZ1 = Math.cos(tiempoAnim * 0.05 + pct * 4.5 + ls.desfaseDeformacion) * (1.2 + (1.0 - pct) * 4.0);
                double serpX2 = Math.sin(tiempoAnim * 0.06 + pctSig * 5.0 + ls.desfaseDeformacion) * (1.2 + (1.0 - pctSig) * 4.0);
                double serpZ2 = Math.cos(tiempoAnim * 0.05 + pctSig * 4.5 + ls.desfaseDeformacion) * (1.2 + (1.0 - pctSig) * 4.0);

                // The full tilt applies at the bottom and none at the top, so the base drifts
                // toward the sampled ground point.
                double cX1 = topX + (ls.inclinacionX * (1.0 - pct)) + serpX1;
                double cZ1 = topZ + (ls.inclinacionZ * (1.0 - pct)) + serpZ1;
                double cX2 = topX + (ls.inclinacionX * (1.0 - pctSig)) + serpX2;
                double cZ2 = topZ + (ls.inclinacionZ * (1.0 - pctSig)) + serpZ2;

                // The centre of the bottom ring becomes the spawn centre for particles.
                if (i == 0) { centroSueloX = cX1; centroSueloZ = cZ1; }

                int r = 210, g = 215, b = 220;
                // The lowest 20% ramps from (150,140,130) toward (200,190,180), then jumps to
                // (210,215,220) above that.
                if (pct < 0.2f) {
                    r = (int)(150 + pct * 250); g = (int)(140 + pct * 250); b = (int)(130 + pct * 250);
                }
                int alphaInt = Math.max(0, Math.min(255, (int)(alfaMax * 255.0f)));

                // The twist totals 3.5 radians from bottom to top, and the whole tube spins 0.45
                // radians per tick.
                double rot1 = offsetGiroGlobal + pct * 3.5;
                double rot2 = offsetGiroGlobal + pctSig * 3.5;

                for (int j = 0; j < ladosCirculo; j++) {
                    double step = (Math.PI * 2.0) / ladosCirculo;
                    double a1 = j * step + rot1;
                    double a2 = (j + 1) * step + rot1;
                    double a1Sig = j * step + rot2;
                    double a2Sig = (j + 1) * step + rot2;

                    double vx1 = Math.cos(a1) * radio; double vz1 = Math.sin(a1) * radio;
                    double vx2 = Math.cos(a2) * radio; double vz2 = Math.sin(a2) * radio;
                    double vx3 = Math.cos(a1Sig) * radioSig; double vz3 = Math.sin(a1Sig) * radioSig;
                    double vx4 = Math.cos(a2Sig) * radioSig; double vz4 = Math.sin(a2Sig) * radioSig;

                    // Two triangles per side form the quad between ring i and ring i+1.
                    buffer.addVertex(matrix, (float) (cX1 + vx1), (float) yActual, (float) (cZ1 + vz1)).setColor(r, g, b, alphaInt);
                    buffer.addVertex(matrix, (float) (cX1 + vx2), (float) yActual, (float) (cZ1 + vz2)).setColor(r, g, b, alphaInt);
                    buffer.addVertex(matrix, (float) (cX2 + vx3), (float) ySiguiente, (float) (cZ2 + vz3)).setColor(r, g, b, alphaInt);
                    buffer.addVertex(matrix, (float) (cX1 + vx2), (float) yActual, (float) (cZ1 + vz2)).setColor(r, g, b, alphaInt);
                    buffer.addVertex(matrix, (float) (cX2 + vx4), (float) ySiguiente, (float) (cZ2 + vz4)).setColor(r, g, b, alphaInt);
                    buffer.addVertex(matrix, (float) (cX2 + vx3), (float) ySiguiente, (float) (cZ2 + vz3)).setColor(r, g, b, alphaInt);
                }
            }

            // Particles start only once the tube reaches at least 90% extension. They spawn every
            // frame, so the number of particles grows with the frame rate.
            if (extensionVert >= 0.9f && intensidad > 0.2f && !mc.isPaused()) {
                BlockPos posParticulas = BlockPos.containing(centroSueloX, targetBottomY, centroSueloZ);
                BlockState estadoSuelo = mc.level.getBlockState(posParticulas.below());
                // Water either below or at the ground position switches the debris from dirt and
                // smoke to splash and cloud.
                boolean esAgua = estadoSuelo.is(Blocks.WATER) || mc.level.getBlockState(posParticulas).is(Blocks.WATER);

                // Each qualifying landspout spawns 3 to 5 particles per frame, between 0.3 and 1.8
                // base radii from the centre.
                int cantidadParticulas = 3 + rand.nextInt(3);
                for(int p = 0; p < cantidadParticulas; p++) {
                    double anguloP = rand.nextDouble() * Math.PI * 2.0;
                    double distP = radioBaseDinamico * (0.3 + rand.nextDouble() * 1.5);
                    double px = centroSueloX + Math.cos(anguloP) * distP;
                    double pz = centroSueloZ + Math.sin(anguloP) * distP;
                    double py = targetBottomY + 0.2 + rand.nextDouble() * 1.2;

                    // The velocity (-sin, cos) is tangent to the circle, so the debris swirls
                    // around the base while rising.
                    double velX = -Math.sin(anguloP) * (0.25 + rand.nextDouble() * 0.25);
                    double velY = 0.12 + rand.nextDouble() * 0.20;
                    double velZ = Math.cos(anguloP) * (0.25 + rand.nextDouble() * 0.25);

                    if (esAgua) {
                        mc.level.addParticle(ParticleTypes.SPLASH, px, py, pz, velX, velY, velZ);
                        mc.level.addParticle(ParticleTypes.CLOUD, px, py + 0.5, pz, velX * 0.3, velY * 0.5, velZ * 0.3);
                    } else {
                        mc.level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.DIRT.defaultBlockState()), px, py, pz, velX, velY, velZ);
                        mc.level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py, pz, velX * 0.2, velY * 0.8, velZ * 0.2);
                    }
                }
            }
        }

        if (dibujadoAlgo) {
            MeshData meshData = buffer.build();
            if (meshData != null) {
                BufferUploader.drawWithShader(meshData);
            }
        }

        // The render state is restored and the pose popped even when nothing was drawn; the pop
        // balances the earlier push.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        poseStack.popPose();
    }

    // Función auxiliar para apagar el sonido
    private static void detenerSonido() {
        // After stopping, the field is cleared so the next qualifying frame creates and plays a
        // fresh sound.
        if (sonidoLandspout != null) {
            sonidoLandspout.detener();
            sonidoLandspout = null;
        }
    }
}
