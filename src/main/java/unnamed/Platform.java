package unnamed;

public interface Platform {

    /**
     * GameScene calls this with false after every update.
     */
    void setRunning(boolean pause);

    /**
     * @param id the name to look up
     * @return the id registered under the given name
     */
    int lookupId(String id);
}
