/*
 * Uses a separate GameSettings built on the running game's layout and canvas, so score inserts and
 * setting changes leave the game's own table alone. The tests check where scores land in the
 * ten-entry table and which canvas delays each KEYS and STYLUS value sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.get;

import org.junit.Before;
import org.junit.Test;

public class GameSettingsTest {
    private Game game;
    private GameSettings settings;

    @Before
    public void setUp() throws Exception {
        game = Game.any();
        settings = new GameSettings(game.settings.getLayout(), game.canvas, (byte) 2, (byte) 1);
    }

    @Test
    public void scoreTableKeepsOrderPutsTiesAfterAndHoldsTen() {
        // 500 goes first, 300 second, and the tied 300 after it. 700 then takes index 0, which
        // pushes "b" to 2. Six 100s fill the table to ten. 50 ranks below all of them and gets -1.
        // 200 lands at 4, after 700, 500, 300 and 300, and one 100 drops off the end. The
        // non-numeric "many" gets -1 and the count stays 10.
        assertEquals(0, settings.insertScore("500", "1", "a"));
        assertEquals(1, settings.insertScore("300", "1", "b"));
        assertEquals(2, settings.insertScore("300", "2", "c"));
        assertEquals(0, settings.insertScore("700", "3", "d"));
        assertEquals("b", settings.getText(2));
        for (int i = 0; i < 6; i++) {
            settings.insertScore("100", "1", "e");
        }
        assertEquals(10, settings.getCount());
        assertEquals(-1, settings.insertScore("50", "1", "f"));
        assertEquals(4, settings.insertScore("200", "1", "g"));
        assertEquals(10, settings.getCount());
        assertEquals("100", settings.getLabel(9));
        assertEquals(-1, settings.insertScore("many", "1", "h"));
        assertEquals(10, settings.getCount());
    }

    @Test
    public void keysAndStylusSettingsSetTheCanvasDelays() {
        // Paired by index: for example, HARD gives a 200 ms repeat and a 200 ms tap interval. FAST
        // sets the same values as NORMAL. The canvas stores the repeat delay as an Integer and the
        // interval as a Long, so the expected values are boxed to match.
        String[] values = {"SOFTER", "SOFT", "NORMAL", "HARD", "HARDER", "FAST"};
        int[] repeat = {80, 100, 130, 200, 400, 130};
        int[] tap = {600, 500, 400, 200, 100, 400};
        for (int i = 0; i < values.length; i++) {
            settings.setSetting("KEYS", values[i]);
            settings.setSetting("STYLUS", values[i]);
            assertEquals(values[i], new Integer(repeat[i]), get(game.canvas, "repeatDelay"));
            assertEquals(values[i], new Long(tap[i]), get(game.canvas, "tapInterval"));
        }
    }
}
