package unnamed;

/**
 * Each event handler takes the game time of its event and returns a boolean.
 */
public interface InputSource {

    int getKeyState();

    int getPointerState();

    int getModifiers();

    boolean onPointerDragged(int x, int y, int tapCount, long gameTime);

    boolean onPointerPressed(int x, int y, int tapCount, long gameTime);

    boolean onKeyPressed(int keyCode, int gameAction, long gameTime);
}
