/*
 * Checks the music SoundManager plays, with RecordingAudio installed as Gdx.audio after the
 * harness is built. SoundManager keeps its volume, playlist and last track index in statics that
 * outlive one test, so each test sets the ones it relies on first. The first test starts muted and
 * raises and lowers the volume; the second steps a MusicPlaylist through its tracks and a track
 * that fails to load.
 */
package app.animals;

import app.animals.RecordingAudio.RecordingMusic;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SoundManagerTest {

    @Test
    public void mutedStartPlaysNothingRaisingVolumeStartsDrumsThatFollowVolumeAndMoveOn() {
        GameHarness h = new GameHarness();
        RecordingAudio audio = new RecordingAudio();
        Gdx.audio = audio;
        // Set before start, so the game starts muted.
        SoundManager.setMusicVolume(0);
        SoundManager.playlist = null; // no playlist yet, as in a fresh process

        h.start();
        // A muted start must create no Music at all.
        assertTrue(audio.music.isEmpty());

        SoundManager.setMusicVolume(0.6f);
        assertEquals(1, audio.music.size());
        RecordingMusic drums = audio.last();
        assertEquals("music/drums.ogg", drums.path);
        assertTrue(drums.playing);
        assertEquals(0.6f, drums.volume, 0);

        SoundManager.setMusicVolume(0.2f);
        assertEquals(0.2f, drums.volume, 0);

        // Finishing the only track disposes it and loads the same path again as a new instance, at
        // the current volume of 0.2, with the index back at 0.
        drums.finish();
        RecordingMusic next = audio.last();
        assertNotSame(drums, next);
        assertTrue(drums.disposed);
        assertEquals("music/drums.ogg", next.path);
        assertTrue(next.playing);
        assertEquals(0.2f, next.volume, 0);
        assertEquals(0, SoundManager.getLastMusicIndex());
    }

    @Test
    public void playlistContinuesFromTheStoredIndexAndWrapsAfterTheLastTrack() {
        new GameHarness();
        RecordingAudio audio = new RecordingAudio();
        Gdx.audio = audio;
        // With index 1 stored, the next track is index 2, so the order below is 2, 0, 1.
        SoundManager.setLastMusicIndex(1);
        MusicPlaylist playlist = new MusicPlaylist(Arrays.asList("music/drums.ogg", "music/baran.ogg", "music/snap.ogg"));

        playlist.playNext();
        assertEquals("music/snap.ogg", audio.last().path);
        assertEquals(2, SoundManager.getLastMusicIndex());
        audio.last().finish();
        assertEquals("music/drums.ogg", audio.last().path);
        assertEquals(0, SoundManager.getLastMusicIndex());
        audio.last().finish();
        assertEquals("music/baran.ogg", audio.last().path);
        assertEquals(1, SoundManager.getLastMusicIndex());

        // A next track that can't be loaded leaves the finished one stopped and disposed.
        playlist = new MusicPlaylist(Arrays.asList("music/drums.ogg", "music/missing.ogg"));
        // The stored index is now 1; with two tracks the next is (1 + 1) % 2 = 0, drums.
        playlist.playNext();
        RecordingMusic drums = audio.last();
        // The next track, index 1, fails in newMusic, so no new Music is added and drums stays
        // last.
        drums.finish();
        assertSame(drums, audio.last());
        assertFalse(drums.playing);
    }
}
