/*
 * Plays a PuzzleBoard by hand: setUp builds it over a fresh GameSettings and reads its private
 * fields by reflection, so each test writes pieces straight into the board's own cells array and
 * then drives it through the cursor's actions or timed update calls. The first index of cells is
 * the row and the second the column; cells a shot clears read 9, and a group of n scores n
 * squared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.get;
import static unnamed.Game.set;

import org.junit.Before;
import org.junit.Test;

/**
 * The board's rules, on a board of the running game's size that is played by hand here.
 */
public class PuzzleBoardTest {
    private GameSettings host;
    private PuzzleBoard board;
    private Cursor cursor;
    private byte[][] cells;
    private int rows;
    private int last;

    @Before
    public void setUp() throws Exception {
        Game game = Game.any();
        host = new GameSettings(game.settings.getLayout(), game.canvas, (byte) 4, (byte) 103);
        board = new PuzzleBoard(host);
        board.getPlatform().lookupId("player");
        cursor = (Cursor) board.getPlayer(0);
        cells = (byte[][]) get(board, "cells");
        rows = PuzzleBoard.getRows(board);
        last = PuzzleBoard.getCols(board) - 1;
    }

    /**
     * Performs action 1 at the cell; the result is true only when the shot cleared something in
     * these tests.
     */
    private boolean fireAt(int row, int col) {
        cursor.moveTo(row, col, 0, 0);
        return cursor.onAction(1, 1000, 0);
    }

    /**
     * Levels count from 1, so level 3 is levels[2].
     */
    private void useLevel(int level) {
        set(board, "levelConfig", ((LevelData[]) get(board, "levels"))[level - 1]);
    }

    @Test
    public void groupOfThreeIsMarkedAndScoredSquaredAndSmallerGroupsStay() {
        cells[0][last] = 1;
        cells[1][last] = 1;
        cells[1][last - 1] = 1;
        cells[2][last] = 2;
        cells[3][last] = 2;

        // Two touching 2s stay put and score nothing, while the three 1s, joined across a row and
        // a column, all turn to 9 for 3 squared.
        assertFalse(fireAt(3, last));
        assertEquals(2, cells[2][last]);
        assertEquals(2, cells[3][last]);
        assertEquals(0, Cursor.getScore(cursor));

        assertTrue(fireAt(0, last));
        assertEquals(9, cells[0][last]);
        assertEquals(9, cells[1][last]);
        assertEquals(9, cells[1][last - 1]);
        assertEquals(2, cells[2][last]);
        assertEquals(9, Cursor.getScore(cursor));
    }

    @Test
    public void bombTenClearsTheSquareAndColourBombsClearTheirColour() {
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y <= last; y++) {
                cells[x][y] = 1;
            }
        }
        // Bomb 10 clears the square two cells each way from (5,5), so (3,3) and (7,7) go while
        // (2,5) and (5,8), three away, stay.
        cells[5][5] = 10;
        assertTrue(fireAt(5, 5));
        assertEquals(9, cells[3][3]);
        assertEquals(9, cells[7][7]);
        assertEquals(1, cells[2][5]);
        assertEquals(1, cells[5][8]);
        // the centre counts twice: 26 squared
        assertEquals(676, Cursor.getScore(cursor));

        useLevel(3);
        // Bomb 13 on level 3 clears the 3s in distant corners too: the bomb and two 3s make 3
        // cells, adding 9.
        cells[0][0] = 13;
        cells[9][0] = 3;
        cells[0][last] = 3;
        assertTrue(fireAt(0, 0));
        assertEquals(9, cells[9][0]);
        assertEquals(9, cells[0][last]);
        assertEquals(1, cells[1][0]);
        assertEquals(676 + 9, Cursor.getScore(cursor));
    }

    @Test
    public void gameKeyCyclesTheColoursOfTheLevel() {
        // level 1 has the colours 1, 4, 2
        cells[0][last] = 1;
        cells[1][last] = 4;
        cells[2][last] = 2;
        cells[3][last] = 10;
        // Action 2 turns each colour into the next one in the level's order, the last wrapping to
        // the first, and leaves the bomb as it is.
        cursor.onAction(2, 1000, 0);
        assertEquals(4, cells[0][last]);
        assertEquals(2, cells[1][last]);
        assertEquals(1, cells[2][last]);
        assertEquals(10, cells[3][last]);
    }

    @Test
    public void gravityDropsPiecesAndPullsRowsToTheMiddle() {
        cells[0][3] = 1;
        // An update moves a loose piece one column toward the last; in the last column it moves
        // one row toward the middle instead.
        board.update(1000, 1000);
        assertEquals(0, cells[0][3]);
        assertEquals(1, cells[0][4]);

        cells[0][4] = 0;
        cells[0][last] = 2;
        board.update(1000, 1000);
        assertEquals(0, cells[0][last]);
        assertEquals(2, cells[1][last]);
    }

    @Test
    public void fullPendingRowIsPushedAndAnEmptiedLastRowPaysOnce() {
        cells[rows / 2][last] = 4;
        long time = 1000;
        for (int i = 0; i < rows; i++) {
            board.update(0, time += 1000);
            assertTrue(board.getPendingCell(i) != 0);
        }
        assertEquals(0, cells[rows / 2][last - 1]);
        int pending = board.getPendingCell(0);
        // With the pending row full, this update pushes it into the last column, moves the old
        // pieces one column back, empties the pending row and uses one shift.
        board.update(0, time += 1000);
        assertEquals(4, cells[rows / 2][last - 1]);
        assertEquals(pending, cells[0][last]);
        assertEquals(0, board.getPendingCell(0));
        assertEquals(((LevelData) get(board, "levelConfig")).shiftCount - 1, board.getShiftsLeft());
        // right after the push nothing slides yet
        cells[0][last - 2] = 3;
        board.update(0, time + 1);
        assertEquals(3, cells[0][last - 2]);
        cells[0][last - 2] = 0;

        // the pushed row of 1s is one group; clearing it empties the last row
        for (int x = 0; x < rows; x++) {
            cells[x][last] = 1;
        }
        cells[rows / 2][last - 1] = 0;
        set(board, "lastMoveTime", new Long(Long.MAX_VALUE / 2));
        assertTrue(fireAt(0, last));
        // The whole last column of 1s scores rows squared, 100, so the board has 10 rows; the next
        // update adds 1000 for the emptied row, and the one after adds nothing.
        assertEquals(100, Cursor.getScore(cursor));
        board.update(0, time += 1000);
        assertEquals(1100, Cursor.getScore(cursor));
        board.update(0, time += 1000);
        assertEquals(1100, Cursor.getScore(cursor));
    }

    @Test
    public void pieceInTheTopRowEndsTheGameWhenAPushIsDue() {
        cells[4][0] = 2;
        Cursor.setScore(cursor, 77);
        set(board, "pendingCount", new Integer(rows));
        // A piece in column 0 with a push due ends the game: the host shows level 108, count 1 and
        // the final score as label 0.
        board.update(0, 1000);
        assertEquals(108, host.getLevel());
        assertEquals(1, host.getCount());
        assertEquals("77", host.getLabel(0));
    }
}
