/*
 * Runs the level-start banner while the board model is in state 101 or 102. paint draws LEVEL with
 * the model's level number centred, and update moves on to phase 4, level 103. Timing is measured
 * from a start mark taken on the first update. The context is saved once after the first paint,
 * but only in state 101. The flags and the mark all reset when the state leaves 101 and 102.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows "LEVEL n" while the board state is 101 or 102. FIRE moves on to phase 4, level
 * 103 only after delayMs has passed; without a key press it moves on after twice that.
 */
public class LevelIntro implements Updatable, Drawable {

    /**
     * With 800, FIRE is honoured only after 800 ms, and the screen advances on its own after 1600
     * ms, both counted from startTime.
     */
    final private int delayMs = 800;

    final private InputSource input;

    final private Board model;

    final private GameSettings context;

    final private BoardView boardView;

    final private DisplayHost display;

    final private BitmapFont textRenderer;

    private int screenWidth;

    private int screenHeight;

    private int startTime;

    private boolean textShown;

    private boolean finished;

    public LevelIntro(GameSettings context, Board model, InputSource input) {
        this.model = model;
        this.input = input;
        this.context = context;
        this.boardView = this.context.getLayout();
        this.display = this.context.getView();
        this.screenWidth = this.context.getView().getScreenWidth();
        this.screenHeight = this.context.getView().getScreenHeight();
        this.textRenderer = this.context.getFont(5);
    }

    public boolean isVisible() {
        return this.model.getState() == 102
                || this.model.getState() == 101;
    }

    public void paint(Graphics g) {
        int oldColor = g.getColor();
        int level = this.model.getLevel();
        String text = "LEVEL ";
        text += level;

        int xStart = (this.screenWidth - this.textRenderer.stringWidth(text)) / 2;
        int yStart = (this.screenHeight 
                - 2 * this.textRenderer.getHeight()) / 2;

        g.translate(xStart, yStart);
        this.textRenderer
                .drawString(g, text, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.translate(-xStart, -yStart);

        g.setColor(oldColor);
        this.textShown = true;
    }

    public void update(int elapsed, long now) {
        if (this.isVisible()) {
            // The elapsed value is stored as the start mark, and zero means unset. Later
            // comparisons with delayMs measure from this mark.
            if (this.startTime == 0)
                this.startTime = elapsed;
            // finished makes the save run once per visit even though update keeps being called
            // every frame.
            if (this.textShown && !this.finished) {
                try {
                    if (this.model.getState() == 101) {
                        this.context.save();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    this.context.showError("", ex);
                }
                this.finished = true;
            }
            switch (this.display.pollGameAction(elapsed)) {
            case Canvas.FIRE:
                // An early FIRE is taken and dropped, not queued. With startTime 1000, FIRE at
                // 1500 does nothing, and the first accepted press comes after 1800.
                if (elapsed - this.startTime > this.delayMs) {
                    this.context.setPhaseLevel((byte) 4, (byte) 103);
                    // Zeroing the mark lets the next update take a fresh mark if the state still
                    // reads 101 or 102.
                    this.startTime = 0;
                }
                break;
            default:
                break;
            }
            // Timeout path: with startTime 1000 the screen advances once elapsed passes 2600, even
            // with no key pressed.
            if (elapsed - this.startTime > 2 * this.delayMs) {
                this.context.setPhaseLevel((byte) 4, (byte) 103);
                this.startTime = 0;
            }
        }
        else {
            if (this.finished) {
                this.finished = false;
                this.textShown = false;
                // Clearing the mark here gives the next visit its own start time.
                this.startTime = 0;
            }
        }
    }
}
