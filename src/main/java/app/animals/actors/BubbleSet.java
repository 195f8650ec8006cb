/*
 * Builds three bubble actors from frames in the monster atlas and exposes each of them as a plain
 * Actor for a caller to place on a stage. Two are dust-trailing DustBubble instances and one is a
 * SlideOutActor. Each starts past the right edge, because its x factor is above 1, at a height
 * near mid-screen.
 */
package app.animals.actors;

import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class BubbleSet {
    public DustBubble orange;
    public SlideOutActor violet;
    public DustBubble green;

    public BubbleSet() {
        // x is a multiple of screen width, so 1.4 on an 800-pixel screen puts the centre at 1120,
        // off screen to the right; yScale 1 puts it at mid-height.
        this.orange = createDustBubble("orange", 1.4f, 1f);
        violet = createSlideOutActor("violet", 1.5f, 0.8f);
        green = createDustBubble("green", 1.55f, 1.1f);
    }

    private DustBubble createDustBubble(String name, float x, float yScale) {
        Array<Sprite> bubbleSprites = GameAssets.getSprites(GameAssets.monster, name);
        DustBubble actor = new DustBubble(Gdx.graphics.getWidth() * x, Gdx.graphics.getHeight() / 2f  * yScale, bubbleSprites);
        actor.setScaleX(1);
        // getWidth() is an int, so this is integer division: an 800-pixel screen gives 114, not
        // 114.29.
        float width = Gdx.graphics.getWidth() / 7;
        // Keeps the first frame's aspect ratio: at width 100 a 60x40 frame becomes 66.7 tall. This
        // replaces the eighth-of-screen size that the constructor set, though the constructor
        // already positioned the actor using its own size.
        float height = bubbleSprites.get(0).getHeight() * width / bubbleSprites.get(0).getWidth();
        actor.setWidth(width);
        actor.setHeight(height);
        return actor;
    }

    private SlideOutActor createSlideOutActor(String name, float x, float yScale) {
        Array<Sprite> bubbleSprites = GameAssets.getSprites(GameAssets.monster, name);
        SlideOutActor actor = new SlideOutActor(Gdx.graphics.getWidth() * x, Gdx.graphics.getHeight() / 2f  * yScale, bubbleSprites);
        actor.setScaleX(1);
        float width = Gdx.graphics.getWidth() / 7;
        float height = bubbleSprites.get(0).getHeight() * width / bubbleSprites.get(0).getWidth();
        actor.setWidth(width);
        actor.setHeight(height);
        return actor;
    }

    public Actor getGreen() {
        return green;
    }

    public Actor getOrange() {
        return orange;
    }



    public Actor getViolet() {
        return violet;
    }
}
