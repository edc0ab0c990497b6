/*
 * Runs an about panel: a full-screen ScrollingTextPanel with a version line, one BACK item and an
 * animated cursor icon. It is active only while the settings level is 7; update then advances the
 * cursor animation and takes one pending key to scroll or to leave. As a GameListener it records
 * the phase and level that were current when phase 2, level 7 was entered. FIRE restores them
 * through setPhaseLevel, which notifies every listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * about screen: scrolling text with a back option
 */
public class MenuScreen 
    implements Updatable, Drawable, GameListener
{
    public MenuScreen(GameSettings settings, InputBuffer input) {
        this.input = input;
        this.settings = settings;
        // Registering here lets onGameEvent catch the switch into this panel; the return target is
        // set only by that event.
        this.settings.addListener(this);

        final int width = this.settings.getView().getScreenWidth();
        final int height = this.settings.getView().getScreenHeight();

        this.menu = new ScrollingTextPanel(0, 0,
                                      width, height,
                                      0,
                                      3,
                                      false, 0,
                                      false, 0,
                                      0,
                                      this.settings.getFont(2),
                                      0xffffff,
                                      this.settings.getFont(5));
        
        this.menu.insertItem(201, 0, "BACK");

        this.menu.setText("V1.0 ACMEGAMES, 2005");
                          
        this.cursor = this.settings.getLayout().createCursorSprite(0);

        this.menu.setIcon(this.cursor, true);
        this.menu.fitToText();
    }

    private final InputBuffer input;
    private final GameSettings settings; // stores level => not owner
    
    private final ScrollingTextPanel menu;
    
    private byte returnPhase;
    private byte returnLevel;

    private AnimatedSprite cursor;

    public boolean isVisible() {
        return this.settings.getLevel() == 7;
    }

    public void paint(Graphics g) {
        this.menu.paint(g);
    }

    public void update(int elapsed, long now) {
        if (isVisible()) {
            this.cursor.update(elapsed, now);
            
            // One key is taken per update: UP and LEFT scroll up, RIGHT and DOWN scroll down, and
            // any other key does nothing here.
            switch (input.takePendingKey()) {
            case Canvas.UP:
            case Canvas.LEFT:
                this.menu.scrollUp();
                break;
            case Canvas.RIGHT:
            case Canvas.DOWN:
                this.menu.scrollDown();
                break;
            case Canvas.FIRE:
                // If no entry event has been seen, both return fields are still 0.
                this.settings.setPhaseLevel(this.returnPhase, this.returnLevel);
                break;
            }
        }
    }

    public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
        // remember the previous phase and level to go back to
        if (phase == 2 && level == 7) {
            this.returnPhase = oldPhase;
            this.returnLevel = oldLevel;
        }
    }
    public void onTextEvent(String name, String value, String oldValue) { }
}
