package unnamed;

/**
 * something advanced by the game loop
 */
public interface Updatable {
    /**
     * advances the state
     *
     * @param ticks ticks
     * @param ms milliseconds
     */
    void update(int ticks, long ms);
}
