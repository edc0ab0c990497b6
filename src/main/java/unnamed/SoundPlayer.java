/*
 * Plays one preloaded WAV clip on game events 1 and 2 and deallocates it on event 6, as long as
 * the SOUND text setting is ON. A failed load in start sets failed, which blocks playback and
 * keeps enabled false on later SOUND changes.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer implements Lifecycle, GameListener {
	private Player player;
	private boolean enabled;
	private boolean failed;

	public SoundPlayer(GameSettings settings) {
		settings.addListener(this);
		this.enabled = true;
	}

	public void start() throws Exception {
		try {
			// Errors are caught, so a clip that is missing or cannot be played only turns sound
			// off instead of making start fail.
			player = Manager.createPlayer(getClass().getResourceAsStream("/sounds/shot.wav"), "audio/x-wav");
			player.prefetch();
		} catch (Exception ex) {
			System.out.println("Failed to initialize the sound ");
			ex.printStackTrace();
			failed = true;
		}
	}

	public void stop() throws Exception {
		try {
			if (player != null) {
				player.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void handleEvent(int event, int value) {
		if (enabled && !failed)
			switch(event) {
			case 1:
			case 2:
				try {
					player.start();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
				break;
			case 6:
				try {
					int state = player.getState();
					if(!(state == Player.UNREALIZED && state == Player.REALIZED)) {
						player.deallocate();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
	}

	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
	}

	public void onTextEvent(String name, String value, String oldValue) {
		if (name.equals("SOUND")) {
			// Any value other than ON disables sound.
			enabled = !failed && value.equals("ON");
		}
	}
}
