/*
 * Draws one row of tiles directly beneath the board, holding each column's pending cell, and
 * outlines that row with grid lines. The row's position and cell size are fixed at construction
 * from the board layout. update refreshes the tiles only while the board is animating; paint draws
 * the tiles, then the lines in a fixed color, and restores the previous color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

public class GridLayer implements Drawable, Updatable {
	private final BoardView config;

	private final TiledLayer layer;

	private final Board board;
    private final int originX;
    private final int originY;
    private final int gridColor = 0xFFCC00;
    private final int cellWidth;
    private final int cellHeight;
    private final int columns;

	public GridLayer(BoardView config, Board board) {
        layer = new TiledLayer(
                config.getColumns(), 
                1, 
                config.getImage(1),
                config.getCellWidth(),
                config.getCellHeight());

        originX = config.getMarginLeft();

        // row placed directly below the board
        originY =  config.getCellHeight() * config.getRows() + config.getHudHeight();

        layer.setPosition(originX, originY);

        this.config = config;
        this.board = board;
        cellWidth = this.config.getCellWidth();
        cellHeight = this.config.getCellHeight();
        columns = this.config.getColumns();
        
	}

	public boolean isVisible() {
		// Visible only when the layer itself is visible and the board is in state 103, 105 or 107.
		return layer.isVisible() 
			&& (this.board.getState() == 103
		     || this.board.getState() == 107
			 || this.board.getState() == 105);
	}

	public void paint(Graphics g) {

		// draw the row layer
		this.layer.paint(g);

        int old = g.getColor();
        g.setColor(gridColor);

        g.drawLine(
                originX,
                originY, 
                originX + cellWidth * columns, 
                originY);

        g.drawLine(
                originX,
                originY + cellHeight, 
                originX + cellWidth * columns, 
                originY + cellHeight);

        // Vertical lines fall on every cell boundary, so 8 columns draw 9 lines and close both
        // ends of the row.
        for (int x = 0; x < columns + 1; x++) 
        {
            g.drawLine(originX + cellWidth * x,
                    originY, 
                    originX + cellWidth * x, 
                    originY + cellHeight);
        }

        g.setColor(old);
	}

	public void update(int elapsed, long now) {
        // While animating, row 0 holds the pending cell id of each column.
        if (board.isAnimating()){
            for (int x = 0; x < config.getColumns(); x++) 
            {
                int id = board.getPendingCell(x);
                layer.setCell(x, 0, id);
	        }
        }
	}
}
