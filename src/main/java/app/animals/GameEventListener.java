package app.animals;

/**
 * The game's calls to its host: open more games, and the finish of a level.
 */
public interface GameEventListener {
    void openMoreGames();
    void onFinish();
}
