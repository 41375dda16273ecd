// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

/** Drawing counts the vertices drawn since the start. */
public class BufferUploader {
    public static long drawnVertices;

    public static void drawWithShader(MeshData mesh) {
        drawnVertices += mesh.vertexCount();
    }
}
