package unnamed;

/**
 * Interface for objects that can be painted, started and stopped.
 */
public interface Scene extends Drawable {

    /**
     * Sets up the scene's components.
     */
    void start();

    /**
     * @return true while the scene holds components
     */
    boolean isActive();

    /**
     * Releases the scene's components.
     */
    void stop();

    /**
     * Updates the state of the scene.
     *
     * @param now the current time in milliseconds
     */
    void update(long now);
}
