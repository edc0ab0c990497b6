package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

import com.mimetia.j2me.game.collapse.JCollapseMidlet;

/**
 * Test driver: starts the MIDlet in the emulator's headless mode, in this JVM, and plays it
 * through its canvas.
 */
public class Game {
    private static Game running;

    static {
        // The emulator finds a MIDlet's resources through the context of the calling thread. The
        // threads of MIDlets that it loads itself carry that context on; with the system class
        // loader they don't, so here a thread takes the context of the thread that starts it.
        try {
            Field contexts = MIDletBridge.class.getDeclaredField("threadMIDletContexts");
            contexts.setAccessible(true);
            contexts.set(null, new InheritableThreadLocal());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public final JCollapseMidlet midlet;
    public final GameController controller;
    public final GameSettings settings;
    public final GameScreen canvas;

    private Game(JCollapseMidlet midlet) {
        this.midlet = midlet;
        this.controller = (GameController) get(midlet, "engine");
        this.settings = (GameSettings) get(controller, "game");
        this.canvas = (GameScreen) get(controller, "canvas");
    }

    /** Ends the game left by an earlier test and starts a new one, with an empty record store. */
    public static Game start() throws Exception {
        if (running != null) {
            final Game old = running;
            if (get(old.midlet, "engine") != null) {
                old.midlet.destroyApp(true);
            }
            Thread loop = (Thread) get(old.controller, "thread");
            if (old.state() != 3 && (loop == null || !loop.isAlive())) {
                // a paused or failed game has no loop left to end it
                old.midlet.notifyDestroyed();
            }
            // the emulator's launcher takes the place of the ended game before the next starts
            waitFor("the earlier game to end", new Check() {
                public boolean ok() {
                    Thread loop = (Thread) get(old.controller, "thread");
                    MIDlet now = MIDletBridge.getCurrentMIDlet();
                    return (loop == null || !loop.isAlive()) && now != old.midlet;
                }
            });
        }
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                "--propertiesjad", "Program.jad", JCollapseMidlet.class.getName()});
        running = new Game((JCollapseMidlet) MIDletBridge.getCurrentMIDlet());
        running.waitFor("the hint", 2, 1);
        // a key within the repeat delay of the scenes' start is not taken, as for a player
        Thread.sleep(200);
        return running;
    }

    /** The game that is running, started if there is none, for tests of its parts. */
    public static Game any() throws Exception {
        return running != null && running.state() == 1 ? running : start();
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; was " + check);
            }
            Thread.sleep(5);
        }
    }

    /** Waits for the loop to run (state 1) at the given phase and level. */
    public void waitFor(String what, final int phase, final int level) throws Exception {
        waitFor(what + " (" + phase + "/" + level + ")", new Check() {
            public boolean ok() {
                return state() == 1 && settings.getPhase() == phase && settings.getLevel() == level;
            }

            public String toString() {
                return settings.getPhase() + "/" + settings.getLevel() + " in state " + state() + " on " + current();
            }
        });
    }

    public int state() {
        return ((Integer) get(controller, "state")).intValue();
    }

    /** A press and release of the key that the canvas gives for the game action. */
    public void press(int gameAction) throws Exception {
        pressKey(canvas.getKeyCode(gameAction));
    }

    public void pressKey(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        waitFor("the key to be taken", new Check() {
            public boolean ok() { return ((Integer) get(canvas, "gameAction")).intValue() == 0; }
        });
        // A key taken before its release holds off the next one for the repeat delay.
        if (((Integer) get(canvas, "lastRepeatTime")).intValue() != 0) {
            Thread.sleep(((Integer) get(canvas, "repeatDelay")).intValue());
        }
    }

    /** The component of the given type in a scene ("gameScene" or "menuScene"). */
    public Object part(String scene, Class type) {
        java.util.Vector parts = (java.util.Vector) get(get(controller, scene), "components");
        for (int i = 0; i < parts.size(); i++) {
            if (type.isInstance(parts.elementAt(i))) {
                return parts.elementAt(i);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** FIRE, and then the phase and level that it leads to. */
    public void fire(String what, int phase, int level) throws Exception {
        press(Canvas.FIRE);
        waitFor(what, phase, level);
    }

    /** Main menu: moves from NEW GAME down to the item at index and opens it. */
    public void openMenuItem(int index, int level) throws Exception {
        for (int i = 0; i < index; i++) {
            press(Canvas.DOWN);
        }
        fire("menu item " + index, 2, level);
    }

    /** From the hint to play on level 1, with no pushes until the test lets them come. */
    public PuzzleBoard play() throws Exception {
        fire("the main menu", 2, 2);
        fire("play", 4, 103);
        PuzzleBoard board = board();
        synchronized (controller) {
            set(board, "lastMoveTime", new Long(Long.MAX_VALUE / 2));
        }
        return board;
    }

    public PuzzleBoard board() {
        return (PuzzleBoard) get(get(controller, "gameScene"), "board");
    }

    public Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    public static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static Field field(Class type, String name) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }
}
