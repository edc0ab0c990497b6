/*
 * Runs the game loop on its own thread as a small state machine: loading, running, exiting,
 * exited, pausing and resuming. The constructor only builds the canvas, layout, settings, sound
 * player and both scenes; the first loop pass loads settings, picks the block style and starts the
 * scenes. While running, each pass updates the scene matching the game phase, and paint draws that
 * same scene. Pausing ends the loop thread, and resuming starts a fresh one that restores the
 * saved state.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameController implements Runnable, GameListener, Drawable, AppHost {
	private final MIDlet midlet;
	private final GameSettings game;
	private final GameScreen canvas;
	private final Display display;

	/**
	 * Loop state: 0 loading, 1 running, 2 exiting, 3 exited, 4 pausing, 5 resuming. It is changed
	 * by setPaused and requestExit from outside as well as by the loop itself.
	 */
	private int state;
    private final Scene gameScene;
    private final Scene menuScene;
    /**
     * The loop keeps running only while this is non-null, and setPaused starts a new thread only
     * when it is null.
     */
    private Thread thread;
    private Lifecycle soundPlayer;
    /**
     * Total paused time, added when a new loop thread starts and reset to zero once loading
     * finishes.
     */
    private long pausedMillis;
    private long pauseStart;
    private int resumeState;

    /**
     * Loading happens on the loop thread, not here: state 0 makes the first pass of the thread
     * started by setPaused(false) do the loading.
     */
    public GameController(MIDlet midlet) throws Exception {
        this.midlet = midlet;
        this.display = Display.getDisplay(this.midlet);
        this.canvas = new GameScreen(this, display, this);
        this.canvas.setFullScreenMode(true);
        BoardView layout = new BoardView(this.midlet, this.canvas);
        this.game = new GameSettings(layout, this.canvas, (byte)2, (byte)1);
        soundPlayer = new SoundPlayer(this.game);
        this.game.setChangeListener(soundPlayer);
        this.display.setCurrent(this.canvas);
        this.gameScene = new GameScene(this.game, this.canvas);
        this.menuScene = new MenuScene(this.game, this.canvas);
        this.state = 0; // loading
    }

	public void resume() {
		try {
            setPaused(false);
		} catch (Throwable ex) {
            ex.printStackTrace();
		}		
	}
	
	public void pause() {
		setPaused(true);
	}
	
	/** Requests the game loop to finish and call notifyDestroyed. */
	public void requestExit() {
		state = 2;
	}

    /**
     * A pause saves the current state, switches to 4 and stamps the time; the loop sees 4 and ends
     * its thread. Any other call turns a pending pause into 5 and starts a loop thread if none
     * exists, so the next pass restores resumeState.
     */
    public void setPaused(boolean on){
        if (on 
                && this.state != 4
                && this.state != 5)
        {
            resumeState = this.state;
            this.state = 4; // pausing
            pauseStart = System.currentTimeMillis();
        } else {
            if (this.state == 4)
            {
                this.state = 5; // resuming
            }
            if (this.thread == null)
            {
				// Checking null again under the lock keeps two callers from starting two loop
				// threads.
				synchronized (this) {
					if (this.thread == null){
						// On the very first start pauseStart is still 0, so this adds the whole
						// clock value; the loading case then clears pausedMillis.
						pausedMillis += System.currentTimeMillis() - pauseStart;
                        this.thread = new Thread(this);
                        this.thread.start();
					}
                }
            }
        }
    }

	/**
	 * Each pass holds this object's lock, acts on state and then waits 1 ms, which releases the
	 * lock so setPaused can run its synchronized block between passes. Any uncaught throwable ends
	 * the loop and is shown through showError.
	 */
	public void run() {
		try {
			while (this.thread != null) {
                synchronized (this) {
                    long timeMillis = System.currentTimeMillis();
                    
                    switch (this.state) {
                        case 0: { // loading

                            this.canvas.refresh();
                            this.soundPlayer.start();

                            this.game.load();

                            String gameName;
                            // With no stored BLOCK setting, the style is picked from the screen
                            // width and saved, so later loads reuse it.
                            String blockStyle = this.game.getSetting("BLOCK");
                            if (blockStyle == null)
                            {
                                gameName = chooseBlockStyle(this.canvas);
    	        				this.game.setSetting("BLOCK", (gameName.equals("JCollapse")) ? "LARGE" : "SMALL");
                            } else {
                                gameName = blockStyle.equals("LARGE") 
                                        ? "JCollapse" 
                                        : "JCollapseSmall";
                            }

                            // The last call leaves gameName as the active game name.
                            this.game.getLayout().setGameName("JCollapse");
                            this.game.getLayout().setGameName("JCollapseSmall");
                            this.game.getLayout().setGameName(gameName);
                            this.game.addListener(this);

                            this.gameScene.start();
                            this.menuScene.start();

                            // The constructor has set the canvas current. Setting it again
                            // would hide it once more, which pauses the loop.

                            pausedMillis = 0;
                            // Running begins only after both scenes have started. A pause or exit
                            // asked for meanwhile stays, and the pause resumes into running.
                            if (this.state == 0)
                                this.state = 1;
                            else
                                resumeState = 1;
                            break;
                        }
                        
                        // Only phases 2 and 4 have a scene; in any other phase a running pass just
                        // waits.
                        case 1: { // running
                            int phase = game.getPhase();
                            switch (phase) {
                                case 2:
                                    this.menuScene.update(timeMillis);
                                    break;
                                case 4:
                                    this.gameScene.update(timeMillis);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }

                        // Sound, active scenes and settings are shut down before the thread field
                        // is cleared and the MIDlet is told to finish. If a step before clearing
                        // the thread throws, state stays 2 and the sequence runs again on the next
                        // pass.
                        case 2: { // exiting
                            try {
                                this.soundPlayer.stop();
                                if (gameScene.isActive()){
                                    gameScene.stop();
                                }
                                if (menuScene.isActive()){
                                    menuScene.stop();
                                }
                                this.game.save();
                                this.thread = null;
                                this.midlet.notifyDestroyed();
                                this.state = 3;
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                                this.game.showError("", ex);
                            }
                            break;
                        }

                        // Returning ends this thread; a later setPaused(false) sees null and
                        // starts a replacement.
                        case 4: // pausing
                            this.thread = null;
                            return;

                        // A pause that arrived during loading restores 1 here, because loading
                        // stores 1 in resumeState.
                        case 5: // resuming
                        this.state = resumeState;
                            break;

                        default:
                            break;
                    }
                    
                    try {
                        synchronized (this){
                            wait(1);
                        }
                    } catch (java.lang.InterruptedException ex) {
                    }
                }
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
            this.game.showError("", ex);
		}
    }
	
	/**
	 * The loading message appears only while the canvas is the current displayable; states 4 and 5
	 * paint nothing.
	 */
	public void paint(Graphics graphics) {
        switch (this.state) {
            case 0:
                if (this.display.getCurrent() == this.canvas){
                    drawCenteredMessage(graphics, "LOADING...");
                }
                break;
            case 1:
                switch (game.getPhase()){
                    case 2:
                        this.menuScene.paint(graphics);
                        return;
                    case 4:
                        this.gameScene.paint(graphics);
                        return;
                    default:
                        return;
                }
            case 2:
            case 3:
                drawCenteredMessage(graphics, "EXITING...");                
                break;
            default:
                break;
        }
    }

    public boolean isVisible(){
        return true;
    }
	
	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
        switch (level) {
            // Level 6 (QUIT) in any phase ends the game.
            case 6:
                requestExit();
                break;
            default:
                break;
        }
    }

    /**
     * Any BLOCK value other than SMALL picks the large game. The game scene is stopped before
     * setGameName and started after it, even when that call fails.
     */
    public void onTextEvent(String name, String value, String oldValue) {
        if (name.equals("BLOCK")) {            
			String gameName = value.equals("SMALL") 
                    ? "JCollapseSmall" 
                    : "JCollapse";

            this.gameScene.stop();
            try {
                this.game.getLayout().setGameName(gameName);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.game.showError("", ex);
            }
            this.gameScene.start();
        }

		else if (name.equals("FIELD")) {
			// FIELD value x1 gives scale 1, and any other value gives scale 2; the current game
			// name is then set again while the game scene is stopped, and errors there are only
			// printed.
			int ratio = value.equals("x1") ? 1 : 2;
            this.game.getLayout().setScale(ratio);

            this.gameScene.stop();
            try {
                this.game.getLayout().setGameName(this.game.getLayout().getGameName());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            this.gameScene.start();
        }
    }

    /**
     * Both branches place the text the same way: centered in the clip width, with its top one font
     * height plus 3 px above the clip bottom. A 176 by 208 clip, text width 60 and font height 10
     * give x 58, y 195.
     */
    private void drawCenteredMessage(Graphics g, String msg){   
        int w = g.getClipWidth();
        int h = g.getClipHeight();

    	if (msg.equals("LOADING...")) {            
            String loading = "LOADING...";
            BitmapFont fnt = this.game.getFont(5);
    		fnt.drawString(g, loading, 
                    (w - fnt.stringWidth(loading)) / 2, 
                    h - fnt.getHeight() - 3, 
                    Graphics.TOP | Graphics.LEFT);
    	} else {
    	    BitmapFont fnt = this.game.getFont(5);
            fnt.drawString(g, msg, (w - fnt.stringWidth(msg)) / 2, 
                    h - fnt.getHeight() - 3, 
                    Graphics.TOP | Graphics.LEFT);
    	}    
    }

    /**
     * Only widths above 150 get the large game, so a width of exactly 150 gets the small one.
     */
    private String chooseBlockStyle(DisplayHost canvas){
        if (canvas.getScreenWidth() > 150)
        {
            return "JCollapse";
        } else {
            return "JCollapseSmall";
        }
    }
}
