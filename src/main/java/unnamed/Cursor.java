package unnamed;

/**
 * Board position plus the player's running score. The InputSource getters return the
 * row, the column and the score.
 */
public class Cursor implements InputSource
{
    
    private int row;
    private int col;
    private int score;
    private final PuzzleBoard board;
    private final int id;
    public Cursor(PuzzleBoard brd, int row, int col, int id)
    {
        super();
        this.board = brd;
        this.row = row;
        this.col = col;
        this.id = id;
    }
    
    public int getRow()
    {
        return this.row;
    }
    
    public int getCol()
    {
        return this.col;
    }
    
    public int getScore()
    {
        return this.score;
    }
    
    /**
     * Moves by (dRow, dCol) only if the destination is on the board; otherwise the position stays
     * and false is returned.
     */
    public boolean moveBy(int dRow, int dCol, int gameTime, long now)
    {
        boolean press = false;
        int destRow = this.row + dRow;
        int destCol = this.col + dCol;
        if (destRow >= 0 && destRow < PuzzleBoard.getRows(board) && destCol >= 0 && destCol < PuzzleBoard.getCols(board))
        {
            this.row = destRow;
            this.col = destCol;
            press = true;
            
        }
        return press;
    }
    
    /**
     * Absolute form of the move above, with the same bounds rule.
     */
    public boolean moveTo(int row, int col, int gameTime, long now)
    {
        boolean press = false;
        if (row >= 0 && row < PuzzleBoard.getRows(board) && col >= 0 && col < PuzzleBoard.getCols(board))
        {
            this.row = row;
            this.col = col;
            press = true;
            
        }
        return press;
    }
    
    /**
     * Action 1 starts play from states 101 and 102, selects in 103, and leaves 106 or 108 through
     * setPhaseLevel(2, 2). Action 2 cycles colors in 103. Returns true only when a selection
     * marked cells.
     */
    public boolean onAction(int action, int gameTime, long now)
    {
        boolean handled = false;
        byte state = PuzzleBoard.getHost(board).getLevel();
        
        if (action == 1)
        {
            switch (state)
            {
                case 101:
                    PuzzleBoard.getHost(board).setLevel((byte) 103);
                    break;
                case 102:
                    PuzzleBoard.getHost(board).setLevel((byte) 103);
                    break;
                case 103:
                    // The fade timers of marked cells start from gameTime.
                    handled = PuzzleBoard.trySelect(board, this, gameTime);
                    break;
                case 106:
                    PuzzleBoard.getHost(board).setPhaseLevel(
                            (byte) 2, (byte) 2);
                    break;
                case 108:
                    PuzzleBoard.getHost(board).setPhaseLevel(
                            (byte) 2, (byte) 2);
                    break;
                default:
                    break;
            }
        } else if (action == 2)
        {
            switch (state)
            {
                case 103:
                    PuzzleBoard.cycleColors(board);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    public static int getRow(Cursor c)
    {
        return c.row;
    }
    
    public static int getCol(Cursor c)
    {
        return c.col;
    }
    
    public static int addScore(Cursor c, long points)
    {
        // The long sum is narrowed to int and wraps past Integer.MAX_VALUE.
        c.score = (int) (c.score + points);
        return c.score;
    }
    
    public static int addBonus(Cursor c, int points)
    {
        c.score += points;
        return c.score;
    }
    
    public static int setScore(Cursor c, int score)
    {
        c.score = score;
        return c.score;
    }
    
    public static int getScore(Cursor c)
    {
        return c.score;
    }
}//class Cursor
