// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

/** Draws the thrown item as one small quad. */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Uses debugQuads and ignores light and rotation; the game renders the item's model facing
        // the camera.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.debugQuads());
        Matrix4f pose = poseStack.last().pose();
        buffer.addVertex(pose, -0.125f, 0.0f, 0.0f).setColor(255, 255, 255, 255);
        buffer.addVertex(pose, 0.125f, 0.0f, 0.0f).setColor(255, 255, 255, 255);
        buffer.addVertex(pose, 0.125f, 0.25f, 0.0f).setColor(255, 255, 255, 255);
        buffer.addVertex(pose, -0.125f, 0.25f, 0.0f).setColor(255, 255, 255, 255);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    }
}
