/*
 * Settings overlay: a background image sized to 70% of screen height, an invisible close area, and
 * two sliders that write effects and music volume straight to SoundManager. getX, getY, getWidth
 * and getHeight are overridden to report the image's bounds. Every layout value in the constructor
 * is therefore relative to the image. This depends on settingsImage being assigned and sized
 * before any of those getters run.
 */
package app.animals.actors;

import app.animals.SoundManager;
import app.animals.sounds.GameAssets;
import app.animals.util.DisposableRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsPanel extends Group {
    private Image settingsImage;

    public SettingsPanel() {
        settingsImage = new Image(DisposableRegistry.register(new Texture(Gdx.files.internal("gfx/settings.png"))));
        // The ratio is read from the texture-sized image before resizing. A 1000x700 texture gives
        // 1.43, so on a 700-pixel-tall screen the image becomes 490 tall and 700 wide.
        final float textureRatio = settingsImage.getWidth() / settingsImage.getHeight();
        float newHeight = Gdx.graphics.getHeight() * 0.7f;
        float newWidth = textureRatio * newHeight;
        settingsImage.setSize(newWidth, newHeight);
        // The left margin is a tenth of screen height. this.getHeight() returns the image height,
        // so y centres it vertically: screen 700, image 490, y 105.
        settingsImage.setPosition(Gdx.graphics.getHeight() * 0.1f, (Gdx.graphics.getHeight() - this.getHeight()) * 0.5f);
        addActor(settingsImage);
        Texture sliderBackgroundTexture = DisposableRegistry.register((new Texture(Gdx.files.internal("gfx/sliderBackground.png"))));
        Texture knobTexture = DisposableRegistry.register(new Texture(Gdx.files.internal("gfx/knob.png")));
        Actor closeRegion = new Actor();
        // The close area is a fifth of the image in each dimension, and Align.topRight puts its
        // top-right corner on the image's top-right corner.
        closeRegion.setSize(getWidth() * 0.2f, getHeight() * 0.2f);
        closeRegion.setPosition(getX() + getWidth(), getY() + getHeight(), Align.topRight);
        closeRegion.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SettingsPanel.this.remove();
            }
        });

        // Both sliders are half the image wide and start 40% across; effects sits at 65% of the
        // height and music at 40%.
        float sliderWidth = getWidth() * 0.5f;
        float sliderHeight = getHeight() * 0.08f;
        float sliderX = getX() + getWidth() * 0.4f;
        float effectSliderY = getY() + getHeight() * 0.65f;
        float musicSliderY =  getY() + getHeight() * 0.40f;

        // One style object is shared by both sliders.
        final Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new TextureRegionDrawable(new TextureRegion(sliderBackgroundTexture));
        sliderStyle.knob = new TextureRegionDrawable(new TextureRegion(knobTexture));

        // The effects range starts at 0.1 while music starts at 0, so effects cannot be set to
        // silence from here; both move in steps of 0.1.
        final Slider soundEffects = new Slider(0.1f, 1.f, 0.1f, false, sliderStyle);
        soundEffects.setPosition(sliderX, effectSliderY);
        soundEffects.setSize(sliderWidth, sliderHeight);
        soundEffects.setValue(SoundManager.getEffectsVolume());
        soundEffects.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The value is clamped to 0..1 before it reaches SoundManager.
                float value = soundEffects.getValue();
                if (value > 1) {
                    value = 1;
                } else if (value < 0) {
                    value = 0;
                }
                SoundManager.setEffectsVolume(value);
                AssetDescriptor<Sound> descriptor = GameAssets.cyk;
                // Each change stops the cyk sound and plays it again, after the new volume has
                // been set.
                SoundManager.stopSound(descriptor);
                SoundManager.playSoundOnce(descriptor);
            }
        });
        final Slider musicVolume = new Slider(0, 1.f, 0.1f, false, sliderStyle);
        musicVolume.setPosition(sliderX, musicSliderY);
        musicVolume.setSize(sliderWidth, sliderHeight);
        musicVolume.setValue(SoundManager.getMusicVolume());
        musicVolume.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = musicVolume.getValue();
                if (value > 1) {
                    value = 1;
                } else if (value < 0) {
                    value = 0;
                }
                SoundManager.setMusicVolume(value);
            }
        });
        // The sliders are added after the close area, and scene2d hit-tests children from last to
        // first, so the sliders take touches where they overlap it.
        addActor(closeRegion);
        addActor(soundEffects);
        addActor(musicVolume);
    }

    @Override
    public float getHeight() {
        return settingsImage.getHeight();
    }

    @Override
    public float getWidth() {
        return settingsImage.getWidth();
    }

    @Override
    public float getX() {
        return settingsImage.getX();
    }

    @Override
    public float getY() {
        return settingsImage.getY();
    }

    /**
     * Only delegates to Group; the size set here is separate from the image bounds that getWidth
     * and getHeight report.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

}
