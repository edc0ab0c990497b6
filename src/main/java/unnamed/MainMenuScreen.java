/*
 * Shows the in-game menu of OPTIONS, SCORES, HELP and STOP in a framed list centered on the
 * screen, active only at level 107. While visible, each update animates the cursor and maps the
 * view's game action to moving the selection, choosing an entry or leaving the menu. Choosing an
 * entry switches to phase 2 with that entry's level, and returning from those screens to phase 4,
 * level 107 is forwarded straight to level 103.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
  * In-game menu screen.
  */
public class MainMenuScreen implements Updatable, Drawable, GameListener
{ 
	private final GameSettings game;
	private final DisplayHost view;
	private final BoardView layout;
	private final Board board;
    /** The selectable menu. */
    private SelectableList menu;
    /** Animated sprite used as the menu icon. */
    private AnimatedSprite cursor;

	public MainMenuScreen(GameSettings game, Board board)
	{
        this.board = board;
		this.game = game;
        this.layout = this.game.getLayout();
        this.view = this.game.getView();
		this.game.addListener(this);
		
		int screenWidth = this.game.getView().getScreenWidth(), 
		screenHeight = this.game.getView().getScreenHeight();
        
        this.cursor = this.game.getLayout().createCursorSprite(0);

        
        BitmapFont fnt = this.game.getFont(2);
        // The list is sized for nine font lines and for the width of OPTIONS plus two cursor
        // widths plus 20 px, capped at screen width minus 2. A 176 by 208 screen, font height 10,
        // OPTIONS width 50 and cursor width 10 give a 90 by 90 list at x 43, y 59.
        int menuHeight = fnt.getHeight() * 9;
        
		int menuWidth = Math.min(screenWidth - 2, fnt.stringWidth("OPTIONS") + (this.cursor.getWidth() * 2) + 20);        
		
        this.menu = new SelectableList(
                (screenWidth - menuWidth) / 2, (screenHeight - menuHeight) / 2, menuWidth, menuHeight, 
                10, 10, true, 0xffffff, true, 0, 0x0400FF, fnt);
        this.menu.iconGap = 0;
        this.menu.setIcon(this.cursor, true);
        Image corner = this.layout.getImage(3);
        Image edge = this.layout.getImage(4);
        this.menu.setImages(corner, edge);	
		
		
		this.menu.insertItem(102, 1, "OPTIONS");
        this.menu.insertItem(101, 2, "SCORES");
		this.menu.insertItem(103, 3, "HELP");
		this.menu.insertItem(104, 4, "STOP");

        // SCORES, id 101, is the entry selected at first.
        this.menu.selectById(101);
	}

	public boolean isVisible() 
	{
		// only visible while the in-game menu level is active
		return this.game.getLevel() == 107;
	}
	
    /** Renders the menu screen. */
    public void paint(Graphics g) {		

		this.menu.paint(g);        
	}
	
    /** Updates the menu screen. */
    public void update(int elapsed, long now) {
        if (isVisible())
        {
            this.cursor.update(elapsed, now);

            int keyAction = this.view.pollGameAction(elapsed);

            switch (keyAction)
            {
                // fire === select menu option
                case Canvas.FIRE:
                    activateSelection();
                    break;
                case Canvas.LEFT:    				
                case Canvas.UP:
                    this.menu.selectPrevious();                   
                    break;
                 case Canvas.RIGHT:
                case Canvas.DOWN:
                    this.menu.selectNext();
                    break;
                case -1:
                    // switch to the game phase
                    this.game.setPhaseLevel((byte) 4, (byte) 103);
                    break;
                default:
                    break;
            }
        }  		
	}
	
    /** Event handler for various game events. */
	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel)	
	{		
		if (phase == 4)
		{                		                                        
            if (level == 107)
            {                                
                // Only a return from phase 2, level 3, 4 or 5 triggers the switch. Other values
                // are ignored.
                if (oldPhase == 2 && (oldLevel == 5 || oldLevel == 4 || oldLevel == 3))
                {
                    // Levels 3, 4 and 5 are the ones SCORES, OPTIONS and HELP switch to, so
                    // returning from any of them lands on level 103 instead of reopening the menu.
                    this.game.setPhaseLevel((byte) 4, (byte) 103);
                }
            }		
        }
	}

    public void onTextEvent(String name, String value, String oldValue) {
    }

	/**
	 * Ids map to phase 2 levels: SCORES 3, OPTIONS 4, HELP 5 and STOP 2; with no selected item
	 * nothing changes. Level 5 is the level HelpScreen shows at.
	 */
	private void activateSelection()
	{
		ScoreRecord item = menu.getSelectedItem();
		
		if (item != null)
		{
			int action = item.id;
			
			switch (action)
			{
				case 101:
                    game.setPhaseLevel((byte) 2, (byte) 3);
					break;
					
				case 102:
                    game.setPhaseLevel((byte) 2, (byte) 4);                    
					break;
					
				case 103:
                    game.setPhaseLevel((byte) 2, (byte) 5);
					break;
					
				case 104:
                    game.setPhaseLevel((byte) 2, (byte) 2);
					break;	
					
				default:					
					break;
			}								
		}
	}
}
