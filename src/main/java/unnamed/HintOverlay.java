/*
 * Shows a centered hint image while the game level is 1. It sets the level to 2 when a movement or
 * fire key is taken from the shared input buffer, or when 15 seconds of scene time pass. The image
 * loads on the first paint. Once an event reports old phase 2 and old level 1, the image is
 * released and the overlay unregisters itself.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HintOverlay implements Updatable, Drawable, GameListener {
	private final int TIMEOUT = 15000;
	private final InputBuffer input;
	private final GameSettings host;
	private Image image;
	private int imageX;
	private int imageY;
	private int startTime;

	public HintOverlay(GameSettings host, InputBuffer input) {
		this.input = input;
		this.host = host;
		this.host.addListener(this);
	}
	
	public boolean isVisible() {
		return host.getLevel() == 1;
	}

	public void paint(Graphics g) {
		// The first paint only loads the image, so nothing is drawn in that frame; anchor 20 is
		// TOP | LEFT.
		if (image != null) {
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, imageX, imageY, 20);
		} else {
			loadImage();
		}
	}

	public void update(int elapsed, long now) {
		// if hint is showing
		if (isVisible()) {
			// initialize countdown
			if (startTime == 0) {
				// A startTime of 0 means the countdown has not started; it takes the current scene
				// time, and TIMEOUT is measured from there.
				startTime = elapsed;
			} else if (elapsed - startTime > TIMEOUT) {
				// timeout reached
				dismiss();
				return;
			}
			
            // takePendingKey clears the key, so the press that dismisses the hint is not seen by
            // components updated later.
            switch (input.takePendingKey()) {
                case Canvas.UP:
                case Canvas.LEFT:
                case Canvas.RIGHT:
                case Canvas.DOWN:
                case Canvas.FIRE:
                    dismiss();
                    break;
            }			
		}
	}
	
	private void dismiss() {
		host.setLevel((byte) 2);
	}

	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
		// Once the hint is left the image is dropped and the overlay stops listening.
		if (oldPhase == 2 && oldLevel == 1) {
			image = null;
			host.removeListener(this);
		}
	}

	public void onTextEvent(String name, String value, String oldValue) {
		// left intentionally blank
	}

	private void loadImage() {
		try {
			image = Image.createImage("/images/navig.png");
		} catch (Exception ex) {
			ex.printStackTrace();
			this.host.showError("", ex);
		}
		
		// place the hint image at center
		imageX = (this.host.getView().getScreenWidth() - image.getWidth()) / 2;
		imageY = (this.host.getView().getScreenHeight() - image.getHeight()) / 2;
		
		// reset the timeout
		startTime = 0;
	}
}
