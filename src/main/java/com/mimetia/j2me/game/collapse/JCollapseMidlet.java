/*
 * Adapts the MIDlet lifecycle to a GameController built in the constructor: startApp resumes it,
 * pauseApp pauses it, and destroyApp requests exit and then drops the reference.
 */
package com.mimetia.j2me.game.collapse;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameController;

public class JCollapseMidlet extends MIDlet {

    private GameController engine;

    public JCollapseMidlet() throws Exception {
	engine = new GameController(this);
    }

    public void startApp() throws MIDletStateChangeException {
	engine.resume();
    }

    public void pauseApp() {
	engine.pause();
    }

    public void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
	engine.requestExit();
	engine = null;
    }
}
