// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Gathers the vertices of every render type and draws them at endBatch. */
    class BufferSource implements MultiBufferSource {
        /**
         * One builder is shared by every render type, where the game keeps one buffer per type.
         */
        private BufferBuilder builder = new BufferBuilder();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return builder;
        }

        public void endBatch() {
            MeshData mesh = builder.build();
            if (mesh != null) {
                BufferUploader.drawWithShader(mesh);
            }
            builder = new BufferBuilder();
        }
    }
}
