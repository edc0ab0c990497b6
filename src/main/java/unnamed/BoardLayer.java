/*
 * Draws the board's cells through a TiledLayer placed at the left margin just below the HUD, and
 * is shown only in board states 103, 105 and 107. update copies each cell id from the board into
 * the layer, but only while the board is animating; at other times the layer keeps the ids it last
 * copied.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

public class BoardLayer implements Drawable, Updatable
{
	private final BoardView config;
	private final TiledLayer layer;
    private final Board board;

	public BoardLayer(BoardView config, Board board)
	{
        // Tiles come from image 1 at the layout's cell size, so the layer spans columns by rows
        // cells.
        layer = new TiledLayer(config.getColumns(), config.getRows(), config.getImage(1), config.getCellWidth(), config.getCellHeight());
        
		this.config = config;
        this.board = board;        
        this.layer.setPosition(config.getMarginLeft(),  config.getHudHeight());
	}
	
	public boolean isVisible() {
		return this.board.getState() == 103
		    || this.board.getState() == 107
			|| this.board.getState() == 105;
	}

	public void paint(Graphics g) {		
		// draw the block layer
		this.layer.paint(g);
	}

    /** Copies the board cells into the tiled layer while the board is animating. */
	public void update(int elapsed, long now) {

        if (this.board.isAnimating()){
            int columns = this.config.getColumns();
            for (int x = 0; x < columns; x++) 
            {
                int rows = this.config.getRows();
                for (int y = 0; y < rows; y++) 
                {
                    int id = this.board.getCellAt(x, y);
                    this.layer.setCell(x, y, id);
                }
            }           
        }
	}
}
