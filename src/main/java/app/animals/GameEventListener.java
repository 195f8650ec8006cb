package app.animals;

/**
 * Start and finish notifications for a game.
 */
public interface GameEventListener {
    void onStart();
    void onFinish();
}
