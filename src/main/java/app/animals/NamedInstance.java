/*
 * Adds a fixed name to a libGDX ModelInstance so instances can be found by name.
 */
package app.animals;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

/**
 * A ModelInstance that carries a name.
 */
public class NamedInstance extends ModelInstance {

    String name;

    public NamedInstance(Model model, String name) {
        super(model);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
