/*
 * Builds a separate screen around a drawable that paints nothing and a host that ignores pauses,
 * borrowing only the running game's display. The key tests pass explicit millisecond times to
 * pollGameAction, so repeat timing needs no real waiting. The double-tap test sleeps real time
 * past a shortened interval instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/** The canvas's input: key repeat, keys that are taken once, and the double tap. */
public class GameScreenTest {
    private GameScreen screen;

    @Before
    public void setUp() throws Exception {
        // Reuses a running game if there is one; only its Display is needed.
        Game game = Game.any();
        Drawable nothing = new Drawable() {
            public void paint(Graphics g) {
            }

            public boolean isVisible() {
                return true;
            }
        };
        AppHost host = new AppHost() {
            public void setPaused(boolean on) {
            }
        };
        screen = new GameScreen(nothing, Display.getDisplay(game.midlet), host);
    }

    @Test
    public void heldDirectionRepeatsAfterTheDelayAndStopsOnReleaseAndATapWaitsForTheDelay() {
        // The first poll at 1000 takes RIGHT. At 1100, 100 ms on, it is still inside the 130 ms
        // default delay, so nothing comes. At 1131 the delay has passed and RIGHT repeats.
        int right = screen.getKeyCode(Canvas.RIGHT);
        screen.keyPressed(right);
        assertEquals(Canvas.RIGHT, screen.pollGameAction(1000));
        assertEquals(0, screen.pollGameAction(1100));
        assertEquals(Canvas.RIGHT, screen.pollGameAction(1131));
        screen.keyReleased(right);
        // a tap within the delay is held back to the next poll, not lost
        int left = screen.getKeyCode(Canvas.LEFT);
        screen.keyPressed(left);
        screen.keyReleased(left);
        // The tap comes only 9 ms after the repeat at 1131, so it waits. The poll at 1300 delivers
        // it once, and the poll at 2000 finds nothing.
        assertEquals(0, screen.pollGameAction(1140));
        assertEquals(Canvas.LEFT, screen.pollGameAction(1300));
        assertEquals(0, screen.pollGameAction(2000));
    }

    @Test
    public void fireAndKeysWithoutActionAreTakenOnceAndAQuickTapIsKept() {
        int fire = screen.getKeyCode(Canvas.FIRE);
        screen.keyPressed(fire);
        // FIRE is reported once while held; a later poll returns 0 even though the key is still
        // down.
        assertEquals(Canvas.FIRE, screen.pollGameAction(1000));
        assertEquals(0, screen.pollGameAction(2000));
        screen.keyReleased(fire);

        screen.keyPressed(Canvas.KEY_NUM0);
        // A key with no game action is reported once as -1.
        assertEquals(-1, screen.pollGameAction(3000));
        assertEquals(0, screen.pollGameAction(4000));
        screen.keyReleased(Canvas.KEY_NUM0);

        int down = screen.getKeyCode(Canvas.DOWN);
        screen.keyPressed(down);
        screen.keyReleased(down);
        // A press and release that both happen before any poll are still delivered.
        assertEquals(Canvas.DOWN, screen.pollGameAction(5000));
        assertEquals(0, screen.pollGameAction(6000));
    }

    @Test
    public void secondTapWithinTheIntervalIsADoubleTap() throws Exception {
        screen.pointerPressed(30, 40);
        // The third entry is 0 for a single tap and 1 for a second tap within the interval; null
        // means no tap is waiting.
        int[] tap = screen.pollPointer(0);
        assertEquals(30, tap[0]);
        assertEquals(40, tap[1]);
        assertEquals(0, tap[2]);
        assertNull(screen.pollPointer(0));
        screen.pointerPressed(30, 40);
        assertEquals(1, screen.pollPointer(0)[2]);

        // With the interval cut to 50 ms, a tap 100 ms later counts as single again.
        screen.setDoubleTapInterval(50);
        Thread.sleep(100);
        screen.pointerPressed(30, 40);
        assertEquals(0, screen.pollPointer(0)[2]);
    }
}
