package unnamed;

/**
 * something advanced by the game loop
 */
public interface Updatable {
    /**
     * advances the state
     *
     * @param elapsed milliseconds since the scene started
     * @param now the current time in milliseconds
     */
    void update(int elapsed, long now);
}
