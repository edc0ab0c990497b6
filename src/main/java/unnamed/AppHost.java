package unnamed;

/**
 * The application that owns the canvas; the canvas pauses and resumes it when it is hidden and
 * shown.
 */
public interface AppHost {
    void setPaused(boolean on);
}
