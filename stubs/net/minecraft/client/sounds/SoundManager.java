// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

/** Plays only the events listed in assets/&lt;namespace&gt;/sounds.json; ticks tickable sounds and drops stopped ones. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        // Reads sounds.json on every play rather than using the game's loaded sound list.
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/sounds.json")) {
            if (in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().has(id.getPath())) {
                playing.add(sound);
                return;
            }
        } catch (Exception e) {
            // an unreadable sounds.json knows no sound
        }
        // Prints to standard output, where the game logs this as a warning.
        System.out.println("Unable to play unknown soundEvent: " + id);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable && !tickable.isStopped()) {
                tickable.tick();
            }
        }
        playing.removeIf(sound -> sound instanceof AbstractTickableSoundInstance tickable && tickable.isStopped());
    }

    public List<SoundInstance> getPlaying() {
        return playing;
    }
}
