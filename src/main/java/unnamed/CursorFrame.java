/*
 * Draws L-shaped brackets at the four corners of the board cell under the cursor while the board
 * state is 103. update computes the cell's top-left pixel from the cursor's row and column plus
 * the layout margins. paint translates to that point and draws the marks, each a third of the cell
 * long.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * shows block selection cursor
 */
public class CursorFrame 
    implements Updatable, Drawable 
{
    private final Board board;
    private final InputSource cursor;
    
    private int x, y;
    private int w, h;
    private final BoardView layout;
    private int cx, cy;
    
    public CursorFrame(BoardView layout, Board board, InputSource cursor) {
        this.board = board;
        this.layout = layout;
        this.cursor = cursor;
        this.w = this.layout.getCellWidth();
        this.h = this.layout.getCellHeight();
        this.cx = this.layout.getCellWidth() / 3;
        this.cy = this.layout.getCellHeight() / 3;
    }

    public void paint(Graphics g) {
        int oc = g.getColor();

        g.setColor(0xffffff);
        g.translate(x, y);
        // Two passes are drawn: the outer line (i 0) is white, then the color switches to gray for
        // the line one pixel inside.
        for (int i = 0; i < 2; i ++) {
            g.drawLine(i, i, cx, i);
            g.drawLine(i, i, i, cy);

            g.drawLine(i, h - i, i, h - cy);
            g.drawLine(i, h - i, cx, h - i);

            g.drawLine(w - i, i, w - cx, i);
            g.drawLine(w - i, i, w - i, cy);

            g.drawLine(w - i, h - i, w - cx, h - i);
            g.drawLine(w - i, h - i, w - i, h - cy);
            g.setColor(0x888888);
        }
        g.translate(-x, -y);

        g.setColor(oc);
    }

    public boolean isVisible() {
        return (board.getState() == 103);
    }

    public void update(int elapsed, long now) {
        if (isVisible()) {
            // The position only changes while the frame is visible, so paint uses the last cell
            // that was computed.
            x = cursor.getRow() * layout.getCellWidth() + layout.getMarginLeft();
            y = cursor.getCol() * layout.getCellHeight() + layout.getHudHeight();
        }
    }
}
