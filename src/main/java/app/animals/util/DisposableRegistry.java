package app.animals.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class DisposableRegistry {

    static Array<Disposable> disposables = new Array<>();

    /**
     * Entries are not removed after disposal, so a second call disposes them again.
     */
    public static void disposeAll() {
        for (Disposable d : disposables) {
            d.dispose();
        }
    }

    /**
     * Returns its argument so registration can wrap a construction inline.
     */
    public static <T extends Disposable>  T register(T object) {
        disposables.add(object);
        return object;
    }
}
