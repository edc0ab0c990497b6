/*
 * Keeps a grid of piece values that fills from the right. Each timed drop adds one random piece or
 * bomb to a pending column, and once that column is full it is pushed in at the right edge while
 * pieces move one column left. In state 103 every update runs, in this order, the drops, a gravity
 * step, fading of removed cells through 9, 8 and 7 to 0, and the bonus check; in state 105 it only
 * ages cells so that fades can finish. A Cursor created through the platform's lookupId reaches
 * the private selection and color logic through the static bridge methods at the end. A level ends
 * after its shift count, moving the host to state 105 or, on the last level, submitting the score;
 * a piece in column 0 when a push is due also submits the score, and phase 4 events and leaving
 * state 106 or 108 reset the board or advance the level.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Board of rows × cols cells, indexed cells[row][col]. The values 0, 7, 8 and 9 count as empty (0)
 * or fading (9 → 8 → 7 → 0); every other value is a piece. The next column is built one cell at a
 * time in pending and then pushed in at the right edge while existing pieces move left.
 */
public class PuzzleBoard implements Board, Updatable, GameListener
{
    /**
     * Callback object returned by getPlatform. Its setAnimating writes the same dirty flag that
     * isAnimating reports and that the board's own steps set.
     */
    private Platform platform = new Platform()
    {
        public void setAnimating(boolean on)
        {
            dirty = on;
        }
        
        public int lookupId(String name)
        {
            // Any name other than "player" gets -1, and a null name throws NullPointerException
            // from equals.
            int i = -1;
            if (name.equals("player"))
            {
                // Starts on the middle row of the last column, for example row 4 of 9 rows. Each
                // call replaces the previous cursor and its score.
                Cursor cursor = new Cursor(PuzzleBoard.this, rows / 2, cols - 1, 1);
                PuzzleBoard.this.cursor = cursor;
                i = PuzzleBoard.this.cursor.getId();
            }
            return i;
        }
        
    };
    /**
     * Holds cell values indexed [row][col]: 0 is empty, 9, 8 and 7 are fading, and any other value
     * is a piece or bomb.
     */
    private final byte cells[][];
    /**
     * Scratch copy used by trySelect for flood fills, so a group that is too small leaves cells
     * untouched.
     */
    private final byte buffer[][];
    /**
     * The gameTime at which each cell last entered 9, 8 or 7; ageCells reads it only for cells
     * holding one of those values.
     */
    private final int times[][];
    /**
     * Pending column with one entry per row, filled from index 0 up to pendingCount.
     */
    private final byte pending[];
    private final GameSettings host;
    private final BoardView config;
    private final int rows;
    private final int cols;
    /**
     * Built once in the constructor; level - 1 indexes it.
     */
    private final LevelData[] levels;
    /**
     * One-based level number, from 1 up to levels.length.
     */
    private int level;
    /**
     * Holds -1 until submitScore stores the id returned by insertScore.
     */
    private int submitId;
    /**
     * Number of pushes made on this level; loadLevel sets it back to 0.
     */
    private int shifts;
    /**
     * The value of shifts when the last bonus was paid, which limits the bonus to one per push.
     */
    private int lastBonusShift;
    /**
     * Number of pending entries filled so far, from 0 to rows; a value of rows means the next due
     * drop pushes the column or ends the game or level.
     */
    private int pendingCount;
    private boolean dirty;
    /**
     * Both timestamps use the now clock, not gameTime, and both are zeroed by loadLevel.
     */
    private long lastMoveTime;
    private long lastShiftTime;
    private final Random random;
    /**
     * Null until lookupId("player") runs; trySelect, awardTimeBonus and submitScore read its score
     * through it.
     */
    private Cursor cursor;
    /**
     * Always levels[level - 1]; loadLevel is the only place that sets it.
     */
    private LevelData levelConfig;
    
