/*
 * Runs the menu screen. start creates a shared InputBuffer and the menu components, and stop
 * unregisters any of them that listen to the host and clears both lists. Unlike GameScene, this
 * scene does not act on input itself: each update stores it in the buffer, and the components read
 * it during their own update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuScene implements Scene {
	private final GameSettings host;
	private final DisplayHost view;
	private final Vector components;
	private final DrawList layers;
	private InputBuffer input;
	private long startTime;

	public MenuScene(GameSettings host, DisplayHost view) {
		this.host = host;
		this.view = view;
		this.components = new Vector(10);
		this.layers = new DrawList();
	}

	public void paint(Graphics g) {
		layers.paint(g, 0, 0);
	}	

	public boolean isVisible() {
		return true;
	}	
	
	public void update(long now) {
		// determine elapsed time
		int elapsed = (int) (now - startTime);
					
		// queue various game actions
		dispatchKey(view.pollGameAction(elapsed), elapsed, now);
		// Whatever pollGameAction returns replaces the pending key, so a key that no component
		// takes does not survive the next update. A null pointer poll leaves the previous pointer
		// in place.
		dispatchTouch(view.pollPointer(elapsed), elapsed, now);

		// update all components
		for (int i = 0; i < components.size(); i++) {
			((Updatable) components.elementAt(i)).update(elapsed, now);
		}
		view.refresh();
	}

	public void start() {
		init();
	}	
	
	public void stop() {
		// unregister the menus from the settings before they are dropped
		for (int i = 0; i < components.size(); i++) {
			// HintOverlay registers itself with the host in its constructor, so without this it
			// would keep receiving events after the scene stops.
			if (components.elementAt(i) instanceof GameListener) {
				host.removeListener((GameListener) components.elementAt(i));
			}
		}

		// clean data structures
		layers.clear();
		components.removeAllElements();
	}
	
	public boolean isActive() {
		return components.size() > 0;
	}	

	private void init() {
		// reset structures
		layers.clear();
		components.removeAllElements();
		
		// reset timer
		this.startTime = System.currentTimeMillis();
		
		// create the input buffer
		input = new InputBuffer(host);

		// create menu components
		MainMenu mainMenu = new MainMenu(host, input);
		OptionsMenu optionsMenu = new OptionsMenu(host, input);
		MenuScreen2 scoresMenu = new MenuScreen2(host, input);
		HintOverlay hintOverlay = new HintOverlay(host, input);
		
		HelpScreen helpScreen = new HelpScreen(host, input);
		MenuScreen aboutScreen = new MenuScreen(host, input); 
		
		layers.add(mainMenu);
		layers.add(optionsMenu);
		layers.add(scoresMenu);
		layers.add(hintOverlay);
		layers.add(helpScreen);
		layers.add(aboutScreen);
		
		// add all components for updates
		components.addElement(input);
		// input comes first in the update list, ahead of the components that read from it.
		components.addElement(mainMenu);
		components.addElement(optionsMenu);
		components.addElement(scoresMenu);
		components.addElement(hintOverlay);
		components.addElement(helpScreen);
		components.addElement(aboutScreen);
	}	

	private void dispatchKey(int keys, int elapsed, long now) {
		input.setPendingKey(keys, elapsed, now);
	}
	
	private void dispatchTouch(int[] g, int elapsed, long now) {
		if(g != null)
			input.setPendingPointer(g, elapsed, now);
	}
}
