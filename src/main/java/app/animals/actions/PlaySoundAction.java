package app.animals.actions;

import app.animals.SoundManager;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Plays the sound chosen by setSound through SoundManager once and finishes in the same frame, so
 * a sequence moves straight on to its next action.
 */
public class PlaySoundAction extends Action {
    AssetDescriptor<Sound> sound;

    @Override
    public boolean act(float delta) {
        SoundManager.playSoundOnce(sound);
        return true;
    }

    public void setSound(AssetDescriptor<Sound> soundKey) {
        sound = soundKey;
    }
}
