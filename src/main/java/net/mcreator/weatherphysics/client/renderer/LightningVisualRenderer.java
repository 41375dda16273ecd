package net.mcreator.weatherphysics.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LightningBolt;

import org.joml.Matrix4f;

/**
 * Rayo en zigzag desde su posición hasta la capa de nubes de tormenta, 30 bloques más arriba.
 */
public class LightningVisualRenderer extends EntityRenderer<LightningBolt> {
    // La misma altura de nubes de tormenta que usa CloudRenderer
    private static final float ALTURA_NUBES = 30.0f;
    private static final int SEGMENTOS = 16;

    public LightningVisualRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(LightningBolt rayo, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        VertexConsumer consumer = buffer.getBuffer(RenderType.lightning());
        Matrix4f matrix = poseStack.last().pose();

        // La semilla del rayo mantiene la misma forma en cada frame
        Random rand = new Random(rayo.seed);

        float x = 0.0f;
        float z = 0.0f;
        for (int i = 0; i < SEGMENTOS; i++) {
            // Steps of 30/16 = 1.875 blocks, starting at the bolt's own position.
            float y = ALTURA_NUBES * i / SEGMENTOS;
            float ySig = ALTURA_NUBES * (i + 1) / SEGMENTOS;
            // Each step moves up to ±1.2 in x and z. The shifts accumulate, so the top can lie up
            // to 19.2 away.
            float xSig = x + (rand.nextFloat() - 0.5f) * 2.4f;
            float zSig = z + (rand.nextFloat() - 0.5f) * 2.4f;

            // Más grueso abajo que arriba
            float ancho = 0.12f + 0.18f * (1.0f - (float) i / SEGMENTOS);
            float anchoSig = 0.12f + 0.18f * (1.0f - (float) (i + 1) / SEGMENTOS);

            // Dos quads cruzados por segmento para que se vea desde cualquier lado
            quad(consumer, matrix, x - ancho, y, z, x + ancho, y, z, xSig + anchoSig, ySig, zSig, xSig - anchoSig, ySig, zSig);
            quad(consumer, matrix, x, y, z - ancho, x, y, z + ancho, xSig, ySig, zSig + anchoSig, xSig, ySig, zSig - anchoSig);

            x = xSig;
            z = zSig;
        }
    }

    private static void quad(VertexConsumer consumer, Matrix4f matrix,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4) {
        // Blanco azulado brillante
        consumer.addVertex(matrix, x1, y1, z1).setColor(210, 225, 255, 230);
        consumer.addVertex(matrix, x2, y2, z2).setColor(210, 225, 255, 230);
        consumer.addVertex(matrix, x3, y3, z3).setColor(210, 225, 255, 230);
        consumer.addVertex(matrix, x4, y4, z4).setColor(210, 225, 255, 230);
    }

    @Override
    public ResourceLocation getTextureLocation(LightningBolt rayo) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    }
}
