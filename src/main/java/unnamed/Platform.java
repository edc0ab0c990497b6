package unnamed;

public interface Platform {

    /**
     * GameScene calls this with false after every update.
     */
    void setAnimating(boolean on);

    /**
     * @param name the name to look up
     * @return the id registered under the given name
     */
    int lookupId(String name);
}
