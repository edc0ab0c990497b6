/*
 * Most tests call Game.start, which ends the earlier game and gives an empty in-memory store. They
 * drive play with key presses or taps and wait for phase/level pairs: 2/2 is the main menu, 4/103
 * is play, 4/107 the in-game menu and 4/108 the end of a game. Private fields are read and set by
 * reflection. Board changes are made inside synchronized (controller) so the loop never sees a
 * half-made setup. Controller state 1 is a running loop, 3 is after exit and 4 is paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.get;
import static unnamed.Game.set;
import static unnamed.Game.waitFor;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * One test for each job of the game, played through its canvas in the headless emulator.
 */
public class JobsTest {

    /**
     * Opened with create set to true, so before the first save this returns 0 instead of throwing.
     * The store is closed in finally, even if counting fails.
     */
    private static int records() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("COLLAPSE_STORE_NAME", true);
        try {
            return rs.getNumRecords();
        } finally {
            rs.closeRecordStore();
        }
    }

    /** Puts 1, 1, 1 and then no other group in the board's last row, and nothing else. */
    private static byte[][] setGroup(Game g, PuzzleBoard board) {
        // Cells are indexed [x][y], with x up to getRows and y up to getCols. Every cell above the
        // last y is cleared. In the last row, x 0 to 2 get 1, and from x 3 on the values alternate
        // 3, 2, 3, so only those three cells match each other.
        byte[][] cells = (byte[][]) get(board, "cells");
        int last = PuzzleBoard.getCols(board) - 1;
        synchronized (g.controller) {
            for (int x = 0; x < PuzzleBoard.getRows(board); x++) {
                for (int y = 0; y < last; y++) {
                    cells[x][y] = 0;
                }
                cells[x][last] = (byte) (x < 3 ? 1 : 2 + x % 2);
            }
        }
        return cells;
    }

    private static void waitForScore(final Cursor cursor, final int score) throws Exception {
        waitFor("score " + score, new Game.Check() {
            public boolean ok() { return Cursor.getScore(cursor) == score; }
        });
    }

    @Test
    public void startLoadsSettingsAndRunsTheLoop() throws Exception {
        Game g = Game.start();
        assertSame(g.canvas, g.current());
        assertEquals("JCollapse", g.settings.getLayout().getGameName());
        assertEquals("LARGE", g.settings.getSetting("BLOCK"));
        assertEquals("NORMAL", g.settings.getSetting("KEYS"));
        assertTrue(((Scene) get(g.controller, "gameScene")).isActive());
        assertTrue(((Scene) get(g.controller, "menuScene")).isActive());
        // the loop keeps running: the start does not hide and so pause its own canvas
        Thread.sleep(300);
        assertEquals(1, g.state());
        assertNotNull(get(g.controller, "thread"));
    }

    @Test
    public void hintGoesToTheMainMenuOnAKey() throws Exception {
        Game g = Game.start();
        g.press(Canvas.DOWN);
        g.waitFor("the main menu", 2, 2);
    }

    /**
     * From NEW GAME, DOWN, DOWN, UP selects index 1, the same item that openMenuItem(1, 4) opens.
     */
    @Test
    public void mainMenuMovesAndOpensTheSelectedItem() throws Exception {
        Game g = Game.start();
        g.fire("the main menu", 2, 2);
        g.press(Canvas.DOWN);
        g.press(Canvas.DOWN);
        g.press(Canvas.UP);
        g.fire("options", 2, 4);
    }

    @Test
    public void newGameShowsTheIntroSavesAndStartsPlay() throws Exception {
        Game g = Game.start();
        g.fire("the main menu", 2, 2);
        // Nothing is stored on the main menu; two records exist once play begins.
        assertEquals(0, records());
        g.fire("the intro", 4, 101);
        assertEquals(1, g.board().getLevel());
        g.waitFor("play", 4, 103);
        assertEquals(2, records());
    }

    @Test
    public void playClearsAGroupAndShowsTheScore() throws Exception {
        Game g = Game.start();
        PuzzleBoard board = g.play();
        byte[][] cells = setGroup(g, board);
        Cursor cursor = (Cursor) board.getPlayer(0);
        // The press count is chosen so the cursor ends on row 1, the middle of the three 1 cells.
        // FIRE then clears them for a score of 9, shown as "0000009" in the status bar and "9" in
        // the gain display.
        for (int i = 0; i < 4; i++) {
            g.press(Canvas.LEFT);
        }
        assertEquals(1, Cursor.getRow(cursor));
        g.press(Canvas.FIRE);
        waitForScore(cursor, 9);
        int last = PuzzleBoard.getCols(board) - 1;
        assertTrue(cells[0][last] != 1 && cells[1][last] != 1 && cells[2][last] != 1);
        final StatusBar bar = (StatusBar) g.part("gameScene", StatusBar.class);
        waitFor("the status bar", new Game.Check() {
            public boolean ok() { return "0000009".equals(get(bar, "scoreText")); }
        });
        CountdownDisplay gain = (CountdownDisplay) g.part("gameScene", CountdownDisplay.class);
        assertEquals("9", get(gain, "text"));
        // the pending row fills again once pushes may come
        set(board, "lastMoveTime", new Long(0));
        waitFor("a pending cell", new Game.Check() {
            public boolean ok() { return ((Integer) get(g.board(), "pendingCount")).intValue() > 0; }
        });
    }

    @Test
    public void stylusTapMovesTheCursorAndASecondTapFires() throws Exception {
        final Game g = Game.start();
        PuzzleBoard board = g.play();
        setGroup(g, board);
        final Cursor cursor = (Cursor) board.getPlayer(0);
        BoardView view = g.settings.getLayout();
        // One pixel inside the cell two widths from the left margin, on the last row below the
        // HUD. The first tap only moves the cursor to row 2 with score still 0. The second tap on
        // the same cell fires and scores 9.
        int x = view.getMarginLeft() + 2 * view.getCellWidth() + 1;
        int y = view.getHudHeight() + (PuzzleBoard.getCols(board) - 1) * view.getCellHeight() + 1;
        g.canvas.pointerPressed(x, y);
        waitFor("the cursor on the tapped cell", new Game.Check() {
            public boolean ok() { return Cursor.getRow(cursor) == 2; }
        });
        assertEquals(0, Cursor.getScore(cursor));
        g.canvas.pointerPressed(x, y);
        waitForScore(cursor, 9);
    }

    @Test
    public void levelEndGoesToTheNextLevelAndTheLastLevelSubmits() throws Exception {
        final Game g = Game.start();
        final PuzzleBoard board = g.play();
        LevelData config = (LevelData) get(board, "levelConfig");
        // One shift short of the level's count, with a full pending row and pushes allowed, so the
        // next push ends the level. Repeating this with level set to the level count ends the last
        // level at 4/108, and the score entry records that count as its level.
        synchronized (g.controller) {
            set(board, "shifts", new Integer(config.shiftCount - 1));
            set(board, "pendingCount", new Integer(PuzzleBoard.getRows(board)));
            set(board, "lastMoveTime", new Long(0));
        }
        waitFor("level 2", new Game.Check() {
            public boolean ok() { return board.getLevel() == 2; }
        });
        g.waitFor("play on level 2", 4, 103);

        LevelData[] levels = (LevelData[]) get(board, "levels");
        synchronized (g.controller) {
            set(board, "level", new Integer(levels.length));
            set(board, "shifts", new Integer(config.shiftCount - 1));
            set(board, "pendingCount", new Integer(PuzzleBoard.getRows(board)));
            set(board, "lastMoveTime", new Long(0));
        }
        g.waitFor("the end of the last level", 4, 108);
        assertEquals(String.valueOf(levels.length), g.settings.getDescription(0));
    }

    @Test
    public void gameOverEntersTheScoreSavesAndReturnsToTheMenu() throws Exception {
        final Game g = Game.start();
        PuzzleBoard board = g.play();
        byte[][] cells = (byte[][]) get(board, "cells");
        // Score 1234 and a non-empty cell at y 0, followed by a full pending row, ends the game.
        // The entry's text must look like hh:mm dd-mm. A second settings object reloads the store
        // until the saved score appears, because saving may finish after the phase change.
        synchronized (g.controller) {
            Cursor.setScore((Cursor) board.getPlayer(0), 1234);
            cells[3][0] = 2;
            set(board, "pendingCount", new Integer(PuzzleBoard.getRows(board)));
            set(board, "lastMoveTime", new Long(0));
        }
        g.waitFor("game over", 4, 108);
        assertEquals(1, g.settings.getCount());
        assertEquals("1234", g.settings.getLabel(0));
        assertEquals("1", g.settings.getDescription(0));
        assertTrue(g.settings.getText(0).matches("\\d\\d:\\d\\d \\d\\d-\\d\\d"));
        final GameSettings stored = new GameSettings(g.settings.getLayout(), g.canvas, (byte) 2, (byte) 1);
        waitFor("the saved score", new Game.Check() {
            public boolean ok() throws Exception {
                stored.load();
                return stored.getCount() == 1 && "1234".equals(stored.getLabel(0));
            }
        });
        g.fire("the main menu", 2, 2);
    }

    @Test
    public void inGameMenuOpensScoresReturnsToPlayAndStops() throws Exception {
        Game g = Game.start();
        g.play();
        // KEY_NUM0 has no game action, so pressKey sends its raw code to open the in-game menu.
        g.pressKey(Canvas.KEY_NUM0);
        g.waitFor("the in-game menu", 4, 107);
        g.fire("scores", 2, 3);
        g.fire("play again", 4, 103);
        g.pressKey(Canvas.KEY_NUM0);
        g.waitFor("the in-game menu", 4, 107);
        g.press(Canvas.DOWN);
        g.press(Canvas.DOWN);
        g.fire("the main menu", 2, 2);
    }

    @Test
    public void optionsCycleValuesWhichAreKeptAndApplied() throws Exception {
        final Game g = Game.start();
        g.fire("the main menu", 2, 2);
        g.openMenuItem(1, 4);
        // FIRE on the first of the four rows switches BLOCK to SMALL, which reloads the layout
        // with 12 px cells. FIRE on the third row sets KEYS to HARD, whose 200 ms repeat reaches
        // the canvas at once.
        TwoColumnMenu menu = (TwoColumnMenu) get(g.part("menuScene", OptionsMenu.class), "menu");
        assertEquals(4, ((Vector) get(menu, "labels")).size());
        g.press(Canvas.FIRE);
        waitFor("the small block set", new Game.Check() {
            public boolean ok() { return g.settings.getLayout().getCellWidth() == 12; }
        });
        assertEquals("SMALL", g.settings.getSetting("BLOCK"));
        assertEquals("JCollapseSmall", g.settings.getLayout().getGameName());
        g.press(Canvas.DOWN);
        g.press(Canvas.DOWN);
        g.press(Canvas.FIRE);
        waitFor("KEYS HARD", new Game.Check() {
            public boolean ok() { return "HARD".equals(g.settings.getSetting("KEYS")); }
        });
        assertEquals(new Integer(200), get(g.canvas, "repeatDelay"));
        for (int i = 0; i < 3; i++) {
            g.press(Canvas.UP);
        }
        g.fire("the main menu", 2, 2);
    }

    @Test
    public void scoresShowTheTableAndReturn() throws Exception {
        Game g = Game.start();
        g.settings.insertScore("500", "3", "10:00 01-02");
        g.fire("the main menu", 2, 2);
        g.openMenuItem(2, 3);
        // The header and each row are padded to fixed columns, so the inserted score lines up
        // under SCORE, LEVEL and TIME.
        ScoresPanel panel = (ScoresPanel) get(g.part("menuScene", MenuScreen2.class), "menu");
        assertEquals(" N SCORE LEVEL TIME       ", get(panel, "header"));
        assertEquals(" 1   500     3 10:00 01-02 ", panel.lines.elementAt(0));
        g.fire("the main menu", 2, 2);
    }

    @Test
    public void aboutShowsTheVersionAndReturns() throws Exception {
        Game g = Game.start();
        g.fire("the main menu", 2, 2);
        g.openMenuItem(3, 7);
        ScrollingTextPanel panel = (ScrollingTextPanel) get(g.part("menuScene", MenuScreen.class), "menu");
        assertEquals("V1.0 ACMEGAMES, 2005", panel.lines.elementAt(0));
        g.fire("the main menu", 2, 2);
    }

    @Test
    public void helpScrollsAndReturnsFromTheMenuAndFromPlay() throws Exception {
        Game g = Game.start();
        g.fire("the main menu", 2, 2);
        g.openMenuItem(4, 5);
        // Each DOWN or UP moves scrollOffset by one line. The 100 ms wait lets a frame be drawn;
        // the canvas still being current means no error alert replaced it.
        ScrollingTextPanel panel = (ScrollingTextPanel) get(g.part("menuScene", HelpScreen.class), "helpPanel");
        g.press(Canvas.DOWN);
        assertEquals(1, panel.scrollOffset);
        g.press(Canvas.UP);
        assertEquals(0, panel.scrollOffset);
        // both arrows and the text are drawn without an error screen
        Thread.sleep(100);
        assertSame(g.canvas, g.current());
        g.fire("the main menu", 2, 2);

        for (int i = 0; i < 4; i++) {
            g.press(Canvas.UP);
        }
        g.fire("play", 4, 103);
        g.pressKey(Canvas.KEY_NUM0);
        g.waitFor("the in-game menu", 4, 107);
        g.press(Canvas.DOWN);
        g.fire("help", 2, 5);
        g.fire("play again", 4, 103);
        assertSame(g.canvas, g.current());
    }

    @Test
    public void quitSavesAndEndsTheMidlet() throws Exception {
        Game g = Game.start();
        g.fire("the main menu", 2, 2);
        // The options component is taken before quitting so the test can check afterwards that it
        // left the settings' listeners. UP from NEW GAME selects the quit item.
        Object options = g.part("menuScene", OptionsMenu.class);
        g.press(Canvas.UP);
        g.press(Canvas.FIRE);
        final GameController controller = g.controller;
        waitFor("the exit", new Game.Check() {
            public boolean ok() { return ((Integer) get(controller, "state")).intValue() == 3; }
        });
        assertNull(get(controller, "thread"));
        assertEquals(2, records());
        // the stopped menus no longer listen to the settings
        assertFalse(((Vector) get(g.settings, "listeners")).contains(options));
    }

    @Test
    public void settingsAndScoresSurviveSaveAndLoad() throws Exception {
        Game g = Game.start();
        // After the save, the canvas delays go back to 130 and 400, so only load can set them to
        // 80 (SOFTER) and 100 (HARDER).
        g.settings.setSetting("KEYS", "SOFTER");
        g.settings.setSetting("STYLUS", "HARDER");
        g.settings.insertScore("700", "2", "11:00 03-04");
        g.settings.save();
        // the next start reads the store into new settings for its canvas
        g.canvas.setKeyRepeatDelay(130);
        g.canvas.setDoubleTapInterval(400);
        GameSettings next = new GameSettings(g.settings.getLayout(), g.canvas, (byte) 2, (byte) 1);
        next.load();
        assertEquals(new Integer(80), get(g.canvas, "repeatDelay"));
        assertEquals(new Long(100), get(g.canvas, "tapInterval"));
        assertEquals(1, next.getCount());
        assertEquals("700", next.getLabel(0));
        assertEquals("11:00 03-04", next.getText(0));
    }

    @Test
    public void pauseEndsTheLoopAndResumeGoesOn() throws Exception {
        final Game g = Game.start();
        final PuzzleBoard board = g.play();
        final GameController controller = g.controller;
        // Paused means state 4 with no loop thread; running means state 1 with one. While paused,
        // pushes are allowed, but pendingCount stays the same for 500 ms, which shows the loop is
        // stopped. After startApp it changes. hideNotify and showNotify must give the same pause
        // and resume without losing the level.
        Game.Check stopped = new Game.Check() {
            public boolean ok() { return g.state() == 4 && get(controller, "thread") == null; }
        };
        Game.Check running = new Game.Check() {
            public boolean ok() { return g.state() == 1 && get(controller, "thread") != null; }
        };
        g.midlet.pauseApp();
        waitFor("the pause", stopped);
        final Object pending = get(board, "pendingCount");
        set(board, "lastMoveTime", new Long(0));
        Thread.sleep(500);
        assertEquals(pending, get(board, "pendingCount"));
        g.midlet.startApp();
        waitFor("the loop again", running);
        waitFor("a new pending cell", new Game.Check() {
            public boolean ok() { return !pending.equals(get(board, "pendingCount")); }
        });

        g.canvas.hideNotify();
        waitFor("the pause on hide", stopped);
        g.canvas.showNotify();
        waitFor("the loop on show", running);
        assertEquals(103, g.settings.getLevel());
    }

    @Test
    public void soundIsAskedForOnAScoreAndTheGameGoesOnWithoutIt() throws Exception {
        Game g = Game.start();
        // The listener counts event 1 and keeps its value, then forwards every event to the game's
        // own sound player. Clearing the three-cell group must raise that event exactly once, with
        // value 3. The player is enabled exactly when it did not fail to start, and in either case
        // the loop keeps running.
        g.settings.setSetting("SOUND", "ON");
        final Lifecycle player = (Lifecycle) get(g.controller, "soundPlayer");
        final int[] played = new int[2];
        g.settings.setChangeListener(new Lifecycle() {
            public void start() {
            }

            public void stop() {
            }

            public void handleEvent(int event, int value) {
                if (event == 1) {
                    played[0]++;
                    played[1] = value;
                }
                player.handleEvent(event, value);
            }
        });
        PuzzleBoard board = g.play();
        setGroup(g, board);
        g.press(Canvas.LEFT);
        g.press(Canvas.LEFT);
        g.press(Canvas.LEFT);
        g.press(Canvas.FIRE);
        waitForScore((Cursor) board.getPlayer(0), 9);
        assertEquals(1, played[0]);
        assertEquals(3, played[1]);
        // a player that could not start stays off; the game plays on
        boolean failed = ((Boolean) get(player, "failed")).booleanValue();
        assertEquals(new Boolean(!failed), get(player, "enabled"));
        Thread.sleep(100);
        assertEquals(1, g.state());
        assertEquals(103, g.settings.getLevel());
    }

    @Test
    public void aFailureInTheLoopShowsAnErrorAlert() throws Exception {
        // While paused, the test stores a record whose type byte is 9. With resumeState set to 0,
        // startApp loads again and meets that record, and the loop shows an alert naming it.
        // Interrupting the loop thread ends the error screen's wait so the thread can finish
        // before the next test starts.
        final Game g = Game.start();
        g.midlet.pauseApp();
        waitFor("the pause", new Game.Check() {
            public boolean ok() { return get(g.controller, "thread") == null; }
        });
        RecordStore rs = RecordStore.openRecordStore("COLLAPSE_STORE_NAME", true);
        rs.addRecord(new byte[] {9}, 0, 1);
        rs.closeRecordStore();
        // the loop loads again on resume and meets the unknown record
        set(g.controller, "resumeState", new Integer(0));
        g.midlet.startApp();
        waitFor("the error alert", new Game.Check() {
            public boolean ok() { return g.current() instanceof Alert; }
        });
        assertTrue(((Alert) g.current()).getString().indexOf("Unknow record type : 9") >= 0);
        // end the 60 s wait of the error screen, so the loop thread ends
        Thread loop = (Thread) get(g.controller, "thread");
        loop.interrupt();
        loop.join(5000);
    }
}
