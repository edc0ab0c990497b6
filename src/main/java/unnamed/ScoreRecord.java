package unnamed;

/**
 * Plain mutable holder of a menu entry and its layout. MainMenuScreen reads id as the selected menu
 * action.
 */
public class ScoreRecord
{
	public String label;
	public int id;
	public int x;
	public int y;
	
	public int textWidth;
	public int textHeight;
}
