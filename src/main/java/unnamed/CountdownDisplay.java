/*
 * Shows the points gained on a move as a number near the cursor's cell, which rises and fades out.
 * update compares the cursor's score with the last score it saw. On a rise it sets the text and
 * its position and restarts the step counter; then once more than 50 ms of now have passed, the
 * step counter grows by one. paint lifts the text one pixel per step and lowers its gray level,
 * until the step passes fadeSteps and the number is hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * shows the gained amount as a fading number over the current cell
 */
public class CountdownDisplay
    implements Updatable, Drawable 
{
    private final int maxGray = 0xff;
    private final int stepMs = 50;

    private final GameSettings settings;
    private final int fadeSteps;

    private final Board board;
    private final BoardView layout;
    private final InputSource cursor;
    private final BitmapFont font;
    
    private int textX;
    private int textY;
    private int lastScore;
    private String text;
    
    private boolean visible;
    private int step;
    private long lastTime;

    public CountdownDisplay(GameSettings settings, Board board, InputSource cursor) {
        this.board = board;
        this.settings = settings;
        this.layout = this.settings.getLayout();
        this.cursor = cursor;
        this.visible = false;
        this.step = 0;
        this.lastTime = 0;
        // With 20-pixel cells the number rises 40 steps, which takes a little over 2 seconds at
        // more than 50 ms per step.
        this.fadeSteps = this.layout.getCellHeight() * 2;
        this.font = this.settings.getFont(7);
        // Starting from the current score means a score that already exists is not shown as a gain
        // on the first update.
        this.lastScore = this.cursor.getScore();
    }

    public void paint(Graphics g) {
        if (this.visible) {
            int y = this.textY - this.step;
            // The gray level falls linearly from 255 to 0; with fadeSteps 40 and step 10 it is 255
            // - 2550/40 = 255 - 63 = 192.
            g.setGrayScale(this.maxGray - this.maxGray * this.step / this.fadeSteps);
            font.drawString(g, text, this.textX, y, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Visibility here depends only on the board state; paint instead checks the flag that update
     * sets.
     */
    public boolean isVisible() {
        return ( this.board.getState() == 103 ||
                 this.board.getState() == 107);
    }

    public void update(int elapsed, long now) {
        int score = this.cursor.getScore();
        if (this.lastScore < score) {
            this.text = String.valueOf(score - this.lastScore);
            this.lastScore = score;
            this.visible = true;
            this.step = 0;
            int totalTextWidth = this.font.stringWidth(this.text);
            // The text is centred across the cell's width, and its bottom is placed half a cell
            // above the cell's top. The x position comes from getRow and the y position from
            // getCol.
            this.textX = this.cursor.getRow() * this.layout.getCellWidth() +
                this.layout.getMarginLeft() +
                (this.layout.getCellWidth() - totalTextWidth) / 2;
            this.textY = this.cursor.getCol() * this.layout.getCellHeight() +
                this.layout.getHudHeight() - this.layout.getCellHeight() / 2;
            
        }
        else {
            // An equal or lower score only resyncs, so a drop shows nothing and the next gain is
            // measured from the lower value.
            this.lastScore = score;
        }

        if (this.visible && now - lastTime > this.stepMs) {
            ++this.step;
            if (this.step > this.fadeSteps) this.visible = false;
            this.lastTime = now;
        }
    }
}
