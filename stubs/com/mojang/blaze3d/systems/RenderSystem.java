// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

/** No graphics here: the render state calls do nothing. */
public class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void disableBlend() {}
    public static void setShader(Supplier<?> shader) {}
}
