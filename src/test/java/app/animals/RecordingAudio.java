/*
 * Stands in for headless audio and records what the game does with it. Each newSound call returns
 * its own sound that logs play, loop and stop with its file path; newMusic throws for a file that
 * does not exist and otherwise returns a RecordingMusic added to the music list. A RecordingMusic
 * keeps whether it is playing or disposed and its last volume, and finish ends it by calling its
 * completion listener, as a backend does at the end of a track.
 */
package app.animals;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless audio that keeps every Music it hands out and what was done to it, and every call to
 * its sounds.
 */
public class RecordingAudio extends MockAudio {

    /**
     * In creation order, so last() is the newest track.
     */
    public final List<RecordingMusic> music = new ArrayList<>();
    /** Every sound call, in order: "play path", "loop path" or "stop path". */
    public final List<String> sounds = new ArrayList<>();

    @Override
    public Sound newSound(FileHandle file) {
        String path = file.path();
        return new MockSound() {
            @Override
            public long play(float volume) {
                sounds.add("play " + path);
                // Every play and loop reports sound id 1.
                return 1;
            }

            @Override
            public long loop(float volume) {
                sounds.add("loop " + path);
                return 1;
            }

            @Override
            public void stop() {
                sounds.add("stop " + path);
            }
        };
    }

    @Override
    public Music newMusic(FileHandle file) {
        // Throws before anything is added, so a failed load leaves the music list and last()
        // unchanged.
        if (!file.exists()) throw new GdxRuntimeException("no file " + file);
        RecordingMusic m = new RecordingMusic(file.path());
        music.add(m);
        return m;
    }

    public RecordingMusic last() {
        // Throws IndexOutOfBoundsException when no music has been made.
        return music.get(music.size() - 1);
    }

    public static class RecordingMusic extends MockMusic {
        public final String path;
        public boolean playing;
        public boolean disposed;
        /**
         * -1 means setVolume was never called.
         */
        public float volume = -1;
        private OnCompletionListener listener;

        RecordingMusic(String path) {
            this.path = path;
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void stop() {
            playing = false;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public void dispose() {
            playing = false;
            disposed = true;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            this.listener = listener;
        }

        /** Ends the track as the backend does when it has played to the end. */
        public void finish() {
            playing = false;
            // Needs setOnCompletionListener first; the listener starts out null.
            listener.onCompletion(this);
        }
    }
}
