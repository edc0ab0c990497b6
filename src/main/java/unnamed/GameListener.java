/*
 * Callback for phase and level changes with their old values, and for named text changes.
 */
package unnamed;

public interface GameListener {
	public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel);
	public void onTextEvent(String name, String value, String oldValue);
    }
