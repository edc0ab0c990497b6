package unnamed;

/**
 * start and stop may fail with any exception; handleEvent never declares one.
 */
public interface Lifecycle {

    void start() throws Exception;

    void stop() throws Exception;

    void handleEvent(int event, int value);
}