    public PuzzleBoard(GameSettings host)
    {
        super();
        this.host = host;
        this.host.addListener(this);
        config = host.getLayout();
        // rows comes from getColumns and cols from getRows, and every array below is sized from
        // these two fields.
        rows = config.getColumns();
        cols = config.getRows();
        cells = new byte[rows][];
        buffer = new byte[rows][];
        // One entry per row, because the whole pending column becomes the last column of cells.
        pending = new byte[rows];
        times = new int[rows][];
        for (int row = 0; row < rows; row++)
        {
            cells[row] = new byte[cols];
            buffer[row] = new byte[cols];
            times[row] = new int[cols];
        }
        // Seeded from the clock, so the piece sequence differs from run to run.
        random = new Random(System.currentTimeMillis());
        // rows and cols must already be set, since the level intervals and counts are computed
        // from them.
        levels = createLevels(config);
        // reset goes through loadLevel, which reads levels, so it must come after createLevels.
        reset();
    }
    
    public int getShiftsLeft()
    {
        // Shifts left before the level ends. finishLevel runs when shifts reaches shiftCount - 1
        // with a full pending column, so this is 1 at that point.
        return levelConfig.shiftCount - shifts;
    }
    
    public boolean isAnimating()
    {
        return dirty;
    }
    
    public InputSource getPlayer(int id)
    {
        // The id is ignored, and the result is null until lookupId("player") has run.
        return cursor;
    }
    
    public Platform getPlatform()
    {
        return platform;
    }
    
    public int getCellAt(int row, int column)
    {
        return cells[row][column];
    }
    
    public int getPendingCell(int index)
    {
        // pending has one entry per row, so the argument must be below rows, not cols.
        return pending[index];
    }
    
    /**
     * Returns the host's level byte, for example 103 during play or 108 after a score is
     * submitted.
     */
    public byte getState()
    {
        return host.getLevel();
    }
    
    public int getLevel()
    {
        return level;
    }
    
    public void update(int gameTime, long now)
    {
        // Drops run before gravity, so a piece pushed in on this tick can start sliding or being
        // pulled on the same tick once the delays have passed.
        byte gameState = host.getLevel();
        
        if (gameState == 103)
        {
            tryDrop(gameTime, now);
            applyGravity(gameTime, now);
            ageCells(gameTime, now);
            checkBonus(gameTime, now);
        }
        // State 105 only advances fades, so cells marked just before the level ended still reach 0
        // while no new pieces arrive.
        if (gameState == 105)
            ageCells(gameTime, now);
        
    }
    
    private void tryDrop(int gameTime, long now)
    {
        long dt = (now - lastMoveTime);
        // The interval is dropInterval until fastFromShift shifts have happened, and fastDropInterval
        // from then on.
        if (
                (dt > levelConfig.dropInterval && shifts < levelConfig.fastFromShift) ||
                (dt > levelConfig.fastDropInterval && shifts >= levelConfig.fastFromShift)
                )
        {
            // If shiftCount were 27, then after 26 pushes the next due drop with a full pending
            // column ends the level instead of pushing a 27th column.
            if (shifts == levelConfig.shiftCount - 1 && pendingCount == rows)
            {
                finishLevel();
            } else if (pendingCount == rows)
            {
                // check for losers first
                boolean pieceOnLeftEdge = false;
                // The loop stops at the first piece found in column 0; empty and fading cells
                // there do not end the game.
                for (int i = 0; i < rows && !pieceOnLeftEdge; i++)
                {
                    switch (cells[i][0])
                    {
                        case 0:
                        case 7:
                        case 8:
                        case 9:
                            break;
                        default:
                            pieceOnLeftEdge = true;
                            break;
                    }
                }
                // A push would move a column-0 piece off the board, so the score is submitted
                // instead, and the pending column stays full.
                if (pieceOnLeftEdge)
                {
                    submitScore();
                } else
                {
                    // Starting at column 1, each piece is copied one column to the left. A cell is
                    // overwritten only when the cell to its right holds a piece, so a row of
                    // pieces packed against the right edge moves left by exactly one.
                    for (int i = 0; i < rows; i++)
                    {
                        for (int j = 1; j < cols; j++)
                        {
                            switch (cells[i][j])
                            {
                                case 0:
                                case 7:
                                case 8:
                                case 9:
                                    break;
                                default:
                                    cells[i][j - 1] = cells[i][j];
                            }
                        }
                    }
                    // The pending column then replaces the last column and is cleared for
                    // refilling.
                    for (int i = 0; i < rows; i++)
                    {
                        cells[i][cols - 1] = pending[i];
                        pending[i] = 0;
                    }
                    shifts++;
                    lastShiftTime = now;
                    pendingCount = 0;
                    host.notifyChangeListener((byte) 3, (byte) 0);
                }
            } else
            {
                // pendingCount is below rows in this branch, because the full case was handled
                // above, so the write into pending stays in range.
                byte newCell;
                // One chance in bombOdds picks from bombs, otherwise from pieces, so bombOdds must
                // be non-zero.
                if (Math.abs(random.nextInt()) % levelConfig.bombOdds == 0)
                {
                    int ind = Math.abs(random.nextInt())%levelConfig.bombs.length;
                    newCell = levelConfig.bombs[ind];
                } else
                {
                    int ind = Math.abs(random.nextInt())%levelConfig.pieces.length;
                    newCell = levelConfig.pieces[ind];
                }
                pending[pendingCount] = newCell;
                pendingCount++;
                host.notifyChangeListener((byte) 5, (byte) 0);
            }
            // Every branch restarts the interval, so the next action waits a full dropInterval or
            // fastDropInterval after this one.
            dirty = true;
            lastMoveTime = now;
        }
    }
    
