package app.animals.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Handles for the files that ship in the game's internal assets.
 */
public class AssetFiles {

    public static FileHandle file(String path) {
        return Gdx.files.internal(path);
    }

    /**
     * Returns exactly what file returns for the same path.
     */
    public static FileHandle resolve(String path) {
        return file(path);
    }
}
