/*
 * Image of a letter's shadow region that plays a recorded word when clicked. The sound path is
 * built once, from the word under a backslash-separated voice\words prefix. The played flag
 * changes only through markPlayed; a click does not set it.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class VoiceWord extends Image {
    String soundPath;
    private boolean played = false;
    private char character;

    public VoiceWord(char character, String word) {
        super(GameAssets.getShadowRegion(character));
        this.character = character;
        this.soundPath = "voice\\words\\" + GameAssets.withExtension(word);
        addVoiceListener();
    }

    public void addVoiceListener() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sound plays only when the click ends on a touch-up event.
                if (event.getType() == InputEvent.Type.touchUp) {
                    // A new descriptor is built for each click and run as an Effects action on
                    // this image.
                    VoiceWord.this.addAction(Effects.playSound(new AssetDescriptor<Sound>(soundPath, Sound.class)));
                }
            }
        });
    }

    public char getCharacter() {
        return character;
    }

    public boolean isPlayed() {
        return played;
    }

    public void markPlayed() {
        played = true;
    }
}
