/*
 * Draws a strip of 20 px tiles across the top of the screen with an icon at its right end, the
 * level on the left and a zero-padded score on the right. update reads the score and level every
 * time but rebuilds their strings only when a value changes. Visibility follows board states 103,
 * 105, 107 and 108.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class StatusBar implements Updatable, Drawable
{
	private final GameSettings game;
	
	private final Board board;
	private final BoardView config;

	private final TiledLayer barLayer;
    private final InputSource cursor;

    private final BitmapFont font;
    private String scoreText;
    private String levelText;
    /**
     * Both start at -1, so the first update with any other value builds the strings.
     */
    private int lastScore;
    private int lastLevel;
    private int screenWidth;
    private Image iconSheet;

	public StatusBar(GameSettings game, Board board, InputSource cursor)
	{					
		this.board = board;
		this.game = game;
		this.config = this.game.getLayout();
        this.cursor = cursor;

        this.scoreText = "";
        this.levelText = "";
        this.lastScore = -1;
        this.lastLevel = -1;

		this.screenWidth = this.game.getView().getScreenWidth();

		this.font = this.game.getFont(7);
        
        // One extra cell covers any remainder: a width of 176 gives 9 cells, or 180 px.
        int barCells = (this.screenWidth / 20) + 1;

		this.iconSheet = this.config.getImage(2);
				
		this.barLayer = new TiledLayer(barCells, 1, iconSheet, 20, 20);
		
		this.barLayer.setCell(0, 0, 7);
		for (int i = 1; i < barCells; i++)
			this.barLayer.setCell(i, 0, 9);
	}

	public boolean isVisible() 
	{
		return 
            this.board.getState() == 103
            || this.board.getState() == 108
            || this.board.getState() == 107
            || this.board.getState() == 105;
	}
	
	public void paint(Graphics g) {
		this.barLayer.paint(g);
				
		// Copies the 20 by 20 region 140 px into the icon sheet over the last 20 px of the bar.
		g.drawRegion(
                this.iconSheet, 
                20 * 7, 0, 20, 20,// source
                Sprite.TRANS_NONE, 
                screenWidth - 20, 0, 
                Graphics.TOP | Graphics.LEFT);
		
		this.font.drawString(g,
                this.levelText, 
                5, 
                2, 
                Graphics.TOP | Graphics.LEFT);
		
		this.font.drawString(g,
                this.scoreText, 
                this.screenWidth, 
                2, 
                Graphics.RIGHT | Graphics.TOP);
	}
	
	public void update(int elapsed, long now) {
        int score = this.cursor.getScore();
        int level = this.board.getLevel();
        // getShiftsLeft() runs on every update, whether or not anything is visible. Its result is
        // ignored.
        this.board.getShiftsLeft();

        if (score != this.lastScore){
            this.lastScore = score;
            this.scoreText = String.valueOf(this.lastScore);
            // Left-pads to seven digits, so 42 becomes 0000042.
            this.scoreText = "0000000".substring(this.scoreText.length()) + this.scoreText;
        }

        if (level != this.lastLevel){                    
            this.lastLevel = level;
            this.levelText = String.valueOf(this.lastLevel);
        }
	}
}
