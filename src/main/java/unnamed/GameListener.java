package unnamed;

/**
 * Listeners added through GameSettings.addListener receive both kinds of event and may ignore
 * either.
 */
public interface GameListener {
	public void onGameEvent(byte code, byte arg, byte value1, byte value2);
	public void onTextEvent(String code, String label, String text);
    }
