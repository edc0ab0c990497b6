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
    int getHeight2();

    /**
     * Determines the width of display in pixels.
     * 
     * @return width
     */
    int getWidth2();

    /**
     * Translates a value into the game action associated with it.
     * 
     * @param keyCode -
     *            a key code
     * @return the game action
     */
    int getGameAction2(int keyCode);

    int[] getPalette(int color);

    /**
     * Determines if display supports pointer events.
     * 
     * @return <code>true</code> if display supports pointer events
     */
    boolean hasPointerEvents();

    void refresh();

    void playSound(int soundId);

    void setFrameRate(int frameRate);

    /**
     * Takes an LCDUI Screen, such as a Form or Alert, rather than a Canvas.
     */
    void showScreen(Screen screen);
}
