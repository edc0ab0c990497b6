package unnamed;

import javax.microedition.lcdui.Screen;

/**
 * Interface of game canvas display where all drawables are projected onto.
 */
public interface DisplayHost {

    /**
     * Determines the height of display in pixels.
     * 
     * @return height
     */
    int getScreenHeight();

    /**
     * Determines the width of display in pixels.
     * 
     * @return width
     */
    int getScreenWidth();

    /**
     * Takes the pending game action, if its key repeat delay has passed.
     * 
     * @param now -
     *            the current time in milliseconds
     * @return the game action, or 0 for none
     */
    int pollGameAction(int now);

    int[] pollPointer(int now);

    /**
     * Determines if display supports pointer events.
     * 
     * @return <code>true</code> if display supports pointer events
     */
    boolean hasPointerEvents();

    void refresh();

    void setKeyRepeatDelay(int delay);

    void setDoubleTapInterval(int interval);

    /**
     * Takes an LCDUI Screen, such as a Form or Alert, rather than a Canvas.
     */
    void showScreen(Screen screen);
}
