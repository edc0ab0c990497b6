package unnamed;

/**
 * start and stop may fail with any exception; resize never declares one.
 */
public interface Lifecycle {

    void start() throws Exception;

    void stop() throws Exception;

    void resize(int width, int height);
}
