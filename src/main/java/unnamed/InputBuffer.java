/*
 * Holds the latest key and pointer input for the menu components; takePendingKey hands out the key
 * once and resets it to 0, so one press reaches one reader.
 */
package unnamed;

public class InputBuffer implements Updatable {
	private GameSettings host;
	private int pendingKey;
	private int[] pendingPointer;

	public InputBuffer(GameSettings host) {
		this.host = host;
	}

	public void setPendingKey(int keys, int elapsed, long now) {
		pendingKey = keys;
	}

	public void setPendingPointer(int[] g, int elapsed, long now) {
		pendingPointer = g;
	}

	public int takePendingKey() {
		int key = pendingKey;
		
		pendingKey = 0;
		
		return key;
	}

	public void update(int elapsed, long now) {
		
	}
}
