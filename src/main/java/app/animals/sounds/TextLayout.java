package app.animals.sounds;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Named places on the start screen's board, read from a JSON object. Each entry gives its centre
 * as x and y fractions of the board's width and height, and its size, a half extent, as a
 * fraction of the board's width.
 */
public class TextLayout {

    private final JsonValue places;

    public TextLayout(FileHandle file) {
        // The file must hold one JSON object whose keys are the place names.
        places = new JsonReader().parse(file);
    }

    /**
     * The centre of the named place on a board of the given size. Its half extent is written to
     * size[0].
     */
    public Vector2 locate(String name, float width, float height, float[] size) {
        // The name must be present; JsonValue.get gives null for a missing key.
        JsonValue place = places.get(name);
        // The half extent scales with width alone, so a place stays square on any board: size 0.05
        // on a board 960 wide gives 48.
        size[0] = place.getFloat("size") * width;
        return new Vector2(place.getFloat("x") * width, place.getFloat("y") * height);
    }

    /**
     * Gives the body a square fixture over the named place, with the rest of fixtureDef.
     */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float width, float height) {
        float[] size = new float[1];
        Vector2 centre = locate(name, width, height, size);
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box is twice size[0] across, centred in body-local
        // coordinates.
        shape.setAsBox(size[0], size[0], centre, 0);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef);
        // createFixture copies the shape, so it can be disposed as soon as the fixture exists.
        shape.dispose();
    }
}
