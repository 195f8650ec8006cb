/*
 * Keeps the music and sound-effect volumes in static fields, loaded from and saved back to a
 * Preferences store named "Sound", where a volume of 0 means that channel is off. Effect calls
 * look up the sound through GameAssets and play, loop or stop it only while the effects volume is
 * above zero. Music runs through one lazily created MusicPlaylist built from
 * GameAssets.getDrumPaths(). Raising the music volume from zero with no playlist yet starts
 * playback through playMusic.
 */
package app.animals;

import app.animals.sounds.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;

import java.security.InvalidParameterException;
import java.util.List;

public class SoundManager {
    static MusicPlaylist playlist;  // Playlist manager instance

    /**
     * Read in the static initializer, so Gdx.app must already be set up before this class is first
     * touched.
     */
    private static Preferences prefs = Gdx.app.getPreferences("Sound");
    /**
     * Defaults of 0.5 for music and 0.8 for effects apply only when no value has been stored yet.
     */
    static float musicVolume = prefs.getFloat("backgroundMusicVolume", 0.5f);
    static float effectsVolume = prefs.getFloat("soundEffectsVolume", 0.8f);

    public static float getMusicVolume() {
        return musicVolume;
    }

    public static int getLastMusicIndex() {
        return prefs.getInteger("lastBackgroundSoundIndex", 0);
    }

    public static float getEffectsVolume() {
        return effectsVolume;
    }

    public static boolean isMusicEnabled() {
        return musicVolume > 0;
    }

    public static boolean isEffectsEnabled() {
        return effectsVolume > 0;
    }

    /**
     * Returns the id that Sound.loop gives back, or 0 when effects are muted and nothing was
     * started.
     */
    public static long loopSound(AssetDescriptor<Sound> sound) {
        if (isEffectsEnabled()) {
            return GameAssets.getSound(sound).loop(effectsVolume);
        }
        return 0;  // No sound played
    }

    public static void playSoundOnce(AssetDescriptor<Sound> sound) {
        if (effectsVolume > 0) {
            GameAssets.getSound(sound).play(effectsVolume);
        }
    }

    public static void setMusicVolume(float volume) {
        if ((volume < 0) && (volume > 1))
            throw new InvalidParameterException();

        // The live playlist follows the new volume at once; setting 0 keeps the playlist object,
        // so a later non-zero value will not start a new one.
        if (playlist != null) {
            playlist.setVolume(volume);  // Set the volume for the playlist
        }
        musicVolume = volume;
        // Both keys are written on every call so the stored pair always matches the two in-memory
        // values before flushing.
        prefs.putFloat("backgroundMusicVolume", volume);
        prefs.putFloat("soundEffectsVolume", effectsVolume);
        prefs.flush();
        // Starts music only when none has been created yet, e.g. the first time the user moves the
        // volume up from 0.
        if (volume > 0 && playlist == null) {
            playMusic();
        }
    }

    public static void setLastMusicIndex(int i) {
        prefs.putInteger("lastBackgroundSoundIndex", i);
        prefs.flush();
    }

    public static void setEffectsVolume(float volume) {
        if ((volume < 0) && (volume > 1))
            throw new InvalidParameterException();
        effectsVolume = volume;
        prefs.putFloat("soundEffectsVolume", volume);
        prefs.putFloat("backgroundMusicVolume", musicVolume);
        prefs.flush();
    }

    // Initialize and start playing music using the playlist
    public static void playMusic() {
        // Does nothing when music is off or the track list is null or empty; the playlist is
        // created once and later calls only advance it with playNext.
        List<String> sounds = GameAssets.getDrumPaths();
        if (isMusicEnabled() && sounds != null && !sounds.isEmpty()) {
            if (playlist == null) {
                playlist = new MusicPlaylist(sounds);  // Initialize with the track list
                playlist.setVolume(musicVolume);
            }
            playlist.playNext();  // Start playback
        }
    }


    /**
     * The stop call is made only while effects are enabled, so with an effects volume of 0 nothing
     * is stopped.
     */
    public static void stopSound(AssetDescriptor<Sound> sound) {
        if (isEffectsEnabled()) {
            GameAssets.getSound(sound).stop();
        }
    }

}
