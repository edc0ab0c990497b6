/*
 * Runs the puzzle play screen. start builds a board, its renderers and its screens, puts them into
 * two draw lists and an update list, and stop unregisters listeners and drops them all. Each
 * update turns key and pointer input into moves or actions on the player's input target, except on
 * levels 101, 102 and 107. It then updates the components in insertion order, refreshes the view
 * and clears the platform's animating flag. update uses platform, so start must run first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScene implements Scene {
	private final GameSettings host;
	private final DisplayHost view;
	private final DrawList backLayer;
	private final DrawList frontLayer;	
	private final Vector components;
	private Board board;
	private Platform platform;
	private InputSource player;
	private long startTime;

	public GameScene(GameSettings host, DisplayHost view) {
		this.host = host;
		this.view = view;
		this.components = new Vector(10);
		this.frontLayer = new DrawList();
		this.backLayer = new DrawList();
	}

	public void paint(Graphics g) {
		// backLayer is painted after frontLayer, so its screens cover the board.
		frontLayer.paint(g, 0, 0);
		backLayer.paint(g, 0, 0);
	}	
	
	public boolean isVisible() {
		return true;
	}	

	public void update(long now) {
		// determine elapsed time
		int elapsed = (int) (now - startTime);

		// elapsed counts milliseconds since init, narrowed to int.
		switch (host.getLevel()) {
		case 101:
		case 102:
		case 107:
			break;
		default:
			// queue various game actions
			dispatchKey(view.pollGameAction(elapsed), elapsed, now);
			dispatchTouch(view.pollPointer(elapsed), elapsed, now);
			break;
		}

		// update all game components
		for (int i = 0, s = components.size(); i < s; ++i) {
			((Updatable) components.elementAt(i)).update(elapsed, now);
		}
		view.refresh();
		platform.setAnimating(false);
	}		
	
	public void start() {
		init();
	}
	
	public void stop() {
		// Components that are GameListeners are removed from the host before the lists are
		// cleared, so they stop getting the host's events once the scene is stopped.
		for (int i = 0; i < components.size(); i++) {
			// unregister listeners that are no longer active
			if (components.elementAt(i) instanceof GameListener) {
				host.removeListener((GameListener) components.elementAt(i));
			}
		}
		
		// clean data structures
		frontLayer.clear();
		backLayer.clear();
		components.removeAllElements();
		board = null;
		platform = null;
	}		

	public boolean isActive() {
		return components.size() > 0;
	}	
	
	private void init() {
		// reset structures
		frontLayer.clear();
		backLayer.clear();
		components.removeAllElements();
		
		// reset timer
		this.startTime = System.currentTimeMillis();
		BoardView boardView = host.getLayout();
		
		// create the puzzle
		board = new PuzzleBoard(host);
		platform = board.getPlatform();
		
		// look up the player's id
		int playerId = platform.lookupId("player");
		
		// get the player's input target
		player = board.getPlayer(playerId);
				
		// create render/utilities components
		BoardLayer boardLayer   = new BoardLayer(boardView, board);
		CursorFrame cursorFrame = new CursorFrame(boardView, board, player);
		CountdownDisplay countdown = new CountdownDisplay(host, board, player);
		GridLayer gridLayer     = new GridLayer(boardView, board);
		StatusBar statusBar     = new StatusBar(host, board, player);
		EndScreen endScreen     = new EndScreen(host, board, player);
		MainMenuScreen menuScreen = new MainMenuScreen(host, board);
		LevelIntro levelIntro   = new LevelIntro(host, board, player);
		
		// create the drawable list
		frontLayer.add(countdown);
		// countdown, added just above, ends up at index 0 and is painted last, on top; boardLayer
		// is painted first.
		frontLayer.add(cursorFrame);
		frontLayer.add(gridLayer);
		frontLayer.add(boardLayer);
		
		backLayer.add(levelIntro);
		backLayer.add(menuScreen);
		backLayer.add(endScreen);
		backLayer.add(statusBar);

		// add all components for updates
		components.addElement(board);
		// board comes before its views in the update list, so each view sees the board's state for
		// this frame.
		components.addElement(boardLayer);
		components.addElement(cursorFrame);
		components.addElement(countdown);
		components.addElement(gridLayer);
		components.addElement(statusBar);
		components.addElement(endScreen);
		components.addElement(menuScreen);
		components.addElement(levelIntro);
	}
	
	private void dispatchKey(int keys, int elapsed, long now) {
        switch (keys) {
        case Canvas.UP:
        	this.player.moveBy(0, -1, elapsed, now);
            break;
        case Canvas.DOWN:
        	this.player.moveBy(0, 1, elapsed, now);
            break;
        case Canvas.LEFT:
        	this.player.moveBy(-1, 0, elapsed, now);
            break;
        case Canvas.RIGHT:
        	this.player.moveBy(1, 0, elapsed, now);
            break;
        case Canvas.FIRE:
        	this.player.onAction(1, elapsed, now);
            break;
        case Canvas.GAME_A:
        	this.player.onAction(2, elapsed, now);
            break;
        // -1 is not a Canvas game action. Only on level 103 does it switch the level to 107, and
        // on 107 update stops dispatching input.
        case -1:
        	if(host.getLevel() == 103) {
        		host.setLevel((byte) 107);
			}
            break;
        }
	}
	
	private void dispatchTouch(int[] g, int elapsed, long now) {
		if(g != null) {					
			// g holds the pointer's x, y and a flag. A flag of 0 moves the player to the touched
			// cell; any other value fires action 1.
			if(g[2] == 0) {
				// convert the pointer position into a board cell
				BoardView boardView = host.getLayout();
				// Example: frontLayer x 0, left margin 10, cell width 16 and pointer x 42 give (42
				// - 10) / 16 = 2. The division truncates toward zero, so a pointer up to one cell
				// left of the margin still maps to column 0.
				int x = (frontLayer.getX() + g[0] - boardView.getMarginLeft()) / boardView.getCellWidth();
				int y = (frontLayer.getY() + g[1] - boardView.getHudHeight()) / boardView.getCellHeight();

				this.player.moveTo(x, y, elapsed, now);
			} else {
				this.player.onAction(1, elapsed, now);				
			}
		}
	}
}
