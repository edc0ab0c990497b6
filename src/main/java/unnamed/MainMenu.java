package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main menu, shown at level 2. Item ids 101 to 106 are mapped to levels in activateSelected.
 */
public class MainMenu
        implements Updatable, Drawable, GameListener {

    private final InputBuffer keys;

    private final GameSettings context;

    private final int screenWidth;

    private final int screenHeight;

    private SelectableList menu;

    private final int menuColor = 0x0400ff;

    private AnimatedSprite cursor;

    /**
     * Creates new instance of MainMenu view.
     * 
     * @param context -
     *            context for this object
     * @param keys -
     *            buffer of pending keys
     */
    public MainMenu(GameSettings context, InputBuffer keys) {
        this.keys = keys;
        this.context = context;
        this.context.addListener(this);
        this.screenWidth = this.context.getLayout().getScreenWidth();
        this.screenHeight = this.context.getLayout().getScreenHeight();
        /*
         * initialize cell menu
         */
        this.menu = new SelectableList(0, 0, // x, y
                this.screenWidth, this.screenHeight, // width, height
                0, 0, // spacing, distanceFromBorder
                false, 0, false,
                0, // fillColor
                this.menuColor, // textColor
                this.context.getFont(1)); // renderer
        this.menu.iconGap = 2;
        this.cursor = this.context.getLayout().createCursorSprite(0);
        this.menu.setIcon(this.cursor, true);
        // The order of these calls fixes the display order; the ids are what activateSelected
        // switches on.
        this.menu.insertItem(101, 1, "NEW GAME");
        this.menu.insertItem(103, 2, "OPTIONS");
        this.menu.insertItem(102, 3, "SCORES");
        this.menu.insertItem(106, 4, "ABOUT");
        this.menu.insertItem(104, 5, "HELP");
        this.menu.insertItem(105, 6, "QUIT");
        // The menu opens with NEW GAME selected.
        this.menu.selectById(101);
    }

    /**
     * Returns true if the main menu level is active.
     * 
     * @return a boolean value indicating whether this Menu should be visible
     */
    public boolean isVisible() {
        return this.context.getLevel() == 2;
    }

    /**
     * Paints the view of a model onto a specified graphics port.
     * 
     * @param g -
     *            specified graphics context
     */
    public void paint(Graphics g) {
        this.menu.paint(g);
    }

    /**
     * Updates model parameters and handles controls.
     * 
     * @param elapsed -
     *            time passed since the scene started
     * @param now -
     *            the current time
     */
    public void update(int elapsed, long now) {
        if (this.isVisible()) {
            /*
             * update cursor
             */
            this.cursor.update(elapsed, now);
            /*
             * handle keys
             */
            switch (this.keys.takePendingKey()) {
            case Canvas.UP:
            case Canvas.LEFT:
                this.menu.selectPrevious();
                break;
            case Canvas.RIGHT:
            case Canvas.DOWN:
                this.menu.selectNext();
                break;
            case Canvas.FIRE:
                this.activateSelected();
                break;
            }
        }

    }

    public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
    }

    public void onTextEvent(String name, String value, String oldValue) {
    }

    /*
     * private methods
     */

    private void activateSelected() {
        ScoreRecord item = this.menu.getSelectedItem();
        if (item != null)
            switch (item.id) {
            case 101:
                this.context.setPhaseLevel((byte) 4, (byte) 101);
                break;
            case 102:
                this.context.setLevel((byte) 3);
                break;
            case 103:
                this.context.setLevel((byte) 4);
                break;
            case 104:
                this.context.setLevel((byte) 5);
                break;
            case 105:
                this.context.setLevel((byte) 6);
                break;
            case 106:
                this.context.setLevel((byte) 7);
                break;
            }
    }
}
