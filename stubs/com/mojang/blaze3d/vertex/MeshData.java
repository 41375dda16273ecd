// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

public record MeshData(int vertexCount) {}
