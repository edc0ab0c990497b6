/*
 * Shows a full-screen scrolling how-to-play text with a BACK item and an animated cursor icon,
 * active only while the game level is 5. It registers as a game listener so that entering phase 2,
 * level 5 records the phase and level it came from. While visible, each update advances the cursor
 * animation and handles one pending key: fire restores the recorded phase and level, and the
 * direction keys scroll the text.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
  * The help screen is used to display information about how to play.
  * 
  */
public class HelpScreen implements Updatable, Drawable, GameListener
{
	
	private final GameSettings game;	
    private final ScrollingTextPanel helpPanel;
	private final InputBuffer keys;

	/** Phase and level to return to when leaving the help screen. */
	private byte returnPhase, returnLevel;
    private AnimatedSprite cursor;

	/**
	 * The listener is registered first, so a return point can be recorded as soon as the object
	 * exists.
	 */
	public HelpScreen(GameSettings game, InputBuffer keys)
	{
        this.keys = keys;
		this.game = game;
		this.game.addListener(this);
		
		int screenWidth = this.game.getView().getScreenWidth(), 
		screenHeight = this.game.getView().getScreenHeight();
		
		
        this.helpPanel = new ScrollingTextPanel(0, 0, screenWidth, screenHeight, 0, 3, false, 0, false, 0, 0, this.game.getFont(2), 0xffffff, this.game.getFont(5));
        this.helpPanel.insertItem(201, 0, "BACK");

        this.helpPanel.setText("HOW TO PLAY: \n" +
            "SCORE POINTS BY CLICKING AND THUS DETONATING UNASSUMING LIKE-COLORED BLOCKS THAT " +
            "ARE IN CLUSTERS (ADJACENT IN ANY DIRECTION). BUT THEY HAVE TO BE IN GROUPINGS OF " +
            "THREE OR MORE! THE EXPLOSION WILL KNOCK DOWN THE STRUCTURE ABOVE ONTO WHAT " +
            "REMAINS BELOW. LARGER GROUPINGS MEAN MORE POINTS AND CLEARING THE GAME AREA " +
            "EARNS A BONUS." + 
            "THE LEVEL INDICATOR AND THE SCORE COUNTER CA BE FOUND AT THE TOP OF THE SCREEN.\n\n" +
            "LEVELS: \n" +
            "TO MOVE ON TO THE NEXT LEVEL OF PLAY, YOU MUST SURVIVE THE ADVANCE OF THE ROWS FOR THE LEVEL YOU ARE ON NOW. " +
            "PLAY SPEEDS UP DURING AND BETWEEN EACH LEVEL.\n\n" +
            "BOMBS: \n" +
            "CLICKING ON HAPPY COLOR BOMBS, WHEN THEY APPEAR, WILL DETONATE ALL LIKE-COLORED " +
            "BLOCKS IN THE GAME AREA. CLICKING ON AN EVIL BLACK CLUSTER BOMB WILL EXPLODE THE AREA SURROUNDING IT. \n\n" +
            "CONTROLS:\n" +
            "USE LEFT, RIGHT, UP, DOWN KEYS TO MOVE THE CURSOR AND FIRE TO DETONATE BOTH THE RISING BLOCKS AND " +
            "BOMBS. FOR MORE FUN, PRESS KEY 7 TO CHANGE THE COLOR OF ALL THE BLOCKS TO ANOTHER ONE. ");

		this.cursor = this.game.getLayout().createCursorSprite(0);
                        
        this.helpPanel.setIcon(this.cursor, true);
	}

	public boolean isVisible() 
	{
		// only visible while the help level is active
		return this.game.getLevel() == 5;
	}
	
	public void paint(Graphics g) 
	{						
		this.helpPanel.paint(g);
	}
        
	public void update(int elapsed, long now)
	{
		// Keys are taken only while level 5 is active, so the keys of other screens are left alone
		// while this one is hidden.
		if (isVisible())
		{
            this.cursor.update(elapsed, now);

			// Any key other than fire and the four directions does nothing.
			switch (this.keys.takePendingKey())
			{
				// fire === return to the previous screen
				case Canvas.FIRE:					
					// If no phase 2, level 5 event has been seen yet, both fields still hold their
					// default value of 0.
					this.game.setPhaseLevel(this.returnPhase, this.returnLevel);
					break;
				case Canvas.LEFT:					
				case Canvas.UP:
                    this.helpPanel.scrollUp();
					break;
				case Canvas.RIGHT:
				case Canvas.DOWN:
                    this.helpPanel.scrollDown();
					break;
				default:
					break;
			}																
		}
	}
	
	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) 
	{		
		// Only events with phase 2 and level 5 are recorded. Their old phase and level become the
		// return phase and level.
		if (phase == 2 && level == 5)
		{
			// remember where to return when leaving help
			this.returnPhase = oldPhase;
			this.returnLevel = oldLevel;				
		}
	}

	public void onTextEvent(String name, String value, String oldValue) 
	{
		// not used
	}
}