    /**
     * Two passes, each moving a piece at most one step per call. First, pieces slide right into
     * empty or fading cells. Then, only if nothing slid, rows whose last cell is empty pull pieces
     * from the neighbouring row further from the middle. After a push, sliding waits 600 and
     * pulling 100.
     */
    private void applyGravity(int gameTime, long now)
    {
        boolean moved = false;
        long dt = (now - lastShiftTime);
        // 0x258 is 600, and 0x64 below is 100, both in milliseconds.
        if (dt > 0x258)
        {
            // Because j runs from right to left, a piece that slides into column j leaves column
            // j-1 empty only after column j-1 has been checked, so each piece moves at most one
            // step per call.
            for (int i = 0; i < rows; i++)
            {
                // add gravity effect to cells
                for (int j = cols - 1; j > 0; j--)
                {
                    switch (cells[i][j])
                    {
                        case 0:
                        case 7:
                        case 8:
                        case 9:
                            switch (cells[i][j - 1])
                            {
                                case 0:
                                case 7:
                                case 8:
                                case 9:
                                    break;
                                default:
                                    byte tmp = cells[i][j];
                                    cells[i][j] = cells[i][j - 1];
                                    cells[i][j - 1] = tmp;
                                    dirty = true;
                                    moved = true;
                                    break;
                            }
                    }
                }
            }
        }
        // The pull runs only once nothing slid on this call, so rows are pulled toward the middle
        // after their pieces have settled against the right edge.
        if (!moved && dt > 0x64)
        {
            // pull rows toward the middle where their last column is empty
            {
                // Upper half: for rows/2 down to 1, a row whose last cell is empty or fading takes
                // pieces from the row above it. With 9 rows, rows 4 to 1 pull from rows 3 to 0.
                int j = rows / 2;
                for (int i = j; i > 0; i--)
                {
                    switch (cells[i][cols - 1])
                    {
                        case 0:
                        case 7:
                        case 8:
                        case 9:
                            // Every piece of row i-1 in columns cols-1 down to 1 is swapped with
                            // whatever row i holds at that column, so column 0 is never pulled.
                            for (int k = cols - 1; k > 0; k--)
                            {
                                switch (cells[i - 1][k])
                                {
                                    case 0:
                                    case 7:
                                    case 8:
                                    case 9:
                                        break;
                                    default:
                                    {
                                        byte tmp = cells[i][k];
                                        cells[i][k] = cells[i - 1][k];
                                        cells[i - 1][k] = tmp;
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            {
                // Lower half: from rows/2 to rows-2, a row pulls from the row below it. With 9
                // rows, rows 4 to 7 pull from rows 5 to 8, so the middle row is handled by both
                // halves.
                int i = rows / 2;
                for (int j = i; j < rows - 1; j++)
                {
                    switch (cells[j][cols - 1])
                    {
                        case 0:
                        case 7:
                        case 8:
                        case 9:
                            for (int k = cols - 1; k > 0; k--)
                            {
                                switch (cells[j + 1][k])
                                {
                                    case 0:
                                    case 7:
                                    case 8:
                                    case 9:
                                        break;
                                    default:
                                    {
                                        byte tmp = cells[j][k];
                                        cells[j][k] = cells[j + 1][k];
                                        cells[j + 1][k] = tmp;
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    private void ageCells(int gameTime, long now)
    {
        long statusUpdateTime = 0;
        
        // process cell animations: removed cells fade 9 -> 8 -> 7 -> 0
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                // The times entry is refreshed at each step, so a cell marked at gameTime t
                // becomes 8 after more than 80, 7 after 100 more, and 0 after 120 more, more than
                // 300 gameTime units in all.
                switch (cells[i][j])
                {
                    case 7:
                        if (gameTime - times[i][j] > 0x78)
                        {
                            cells[i][j] = 0; // removed cell
                            dirty = true;
                        }
                        break;
                    case 8:
                        if (gameTime - times[i][j] > 0x64)
                        {
                            cells[i][j] = 7;
                            times[i][j] = gameTime;
                            dirty = true;
                        }
                        break;
                    case 9:
                        if (gameTime - times[i][j] > 0x50)
                        {
                            cells[i][j] = 8;
                            times[i][j] = gameTime;
                            dirty = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    private void checkBonus(int gameTime, long now)
    {
        // Runs on every tick in state 103, so a last column emptied by fading, sliding or pulling
        // can also pay the bonus, still at most once per push.
        awardTimeBonus(cursor);
    }
    
    private boolean trySelect(Cursor cursor, int gameTime)
    {
        boolean moved = false;
        // Only a piece or bomb under the cursor can be selected; selecting an empty or fading cell
        // returns false without changing anything.
        if (isPiece(Cursor.getRow(cursor), Cursor.getCol(cursor)))
        {
            // player selects a piece on the board
            byte centerPiece = (cells
                    [Cursor.getRow(cursor)]
                    [Cursor.getCol(cursor)]);
            boolean isBomb = false;
            // A piece is a bomb when its value is listed in bombs.
            int bd = levelConfig.bombs.length;
            // Bombs are recognized by value membership in levelConfig.bombs, not by a fixed range.
            for (int i = 0; i < bd; i++)
            {
                if (levelConfig.bombs[i] == centerPiece)
                {
                    isBomb = true;
                    break;
                }
            }
            int score = 0;
            if (isBomb)
            {
                // markGroup writes straight into cells, so awardTimeBonus already sees the marked
                // cells as fading and can pay the bonus instead of the group score.
                score = markGroup(cells, cursor, gameTime);
                if (!awardTimeBonus(cursor))
                {
                    Cursor.addScore(cursor, levelConfig.square(score));
                    // score is narrowed to a byte for the notification, while the full value goes
                    // to square.
                    host.notifyChangeListener((byte) 1, (byte) score);
                } else
                    host.notifyChangeListener((byte) 2, (byte) score);
                
                moved = true;
                dirty = true;
            } else
            {
                // Plain pieces are filled on a copy, so a group of fewer than three cells is
                // simply dropped with buffer.
                copyGrid(cells, buffer);
                score = floodFill(buffer,
                        Cursor.getRow(cursor),
                        Cursor.getCol(cursor),
                        buffer[Cursor.getRow(cursor)][Cursor.getCol(cursor)],
                        gameTime);
                // A group counts when at least three cells of the same value are connected through
                // up, down, left or right.
                if (score >= 3)
                {
                    // This check still reads cells from before the group is copied in, so the
                    // group's own marks do not make the last column look empty here.
                    if (!awardTimeBonus(cursor))
                    {
                        Cursor.addScore(cursor, levelConfig.square(score));
                        host.notifyChangeListener((byte) 1, (byte) score);
                    }
                    copyGrid(buffer, cells);
                    moved = true;
                    dirty = true;
                }
            }
        }
        return moved;
    }
    
    /**
     * Adds level * 1000 to the score (3000 on level 3) when every row's last cell is empty or
     * fading, at most once per shift count. Because lastBonusShift starts at 0, nothing is paid
     * before the first push.
     */
    private boolean awardTimeBonus(Cursor c)
    {
        for (int i = 0; i < rows; i++)
        {
            switch (cells[i][cols - 1])
            {
                case 0:
                case 9:
                case 8:
                case 7:
                    break;
                default:
                    return false;
            }
        }
        // lastBonusShift and shifts are both 0 right after loadLevel, so no bonus is paid before
        // the first push.
        if (lastBonusShift != shifts)
        {
            Cursor.addBonus(c, level * 1000);
            lastBonusShift = shifts;
            host.notifyChangeListener((byte) 4, (byte) 0);
            return true;
        }
        return false;
    }
    
    /**
     * Returns to level 1 with no submitted score; the score is reset only if a cursor exists.
     */
    private void reset()
    {
        dirty = true;
        level = 1;
        submitId = -1;
        if (cursor != null)
            Cursor.setScore(cursor, 0);
        loadLevel(level);
    }
    
    private void nextLevel()
    {
        dirty = true;
        // Advances with wrap-around: level 3 becomes 4, and the last level, 21, would become 1.
        level = (level % levels.length) + 1;
        loadLevel(level);
    }
    
    /**
     * Clears cells, timers and the pending column and zeroes the move clock, so the first drop
     * comes as soon as now exceeds the interval.
     */
    private void loadLevel(int lev)
    {
        level = lev;
        int ind = this.level - 1;
        // lev must be between 1 and levels.length, or the array index throws.
        levelConfig = levels[ind];
        
        // clear board
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                cells[i][j] = 0;
                times[i][j] = 0;
            }
        }
        for (int i = 0; i < rows; i++)
        {
            pending[i] = 0;
        }
        shifts = 0;
        lastBonusShift = 0;
        pendingCount = 0;
        lastMoveTime = 0;
        lastShiftTime = 0;
    }
    
    /**
     * Records the score and the level with a stamp "HH:mm MM-dd", e.g. "09:05 03-07". It then moves
     * to state 108 whether or not the insert returned an id.
     */
    private void submitScore()
    {
        // Needs a cursor, so lookupId("player") must have run before a game can end.
        String score = String.valueOf(Cursor.getScore(cursor));
        String level = String.valueOf(this.level);
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.setTimeZone(TimeZone.getDefault());
        
        StringBuffer stamp = new StringBuffer();
        
        int hr = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        
        if (hr < 10) stamp.append('0');
        stamp.append(hr);
        stamp.append(":");
        if (min < 10) stamp.append('0');
        stamp.append(min);
        stamp.append(" ");
        if (month < 10) stamp.append('0');
        stamp.append(month);
        stamp.append("-");
        if (day < 10) stamp.append('0');
        stamp.append(day);
        
        submitId = host.insertScore(score, level, stamp.toString());
        if (submitId != -1)
            host.notifyChangeListener((byte) 6, (byte) 0);
        // From state 108 update does nothing, because it runs steps only in states 103 and 105.
        host.setLevel((byte) 108);
    }
    
    private void finishLevel()
    {
        // levels has twenty-one entries, so levels 1 to 20 go to state 105, where onGameEvent
        // loads the next level, and finishing level 21 submits the score.
        if (level < levels.length)
            host.setLevel((byte) 105);
        else
            submitScore();
    }
    
    /**
     * Builds twenty-one level entries. The first array in each holds values from 1 to 6 and the
     * second values from 10 to 15, the codes that markGroup handles. The next two arguments are
     * divided by rows using integer division, so with 9 rows 4000/rows is 444. The rest come from
     * cols and rows; with cols 8, cols * 3 is 24, cols * 3 - cols / 2 is 20, and 3 * rows is 27.
     */
    private LevelData[] createLevels(BoardView brd)
    {
        LevelData[] levels =
                {
                    new LevelData(brd,
                            new byte[]{1, 4, 2},
                            new byte[]{10},
                            4000 / rows,
                            3000 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3},
                            new byte[]{10, 12, 11},
                            4000 / rows,
                            3000 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3, 4},
                            new byte[]{10, 13, 13, 14},
                            4000 / rows,
                            3000 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3, 4},
                            new byte[]{10, 12, 13, 14},
                            3800 / rows,
                            2800 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3, 4, 5},
                            new byte[]{10, 11, 12, 13, 14, 15},
                            3800 / rows,
                            2800 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3, 4, 5},
                            new byte[]{11, 12, 13, 15},
                            3700 / rows,
                            2700 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 3, 4, 5},
                            new byte[]{10, 11, 12, 13, 14, 15},
                            3500 / rows,
                            2500 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 4},
                            new byte[]{10, 11, 12, 13, 14, 15},
                            3700 / rows,
                            2700 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 2, 4, 6},
                            new byte[]{10},
                            3400 / rows,
                            2400 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 6},
                            new byte[]{10, 14},
                            3500 / rows,
                            2500 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 6, 5},
                            new byte[]{10, 15, 11, 12},
                            3300 / rows,
                            2300 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{4, 3, 6, 1},
                            new byte[]{10, 11},
                            3100 / rows,
                            2100 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 6},
                            new byte[]{10},
                            3300 / rows,
                            2300 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3},
                            new byte[]{10, 12},
                            3000 / rows,
                            2000 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 5},
                            new byte[]{10, 15},
                            2800 / rows,
                            1800 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 5, 6},
                            new byte[]{10, 12},
                            2700 / rows,
                            1700 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 5, 6},
                            new byte[]{10, 14, 12, 13},
                            2600 / rows,
                            1600 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 5, 6},
                            new byte[]{10, 14, 12, 13, 15, 12},
                            2500 / rows,
                            1500 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 2 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3, 5, 6},
                            new byte[]{10, 14, 12, 13, 15},
                            2400 / rows,
                            1400 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3},
                            new byte[]{10},
                            2300 / rows,
                            1300 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    ),
                    new LevelData(brd,
                            new byte[]{1, 4, 2, 3},
                            new byte[]{11, 14, 12, 13},
                            2100 / rows,
                            1100 / rows,
                            cols * 3,
                            cols * 3 - cols / 2, 3 * rows
                    )
                };
        return levels;
    }
    
    private int markGroup(byte[][] grd, Cursor cursor, int gameTime)
    {
        int score = 0;
        byte centerPiece = grd[Cursor.getRow(cursor)][Cursor.getCol(cursor)];
        // The selected cell is always marked and counted first, before the bomb type is checked.
        score++;
        grd[Cursor.getRow(cursor)][Cursor.getCol(cursor)] = 9;
        times[Cursor.getRow(cursor)][Cursor.getCol(cursor)] = gameTime;
        // Value 10 marks the 5×5 square centered on the cursor, clipped to the board. For example,
        // at row 0 and the last column only rows 0 to 2 and the last three columns remain, which
        // is 9 cells.
        if (centerPiece == 10)
        {
            int length = 2;
            int edge = Math.min(Cursor.getRow(cursor) + length + 1, rows);
            int rightEdge = Math.min(Cursor.getCol(cursor) + length + 1, cols);
            for (int i = Math.max(Cursor.getRow(cursor) - length, 0); i < edge; i++)
            {
                for (int j = Math.max(Cursor.getCol(cursor) - length, 0); j < rightEdge; j++)
                {
                    // Any non-zero cell counts, including fading cells, which restart at 9 with a
                    // new timer. The center, already set to 9, is counted a second time, so a full
                    // interior square scores 26.
                    if (grd[i][j] != 0)
                    {
                        grd[i][j] = 9;
                        times[i][j] = gameTime;
                        score++;
                    }
                }
            }
        } else
        {
            int cellClr = 0;
            // Values 11 to 15 map to colors 1 to 5. Any other value leaves cellClr at 0, so only
            // the center is marked.
            switch (centerPiece)
            {
                case 11:
                    cellClr = 1;
                    break;
                case 12:
                    cellClr = 2;
                    break;
                case 13:
                    cellClr = 3;
                    break;
                case 14:
                    cellClr = 4;
                    break;
                case 15:
                    cellClr = 5;
                    break;
                default:
                    break;
            }
            
            // remove pieces with color cellClr if the center is a bomb with
            // specific color
            if (cellClr != 0)
            {
                for (int i = 0; i < rows; i++)
                {
                    for (int j = 0; j < cols; j++)
                    {
                        // Searches the whole board, not just the neighborhood, and piece value 6
                        // is never matched by any colored bomb.
                        if (grd[i][j] == cellClr)
                        {
                            grd[i][j] = 9;
                            times[i][j] = gameTime;
                            score++;
                        }
                    }
                }
            }
        }
        
        return score;
    }
    
    /**
     * Each cell whose value is in pieces becomes the next pieces entry, wrapping around: with
     * pieces {1, 2, 3}, 3 becomes 1. Cells not in pieces, such as bombs, keep their value.
     */
    private void cycleColors()
    {
        // cycle the colors of all objects on the level
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                // Skips empty cells. Fading values and bomb values are not in pieces, so the inner
                // loop leaves them unchanged too.
                if (cells[i][j] == 0)
                    continue;
                for (int k = 0, cd = levelConfig.pieces.length; k < cd; k++)
                {
                    if (levelConfig.pieces[k] == cells[i][j])
                    {
                        cells[i][j] = levelConfig.pieces[(k + 1) % levelConfig.pieces.length];
                        // The break is needed because without it the new value could match a later
                        // entry and advance again. With pieces {1, 4, 2}, a 1 would become 4 and
                        // then 2.
                        break;
                    }
                }
            }
        }
    }
    
    private int floodFill(byte[][] grd,
            int row,
            int col,
            int searchColor,
            int gameTime)
    {
        // Depth-first and recursive, so the recursion can go as deep as rows × cols for one large
        // group.
        int count = 0;
        // remove fields
        {
            // The cell is marked 9 before its neighbors are visited, and 9 never equals
            // searchColor, which is a piece value, so no cell is counted twice. times is the
            // board's array, so it is written even when grd is the scratch buffer.
            grd[row][col] = 9;
            times[row][col] = gameTime;
            count++;
            int down = row + 1;
            int up = row - 1;
            int right = col + 1;
            int left = col - 1;
            
            // The order of the four neighbor checks changes only the order of the visits, not the
            // count.
            if (down < rows && grd[down][col] == searchColor)
                count += floodFill(grd, down, col, searchColor, gameTime);
            if (up >= 0 && grd[up][col] == searchColor)
                count += floodFill(grd, up, col, searchColor, gameTime);
            if (right < cols && grd[row][right] == searchColor)
                count += floodFill(grd, row, right, searchColor, gameTime);
            if (left >= 0 && grd[row][left] == searchColor)
                count += floodFill(grd, row, left, searchColor, gameTime);
            
        }
        return count;
    }
    
    private boolean isPiece(int row, int col)
    {
        int value = cells[row][col];
        // Uses the same empty-or-fading set as the switch statements elsewhere: 0, 7, 8 and 9.
        return value != 0 && value != 9 && value != 8 && value != 7;
    }
    
    private void copyGrid(byte[][] source, byte[][] dest)
    {
        // Copies exactly rows × cols values, which matches the sizes of cells and buffer.
        for (int i = 0, cd = rows; i < cd; i++)
        {
            System.arraycopy(source[i], 0, dest[i], 0, cols);
        }
    }
    
    /**
     * Phase 4 with level 101 restarts the game; with level 105 it loads the next level and moves
     * to state 102. Separately, any event whose old level is 106 or 108 resets.
     */
    public void onGameEvent(byte phase,
            byte level,
            byte oldPhase,
            byte oldLevel)
    {
        switch (phase)
        {
            case 4:
                switch (level)
                {
                    // reset returns to level 1, clears the board, and sets the score to 0 if a
                    // cursor exists.
                    case 101:
                        reset();
                        break;
                    case 105:
                        // From state 102, Cursor's action 1 moves the host back to 103, where
                        // update resumes drops.
                        nextLevel();
                        host.setLevel((byte) 102);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Checked for every event, even after the phase switch has already acted, so one event can
        // reset the board twice.
        switch (oldLevel)
        {
            case 106:
            case 108:
                reset();
                break;
            default:
                break;
        }
    }
    
    public void onTextEvent(String name,
            String value,
            String oldValue)
    {
    }
    
    /**
     * Cursor.moveBy and moveTo use these as exclusive bounds, so the cursor row stays in 0 to rows
     * - 1 and its column in 0 to cols - 1, matching cells[row][col].
     */
    public static int getRows(PuzzleBoard board)
    {
        return board.rows;
    }
    
    public static int getCols(PuzzleBoard board)
    {
        return board.cols;
    }
    
    /**
     * Lets Cursor read and change the host level that drives both Cursor.onAction and update.
     */
    public static GameSettings getHost(PuzzleBoard board)
    {
        return board.host;
    }
    
    /**
     * Called by Cursor.onAction in state 103; it returns true only when cells were marked.
     */
    public static boolean trySelect(PuzzleBoard board, Cursor cursor, int gameTime)
    {
        return board.trySelect(cursor, gameTime);
    }
    
    /**
     * Called by Cursor.onAction for action 2 in state 103.
     */
    public static void cycleColors(PuzzleBoard board)
    {
        board.cycleColors();
    }
}
