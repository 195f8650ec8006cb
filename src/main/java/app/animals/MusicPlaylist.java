/*
 * Plays a list of music tracks one after another, looping back to the start. The current track
 * index is kept in SoundManager, not in the playlist. Each track's completion listener calls
 * playNext, which frees the old track before loading the next, so only one Music is open at a
 * time.
 */
package app.animals;

import app.animals.sounds.AssetFiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.util.List;

public class MusicPlaylist {

    /**
     * Static, so a volume set on any playlist is applied to every track played later.
     */
    private static float volume = 0.01f;
    private Music music;

    private List<String> tracks;

    public MusicPlaylist(List<String> tracks) {
        this.tracks = tracks;
    }

    private void playTrack(String track) {

        if (track != null && !track.isEmpty()) {
            FileHandle file = AssetFiles.resolve(track);
            // Loading is tried twice. If both fail, music stays null and nothing plays; playback
            // of later tracks is not attempted.
            try {
                music = Gdx.audio.newMusic(file);
            } catch (Exception e) {
                try {
                    Gdx.app.log("Sound Load Error", "Failed to load sounds, trying again!");
                    music = Gdx.audio.newMusic(file);
                } catch (Exception e2) {
                    Gdx.app.log("Sound Load Error", "Failed to load sounds (second time), Sorry no sound this time :(");
                }
            }
            if (music != null) {
                music.play();
                music.setVolume(volume);
                music.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        playNext();
                    }
                });
            }

        }

    }

    public void playNext() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
        if (tracks != null && !tracks.isEmpty()) {
            int lastIndex = SoundManager.getLastMusicIndex();
            // The index wraps: with 3 tracks and a stored index of 2, the next index is 0. Any
            // stored index past the end also wraps to 0.
            if (lastIndex >= tracks.size() - 1) {
                lastIndex = 0;
            } else {

                lastIndex++;
            }
            SoundManager.setLastMusicIndex(lastIndex);
            playTrack(tracks.get(lastIndex));
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (music != null) {
            music.setVolume(volume);
        }
    }
}
