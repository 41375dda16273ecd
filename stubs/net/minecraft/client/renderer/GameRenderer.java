// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Camera mainCamera) {
        this.mainCamera = mainCamera;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * Gives null here, not the game's shader.
     */
    public static Object getPositionColorShader() {
        return null;
    }
}
