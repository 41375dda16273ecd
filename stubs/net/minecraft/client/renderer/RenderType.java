// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

/**
 * Plain markers with no shader or state.
 */
public class RenderType {
    private static final RenderType DEBUG_QUADS = new RenderType();
    private static final RenderType LIGHTNING = new RenderType();

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }
}
