// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

/** The client: its level, its player, a camera at the player's eyes, sounds and buffers. */
public class Minecraft {
    private static Minecraft instance;
    public final ClientLevel level;
    public final Player player;
    public final GameRenderer gameRenderer;
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public Minecraft(ClientLevel level, Player player) {
        this.level = level;
        this.player = player;
        this.gameRenderer = new GameRenderer(new Camera(player));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Always false here; the game reports whether it is paused.
     */
    public boolean isPaused() {
        return false;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
