package app.animals.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class DisposableRegistry {

    static Array<Disposable> disposables = new Array<>();

    /**
     * Entries are removed after disposal, so a second call disposes only what was registered since.
     */
    public static void disposeAll() {
        for (Disposable d : disposables) {
            d.dispose();
        }
        disposables.clear();
    }

    /**
     * Returns its argument so registration can wrap a construction inline.
     */
    public static <T extends Disposable>  T register(T object) {
        disposables.add(object);
        return object;
    }
}
