package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * game canvas: collects key and pointer input and paints the drawable
 */
public class GameScreen 
    extends GameCanvas 
    implements DisplayHost
{
    private final Display display;
    private final AppHost host;
    private Screen screen;

    private int backgroundColor;
    private boolean clearBackground;

    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    
    private int height;
    private int width;
    private int repeatDelay;
    private long tapInterval;
    private final Graphics graphics;
    
    private final int[] pointerState = new int[3];
    
    private final Drawable drawable;
    private int gameAction;
    private boolean pointerPending;
    private int lastRepeatTime;

    private long lastTapTime;
    private boolean clipping;

    private boolean screenSwitching;

    private boolean keyIdle;
    private boolean keyReleasePending;

    /**
     * game canvas with default settings
     *
     * @param drawable content to paint
     * @param display display
     * @param host app host
     */
    public GameScreen(Drawable drawable, Display display, AppHost host) {
        // Defaults are a black background, a 130 ms key repeat delay and a 400 ms double-tap
        // interval.
        this(drawable, 0, 130, 400, display, host);
    }

    /**
     * @param drawable draw
     * @param backgroundColor color
     * @param repeatDelay key repeat
     * @param tapInterval tap time
     * @param display display
     * @param host app host
     */
    public GameScreen(Drawable drawable, int backgroundColor,
                      int repeatDelay, long tapInterval,
           Display display, AppHost host) 
    {
        // false keeps key events coming, so keyPressed, keyRepeated and keyReleased are called.
        super(false);
        // Full-screen mode comes first, so the Graphics taken below covers the whole screen.
        setFullScreenMode(true);
        this.display = display;
        this.drawable = drawable;
        this.graphics = this.getGraphics();
        this.backgroundColor = backgroundColor;
        this.repeatDelay = repeatDelay;
        this.tapInterval = tapInterval;
        this.clipping = false;
        
        this.keyIdle = true;
        this.keyReleasePending = false;
        
        this.host = host;
        this.screenSwitching = false;
        this.clearBackground = true;

        // Size is the largest of the clip, the stored value and the canvas size, so it never
        // shrinks. At construction the stored value is still 0.
        this.height = Math.max(this.graphics.getClipHeight(), Math.max(this.height, getHeight()));
        this.width = Math.max(this.graphics.getClipWidth(), Math.max(this.width, getWidth()));
    }
    
    public void keyPressed(int keyCode) {
        gameAction = getGameAction(keyCode);
        if (gameAction == 0) {
            // 0 means "nothing pending", so a key without a game action is stored as -1 to still
            // be delivered once.
            gameAction = -1; //fake action
        }

        // Marks a press not yet polled. A release arriving before pollGameAction is deferred, so a
        // quick tap is not lost.
        keyIdle = false;
    }
    
    public void keyRepeated(int keyCode) {
        gameAction = getGameAction(keyCode);
        if (gameAction == 0) {
            gameAction = -1; //fake action
        }
    }
    
    public void keyReleased(int keyCode) {
        if (keyIdle) {
            gameAction = 0;
        }
        else {
            keyReleasePending = true;
        }
    }
    
    /**
     * stores pointer position and marks a double tap
     * @param x x
     * @param y y
     */
    public void pointerPressed(int x, int y) {
        pointerState[0] = x;
        pointerState[1] = y;
        final long now = System.currentTimeMillis();
        // A press within tapInterval ms of the previous one sets the double-tap flag. The first
        // press compares against 0, so it never counts as double.
        if (now - lastTapTime < tapInterval) {
            pointerState[2] = 1;
        }
        else {
            pointerState[2] = 0;
        }

        pointerPending = true;
        lastTapTime = now;
    }

    public void pointerDragged(int x, int y) {
        // Only re-flags the pending state. The coordinates stay those of the last press.
        pointerPending = true;
    }

    
    /**
     * returns the pending pointer state (x, y, double tap flag) once
     * @param now unused
     * @return pointer state or null
     */
    public int[] pollPointer(int now) {
        int[] res = null;
        if (pointerPending) {
            // Hands out the shared array itself, so later presses overwrite what the caller holds.
            // Returns null when nothing is pending.
            res = pointerState;
            pointerPending = false;
        }
        
        return res;
    }
    
    public int pollGameAction(int now) {
        int ga = 0;
        if (gameAction != 0) {
            // Throttles delivery to at most once per repeatDelay ms. With 130 ms, a poll 90 ms
            // after the last delivery returns 0 and leaves the key, and a release that came with
            // it, to the next poll.
            if (now - lastRepeatTime < repeatDelay) {
                return 0;
            }
            else {
                lastRepeatTime = now;
                ga = gameAction;
            }
            
            
            // fire, game keys and keys without game action are not repeated
            if (ga == Canvas.FIRE || ga == Canvas.GAME_A ||
                ga == Canvas.GAME_B || ga == Canvas.GAME_C ||
                ga == Canvas.GAME_D || ga == -1) 
            {
                gameAction = 0;
                lastRepeatTime = 0;
            }

            // A release that came before this poll takes effect only now, after the action was
            // delivered once.
            if (keyReleasePending) {
                gameAction = 0;
                lastRepeatTime = 0;
                keyReleasePending = false;
            }
            
            // From here on a release clears the action at once instead of being deferred.
            keyIdle = true;
        }
        return ga;
    }

    /**
     * flush buffers
     */
    public void refresh() {
        paint(this.graphics);
        flushGraphics();
    }
    
    public int getScreenHeight() {
        return this.height;
    }

    public int getScreenWidth() {
        return this.width;
    }

    public void setKeyRepeatDelay(int delay) {
        // Sets the key repeat delay in ms and drops any held action, so the new delay starts
        // cleanly.
        this.repeatDelay = delay;
        this.gameAction = 0;
    }

    public void setDoubleTapInterval(int interval) {
        this.tapInterval = interval;
    }

    public void showScreen(Screen toScreen) {
        this.screen = toScreen;

        if (this.display.getCurrent() == this && this.screen != null) {
            // Suppresses the pause and resume that hideNotify and showNotify would otherwise
            // trigger for this switch.
            this.screenSwitching = true;
            this.display.setCurrent(this.screen);
        }
        else {
            this.display.setCurrent(this);
        }
    }
    
    public void paint(Graphics g) {
        if (clearBackground) {
            g.setColor(backgroundColor);
            if (clipping) {
                // The clip stays set while the drawable paints, confining it to this region. The
                // else branch resets any earlier clip to the full screen.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.fillRect(clipX, clipY, clipWidth, clipHeight);
            }
            else {
                //just resetting previous clip parameters
                g.setClip(0, 0, width, height);
                g.fillRect(0, 0, width, height);
            }
        }

        drawable.paint(g);
    }
    
    public void sizeChanged(int w, int h) {
        this.height = Math.max(this.graphics.getClipHeight(), Math.max(this.height, getHeight()));
        this.width = Math.max(this.graphics.getClipWidth(), Math.max(this.width, getWidth()));
    }

    public void showNotify() {
        this.height = Math.max(this.graphics.getClipHeight(), Math.max(this.height, getHeight()));
        this.width = Math.max(this.graphics.getClipWidth(), Math.max(this.width, getWidth()));

        // The first showNotify after a screen switch only clears the flag, matching the skipped
        // pause.
        if (!this.screenSwitching) {
            try {
                // Host failures are printed here rather than thrown out of the system callback.
                this.host.setPaused(false);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        else {
            this.screenSwitching = false;
        }
    }

    public void hideNotify() {
        if (!this.screenSwitching) {
            try {
                this.host.setPaused(true);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        
    }
}
