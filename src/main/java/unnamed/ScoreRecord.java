package unnamed;

/**
 * Plain mutable holder. MainMenuScreen reads level as the selected menu action.
 */
public class ScoreRecord
{
	public String playerName;
	public int level;
	public int score;
	public int rank;
	
	public int elapsedTime;
	public int bonusPoints;
}
