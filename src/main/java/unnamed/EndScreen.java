/*
 * Handles the end-of-game screen for context levels 108 and 109. paint draws a centred message,
 * and update calls context.save once after the message has been painted, then waits for FIRE to go
 * back to phase 2, level 2. The textShown and finished flags tie paint and update together. They
 * are cleared once the level leaves 108 and 109, so the save runs again on the next visit.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows GAME OVER at level 108 and YOU WON! at 109. FIRE returns to phase 2, level 2.
 */
public class EndScreen
        implements Updatable, Drawable {

    final private InputSource input;

    final private Board model;

    final private GameSettings context;

    final private BoardView boardView;

    final private DisplayHost display;

    final private BitmapFont textRenderer;

    private int screenWidth;

    private int screenHeight;

    private boolean textShown;

    private boolean finished;

    public EndScreen(GameSettings context, Board model, InputSource input) {
        this.model = model;
        this.context = context;
        this.boardView = this.context.getLayout();
        this.input = input;
        this.display = this.context.getView();
        this.screenWidth = this.context.getView().getScreenWidth();
        this.screenHeight = this.context.getView().getScreenHeight();
        this.textRenderer = this.context.getFont(5);
    }

    public boolean isVisible() {
        boolean retValue = false;
        switch (this.context.getLevel()) {
        case 108:
        case 109:
            retValue = true;
            break;
        }
        return retValue;
    }

    public void paint(Graphics g) {
        int oldColor = g.getColor();
        String text = "";
        switch (this.context.getLevel()) {
        case 108:
            text = "GAME OVER";
            break;
        case 109:
            text = "YOU WON!";
            break;
        }

        int xStart = (this.screenWidth - this.textRenderer.stringWidth(text)) / 2;
        // Centred as if two text lines tall, so the single line sits half a line height above the
        // screen centre.
        int yStart = (this.screenHeight 
                - 2 * this.textRenderer.getHeight()) / 2;
        int anchor = Graphics.TOP | Graphics.LEFT;
        g.translate(xStart, yStart);
        this.textRenderer.drawString(g, text, 0, 0, anchor);
        g.translate(-xStart, -yStart);

        g.setColor(oldColor);
        this.textShown = true;
    }

    public void update(int elapsed, long now) {
        if (this.isVisible()) {
            if (this.textShown && !this.finished) {
                try {
                    // The save waits for textShown so the message is on screen first. A failure is
                    // reported through showError and still sets finished, so it is not retried
                    // during this visit.
                    this.context.save();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    this.context.showError("", ex);
                }
                this.finished = true;
            }
            // Each poll takes the pending action, so any action other than FIRE is consumed
            // without effect.
            switch (this.display.pollGameAction(elapsed)) {
            case Canvas.FIRE:
                this.context.setPhaseLevel((byte) 2, (byte) 2);
                break;
            }
        }
        else {
            if (this.finished) {
                this.finished = false;
                this.textShown = false;
            }
        }
    }
}
