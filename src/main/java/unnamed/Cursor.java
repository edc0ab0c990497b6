package unnamed;

/**
 * Board position plus the player's running score (elapsed). The InputSource getters return the
 * row, the column and the score.
 */
public class Cursor implements InputSource
{
    
    private int row;
    private int col;
    private int elapsed;
    private final PuzzleBoard board;
    private final int step;
    public Cursor(PuzzleBoard brd, int row, int col, int step)
    {
        super();
        this.board = brd;
        this.row = row;
        this.col = col;
        this.step = step;
    }
    
    public int getKeyState()
    {
        return this.row;
    }
    
    public int getPointerState()
    {
        return this.col;
    }
    
    public int getModifiers()
    {
        return this.elapsed;
    }
    
    /**
     * Moves by (dr, dc) only if the destination is on the board; otherwise the position stays and
     * false is returned.
     */
    public boolean onPointerDragged(int dr, int dc, int elapsed2, long when)
    {
        boolean press = false;
        int dest = this.row + dr;
        int dest2 = this.col + dc;
        if (dest >= 0 && dest < PuzzleBoard.getRows(board) && dest2 >= 0 && dest2 < PuzzleBoard.getCols(board))
        {
            this.row = dest;
            this.col = dest2;
            press = true;
            
        }
        return press;
    }
    
    /**
     * Absolute form of the move above, with the same bounds rule.
     */
    public boolean onPointerPressed(int rw, int col2, int elapsed2, long when)
    {
        boolean press = false;
        if (rw >= 0 && rw < PuzzleBoard.getRows(board) && col2 >= 0 && col2 < PuzzleBoard.getCols(board))
        {
            this.row = rw;
            this.col = col2;
            press = true;
            
        }
        return press;
    }
    
    /**
     * Type 1 starts play from states 101 and 102, selects in 103, and leaves 106 or 108 through
     * setPhaseLevel(2, 2). Type 2 cycles colors in 103. Returns true only when a selection marked
     * cells.
     */
    public boolean onKeyPressed(int type, int code, long when)
    {
        boolean handled = false;
        byte state = PuzzleBoard.getHost(board).getLevel();
        
        if (type == 1)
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
                    // code is passed on as trySelect's gameTime, so the fade timers of marked
                    // cells start from it.
                    handled = PuzzleBoard.trySelect(board, this, code);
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
        } else if (type == 2)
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
    
    public int getStep()
    {
        return this.step;
    }
    
    public static int getRow(Cursor c)
    {
        return c.row;
    }
    
    public static int getCol(Cursor c)
    {
        return c.col;
    }
    
    public static int addElapsed(Cursor c, long dt)
    {
        // The long sum is narrowed to int and wraps past Integer.MAX_VALUE.
        c.elapsed = (int) (c.elapsed + dt);
        return c.elapsed;
    }
    
    public static int advanceElapsed(Cursor c, int dt)
    {
        c.elapsed += dt;
        return c.elapsed;
    }
    
    public static int setElapsed(Cursor c, int elapsed)
    {
        c.elapsed = elapsed;
        return c.elapsed;
    }
    
    public static int getElapsed(Cursor c)
    {
        return c.elapsed;
    }
}//class Cursor
