package app.animals;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

/** Headless audio that keeps every Music it hands out and what was done to it. */
public class RecordingAudio extends MockAudio {

    public final List<RecordingMusic> music = new ArrayList<>();

    @Override
    public Music newMusic(FileHandle file) {
        RecordingMusic m = new RecordingMusic(file.m());
        music.add(m);
        return m;
    }

    public RecordingMusic last() {
        return music.get(music.size() - 1);
    }

    public static class RecordingMusic extends MockMusic {
        public final String path;
        public boolean playing;
        public boolean disposed;
        public float volume = -1;
        private OnCompletionListener listener;

        RecordingMusic(String path) {
            this.path = path;
        }

        @Override
        public void t() {
            playing = true;
        }

        @Override
        public void stop() {
            playing = false;
        }

        @Override
        public void O(float volume) {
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
            listener.onCompletion(this);
        }
    }
}
