// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

/** Counts the vertices it takes. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    /** Null when no vertex was added, as in the game. */
    public MeshData build() {
        return vertices == 0 ? null : new MeshData(vertices);
    }
}
